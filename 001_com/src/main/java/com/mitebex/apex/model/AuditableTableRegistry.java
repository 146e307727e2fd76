package com.mitebex.apex.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The tables whose rows are stamped with the user who changed them, by display name.
 */
public class AuditableTableRegistry {

    private Map<String, String> displayNameTableNameMap = new HashMap<String, String>();

    /** Returns the table names by display name. */
    public Map<String, String> getDisplayNameTableNameMap() {
        return displayNameTableNameMap;
    }

    /** Sets the table names by display name. */
    public void setDisplayNameTableNameMap(Map<String, String> displayNameTableNameMap) {
        this.displayNameTableNameMap = displayNameTableNameMap;
    }
}
