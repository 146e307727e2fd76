package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.model.location.Organization;

/** A user service provider that belongs to an organization. */
public class OrgUserServiceProvider extends UserServiceProvider
{
    private static final long serialVersionUID = 1L;

    private Organization organization;

    public Organization getOrganization()
    {
        return organization;
    }

    public void setOrganization(Organization organization)
    {
        this.organization = organization;
    }
}
