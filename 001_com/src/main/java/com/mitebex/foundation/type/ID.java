package com.mitebex.foundation.type;

import java.io.Serializable;

/**
 * An identifier given as text, compared by value.
 */
public class ID implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String value;

    /** Creates an identifier with the given value. */
    public ID(String value) {
        if (value == null) {
            throw new IllegalArgumentException("ID value must not be null");
        }
        this.value = value;
    }

    /** Returns the value. */
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ID && ((ID) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
