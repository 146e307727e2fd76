package com.mitebex.apex.model.scripts.actions.variables;

/** A text variable of an action. */
public class ActionStringVariable extends AbstractActionVariable {

    private static final long serialVersionUID = 1L;

    private String value = "";

    /** Creates a variable with a name and a value. */
    public ActionStringVariable(String name, String value) {
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.STRING;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public ActionStringVariable clone() {
        return new ActionStringVariable(getName(), getValue());
    }

    @Override
    public void clear() {
        this.value = "";
    }
}
