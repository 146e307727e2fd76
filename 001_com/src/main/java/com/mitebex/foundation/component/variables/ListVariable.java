package com.mitebex.foundation.component.variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A variable that holds an ordered list of variables.
 */
public class ListVariable extends Variable {

    private static final long serialVersionUID = 1L;

    private final List<Variable> values = new ArrayList<Variable>();

    /** Creates an empty list variable with a name. */
    public ListVariable(String name) {
        super(name);
    }

    /** Appends a text value under the given element name. */
    public void add(String name, String value) {
        values.add(new StringVariable(name, value));
    }

    /** Returns the variables held, in order. */
    public List<Variable> getValues() {
        return Collections.unmodifiableList(values);
    }
}
