package com.mitebex.apex.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.licensing.LicensedComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/**
 * Role and administrative group checks find permissions and roles by the names the caller gives.
 */
public class RoleAndPermissionTest {

    private static PermissionImpl permission(long id, String name, boolean visible) {
        PermissionImpl permission = new PermissionImpl();
        permission.setId(id);
        permission.setName(name);
        permission.setDescription(name + " description");
        permission.setVisible(visible);
        return permission;
    }

    private static RoleImpl role(String name, Permission... permissions) {
        RoleImpl role = new RoleImpl();
        role.setName(name);
        for (Permission permission : permissions) {
            role.addPermission(permission);
        }
        return role;
    }

    private static StandardAdministrativeGroupImpl group(long id, String name, Role... roles) {
        StandardAdministrativeGroupImpl group = new StandardAdministrativeGroupImpl();
        group.setId(id);
        group.setName(name);
        group.setRoles(new HashSet<Role>(Arrays.asList(roles)));
        return group;
    }

    @Test
    public void roleFindsItsPermissionsByName() {
        Permission view = permission(1L, "viewReports", true);
        Permission hidden = permission(2L, "internalSync", false);
        RoleImpl role = role("reporters", view, hidden);

        assertTrue(role.hasPermission("viewReports"));
        assertTrue(role.hasPermission("internalSync"));
        assertFalse(role.hasPermission("deleteReports"));
        assertEquals(view, role.getPermission("viewReports"));
        assertEquals(Collections.singletonList(view), role.getFilteredPermissions());

        role.removePermissions(new Long[] {Long.valueOf(2L)});
        assertFalse(role.hasPermission("internalSync"));
        assertNull(role.getPermission("internalSync"));
    }

    @Test
    public void groupHasThePermissionsAndRolesOfItsRoles() {
        StandardAdministrativeGroupImpl operators = group(10L, "operators",
                role("dispatch", permission(1L, "sendMessages", true)),
                role("reporting", permission(2L, "viewReports", true)));

        assertTrue(operators.hasSystemPermission("sendMessages"));
        assertTrue(operators.hasSystemPermission("viewReports"));
        assertFalse(operators.hasSystemPermission("editUsers"));
        assertTrue(operators.hasSystemRole("reporting"));
        assertFalse(operators.hasSystemRole("auditors"));
        assertTrue(operators.isUser());
    }

    @Test
    public void groupActsOnATargetOnlyWithAGrantOfThatPermission() {
        StandardAdministrativeGroupImpl managers = group(1L, "managers");
        StandardAdministrativeGroupImpl staff = group(2L, "staff");
        StandardAdministrativeGroupImpl guests = group(3L, "guests");
        AdministrativeGroupPermission manage = new AdministrativeGroupPermission();
        manage.setId(5L);
        manage.setName("manageSubscriptions");
        managers.addPermissionGrant(new AdministrativeGroupPermissionGrant(managers, staff, manage));

        assertTrue(managers.hasAdminGroupPermission(staff, "manageSubscriptions"));
        assertFalse(managers.hasAdminGroupPermission(staff, "deleteUsers"));
        assertFalse(managers.hasAdminGroupPermission(guests, "manageSubscriptions"));
        assertTrue(managers.hasAdminGroupPermission(Arrays.<AdministrativeGroup>asList(guests, staff),
                "manageSubscriptions"));
        assertEquals(Collections.<AdministrativeGroup>singleton(staff),
                managers.getAdminGroupsWithPermission("manageSubscriptions"));
        assertFalse(staff.hasAdminGroupPermission(managers, "manageSubscriptions"));
    }

    @Test
    public void supportUserGroupIsLicensedWithoutItsComponent() {
        StandardAdministrativeGroupImpl support = group(4L, "support");
        support.setLicenseTieInId(Integer.valueOf(LicensedComponent.HAS_ROLE_SUPPORT_USER.getId()));
        StandardAdministrativeGroupImpl epic = group(5L, "epic");
        epic.setLicenseTieInId(Integer.valueOf(LicensedComponent.HAS_EPIC.getId()));

        assertTrue(support.isLicensedBy(Collections.<Integer>emptyList()));
        assertFalse(epic.isLicensedBy(Collections.<Integer>emptyList()));
        assertTrue(epic.isLicensedBy(Collections.singletonList(Integer.valueOf(LicensedComponent.HAS_EPIC.getId()))));
        assertFalse(epic.isLicensedBy(null));
    }
}
