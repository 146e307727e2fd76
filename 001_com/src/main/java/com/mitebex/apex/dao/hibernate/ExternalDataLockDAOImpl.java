/*
 * Hibernate storage for external data locks. Locks can be looked up by organization or by
 * organization and name, checked for whether a person holds a lock's override permission, and
 * deleted or saved. The lookups run named queries on the DAO session, and the writes go through
 * the HibernateTemplate. Query text and parameter names are constants passed through decode when
 * the class loads.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.ExternalDataLockDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.datalock.ExternalDataLock;
import com.mitebex.apex.model.location.Organization;

import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ExternalDataLockDAOImpl
    extends HibernateDaoSupport        
    implements ExternalDataLockDAO {

    // ============================================================================
    //              Attributes
    // ============================================================================

    private static final String QUERY_ALL_EXTERNAL_LOCKS_IN_ORG = decode("");

    /**
     * Query for getPersistedLockByName, which binds the lock name as STRINGS[0] and the
     * organization as STRINGS[1].
     */
    private static final String QUERY_EXTERNAL_LOCKS_IN_ORG_WITH_NAME = decode("");

    /**
     * Query for isPersonHasOverride, which binds the target name as STRINGS[2] and the permission
     * as STRINGS[3].
     */
    private static final String QUERY_PERSON_HAS_OVERRIDE = decode("");

    /* Encoded query parameter names */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /* XOR-decodes a string constant stored in encoded form */
    private static String decode(String encoded) {
        // Same position-keyed XOR scheme as the other decoder, but with its own five keys; for
        // example, index 3 uses key 100.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    // ============================================================================
    //              Methods
    // ============================================================================

    /**
     * Lookup the given org for all persisted locks on it.
     */
    @Override
    public List<ExternalDataLock> getAllPersistedLocksForOrg(Organization organization){
        // The organization is bound under STRINGS[1], the same name used by the name lookup.
        Query query = getSession().createQuery(QUERY_ALL_EXTERNAL_LOCKS_IN_ORG);
        query.setParameter(STRINGS[1], organization);
        return query.list();
    }

    /**
     * Lookup in the given org if a lock with the given name exists.
     */
    @Override
    public ExternalDataLock getPersistedLockByName(Organization organization, String lockName){
        Query query = getSession().createQuery(QUERY_EXTERNAL_LOCKS_IN_ORG_WITH_NAME);
        query.setParameter(STRINGS[0], lockName);
        query.setParameter(STRINGS[1], organization);
        // uniqueResult returns null when no lock matches and throws if more than one row matches.
        return (ExternalDataLock) query.uniqueResult();
    }

    /**
     * Finds out if a person has an override to the given lock.
     */
    @Override
    public boolean isPersonHasOverride(ExternalDataLock tLock, Person person){
        Query query = getSession().createQuery(QUERY_PERSON_HAS_OVERRIDE);
        // The person is matched by target name, and the lock's override permission is boxed to a
        // Long for binding.
        query.setParameter(STRINGS[2], person.getTargetName());
        query.setParameter(STRINGS[3], Long.valueOf(tLock.getOverridePermission()));
        // Returns true when the query returns any row; the whole list is loaded just to check its
        // size.
        return query.list().size() > 0;
    }

    /**
     * Remove a lock from the db.
     */
    @Override
    public void removeLock(ExternalDataLock lockToRemove){
        // The lock must be an entity Hibernate can resolve for deletion.
        getHibernateTemplate().delete(lockToRemove);
    }

    /**
     * Save or update a lock.
     */
    @Override
    public void saveOrUpdateLock(ExternalDataLock lock){
        // Saves the lock as new or updates it, depending on its identifier state.
        getHibernateTemplate().saveOrUpdate(lock);
    }
}
