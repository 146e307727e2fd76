package com.mitebex.apex.model;

/**
 * Whether a coverage group is in use.
 */
public enum CoverageStatus {

    ACTIVE("Active"),
    INACTIVE("Inactive");

    private final String formattedName;

    CoverageStatus(String formattedName) {
        this.formattedName = formattedName;
    }

    /** Returns the name for display. */
    public String getFormattedName() {
        return formattedName;
    }
}
