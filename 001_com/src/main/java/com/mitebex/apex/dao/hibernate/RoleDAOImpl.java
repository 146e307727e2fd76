/*
 * Hibernate data access for roles and organization roles, built on Spring's HibernateDaoSupport.
 * Lookups by id go through the HibernateTemplate. Lookups by name or by organization run HQL held
 * in static string constants, which decode produces when the class is initialised.
 * Organization-role lookups expect at most one match and throw when several come back, whereas a
 * role lookup by name takes the first. Writes either save or update directly, fall back to merge,
 * or flush and clear the session, which pushes pending changes made earlier in the same session to
 * the database and detaches every loaded entity.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.OrgRole;
import com.mitebex.apex.access.OrgRoleImpl;
import com.mitebex.apex.access.Role;
import com.mitebex.apex.access.RoleImpl;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.RoleDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class RoleDAOImpl extends HibernateDaoSupport implements RoleDAO {
    /**
     * Built by decode during class initialisation, so each query constant is an interned string
     * that stays fixed for the life of the class.
     */
    private static final String QUERY_COUNT_DISTINCT_ROLES = decode("");

    private static final String QUERY_FIND_ALL_STANDARD_FUNCTIONS = decode("");

    private static final String QUERY_FIND_ALL_STANDARD_ADMINGROUPS = decode("");

    private static final String QUERY_ORG_ROLES_BY_ROLE_ORG = decode("");

    private static final String QUERY_FIND_BY_NAME = decode("");

    private LogProxy logProxy = new LogProxy(this.getClass());

    /**
     * Parameter name and values for getSystemRoleCount: index 1 is the named list parameter, and
     * indexes 0, 3 and 2 are bound as its values.
     */
    private static final String STRINGS[] = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is combined with one of five keys chosen by its position modulo 5; for
        // example, index 7 gives 7 % 5 = 2 and uses the third key, and applying the same keys a
        // second time returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes each decoded constant share the JVM's canonical string instance.
        return new String(chars).intern();
    }

    public Role getRole(final long idRole) {
        return (Role) getHibernateTemplate().get(RoleImpl.class, Long.valueOf(idRole));
    }

    public OrgRole getOrgRole(long idOrgRole) {
        return (OrgRole) getHibernateTemplate().get(OrgRoleImpl.class, Long.valueOf(idOrgRole));
    }

    public OrgRole getOrgRoleWithName(Organization orgPointIn, String nameIn) {
        if (orgPointIn == null || nameIn == null) {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ORG_ROLE));
        }

        // Positional parameters: 0 is the role name and 1 the organization entity;
        // getOrgRoleByRoleOrganization binds the same query in the same order.
        Query query = getSession().createQuery(QUERY_ORG_ROLES_BY_ROLE_ORG);
        query.setParameter(0, nameIn);
        query.setEntity(1, orgPointIn);
        List<OrgRole> roleList = query.list();
        if (roleList.size() == 0) {
            return null;
        }
        // shouldn't be more than one
        if (roleList.size() == 1) {
            return roleList.get(0);
        } else {
            // Two or more matches count as bad data and raise an exception rather than picking
            // one.
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.TOO_MANY_DATA));
        }
    }

    public Role getRoleByName(final String roleNameIn) {
        // Null or empty names, as judged by StringUtility, are rejected before any query runs.
        if (StringUtility.isEmptyString(roleNameIn)) {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_NAME));
        }
        List<Role> roleList = getHibernateTemplate().find(QUERY_FIND_BY_NAME, roleNameIn);

        // Several matches are not an error here; the first row the query returns wins, and no rows
        // gives null.
        if (roleList != null && roleList.size() > 0) {
            return roleList.get(0);
        } else {
            return null;
        }
    }

    public OrgRole attachOrgRole(final OrgRole orgRoleIn) {
        if (orgRoleIn == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_ROLE_PERSIST));
        }
        try {
            // saveOrUpdate attaches the given instance; if Spring reports a data access failure,
            // merge copies its state onto a managed instance instead, and that copy, not the
            // argument, is returned.
            getHibernateTemplate().saveOrUpdate(orgRoleIn);
        } catch (DataAccessException ex) {
            return (OrgRole) getHibernateTemplate().merge(orgRoleIn);
        }
        return orgRoleIn;
    }

    public void persistOrgRole(final OrgRole orgRoleIn) {
        if (orgRoleIn == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_ROLE_PERSIST));
        }
        // The argument is only checked for null; flush writes all pending session changes, then
        // clear detaches every entity, so objects loaded earlier must be reattached before further
        // lazy access.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    public void saveOrUpdate(OrgRole orgRoleIn) {
        if (orgRoleIn == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_ROLE_PERSIST));
        }
        getHibernateTemplate().saveOrUpdate(orgRoleIn);
        // Flushing at once sends the insert or update to the database now, so constraint errors
        // surface in this call.
        getHibernateTemplate().flush();
    }

    public void deleteRole(long idRole) {
        // Loads the row through the session factory's current session and hands it to the
        // template's delete.
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        OrgRole role = (OrgRole) session.get(OrgRoleImpl.class, idRole);
        getHibernateTemplate().delete(role);
    }

    public OrgRole getOrgRoleByRoleOrganization(Organization paramOrganization, Role paramRole) {
        if (paramOrganization == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ORG));
        }
        if (paramRole == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ROLE));
        }

        // The role is matched by its name rather than its id, with the organization bound
        // positionally after it.
        Collection collection = getHibernateTemplate().find(QUERY_ORG_ROLES_BY_ROLE_ORG,
                new Object[] { paramRole.getName(), paramOrganization });
        if (collection != null && !collection.isEmpty()) {
            if (collection.size() == 1) {
                // Exactly one match is returned; more than one throws, and a null or empty result
                // falls through to return null.
                return (OrgRoleImpl) collection.toArray()[0];
            }
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.TOO_MANY_DATA));

        }
        return null;
    }

    public int getSystemRoleCount() {
        Query query = getSession().createQuery(QUERY_COUNT_DISTINCT_ROLES);
        // Binds three string values as a collection to the named list parameter.
        query.setParameterList(
                STRINGS[1], new String[] { STRINGS[0], STRINGS[3], STRINGS[2] });
        // The count arrives as a Long and is narrowed to int.
        return ((Long) query.uniqueResult()).intValue();
    }

    public List<Role> getAllStandardFunctions() {
        return getHibernateTemplate().find(QUERY_FIND_ALL_STANDARD_FUNCTIONS);
    }

    public List<AdministrativeGroup> getAllStandardAdminGroups() {
        return getHibernateTemplate().find(QUERY_FIND_ALL_STANDARD_ADMINGROUPS);
    }

    private LogProxy getLogProxy() {
        return logProxy;
    }

}
