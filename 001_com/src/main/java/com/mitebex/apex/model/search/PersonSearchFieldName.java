package com.mitebex.apex.model.search;

/**
 * The fields of a person that searches use, with the property each one reads.
 */
public enum PersonSearchFieldName {
    USER_ID("targetName"),
    GROUP_MEMBER("groupMemberships");

    private final String accessorName;

    PersonSearchFieldName(String accessorName) {
        this.accessorName = accessorName;
    }

    /** Returns the name of the property the field reads. */
    public String getAccessorName() {
        return accessorName;
    }
}
