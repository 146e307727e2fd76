package com.mitebex.apex.model.search;

/**
 * How a search criterion compares a field with its value.
 */
public enum SearchType {
    EQUALS,
    NOT_EQUALS,
    CONTAINS,
    BEGINS_WITH,
    ENDS_WITH,
    GREATER_THAN,
    LESS_THAN,
    IN,
    INVERSE_IN,
    IS,
    TRUE,
    FALSE;

    /** Returns the name of this search type. */
    public String getName() {
        return name();
    }

    /** Returns true for the types that test a boolean field (true or false) and take no value. */
    public boolean isBoolean() {
        return this == TRUE || this == FALSE;
    }
}
