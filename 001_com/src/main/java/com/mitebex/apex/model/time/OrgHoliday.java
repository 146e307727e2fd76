package com.mitebex.apex.model.time;

import com.mitebex.apex.model.location.Organization;

/** A holiday of an organization. */
public class OrgHoliday extends Holiday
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
