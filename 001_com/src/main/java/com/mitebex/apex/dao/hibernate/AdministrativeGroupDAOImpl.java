/*
 * Reads and writes administrative groups, their permissions and permission grants through Spring's
 * HibernateTemplate and the current Hibernate session. Every HQL query and every other fixed text
 * is held in a static constant that the static initializer fills through decode before any
 * instance exists. Lookups return null when nothing matches, and methods that take an entity throw
 * an AlarmPoint exception on null, with the message built by the per-instance LogProxy. The two
 * web-service group lookups turn a session filter off around a call to getAdminGroupByNameAndOrg.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.AdministrativeGroupPermission;
import com.mitebex.apex.access.AdministrativeGroupPermissionGrant;
import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.access.OrgRole;
import com.mitebex.apex.dao.AdministrativeGroupDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointCouldNotRemoveException;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate based implementation of the
 * <code>AdministrativeGroupDAO</code> interface.
 */
public class AdministrativeGroupDAOImpl extends HibernateDaoSupport implements AdministrativeGroupDAO {

	/**
	 * Created with the runtime class of each instance, and read only through getLogProxy to build
	 * exception messages.
	 */
	LogProxy logProxy = new LogProxy(this.getClass());

	// strings decoded in the static initializer
	private static final String[] STRINGS;

	/**
	 * These instance fields read STRINGS while each DAO is being constructed; class
	 * initialization, including the static block, has finished by then, so the array is already
	 * filled.
	 */
	private final String WEB_SERVICE_USER_ROLE = STRINGS[3];
	private final String SERVICE_PROVIDER_WEB_SERVICE_USER_ROLE = STRINGS[0];
	
	/**
	 * Each query constant is assigned exactly once, in the static block, and is then passed to
	 * find or createQuery.
	 */
	private static final String QUERY_ADMIN_GROUP_PERM_BY_NAME; 
	private static final String QUERY_ADMIN_GROUP_BY_NAME_AND_ORG;
	private static final String QUERY_ADMIN_GROUP_HAS_PERMISSION;
	private static final String QUERY_ALL_ADMIN_GROUP_PERMS ;
	private static final String QUERY_ROLES_BY_ID;
	private static final String QUERY_ALL_ADMIN_GROUPS;
	private static final String QUERY_FIND_BY_EXTERNAL_KEY;
	private static final String QUERY_ADMIN_GROUP_BY_ORG_ROLE;
	
	
	/**
	 * HibernateTemplate.get returns null when no row has this id, so callers must be ready for a
	 * null group.
	 */
	public AdministrativeGroup getAdministrativeGroup(long teamId) {
		AdministrativeGroup retval = (AdministrativeGroup)
		getHibernateTemplate().get(DefaultAdministrativeGroupImpl.class, teamId);
		return retval;
	}

