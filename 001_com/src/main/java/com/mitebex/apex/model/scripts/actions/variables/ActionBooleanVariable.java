package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;

/** A true/false variable of an action. */
public class ActionBooleanVariable extends FoundationObject implements ActionVariable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private Boolean value = Boolean.FALSE;

    /** Creates a variable with a name and a value. */
    public ActionBooleanVariable(String name, Boolean value) {
        super();
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.BOOLEAN;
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

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value == null ? Boolean.FALSE : value;
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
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
