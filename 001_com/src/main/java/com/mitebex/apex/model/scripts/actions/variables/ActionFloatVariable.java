package com.mitebex.apex.model.scripts.actions.variables;

/** A decimal-number variable of an action. */
public class ActionFloatVariable extends AbstractActionVariable {

    private static final long serialVersionUID = 1L;

    private Double value = Double.valueOf(0d);

    /** Creates a variable with a name and a value. */
    public ActionFloatVariable(String name, Double value) {
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.FLOAT;
    }

    @Override
    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value == null ? Double.valueOf(0d) : value;
    }

    @Override
    public ActionFloatVariable clone() {
        return new ActionFloatVariable(getName(), getValue());
    }

    @Override
    public void clear() {
        this.value = Double.valueOf(0d);
    }
}