    /**
     * @see AdministrativeGroupDAO#getAdministrativeGroupByOrgName(long, String)
     */
    public AdministrativeGroup getAdministrativeGroupByOrgName(long orgId, String administrativeGroupName) {

        // Binds the boxed organization id at the first position and the name at the second; if
        // several rows match, only the first is returned.
        List<AdministrativeGroup> queryResults = getHibernateTemplate().find(QUERY_FIND_BY_EXTERNAL_KEY
                , new Object[]{new Long(orgId), administrativeGroupName});

        if (queryResults.isEmpty()) {
            return null;
        }
        
        return queryResults.get(0);
    }	
    /**
     * @see com.mitebex.apex.dao.AdministrativeGroupDAO#findAdministrativeGroupByOrgRole(com.mitebex.apex.access.OrgRole)
     */
    public Collection<AdministrativeGroup> findAdministrativeGroupByOrgRole(OrgRole orgRole) {
        if (orgRole == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ROLE)); 
        }
        // An empty result is turned into null rather than an empty collection, so callers must
        // check for null before iterating.
        Collection<AdministrativeGroup> results =  getHibernateTemplate().find(QUERY_ADMIN_GROUP_BY_ORG_ROLE, orgRole);
        
        if (results.isEmpty()) {
            return null;
        } else {
            return results;
        }
    }
	
	public void saveOrUpdate(AdministrativeGroup administrativeGroup) {
		if (administrativeGroup == null) {
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAM));	
		}
		getHibernateTemplate().saveOrUpdate(administrativeGroup);
    }
	
	
    public AdministrativeGroup attachAdministrativeGroup(AdministrativeGroup incomingAdministrativeGroup) {
        if (incomingAdministrativeGroup == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAM));    
        }
        AdministrativeGroup retval = null;
        
        // if the save or update fails, merge the group instead
        try {
            // Reattaches the caller's own object. If Hibernate refuses, for example because the
            // session already holds another instance with the same id, the template raises a
            // DataAccessException and the state is merged instead. Merge returns the managed
            // instance, so callers must use the return value, not the argument.
            getHibernateTemplate().saveOrUpdate(incomingAdministrativeGroup);
            retval = incomingAdministrativeGroup;
        } catch (DataAccessException da) {
            Object mergeAdmin = getHibernateTemplate().merge(incomingAdministrativeGroup);
            retval = (AdministrativeGroup)mergeAdmin;
        }
        return retval;
    }

    public void persistAdministrativeGroup(AdministrativeGroup administrativeGroup) {
        if (administrativeGroup == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAM));   
        }        
        // The flush must come before the clear; clearing first would drop the session's pending
        // changes unwritten. After the clear, every object the session had loaded is detached.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }


    public AdministrativeGroup mergeAdministrativeGroup(AdministrativeGroup incomingAdministrativeGroup) {
        if (incomingAdministrativeGroup == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAM));   
        }       
        // The argument stays detached; only the returned instance is managed by the session.
        Object mergedAdmin = getHibernateTemplate().merge(incomingAdministrativeGroup);
        return (AdministrativeGroup)mergedAdmin;
    }	

	public void deleteAdministrativeGroup(AdministrativeGroup administrativeGroup) {
		if (administrativeGroup == null) {
			throw new AlarmPointCouldNotRemoveException(getLogProxy().logString(LogMessages.INVALID_REMOVE_TEAM));	
		}
		getHibernateTemplate().delete(administrativeGroup);
	}

    public void deleteAdministrativeGroup(long id) {
        // If no group has this id, the lookup yields null and the overload below throws
        // AlarmPointCouldNotRemoveException.
        AdministrativeGroup administrativeGroup = getAdministrativeGroup(id);
        deleteAdministrativeGroup(administrativeGroup);
    }
	
	
	public Collection<AdministrativeGroupPermission> getAllAdminGroupPermissions() {
		Collection<AdministrativeGroupPermission> allTeamPermissions =  
			getHibernateTemplate().find(QUERY_ALL_ADMIN_GROUP_PERMS);
		return allTeamPermissions;
	}
	public AdministrativeGroupPermission getAdminGroupPermissionByName(String name) {
		
		if (StringUtility.isEmptyString(name)) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_NAME));
		}
		
		// Uses the session factory's current session directly, so a session must already be bound
		// to the current context, normally by a surrounding transaction.
		Query theQuery = getHibernateTemplate()
			.getSessionFactory().getCurrentSession().createQuery(QUERY_ADMIN_GROUP_PERM_BY_NAME);
		
		theQuery.setParameter(0, name);
		
		// uniqueResult gives null when no permission has the name and throws if more than one row
		// matches.
		AdministrativeGroupPermission retval = (AdministrativeGroupPermission) theQuery.uniqueResult();
		
		return retval;
	}

	
	public AdministrativeGroup getAdminGroupByNameAndOrg(String name, Organization org) {
		
		if (StringUtility.isEmptyString(name)) {
			throw new AlarmPointInvalidArgumentException(STRINGS[5]);
		}
		
		Query q = getSession().createQuery(QUERY_ADMIN_GROUP_BY_NAME_AND_ORG);
		q.setParameter(0, name);
		// The organization is bound as an entity at position 1; unlike the name, it is not checked
		// for null.
		q.setParameter(1, org);
		AdministrativeGroup admin = (AdministrativeGroup) q.uniqueResult();
		return admin;
	}
	

    /**
     * Turns off the session filter named by STRINGS[4] for the role-name lookup and then enables
     * it again, so the filter is on after the call whatever its state before.
     */
    @Override
    public AdministrativeGroup getWebServiceUserAdminGroup(Organization org) {
        // the filter is disabled only for this lookup
        getSession().disableFilter(STRINGS[4]); 
        AdministrativeGroup WebServiceUserAdminGroup = getAdminGroupByNameAndOrg(WEB_SERVICE_USER_ROLE, org);
        getSession().enableFilter(STRINGS[4]);
        return WebServiceUserAdminGroup;
    }
    
    /**
     * Same pattern as the method above, but with the filter named by STRINGS[1] and the
     * service-provider role name.
     */
    @Override
    public AdministrativeGroup getServiceProviderWebServiceUserAdminGroup(Organization org) {

        // the filter is disabled only for this lookup
        getSession().disableFilter(STRINGS[1]); 

        AdministrativeGroup ssProviderWebServiceUserAdminGroup = getAdminGroupByNameAndOrg(SERVICE_PROVIDER_WEB_SERVICE_USER_ROLE, org);

        getSession().enableFilter(STRINGS[1]);

        return ssProviderWebServiceUserAdminGroup;
    }
	 
	public AdministrativeGroupPermission getAdminGroupPermissionById(long teamPermissionId) {
		// Returns null when no permission has this id.
		AdministrativeGroupPermission perm = (AdministrativeGroupPermission) getHibernateTemplate().get(AdministrativeGroupPermission.class, teamPermissionId);
		return perm;
	}

	public void saveOrUpdatePermissionGrants(AdministrativeGroup administrativeGroup) {
	}

	public void deleteAdminGroupPermissionGrant(AdministrativeGroupPermissionGrant teamPermissionGrant) {
		if (teamPermissionGrant == null) {
			throw new AlarmPointCouldNotRemoveException(getLogProxy().logString(LogMessages.INVALID_TEAM_PERMISSION));
		}
		getHibernateTemplate().delete(teamPermissionGrant);		
	}

	public void saveOrUpdate(AdministrativeGroupPermissionGrant administrativeGroupPermissionGrant) {
		if (administrativeGroupPermissionGrant == null) {
			throw new AlarmPointCouldNotRemoveException(getLogProxy().logString(LogMessages.INVALID_TEAM_PERMISSION));
		}
		getHibernateTemplate().saveOrUpdate(administrativeGroupPermissionGrant);
	}
	
	
	static {
		// Each constant is decoded once when the class loads. The STRINGS entries are read by
		// fixed index elsewhere (0 and 3 for role names, 1 and 4 for filter names, 2, 6 and 7 for
		// query parameter names, 5 for a message), so reordering them changes which text each use
		// gets.
		QUERY_ADMIN_GROUP_BY_NAME_AND_ORG = decode("");
		QUERY_ADMIN_GROUP_HAS_PERMISSION = decode("");
		QUERY_ALL_ADMIN_GROUP_PERMS = decode("");
		QUERY_ROLES_BY_ID = decode("");
		QUERY_ALL_ADMIN_GROUPS = decode("");
		QUERY_FIND_BY_EXTERNAL_KEY = decode("");
		QUERY_ADMIN_GROUP_BY_ORG_ROLE = decode("");
		QUERY_ADMIN_GROUP_PERM_BY_NAME = decode("");

		STRINGS = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
	}

	/**
	 * Decodes a string kept in encoded form in this class.
	 */
	private static String decode(String encoded) {
		// toCharArray returns a new array, so the argument string is never changed.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five values by position: for index 7, 7 % 5 = 2 selects 51,
			// and for index 9, 9 % 5 = 4 falls to the default 27. XOR is its own inverse, so the
			// same routine applied to plain text produces the encoded form.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled canonical instance, so equal decoded texts share one String
		// object.
		return new String(chars).intern();
	}

	private LogProxy getLogProxy() {
		return logProxy;
	}

	public boolean adminGroupContainsPermission(AdministrativeGroup adminGroup, String permissionName) {
		
		// The query yields a count that is bound by named parameters; any count above zero means
		// the group holds the named permission.
		Query q = getSession().createQuery(QUERY_ADMIN_GROUP_HAS_PERMISSION);
		q.setParameter(STRINGS[6], adminGroup.getId());
		q.setParameter(STRINGS[7], permissionName);
		// Limiting the result to one row keeps uniqueResult from throwing on a multi-row result.
		q.setMaxResults(1);	
		Long rs = (Long) q.uniqueResult();
		if (rs > 0) {
			return true;
		} else {
			return false;	
		}
	}
	
	public void disassembleMergedAccounts(long mergeSourceAccountId) {
	}
	

	
	@SuppressWarnings("unchecked")
    public List<AdministrativeGroup> getRolesByIds(Collection<Long> rolesIds){
		// setParameterList expands the id collection into the list parameter named by STRINGS[2].
		// list() returns a raw List, which is why unchecked warnings are suppressed.
		return 
		getSession().
			createQuery(QUERY_ROLES_BY_ID).
			 setParameterList(STRINGS[2], rolesIds).
			 list();
	}
}
