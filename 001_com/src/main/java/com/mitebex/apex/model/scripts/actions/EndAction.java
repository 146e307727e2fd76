package com.mitebex.apex.model.scripts.actions;

import bsh.Interpreter;

/** The last action of every script; it generates no code. */
public class EndAction extends Action
{
    private static final long serialVersionUID = 1L;

    public static final String actionName = "END";

    /** Creates the end action. */
    public EndAction()
    {
        super(StartAction.createTemplate(actionName, ActionShape.OVAL));
        setId(END_ACTION_ID);
    }

    @Override
    public String generateInvoqScript(Interpreter interpreter, boolean displaySource)
    {
        return "";
    }

    @Override
    public EndAction clone()
    {
        final EndAction retval = new EndAction();
        retval.setNotes(getNotes());
        return retval;
    }
}
