package com.mitebex.apex.licensing;

/**
 * The status of an installed licence.
 */
public enum LicenseStatus {
    ACTIVE,
    INACTIVE;

    /** Returns the name the status is stored under. */
    public String getName() {
        return name();
    }
}
