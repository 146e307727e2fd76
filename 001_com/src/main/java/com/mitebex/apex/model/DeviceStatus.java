package com.mitebex.apex.model;

/**
 * Whether a device receives notifications.
 */
public enum DeviceStatus {

    ACTIVE,
    INACTIVE;

    /** Returns true for ACTIVE. */
    public boolean isActive() {
        return this == ACTIVE;
    }

    /** Returns the status of the given name (any case), or null for a null or blank name. */
    public static DeviceStatus convertToEnumType(String status) {
        if (status == null || status.trim().length() == 0) {
            return null;
        }
        return valueOf(status.trim().toUpperCase());
    }
}
