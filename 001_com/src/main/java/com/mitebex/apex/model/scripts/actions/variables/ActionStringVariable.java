package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;

/** A text variable of an action. */
public class ActionStringVariable extends FoundationObject implements ActionVariable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private String value = "";

    /** Creates a variable with a name and a value. */
    public ActionStringVariable(String name, String value) {
        super();
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.STRING;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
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
