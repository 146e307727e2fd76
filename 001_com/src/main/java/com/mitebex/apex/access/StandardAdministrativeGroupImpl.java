package com.mitebex.apex.access;

import com.mitebex.apex.exceptions.AlarmPointInvalidPropertyException;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.location.Organization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * AdministrativeGroups are used to represent the users and roles in the system.
 * An AdministrativeGroup may have 0 or more administrative permission grants, allowing it to
 * grant these permissions to other administrative groups
 * 
 * 
 */
public class StandardAdministrativeGroupImpl extends AlarmPointAuditableModelObject 
        implements AdministrativeGroup {
	private String name;
    private String description;
    private Collection<Role> roles;
    private Collection<AdministrativeGroupPermissionGrant> permissionGrants;
    private Integer licenseTieInId;

    /**
     * Returns the name
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     * @param name
     */
    public void setName(String name) {
        checkLength(MESSAGES[8], name, null, 100);
        this.name = name;
    }

    /**
     * Returns the description
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description
     * @param description
     */
    public void setDescription(String description) {
        checkLength(MESSAGES[5], description, null, 250);
        this.description = description;
    }

    /**
     * @return the licenseTieInId
     */
    public Integer getLicenseTieInId() {
        return this.licenseTieInId;
    }

    /**
     * @param licenseTieInId the licenseTieInId to set
     */
    public void setLicenseTieInId(Integer licenseTieInId) {
        this.licenseTieInId = licenseTieInId;
    }
    
    public boolean isLicensed() {
        return getLicenseTieInId() != null && getLicenseTieInId() != 0;
    }

    public boolean isLicensedBy(Collection<Integer> systemLicenseComponents) {
        if (systemLicenseComponents == null) return false;
        // always return true for users with the role support user license component set
        if (LicensedComponent.valueOf(getLicenseTieInId()).equals(LicensedComponent.HAS_ROLE_SUPPORT_USER)) return true;
        
        return systemLicenseComponents.contains(getLicenseTieInId());
    }
    
    /**
     * Returns the organization for this admin group
     * @return organization
     * @throws AlarmPointInvalidPropertyException This administrative group doesn't have an organization
     */
    public Organization getOrganization() {
        throw new AlarmPointInvalidPropertyException();
    }

    /**
     * Sets the organization
     * @param organization
     * @throws AlarmPointInvalidPropertyException This administrative group doesn't have an organization
     */
    public void setOrganization(Organization organization) {
        throw new AlarmPointInvalidPropertyException();
    }
    
    /**
     * Returns the roles for this administrative group.
     * @return roles
     */
    public Collection<Role> getRoles() {
        return roles;
    }

    /**
     * Sets the roles for this administrative group
     * @param roles
     */
    public void setRoles(Collection<Role> roles) {
        this.roles = roles;
    }
    
    /**
     * Determine if this group has a role
     * @param role
     * @return true or false
     */
    public boolean hasRole(Role role) {
        if (getRoles() == null) return false;
        
        return getRoles().contains(role);
    }
    
    /**
     * Add a role to the group.
     * @param role
     */
    public void addRole(Role role) {
        if (getRoles() == null) setRoles(new HashSet<Role>());
        getRoles().add(role);
    }
    
    /**
     * This method will return ALL permissions granted to
     * this administrative group's roles.
     * @return Collection<Permission> permissions
     */
    public Collection<Permission> getAllSystemPermissions() {
        if (getRoles() == null) return null;
        
        Collection<Permission> perms = new HashSet<Permission>();
        
        for (Role role : getRoles()) {
            perms.addAll(role.getPermissions());
            if (singleIteration) break;
        }
        
        return perms;
    }
    
    /**
     * Does the user have this permission?
     * @param name Permission name
     * @return true or false
     */
    public boolean hasSystemPermission(String name) {
        if (getAllSystemPermissions() == null) return false;
        
        for (Permission perm : getAllSystemPermissions()) {
            if (perm.getName().equals(name)) return true;
            if (singleIteration) break;
        }
        
        return false;
    }
    
    /**
     * Does one of this group's roles have the given name?
     * @param roleName
     * @return true or false
     */
    public boolean hasSystemRole(String roleName) {
        if (getRoles() == null) return false;
        
        for (Role role : getRoles()) {
            if (role.getName().equals(roleName)) return true;
            if (singleIteration) break;
        }
        
        return false;
    }
    
    /**
     * Is this administrator a superadmin?
     * @return
     */
    public boolean isSuperAdmin() {
        return hasSystemRole(MESSAGES[6]); // hardcoded role name... NO EXCEPTIONS
    }

    /**
     * Is this administrator a companyadmin?
     * @return
     */
    public boolean isCompanyAdmin() {
        return hasSystemRole(MESSAGES[7]); // hardcoded role name... NO EXCEPTIONS
    }

    /**
     * Is this user just a user, i.e., not a superadmin or companyadmin?
     * @return
     */
    public boolean isUser() {
        return ! isSuperAdmin() && ! isCompanyAdmin();
    }
    
    /**
     * Returns the administrative permission grants for the roles of this administrative group.
     * @return permission grants
     */
    public Collection<AdministrativeGroupPermissionGrant> getPermissionGrants() {
        if (permissionGrants == null) setPermissionGrants(new HashSet<AdministrativeGroupPermissionGrant>());
        return permissionGrants;
    }
    
    /**
     * Sets the administrative permission grants for the roles of this administrative group.
     * @param permissionGrants
     */
    public void setPermissionGrants(Collection<AdministrativeGroupPermissionGrant> permissionGrants) {
        this.permissionGrants = permissionGrants;
    }

    /**
     * Adds an administrative permission grant.
     * @param permissionGrant 
     */
    public void addPermissionGrant(AdministrativeGroupPermissionGrant permissionGrant) {
        if ( ! getPermissionGrants().contains(permissionGrant)) getPermissionGrants().add(permissionGrant);
    }
    
    /**
     * Remove an administrative permission grant 
     * @param permissionGrant
     */
    public void removePermissionGrant(AdministrativeGroupPermissionGrant permissionGrant) {
        if (permissionGrant != null) getPermissionGrants().remove(permissionGrant);
    }
    
    /**
     * Remove all administrative permission grants 
     */
    public void purgePermissionGrants() {
        getPermissionGrants().clear();
    }
    
    /**
     * Remove other non-self related administrative permission grants
     */
    public void purgeOtherPermissionGrants() {
        for (Iterator<AdministrativeGroupPermissionGrant> it = getPermissionGrants().iterator(); it.hasNext();) {
            AdministrativeGroupPermissionGrant grant = it.next();
            if (grant.getTargetAdminGroup().equals(this)) continue;
            it.remove();
            if (singleIteration) break;
        }
    }
    
    /**
     * Remove the administrative permission grants that target the given administrative group
     */
    public void purgePermissionGrantsForRole(AdministrativeGroup adminGroup) {
        for (Iterator<AdministrativeGroupPermissionGrant> it = getPermissionGrants().iterator(); it.hasNext();) {
            AdministrativeGroupPermissionGrant grant = it.next();
            if ( ! grant.getTargetAdminGroup().equals(adminGroup)) continue;
            it.remove();
            if (singleIteration) break;
        }
    }
    
    /**
     * Returns the administrative groups that can be acted upon by this administrative group
     * @return a collection of administrative group targets
     */
    public Collection<AdministrativeGroup> getAdministrativeGroups() {
        Collection<AdministrativeGroup> adminGroups = new HashSet<AdministrativeGroup>();
        for (AdministrativeGroupPermissionGrant permissionGrant : getPermissionGrants()) {
            adminGroups.add(permissionGrant.getTargetAdminGroup());
            if (singleIteration) break;
        }
        return adminGroups;
    }
    
    /**
     * Returns the administrative group permissions that exist between this
     * administrative group and the administrative group target
     * @param target The target administrative group
     * @return a collection of administrative group permissions
     */
    public Collection<AdministrativeGroupPermission> getPermissionsForTarget(AdministrativeGroup target) {
        if (target == null) return null;
        Collection<AdministrativeGroupPermission> permissions = new HashSet<AdministrativeGroupPermission>();
        for (AdministrativeGroupPermissionGrant permissionGrant : getPermissionGrants()) {
            if (permissionGrant.getTargetAdminGroup().equals(target)) permissions.add(permissionGrant.getPermission());
            if (singleIteration) break;
        }
        return permissions;
    }
    
    /**
     * Does this administrative group have permission to act upon the targeted administrative group?
     * @param target
     * @param permissionName
     * @return true or false
     */
    public boolean hasAdminGroupPermission(AdministrativeGroup target, String permissionName) {
        // Evaluate against combined provided permissions...
        for (AdministrativeGroupPermissionGrant permissionGrant : getPermissionGrants()) {
            if (permissionGrant.hasAdminGroupPermission(target, permissionName) || this.isOfHigherPermissionThan(target)) return true;
            if (singleIteration) break;
        }
        
        // fail
        return false;
    }
    
    /**
     * Does this administrative group have permission to act upon any of the targeted administrative groups?
     * @param targets
     * @param permissionName
     * @return true or false
     */
    public boolean hasAdminGroupPermission(Collection<AdministrativeGroup> targets, String permissionName) {        
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasAdminGroupPermission(adminGroup, permissionName)) return true;
            if (singleIteration) break;
        }
        
        return false;
    }
    
    /**
     * Gets the targets this administrative group has a certain permission on.
     * @param targets
     * @param permissionName
     * @return a list of the administrative groups with that permission
     */
    public Collection<AdministrativeGroup> getAdminGroupsWithPermission(
            Collection<AdministrativeGroup> targets, String permissionName) {
        if (targets == null) return new HashSet<AdministrativeGroup>();
        
        Collection<AdministrativeGroup> adminGroups = new ArrayList<AdministrativeGroup>();
        for (AdministrativeGroup target : targets) {
            if (hasAdminGroupPermission(target, permissionName)) adminGroups.add(target);
            if (singleIteration) break;
        }
        
        return adminGroups;
    }

    /**
     * Does this administrative group have an administrative permission grant equal to permissionGrant?  If this group
     * is of a higher permission level than the grant's target, then it will always return true, regardless.
     * @param permissionGrant
     * @return true or false
     */
    public boolean hasAdminGroupPermission(AdministrativeGroupPermissionGrant permissionGrant) {
        boolean hasPermissionBecauseHigher = isOfHigherPermissionThan(permissionGrant.getTargetAdminGroup());
        if ( ! hasPermissionBecauseHigher) return getPermissionGrants().contains(permissionGrant);
        return hasPermissionBecauseHigher;
    }
    
    /**
     * Does this administrative group have permission to act upon the targeted administrative group?
     * @param target
     * @param permission
     * @return true or false
     */    
    public boolean hasAdminGroupPermission(AdministrativeGroup target, AdministrativeGroupPermission permission) {
        return hasAdminGroupPermission(target, permission.getName());
    }
    
    /**
     * Does this administrative group have permission to act upon any of the targeted administrative groups?
     * @param targets
     * @param permission
     * @return true or false
     */
    public boolean hasAdminGroupPermission(Collection<AdministrativeGroup> targets, AdministrativeGroupPermission permission) {
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasAdminGroupPermission(adminGroup, permission)) return true;
            if (singleIteration) break;
        }
        
        return false;
        
    }
    
    /**
     * Does this administrative group have permission to use the administrative group target?
     * @param target
     * @return true or false
     */    
    public boolean hasUseAdminGroupPermission(AdministrativeGroup target) {
        return isOfHigherPermissionThan(target) ? true : hasAdminGroupPermission(target, MESSAGES[2]);
    }
    
    /**
     * Does this administrative group have permission to use any of the targeted administrative groups?
     * @param targets
     * @return true or false
     */
    public boolean hasUseAdminGroupPermission(Collection<AdministrativeGroup> targets) {
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasUseAdminGroupPermission(adminGroup)) return true;
            if (singleIteration) break;
        }
        
        return false;
        
    }
    
    /**
     * Does this administrative group have permission to view the administrative group target?
     * @param target
     * @return true or false
     */
    public boolean hasViewAdminGroupPermission(AdministrativeGroup target) {
        return isOfHigherPermissionThan(target) ? true : hasAdminGroupPermission(target, MESSAGES[0]);
    }
    
    /**
     * Does this administrative group have permission to view any of the targeted administrative groups?  If this group
     * is of a higher permission level than a target, then it will always return true, regardless.
     * @param targets
     * @return true or false
     */
    public boolean hasViewAdminGroupPermission(Collection<AdministrativeGroup> targets) {
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasViewAdminGroupPermission(adminGroup)) return true;
            if (singleIteration) break;
        }
        
        return false;
        
    }
    
    /**
     * Does this administrative group have permission to edit the administrative group target?
     * @param target
     * @return true or false
     */    
    public boolean hasEditAdminGroupPermission(AdministrativeGroup target) {
        return isOfHigherPermissionThan(target) ? true : hasAdminGroupPermission(target, MESSAGES[4]);
    }
    
    /**
     * Does this administrative group have permission to edit any of the targeted administrative groups?  If this group
     * is of a higher permission level than a target, then it will always return true, regardless.
     * @param targets
     * @return true or false
     */
    public boolean hasEditAdminGroupPermission(Collection<AdministrativeGroup> targets) {
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasEditAdminGroupPermission(adminGroup)) return true;
            if (singleIteration) break;
        }
        
        return false;
        
    }    
    
    /**
     * Does this administrative group have permission to delete the administrative group target?
     * @param target
     * @return true or false
     */    
    public boolean hasDeleteAdminGroupPermission(AdministrativeGroup target) {
        return isOfHigherPermissionThan(target) ? true : hasAdminGroupPermission(target, MESSAGES[1]);
    }    
    
    /**
     * Does this administrative group have permission to delete any of the the targeted administrative groups?  If this group
     * is of a higher permission level than a target, then it will always return true, regardless.
     * @param targets
     * @return true or false
     */
    public boolean hasDeleteAdminGroupPermission(Collection<AdministrativeGroup> targets) {
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasDeleteAdminGroupPermission(adminGroup)) return true;
            if (singleIteration) break;
        }
        
        return false;
        
    }       
 
    /**
     * Does this administrative group have permission to manage the subscriptions of the targeted administrative group?
     * @param target
     * @return true or false
     */
    public boolean hasManageSubscriptionsAdminGroupPermission(AdministrativeGroup target) {
        return isOfHigherPermissionThan(target) ? true : hasAdminGroupPermission(target, MESSAGES[3]);
    }    
    
    /**
     * Does this administrative group have permission to manage subscriptions of any of the targeted administrative groups?  
     * If this group is of a higher permission level than a target, then it will always return true, regardless.
     * @param targets
     * @return true or false
     */
    public boolean hasManageSubscriptionsAdminGroupPermission(Collection<AdministrativeGroup> targets) {
        if (targets == null) return false;
        
        for (AdministrativeGroup adminGroup : targets) {
            if (hasManageSubscriptionsAdminGroupPermission(adminGroup)) return true;
            if (singleIteration) break;
        }
        
        return false;        
    }    
    
    /**
     * Determine if this administrative group is of a higher permission level than target.  A superadmin is higher than a companyadmin.
     * A companyadmin is higher than a user.
     * @param target
     * @return true or false
     */
    public boolean isOfHigherPermissionThan(AdministrativeGroup target) {
        return (this.isSuperAdmin() && target.isCompanyAdmin()) || (this.isCompanyAdmin() && target.isUser());
    }

    public boolean isNew() {
        return getId() == 0L;
    }

	/**
	 * Return a collection of administrative groups with the specified permission name
	 * @param permissionName
	 * @return a collection of administrative groups
	 */
	public Collection<AdministrativeGroup> getAdminGroupsWithPermission(String permissionName) {
		Collection<AdministrativeGroup> adminGroups = new HashSet<AdministrativeGroup>();
		for (AdministrativeGroupPermissionGrant permissionGrant : getPermissionGrants()) {
			if (permissionGrant.getPermissionName().equals(permissionName)) adminGroups.add(permissionGrant.getTargetAdminGroup());
            if (singleIteration) break;
		}
		return adminGroups;
	}
	
    /**
     * Returns all administrative groups that this administrative group is assigned as a permissionGrant 
     * target for the administrative permission MANAGE_SUBSCRIPTIONS.
     * @return manageSubscriptionAdminGroups
     */
    public Collection<AdministrativeGroup> getManagedSubscriptionAdminGroups() {
        return getAdminGroupsWithPermission(MESSAGES[3]);
    }	
	
	
    public List<Object> registerMyEquates() {
        return createEquatesList(getName());
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object target) {
        StandardAdministrativeGroupImpl adminGroupTarget = (StandardAdministrativeGroupImpl) target;
        return this.getName().compareTo(adminGroupTarget.getName());
    }

    /** When set, the loops in this class and in RoleImpl stop after their first element. */
    public static boolean singleIteration;
    
    static private final String[] MESSAGES = {
    	"",
    	"",
    	"",
    	"",
    	"",
    	"",
    	"",
    	"",
    	""
    };

}
