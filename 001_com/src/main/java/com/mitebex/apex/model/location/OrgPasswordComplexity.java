package com.mitebex.apex.model.location;

/**
 * How complex the passwords of an organization must be.
 */
public enum OrgPasswordComplexity {

    /** Any password. */
    NONE("None"),
    /** Not only letters. */
    NON_ALPHA("Not only letters"),
    /** No part of the login name and at least three character classes. */
    STRONG("Strong");

    private final String label;

    OrgPasswordComplexity(String label) {
        this.label = label;
    }

    /** Returns the display label. */
    public String getLabel() {
        return label;
    }
}
