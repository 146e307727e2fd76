package com.mitebex.apex.model.scripts.actions.variables;

/** A whole-number variable of an action. */
public class ActionIntegerVariable extends AbstractActionVariable {

    private static final long serialVersionUID = 1L;

    private Long value = Long.valueOf(0L);

    /** Creates a variable with a name and a value. */
    public ActionIntegerVariable(String name, Long value) {
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.INTEGER;
    }

    @Override
    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value == null ? Long.valueOf(0L) : value;
    }

    @Override
    public ActionIntegerVariable clone() {
        return new ActionIntegerVariable(getName(), getValue());
    }

    @Override
    public void clear() {
        this.value = Long.valueOf(0L);
    }
}
