package com.mitebex.apex.model.scripts.actions;

import bsh.Interpreter;

/** The first action of every script; it generates no code. */
public class StartAction extends Action
{
    private static final long serialVersionUID = 1L;

    public static final String actionName = "START";

    /** Creates the start action. */
    public StartAction()
    {
        super(createTemplate(actionName, ActionShape.OVAL));
        setId(START_ACTION_ID);
    }

    /** Builds the template of a fixed action. */
    static ActionTemplate createTemplate(String name, ActionShape shape)
    {
        final ActionTemplate template = new ActionTemplate();
        template.setName(name);
        template.setCode("");
        template.setShape(shape);
        return template;
    }

    @Override
    public String generateInvoqScript(Interpreter interpreter, boolean displaySource)
    {
        return "";
    }

    @Override
    public StartAction clone()
    {
        final StartAction retval = new StartAction();
        retval.setNotes(getNotes());
        return retval;
    }
}
