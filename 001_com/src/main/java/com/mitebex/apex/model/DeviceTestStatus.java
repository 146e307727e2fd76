package com.mitebex.apex.model;

/**
 * Whether a device has been tested: a test message carries a validation code that the owner enters.
 */
public enum DeviceTestStatus {

    UNTESTED,
    PENDING,
    TESTED;

    /** Returns the name under which the status is stored. */
    public String getName() {
        return name();
    }
}
