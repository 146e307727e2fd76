package com.mitebex.apex.model;

/**
 * The kinds of custom page.
 */
public enum CustomPageType {

    GENERIC;

    /** Returns the name that {@link #valueOf(String)} takes back. */
    public String getName() {
        return name();
    }
}
