package com.mitebex.apex.dao;

import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.location.Organization;

/** Data access for organizations (companies) and their device names. */
public interface OrganizationDAO
{
    /** Returns the organization with the id, or null. */
    Organization getOrganizationById(long id);

    /** Returns the default organization. */
    Organization getDefaultOrganization();

    /** Returns the device name of the organization with the name (case ignored), or null. */
    OrgDeviceName getOrgDeviceNameByName(Organization organization, String name);

    /** Returns the id of the company whose event holds the conference, or null. */
    Long getCompanyIdByConferenceId(long conferenceId);
}
