package com.mitebex.apex.model;

/**
 * The value types of a custom field.
 */
public enum CustomType {

    STRING("String"),
    LIST("List"),
    INTEGER("Integer"),
    FLOAT("Float"),
    PASSWORD("Password");

    private final String description;

    CustomType(String description) {
        this.description = description;
    }

    /** Returns the display description of the type. */
    public String getDescription() {
        return description;
    }

    /** Returns the type of the given name (any case), or null for a null or blank name. */
    public static CustomType convertToEnumType(String typeName) {
        if (typeName == null || typeName.trim().length() == 0) {
            return null;
        }
        return valueOf(typeName.trim().toUpperCase());
    }
}
