package com.mitebex.apex.model.scripts.actions.variables;

/** A true/false variable of an action. */
public class ActionBooleanVariable extends AbstractActionVariable {

    private static final long serialVersionUID = 1L;

    private Boolean value = Boolean.FALSE;

    /** Creates a variable with a name and a value. */
    public ActionBooleanVariable(String name, Boolean value) {
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.BOOLEAN;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value == null ? Boolean.FALSE : value;
    }

    @Override
    public ActionBooleanVariable clone() {
        return new ActionBooleanVariable(getName(), getValue());
    }

    @Override
    public void clear() {
        this.value = Boolean.FALSE;
    }
}
