package com.quabelor.reb.client.panel;

/** The kinds of section of a message panel, each with its database id. */
public enum PanelSectionType {
    CUSTOM_SECTION((short) 0),
    RECIPIENTS((short) 1),
    HANDLING_OPTIONS((short) 2),
    CONFERENCE_BRIDGE((short) 3);

    private final short dbTypeId;

    PanelSectionType(short dbTypeId) {
        this.dbTypeId = dbTypeId;
    }

    /** Returns the database id. */
    public short getDBTypeId() {
        return dbTypeId;
    }

    /** Returns the type with the given database id. */
    public static PanelSectionType createFromDbValue(short dbValue) {
        for (PanelSectionType type : values()) {
            if (type.dbTypeId == dbValue) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown section type: " + dbValue);
    }
}
