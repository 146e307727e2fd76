package com.mitebex.apex.access;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;

import java.util.List;

/**
 * Grants an administrative group permission on a target administrative group.
 */
public class AdministrativeGroupPermissionGrant extends AlarmPointAuditableModelObject {
    private static final long serialVersionUID = 1L;

    private AdministrativeGroup adminGroup;
    private AdministrativeGroup targetAdminGroup;
    private AdministrativeGroupPermission permission;

    /** Creates an empty grant. */
    public AdministrativeGroupPermissionGrant() {
    }

    /** Creates a grant of the permission on the target for the administrative group. */
    public AdministrativeGroupPermissionGrant(AdministrativeGroup adminGroup, AdministrativeGroup targetAdminGroup,
            AdministrativeGroupPermission permission) {
        this.adminGroup = adminGroup;
        this.targetAdminGroup = targetAdminGroup;
        this.permission = permission;
    }

    /** Returns the administrative group that holds the grant. */
    public AdministrativeGroup getAdminGroup() {
        return adminGroup;
    }

    /** Sets the administrative group that holds the grant. */
    public void setAdminGroup(AdministrativeGroup adminGroup) {
        this.adminGroup = adminGroup;
    }

    /** Returns the administrative group the grant acts upon. */
    public AdministrativeGroup getTargetAdminGroup() {
        return targetAdminGroup;
    }

    /** Sets the administrative group the grant acts upon. */
    public void setTargetAdminGroup(AdministrativeGroup targetAdminGroup) {
        this.targetAdminGroup = targetAdminGroup;
    }

    /** Returns the granted permission. */
    public AdministrativeGroupPermission getPermission() {
        return permission;
    }

    /** Sets the granted permission. */
    public void setPermission(AdministrativeGroupPermission permission) {
        this.permission = permission;
    }

    /** Returns the name of the granted permission. */
    public String getPermissionName() {
        return permission == null ? null : permission.getName();
    }

    /** Returns the id of the target administrative group. */
    public long getTargetRoleId() {
        return targetAdminGroup.getId();
    }

    /** Returns the id of the granted permission. */
    public long getPermissionId() {
        return permission.getId();
    }

    /** Tells whether this grant gives the named permission on the target. */
    public boolean hasAdminGroupPermission(AdministrativeGroup target, String permissionName) {
        return target != null && target.equals(getTargetAdminGroup())
                && permissionName != null && permissionName.equals(getPermissionName());
    }

    public List<Object> registerMyEquates() {
        return createEquatesList(getAdminGroup(), getTargetAdminGroup(), getPermission());
    }

    /** Orders grants by permission name. */
    public int compareTo(Object target) {
        String mine = getPermissionName() == null ? "" : getPermissionName();
        String other = ((AdministrativeGroupPermissionGrant) target).getPermissionName();
        return mine.compareTo(other == null ? "" : other);
    }
}
