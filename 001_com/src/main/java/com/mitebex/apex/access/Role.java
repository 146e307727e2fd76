package com.mitebex.apex.access;

import java.util.Collection;

/**
 * A role: a named set of permissions.
 */
public interface Role {

    /** Names of the roles the system creates; such roles cannot be changed. */
    String[] SYSTEM_ROLE_NAMES = new String[0];

    /** Returns the id. */
    long getId();

    /** Tells whether it is new. */
    boolean isNew();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Tells whether it is tied to a licence component. */
    boolean isLicensed();

    /** Tells whether one of the given licence component ids licenses it. */
    boolean isLicensedBy(Collection<Integer> systemLicenseComponents);

    /** Returns the permissions. */
    Collection<Permission> getPermissions();

    /** Adds a permission to the role. */
    void addPermission(Permission permission);

    /** Checks for the containment of the permission in this role. */
    boolean hasPermission(String permissionName);

    /** Returns the permission. */
    Permission getPermission(String permissionName);
}
