package com.mitebex.apex.access;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;
import java.util.List;

/**
 * OrgRole bean: a role in an organization.
 */
public class OrgRoleImpl extends AlarmPointAuditableModelObject implements OrgRole {
    private static final long serialVersionUID = 1L;

    private Role role;
    private Organization organization;

    /** Returns the role. */
    public Role getRole() {
        return role;
    }

    /** Sets the role. */
    public void setRole(Role role) {
        this.role = role;
    }

    /** Returns the organization. */
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /** Returns the role name. */
    public String getName() {
        return role == null ? null : role.getName();
    }

    /** Tells whether the role is tied to a licence component. */
    public boolean isLicensed() {
        return role != null && role.isLicensed();
    }

    /** Tells whether one of the given licence component ids licenses the role. */
    public boolean isLicensedBy(Collection<Integer> systemLicenseComponents) {
        return role != null && role.isLicensedBy(systemLicenseComponents);
    }

    public List<Object> registerMyEquates() {
        return createEquatesList(getRole(), getOrganization());
    }

    /** Orders org roles by role name. */
    public int compareTo(Object target) {
        String mine = getName() == null ? "" : getName();
        String other = ((OrgRole) target).getName();
        return mine.compareToIgnoreCase(other == null ? "" : other);
    }
}
