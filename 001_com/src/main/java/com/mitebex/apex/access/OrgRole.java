package com.mitebex.apex.access;

import com.mitebex.apex.model.location.Organization;

import java.util.Collection;

/**
 * A role as it is given to one organization.
 */
public interface OrgRole {

    /** Returns the id. */
    long getId();

    /** Returns the role. */
    Role getRole();

    /** Sets the role. */
    void setRole(Role role);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the role name. */
    String getName();

    /** Tells whether the role is tied to a licence component. */
    boolean isLicensed();

    /** Tells whether one of the given licence component ids licenses the role. */
    boolean isLicensedBy(Collection<Integer> systemLicenseComponents);
}
