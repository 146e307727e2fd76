package com.quabelor.reb.client.properties;

/** The kinds of property, each with the value stored in the database. */
public enum PropertyBaseType {
    TEXT(1),
    NUMBER(2),
    BOOLEAN(3),
    LIST_TEXT_SINGLE_SELECT(4),
    LIST_TEXT_MULTI_SELECT(5),
    HIERARCHY(6),
    DURATION(7);

    private final int dbValue;

    PropertyBaseType(int dbValue) {
        this.dbValue = dbValue;
    }

    /** Returns the database value. */
    public int getDbValue() {
        return dbValue;
    }

    /** Returns the type with the given database value. */
    public static PropertyBaseType createFromDbValue(int dbValue) {
        for (PropertyBaseType type : values()) {
            if (type.dbValue == dbValue) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown property type: " + dbValue);
    }
}
