package com.mitebex.apex.access;

import com.mitebex.apex.model.location.Organization;

/**
 * An administrative group that belongs to an organization.
 */
public class DefaultAdministrativeGroupImpl extends StandardAdministrativeGroupImpl {
    private Organization organization;

    /** Returns the organization of this administrative group. */
    @Override
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization of this administrative group. */
    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
