package com.mitebex.apex.access;

import com.mitebex.apex.model.location.Organization;
import java.util.Collection;

/**
 * An administrative group: its roles and the permission grants it holds on other groups.
 */
public interface AdministrativeGroup {

    /** Returns the id. */
    long getId();

    /** Sets the id. */
    void setId(long id);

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

    /** Returns the organization for this admin group. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Tells whether this group has the role. */
    boolean hasRole(Role role);

    /** Tells whether this administrator is a superadmin. */
    boolean isSuperAdmin();

    /** Tells whether this administrator is a companyadmin. */
    boolean isCompanyAdmin();

    /** Tells whether this group is just a user, i.e., not a superadmin or companyadmin. */
    boolean isUser();

    /** Returns the administrative permission grants for the roles of this administrative group. */
    Collection<AdministrativeGroupPermissionGrant> getPermissionGrants();

    /** Returns the administrative groups that can be acted upon by this administrative group. */
    Collection<AdministrativeGroup> getAdministrativeGroups();

    /** Tells whether this administrative group has permission to use the administrative group target. */
    boolean hasUseAdminGroupPermission(AdministrativeGroup target);

    /** Tells whether this administrative group has permission to use the administrative group target. */
    boolean hasUseAdminGroupPermission(Collection<AdministrativeGroup> targets);

    /** Tells whether this administrative group has permission to view the administrative group target. */
    boolean hasViewAdminGroupPermission(AdministrativeGroup target);

    /** Tells whether this administrative group has permission to view the administrative group target. */
    boolean hasViewAdminGroupPermission(Collection<AdministrativeGroup> targets);

    /** Tells whether this administrative group has permission to edit the administrative group target. */
    boolean hasEditAdminGroupPermission(AdministrativeGroup target);

    /** Tells whether this administrative group has permission to edit the administrative group target. */
    boolean hasEditAdminGroupPermission(Collection<AdministrativeGroup> targets);

    /** Tells whether it is new. */
    boolean isNew();

    /** Returns all administrative groups that this administrative group is assigned as a permissionGrant target... */
    Collection<AdministrativeGroup> getManagedSubscriptionAdminGroups();

    /** Orders by name. */
    int compareTo(Object target);
}
