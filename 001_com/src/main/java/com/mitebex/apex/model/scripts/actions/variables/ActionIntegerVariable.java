package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;

/** A whole-number variable of an action. */
public class ActionIntegerVariable extends FoundationObject implements ActionVariable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private Long value = Long.valueOf(0L);

    /** Creates a variable with a name and a value. */
    public ActionIntegerVariable(String name, Long value) {
        super();
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.INTEGER;
    }

    @Override
    public void setName(String name) {
        if (name != null) {
            this.name = name;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value == null ? Long.valueOf(0L) : value;
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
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
