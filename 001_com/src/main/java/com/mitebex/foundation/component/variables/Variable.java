package com.mitebex.foundation.component.variables;

import java.io.Serializable;

/**
 * A named variable of an event or a script.
 */
public abstract class Variable implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /** Creates a variable with the given name. */
    protected Variable(String name) {
        this.name = name;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }
}
