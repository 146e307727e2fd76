/*
 * Reads and replaces the FormPermission rows of one panel through Hibernate queries.
 * findFormPermissionsByPanelId loads the rows, fills in display names and descriptions from Person
 * and AdministrativeGroup records fetched by id lists it builds, and returns the list sorted by
 * name. saveFormPermissions deletes every row of the panel before saving the given list, so that
 * list becomes the panel's full set. Query texts and parameter names come from constants decoded
 * when the class loads.
 */
package com.mitebex.apex.dao.hibernate.messaging;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.Person;
import com.quabelor.reb.client.panel.FormPermission;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class FormPermissionDAO extends HibernateDaoSupport {
    private static final String QUERY_PERSONS_BY_ID = decode("");

    private static final String QUERY_FORM_PERMS_BY_PANEL_ID = decode("");

    private static final String QUERY_ROLES_BY_ID = decode("");

    private static final String DELETE_FORM_PERMS_FOR_PANEL = decode("");

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * Reverses a per-character XOR using five keys cycled by position modulo 5, then interns the
     * string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int ii = 0; ii < chars.length; ii++) {
            final int key;
            switch (ii % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[ii] = (char) (chars[ii] ^ key);
        }
        return new String(chars).intern();
    }

    public List<FormPermission> findFormPermissionsByPanelId(final long panelId) {
        final Query query = getSession().createQuery(QUERY_FORM_PERMS_BY_PANEL_ID);
        // The panel id is bound under the parameter name in STRINGS[0], the same name the delete
        // query uses.
        query.setParameter(STRINGS[0], panelId);
        final List<FormPermission> permissions = query.list();

        // The secondary lookups run only when at least one permission refers to a person or a
        // role; a null query string means none did.
        final String personQueryStr = this.getPersonQuery(permissions);
        if (personQueryStr != null) {
            final Query personQuery = getSession().createQuery(personQueryStr);
            final List<Person> persons = personQuery.list();
            this.copyPersonNameAndDescriptions(permissions, persons);
        }

        final String rolesQueryStr = this.getRolesQuery(permissions);
        if (rolesQueryStr != null) {
            final Query rolesQuery = getSession().createQuery(rolesQueryStr);
            final List<AdministrativeGroup> roles = rolesQuery.list();
            this.copyRoleNamesAndDescriptions(permissions, roles);
        }

        // Sorts by name with null names first and two nulls equal. The copy steps above set the
        // names, so sorting has to come after them.
        Collections.sort(permissions, new Comparator<FormPermission>() {

            @Override
            public int compare(final FormPermission o1, final FormPermission o2) {
                int comparison;
                if (o1.getName() == null && o2.getName() == null) comparison = 0;
                else if (o1.getName() != null && o2.getName() == null) comparison = 1;
                else if (o1.getName() == null && o2.getName() != null) comparison = -1;
                else comparison = o1.getName().compareTo(o2.getName());
                return comparison;
            }
        });

        return permissions;
    }

    /**
     * Joins the person ids with STRINGS[2] and formats them into QUERY_PERSONS_BY_ID. For person
     * ids 4 and 9 the list is 4, then STRINGS[2], then 9.
     */
    private String getPersonQuery(final List<FormPermission> permissions) {
        final StringBuffer personIds = new StringBuffer();
        boolean foundPerson = false;
        for (final FormPermission permission : permissions) {
            if (permission.isPerson()) {
                if (foundPerson) personIds.append(STRINGS[2]);
                personIds.append(permission.getPersonId());
                foundPerson = true;
            }
        }
        if (foundPerson) return String.format(QUERY_PERSONS_BY_ID, personIds.toString());
        return null;
    }

    /**
     * For each person, only the first person permission with a matching id gets the full name and
     * a description formatted from STRINGS[1] with the full name and target name. Later
     * permissions with the same id keep their values. The nested loops cost persons times
     * permissions.
     */
    private void copyPersonNameAndDescriptions(final List<FormPermission> permissions, final List<Person> persons) {
        for (final Person person : persons) {
            for (final FormPermission permission : permissions) {
                if (permission.isPerson() && person.getId() == permission.getPersonId()) {
                    permission.setName(person.getFullName());
                    permission.setDescription(String.format(STRINGS[1], person.getFullName(), person.getTargetName()));
                    break;
                }
            }
        }
    }

    /**
     * Builds the role id list the same way as getPersonQuery and returns null when no permission
     * is a role.
     */
    private String getRolesQuery(final List<FormPermission> permissions) {
        final StringBuffer roleIds = new StringBuffer();
        boolean foundRole = false;
        for (final FormPermission permission : permissions) {
            if (permission.isRole()) {
                if (foundRole) roleIds.append(STRINGS[2]);
                roleIds.append(permission.getRoleId());
                foundRole = true;
            }
        }
        if (foundRole) return String.format(QUERY_ROLES_BY_ID, roleIds.toString());
        return null;
    }

    /**
     * Name and description both take the role name. As with persons, only the first matching
     * permission for each role is filled.
     */
    private void copyRoleNamesAndDescriptions(final List<FormPermission> permissions, final List<AdministrativeGroup> roles) {
        for (final AdministrativeGroup role : roles) {
            for (final FormPermission permission : permissions) {
                if (permission.isRole() && role.getId() == permission.getRoleId()) {
                    permission.setName(role.getName());
                    permission.setDescription(role.getName());
                    break;
                }
            }
        }
    }

    /**
     * Deleting first removes any permission missing from the list, and an empty list leaves the
     * panel with none. The saved permissions are not checked against panelId.
     */
    public void saveFormPermissions(final long panelId, final List<FormPermission> permissions) {
        this.deleteFormPermissions(panelId);
        for (final FormPermission permission : permissions)
            getSession().saveOrUpdate(permission);
    }

    public void deleteFormPermissions(final long panelId) {
        final Query query = getSession().createQuery(DELETE_FORM_PERMS_FOR_PANEL);
        // executeUpdate runs the delete as a bulk statement in the database without loading the
        // entities.
        query.setParameter(STRINGS[0], panelId);
        query.executeUpdate();
    }
}
