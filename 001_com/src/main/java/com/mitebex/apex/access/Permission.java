package com.mitebex.apex.access;

import java.util.Collection;

/**
 * A system permission that roles hold.
 */
public interface Permission {

    /** Returns the id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Returns the description. */
    String getDescription();

    /** Tells whether the permission is shown in the user interface. */
    boolean isVisible();

    /** Tells whether the permission is tied to a licence component. */
    boolean isLicensed();

    /** Tells whether one of the given licence component ids licenses the permission. */
    boolean isLicensedBy(Collection<Integer> systemLicenseComponents);
}
