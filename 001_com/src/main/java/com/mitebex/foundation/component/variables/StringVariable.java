package com.mitebex.foundation.component.variables;

/**
 * A variable that holds one text value.
 */
public class StringVariable extends Variable {

    private static final long serialVersionUID = 1L;

    private String value;

    /** Creates a variable with a name and a value. */
    public StringVariable(String name, String value) {
        super(name);
        this.value = value;
    }

    /** Returns the value. */
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
