package com.mitebex.apex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.StandardAdministrativeGroupImpl;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.exceptions.FoundationRuntimeException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Tests the custom page: role selection and removal by id, required values, length checks and equality.
 */
public class CustomPageImplTest {

    private static AdministrativeGroup role(long id, String name) {
        StandardAdministrativeGroupImpl role = new StandardAdministrativeGroupImpl();
        role.setId(id);
        role.setName(name);
        return role;
    }

    private static CustomPageImpl page(String name, String url) {
        CustomPageImpl page = new CustomPageImpl();
        page.setName(name);
        page.setPageUrl(url);
        return page;
    }

    @Test
    public void rolesAreSelectedAndRemovedById() {
        AdministrativeGroup admins = role(1, "Admins");
        AdministrativeGroup users = role(2, "Users");
        AdministrativeGroup guests = role(3, "Guests");
        CustomPageImpl page = new CustomPageImpl();

        page.selectRoles(Arrays.asList(admins, users, guests), Arrays.asList("1", "3"));
        assertEquals(new HashSet<AdministrativeGroup>(Arrays.asList(admins, guests)), page.getRoles());

        page.removeRoles(Arrays.asList("3"));
        assertEquals(new HashSet<AdministrativeGroup>(Arrays.asList(admins)), page.getRoles());
    }

    @Test
    public void assignedRolesReplaceTheExistingOnesInPlace() {
        CustomPageImpl page = new CustomPageImpl();
        Set<AdministrativeGroup> roles = page.getRoles();
        roles.add(role(1, "Admins"));

        page.assignRoles(new HashSet<AdministrativeGroup>(Arrays.asList(role(2, "Users"))));

        assertTrue(roles == page.getRoles());
        assertEquals(1, roles.size());
        assertEquals("Users", roles.iterator().next().getName());
    }

    @Test
    public void newPageIsGenericAndHasAllRequiredValuesOnlyWhenComplete() {
        CustomPageImpl page = new CustomPageImpl(new Organization());
        assertEquals(CustomPageType.GENERIC, page.getType());
        assertEquals(CustomPageType.GENERIC, CustomPageType.valueOf(page.getPageType()));
        assertTrue(page.isNew());

        page.setName("Report");
        page.setPageUrl("/report");
        assertEquals(3, page.registerRequired().size());
    }

    @Test(expected = FoundationRuntimeException.class)
    public void pageWithoutUrlLacksARequiredValue() {
        CustomPageImpl page = new CustomPageImpl(new Organization());
        page.setName("Report");
        page.registerRequired();
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void descriptionLongerThanTwoHundredCharactersIsRefused() {
        char[] text = new char[201];
        Arrays.fill(text, 'x');
        new CustomPageImpl().setDescription(new String(text));
    }

    @Test
    public void pagesWithTheSameNameUrlAndOrganizationAreEqual() {
        assertEquals(page("Report", "/report"), page("Report", "/report"));
        assertEquals(page("Report", "/report").hashCode(), page("Report", "/report").hashCode());
        assertFalse(page("Report", "/report").equals(page("Report", "/other")));
    }
}
