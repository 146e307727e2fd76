package com.mitebex.apex.services.view;

import com.mitebex.apex.model.location.Organization;

/**
 * Reads organizations and their quotas.
 */
public interface OrganizationService {

    /** Returns the organization of that id. */
    Organization getOrganization(long id);

    /** Returns the organization of that name. */
    Organization getOrganizationByName(String name);

    /** Returns the id of the organization of that name. */
    long getOrgIdByName(String name);

    /** Returns the organization of that name, checking that it exists and is active. */
    Organization validateCompany(String name);

    /** Returns the number of organizations of the system. */
    int getSystemOrganizationCount();

    /** Returns the sum of the user quotas of the organizations. */
    Integer getTotalUserQuota();

    /** Returns the sum of the group quotas of the organizations. */
    Integer getTotalGroupQuota();

    /** Returns the sum of the mobile user quotas of the organizations. */
    Integer getTotalMobileUserQuota();

    /** Returns the location (URL) of the storage area network. */
    String getSANLocation();
}
