package com.mitebex.apex.model.scripts.actions;

import bsh.Interpreter;

import java.util.Iterator;

/** A branch: runs the true actions when the condition holds, else the false actions. */
public class IfAction extends ConditionalAction
{
    private static final long serialVersionUID = 1L;

    public static final String CONDITIONAL_EXPRESSION = WhileAction.CONDITIONAL_EXPRESSION;
    public static final String TRUE_ACTIONS = WhileAction.TRUE_ACTIONS;
    public static final String FALSE_ACTIONS = "%%FALSE_ACTIONS%%";
    public static final String actionName = "IF";
    public static final String IF_SCRIPT_TEMPLATE =
        "IF ( " + CONDITIONAL_EXPRESSION + " ) \n  " + TRUE_ACTIONS + "\n" +
        "ELSE\n  " + FALSE_ACTIONS + "\n" +
        "ENDIF\n";

    /** Creates a branch action. */
    public IfAction()
    {
        super(createIfTemplate());
        setLoop(false);
    }

    private static ActionTemplate createIfTemplate()
    {
        final ActionTemplate actionTemplate = new ActionTemplate();
        actionTemplate.setCode(IF_SCRIPT_TEMPLATE);
        actionTemplate.setName(actionName);
        actionTemplate.setShape(ActionShape.DIAMOND);
        return actionTemplate;
    }

    @Override
    public String generateInvoqScript(Interpreter interpreter, boolean generateComments)
    {
        return IF_SCRIPT_TEMPLATE.replace(CONDITIONAL_EXPRESSION, getConditionExpression())
            .replace(TRUE_ACTIONS, generate(getTrueActionIterator(), interpreter, generateComments))
            .replace(FALSE_ACTIONS, generate(getFalseActionIterator(), interpreter, generateComments));
    }

    private String generate(Iterator<Action> actions, Interpreter interpreter, boolean generateComments)
    {
        final StringBuffer script = new StringBuffer();
        while (actions.hasNext())
        {
            script.append(actions.next().generateInvoqScript(interpreter, generateComments).replace("\n", "\n  "));
        }
        return script.toString();
    }

    @Override
    public IfAction clone()
    {
        final IfAction retval = new IfAction();
        retval.setName(getName());
        retval.setNotes(getNotes());
        retval.setConditionExpression(getConditionExpression());
        return retval;
    }
}
