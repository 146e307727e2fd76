package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;

/** Base of the action variables that hold a single value: the name, and the text {@code name=value}. */
public abstract class AbstractActionVariable extends FoundationObject implements ActionVariable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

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

    /** Returns the value of the variable. */
    public abstract Object getValue();

    @Override
    public abstract ActionVariable clone();

    @Override
    public String toString() {
        return getName() + "=" + getValue();
    }
}
