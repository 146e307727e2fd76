package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;

/** A decimal-number variable of an action. */
public class ActionFloatVariable extends FoundationObject implements ActionVariable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private Double value = Double.valueOf(0d);

    /** Creates a variable with a name and a value. */
    public ActionFloatVariable(String name, Double value) {
        super();
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.FLOAT;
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

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value == null ? Double.valueOf(0d) : value;
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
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
