package com.mitebex.apex.dao;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.AdministrativeGroupPermission;
import com.mitebex.apex.access.OrgRole;
import com.mitebex.apex.model.location.Organization;
import java.util.Collection;
import java.util.List;

/** Data access operations, implemented by AdministrativeGroupDAOImpl, AdministrativeGroupDAOImpl. */
public interface AdministrativeGroupDAO
{
    /** Get administrative group. */
    AdministrativeGroup getAdministrativeGroup(long roleId);

    /** Find administrative group by org role. */
    Collection<AdministrativeGroup> findAdministrativeGroupByOrgRole(OrgRole role);

    /** Save or update. */
    void saveOrUpdate(AdministrativeGroup role);

    /** Attach administrative group. */
    AdministrativeGroup attachAdministrativeGroup(AdministrativeGroup orgRole);

    /** Persist administrative group. */
    void persistAdministrativeGroup(AdministrativeGroup orgRole);

    /** Merge administrative group. */
    AdministrativeGroup mergeAdministrativeGroup(AdministrativeGroup orgRole);

    /** Save or update permission grants. */
    void saveOrUpdatePermissionGrants(AdministrativeGroup role);

    /** Delete administrative group. */
    void deleteAdministrativeGroup(AdministrativeGroup role);

    /** Delete administrative group. */
    void deleteAdministrativeGroup(long roleId);

    /** Get all admin group permissions. */
    Collection<AdministrativeGroupPermission> getAllAdminGroupPermissions();

    /** Get admin group permission by name. */
    AdministrativeGroupPermission getAdminGroupPermissionByName(String name);

    /** Get admin group by name and org. */
    AdministrativeGroup getAdminGroupByNameAndOrg(String name, Organization organization);

    /** Get web service user admin group. */
    AdministrativeGroup getWebServiceUserAdminGroup(Organization organization);

    /** Get service provider web service user admin group. */
    AdministrativeGroup getServiceProviderWebServiceUserAdminGroup(Organization organization);

    /** Get admin group permission by id. */
    AdministrativeGroupPermission getAdminGroupPermissionById(long roleId);

    /** Get administrative group by org name. */
    AdministrativeGroup getAdministrativeGroupByOrgName(long orgId, String name);

    /** Admin group contains permission. */
    boolean adminGroupContainsPermission(AdministrativeGroup adminGroup, String permission);

    /** Disassemble merged accounts. */
    void disassembleMergedAccounts(long sourceClientId);

    /** Get roles by ids. */
    List<AdministrativeGroup> getRolesByIds(Collection<Long> roleIds);
}
