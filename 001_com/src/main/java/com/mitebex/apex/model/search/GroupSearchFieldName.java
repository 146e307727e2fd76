package com.mitebex.apex.model.search;

/**
 * The fields of a group that searches use, with the property each one reads.
 */
public enum GroupSearchFieldName {
    NAME("targetName"),
    DESCRIPTION("description"),
    STATUS("status");

    private final String accessorName;

    GroupSearchFieldName(String accessorName) {
        this.accessorName = accessorName;
    }

    /** Returns the name of the property the field reads. */
    public String getAccessorName() {
        return accessorName;
    }
}
