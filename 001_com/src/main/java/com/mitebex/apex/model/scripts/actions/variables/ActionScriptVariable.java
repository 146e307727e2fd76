package com.mitebex.apex.model.scripts.actions.variables;

/** A variable of an action naming another script: a text variable of its own type. */
public class ActionScriptVariable extends ActionStringVariable {

    private static final long serialVersionUID = 1L;

    /** Creates a variable with a name and a value. */
    public ActionScriptVariable(String name, String value) {
        super(name, value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.SCRIPT;
    }

    @Override
    public ActionScriptVariable clone() {
        return new ActionScriptVariable(getName(), getValue());
    }
}
