/*
 * Hibernate-backed data access for message domains and their predicates, built on Spring's
 * HibernateDaoSupport so each call goes through its HibernateTemplate or the current session.
 * Query text and parameter names are held in static strings that decode produces once at class
 * load. Each lookup pairs one of those queries with its bound entity or value. Writes are split:
 * saveOrUpdateMessageDomain and attachMessageDomain register an object with the session, while
 * persistMessageDomain forces the flush that writes pending changes, which deletion relies on for
 * its soft delete.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.MessageDomainDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.apex.model.messaging.MessageDomainImpl;
import com.mitebex.apex.model.messaging.MessageDomainPredicate;
import com.mitebex.apex.model.messaging.MessageDomainPredicateImpl;
import com.mitebex.foundation.log.LogProxy;

import java.util.Collection;
import java.util.List;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MessageDomainDAOImpl extends HibernateDaoSupport implements
        MessageDomainDAO {
    /**
     * One logger per instance, keyed on the runtime class; every exception thrown below builds its
     * message through it.
     */
    private LogProxy logProxy = new LogProxy(this.getClass());

    /**
     * Decoded once during class initialisation and then shared read-only by every instance, like
     * the other query strings.
     */
    private static final String QUERY_FROM = decode("");

    private static final String QUERY_WHERE_ORG = decode("");

    private static final String QUERY_ORDER_BY = decode("");

    private static final String QUERY_MSG_DMNS_BY_MSG_DMN_ORG = decode("");

    private static final String QUERY_ALL_MSG_DMN = decode("");

    private static final String QUERY_ORG_MSG_DMN = decode("");

    private static final String QUERY_EV_DMN_MSG_DMN = decode("");

    private static final String QUERY_MSG_DMN_ROLE = decode("");

    private static final String QUERY_PRED_FROM = decode("");

    private static final String QUERY_PRED_WHERE_ORG = decode("");

    private static final String QUERY_PRED_BY_ORG = decode("");

    private static final String QUERY_ALL_SCENS_WITH_PRED = decode("");

    private static final String QUERY_MSG_DMN_WITH_EV_DMN_PRED = decode("");

    public void persistMessageDomain(MessageDomain messageDomain) {
        if (messageDomain == null) {
            throw new AlarmPointInvalidDataException(getLogProxy().
                    logString(LogMessages.INVALID_MSG_DOMAIN));
        }
        // Writes all pending session changes and then clears the session, so every entity loaded
        // before this call is detached afterwards; the argument itself is only null-checked and is
        // not handed to Hibernate.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    public void saveOrUpdateMessageDomain(MessageDomain messageDomain){
        getHibernateTemplate().saveOrUpdate(messageDomain);
    }
    /**
     * {@inheritDoc}
     */
    public MessageDomain attachMessageDomain(MessageDomain messageDomain) {
        if (messageDomain == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().
                    logString(LogMessages.INVALID_MSG_DOMAIN));
        }
        // saveOrUpdate can cause problems... so try to save first
        // and then merge once failed
        try {
            getHibernateTemplate().saveOrUpdate(messageDomain);
            return messageDomain;
        } catch (DataAccessException e) {
            // merge copies the state onto the session's managed instance and returns that
            // instance, which can differ from the argument, so callers must use the returned
            // object.
            return (MessageDomain) getHibernateTemplate().merge(messageDomain);
        } catch (NonUniqueObjectException e) {
            return (MessageDomain) getHibernateTemplate().merge(messageDomain);
        }
    }

    /**
     * {@inheritDoc}
     */

    public void deleteMessageDomain(MessageDomain messageDomain) {
        if (messageDomain == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy()
                    .logString(LogMessages.INVALID_GROUP_REMOVE));
        }
        // getEventDomain must be non-null, or this throws NullPointerException before the deleted
        // flag is set.
        messageDomain.getEventDomain().removeMessageDomain(messageDomain);
        // Soft delete: the row stays and only the flag changes, written by the flush in
        // persistMessageDomain if the domain is attached to the session.
        messageDomain.setIsDeleted(true);
        persistMessageDomain(messageDomain);

    }
    
    /**
     * {@inheritDoc}
     */
    public List<MessageDomain> getAllMessageDomains() {
        return getHibernateTemplate().find(QUERY_ALL_MSG_DMN);
    }

    /**
     * {@inheritDoc}
     */
    public List<MessageDomain> getMessageDomainsByOrganization(Organization organization) {
        return getHibernateTemplate().find(QUERY_ORG_MSG_DMN, organization);
    }
    
    /**
     * @param eventDomain the parent for all message domains
     * @return list of messagedomains for given eventdomain
     */
    
    public List<MessageDomain> getMessageDomainsByEventDomain(EventDomain eventDomain){
       return getHibernateTemplate().find(QUERY_EV_DMN_MSG_DMN, eventDomain);
    }

    /**
     * {@inheritDoc}
     */
    public List<MessageDomain> getMessageDomainsByPerson(Person person) {
        // Holders of the role named by STRINGS[0] get every domain of their organization. Everyone
        // else gets only the domains matched through their administrative groups, bound as a list
        // under the parameter name STRINGS[1]. person must be non-null.
        if (person.hasRole(STRINGS[0])) {
            return getMessageDomainsByOrganization(person.getOrganization());
        }
        Query query = getSession().createQuery(
        QUERY_MSG_DMN_ROLE);
        query.setParameterList(STRINGS[1], person.getAdminAdministrativeGroups());
        return query.list();
    }

    /**
     * {@inheritDoc}
     */
    public MessageDomain getMessageDomainById(long msgDomainId) {
        // get returns null rather than throwing when no row has this id.
        return (MessageDomain) getHibernateTemplate().get(MessageDomainImpl.class, msgDomainId);
    }

    /**
     * {@inheritDoc}
     */
    public MessageDomain getMessageDomainByName(Organization organization, String name) {
        if (organization != null && name != null) {
            Query query = getSession().createQuery(QUERY_MSG_DMNS_BY_MSG_DMN_ORG);

            // Positional parameters: index 0 is the organization entity, index 1 the name.
            query.setEntity(0, organization);
            query.setParameter(1, name);

            List list = query.list();

            // Zero rows gives null and one row gives that domain. Two or more means the name is
            // not unique within the organization, and this is reported as invalid data rather than
            // picking one.
            if (list.size() == 0) {
                return null;
            }
            if (list.size() == 1) {
                return (MessageDomain) list.get(0);
            }

            throw new AlarmPointInvalidDataException(getLogProxy().
                    logString(LogMessages.TOO_MANY_DATA));
        } else {
            throw new AlarmPointInvalidDataException(getLogProxy().
                    logString(LogMessages.INVALID_ORG_DOM));
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isMessageDomainPredicateInUse(MessageDomainPredicate msgDomainPred) {
        // A null predicate counts as not in use rather than as an error.
        if (msgDomainPred == null) {
            return false;
        }

        Query query = getSession().createQuery(QUERY_ALL_SCENS_WITH_PRED);

        query.setEntity(STRINGS[2], msgDomainPred);

        // The query yields a single count. For example, a count of 3 returns true, while 0 or no
        // result returns false.
        Long count = (Long) query.uniqueResult();

        if (count == null || count == 0) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Predicate> getPredicatesByOrganization(Organization org) {
        // Unlike isMessageDomainPredicateInUse, a null argument here is an error.
        if (org == null) {
            throw new AlarmPointInvalidDataException(getLogProxy().
                    logString(LogMessages.INVALID_ORG));
        }

        return getHibernateTemplate().find(QUERY_PRED_BY_ORG, org);
    }

    /**
     * {@inheritDoc}
     */
    public MessageDomainPredicate getPredicateById(long predicateId) {
        return (MessageDomainPredicate) getHibernateTemplate().get(MessageDomainPredicateImpl.class,
                predicateId);
    }

    private LogProxy getLogProxy() {
        return logProxy;
    }

    public List<MessageDomain> getMessageDomainsWithEventPredicate(Predicate predicate) {
        Query query = getSession().createQuery(QUERY_MSG_DMN_WITH_EV_DMN_PRED);
        // Bound with setParameter rather than setEntity, so Hibernate infers the parameter type
        // from the predicate object.
        query.setParameter(STRINGS[3], predicate);
        
        return query.list();
    }
    
    /**
     * Parameter and role names for the queries above. Although declared after the methods, the
     * array is filled during class initialisation, before any instance method can run.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Reverses the XOR encoding applied to the embedded strings.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, cycling through 32,
        // 39, 57, 113 and 96. For example, index 7 gives 7 % 5 = 2, so key 57 is used. Because XOR
        // is its own inverse, applying the same keys twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }
}
