package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.dao.DynamicTeamDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.SubscriptionDAO;
import com.mitebex.apex.dao.SubscriptionsPage;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.DynamicTeam;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainImpl;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.PredicateImpl;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.model.SubscriptionDomainImpl;
import com.mitebex.apex.model.SubscriptionImpl;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.classic.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Needs the SessionFactory of HibernateDaoSupport configured before use, and the dynamicTeamDAO
 * property set before the team-aware lookups (the paged getAssignedSubscriptions and
 * getSubscriptionDomainsByPerson) are called.
 */
public class SubscriptionDAOImpl extends HibernateDaoSupport implements SubscriptionDAO {
	
	/**
	 * Built from getClass(), so a subclass logs under its own class; here it is used only to
	 * format the message text of the thrown exceptions.
	 */
	private LogProxy logProxy = new LogProxy(getClass());
	/**
	 * Each query constant is assigned exactly once in the static initializer; where a caller reads
	 * a count from one of them, it casts the single result to Long.
	 */
	private static final String QUERY_CHECK_IF_SUBSCRIPTION_DOMAIN_NAME_EXISTS;
	private static final String QUERY_CHECK_IF_SUBSCRIPTION_NAME_EXISTS;
	private static final String QUERY_CHECK_IF_EVENT_DOMAIN_NAME_EXISTS;
	private static final String QUERY_ALL_SUBSCRIPTION_DOMAINS;
	private static final String QUERY_COUNT_ACTIVE_SYSTEM_SUBSCRIPTION_DOMAINS;
	private static final String QUERY_COUNT_ALL_ACTIVE_SYSTEM_SUBSCRIPTION_DOMAINS;
	private static final String QUERY_ALL_MANAGED_SUBSCRIPTION_DOMAINS;
	private static final String QUERY_ALL_SELF_MANAGED_SUBSCRIPTION_DOMAINS;
	private static final String QUERY_ALL_SUBSCRIPTION_DOMAINS_WITH_PREDICATE;
	private static final String QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_NAME;
	private static final String CLAUSE_BY_ROLE;
	private static final String QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP;
	private static final String QUERY_MANAGED_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP;
	private static final String QUERY_SELF_MANAGED_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP;
	private static final String QUERY_ALL_SUBSCRIPTIONS;
	private static final String QUERY_ALL_SUBSCRIPTIONS_BY_ROLES;
	private static final String COUNT_QUERY_ALL_SUBSCRIPTIONS_BY_ROLES;
	private static final String QUERY_ALL_SUBSCRIPTIONS_BY_RECIPIENT;
	private static final String QUERY_SELF_SUBSCRIPTIONS_FOR_USER;
	private static final String ORDER_FOR_SUBS;
	private static final String QUERY_ALL_MANAGED_SUBSCRIPTIONS;
	private static final String QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN;
	private static final String COUNT_QUERY_ALL_MANAGED_SUBSCRIPTIONS;
	private static final String COUNT_QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN;
	private static final String QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER;
	private static final String QUERY_SUBSCRIPTIONS_FOR_MANAGER;
	private static final String COUNT_QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER;
	private static final String QUERY_SELF_SUBSCRIPTIONS_BY_RECIPIENT;
	private static final String QUERY_ASSIGNED_SUBSCRIPTIONS_BY_RECIPIENT;
	private static final String QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_SUBSCRIPTION;
	private static final String QUERY_EVENT_DOMAINS;
	private static final String QUERY_EVENT_DOMAINS_BY_ORG;
	private static final String QUERY_ORDERED_EVENT_DOMAIN_BY_ORG;
	private static final String QUERY_DEFAULT_EVENT_DOMAINS;
	private static final String QUERY_DEFAULT_EVENT_DOMAIN;
	private static final String QUERY_EVENT_DOMAINS_BY_NAME;
	private static final String QUERY_COUNT_ACTIVE_SYSTEM_EVENT_DOMAINS;
	private static final String QUERY_COUNT_USER_EVENT_DOMAINS;
	private static final String QUERY_FIND_EVENT_DOMAIN_IN_ORG_BY_EXTERNAL_KEY;
	private static final String QUERY_FIND_PREDICATE_BY_EXTERNAL_KEY;
	private static final String QUERY_FIND_EVENT_DOMAIN_WITH_PREDICATE;
	private static final String QUERY_ALL_PREDICATE_IDS_IN_ORG;
	private static final String QUERY_SUBSCRIPTIONS_FOR_RECIPIENT;
	private static final String COUNT_QUERY_SUBSCRIPTIONS_FOR_RECIPIENT;
	private static final String QUERY_IS_UNIQUE_PREDICATE_NAME;
	private static final String QUERY_SUBSCRIPTION_BY_ID_IN_ORG;
	private static final String QUERY_CHECK_EVENT_DOMAIN_NAME_EXISTS;
	/**
	 * Injected through the setter and read only through getDynamicTeamDAO, to find the dynamic
	 * teams that a person belongs to.
	 */
	private DynamicTeamDAO dynamicTeamDAO;
	/**
	 * Shared lookup table, indexed by position, of parameter names, filter names, HQL fragments
	 * and whole query texts; index 0, for example, is the parameter that most org-scoped queries
	 * bind the organization id to.
	 */
	private static final String[] strings;
	
	// Queries, filter names and parameter names are stored encoded and decoded at class load
	static {
		QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER = decode("");
		QUERY_COUNT_ACTIVE_SYSTEM_EVENT_DOMAINS = decode("");
		QUERY_EVENT_DOMAINS_BY_NAME = decode("");
		QUERY_ASSIGNED_SUBSCRIPTIONS_BY_RECIPIENT = decode("");
		QUERY_DEFAULT_EVENT_DOMAIN = decode("");
		QUERY_FIND_PREDICATE_BY_EXTERNAL_KEY = decode("");
		QUERY_CHECK_EVENT_DOMAIN_NAME_EXISTS = decode("");
		QUERY_MANAGED_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP = decode("");
		ORDER_FOR_SUBS = decode("");
		COUNT_QUERY_ALL_SUBSCRIPTIONS_BY_ROLES = decode("");
		QUERY_IS_UNIQUE_PREDICATE_NAME = decode("");
		QUERY_ALL_SUBSCRIPTION_DOMAINS = decode("");
		QUERY_DEFAULT_EVENT_DOMAINS = decode("");
		QUERY_EVENT_DOMAINS_BY_ORG = decode("");
		QUERY_SUBSCRIPTIONS_FOR_MANAGER = decode("");
		QUERY_SELF_SUBSCRIPTIONS_FOR_USER = decode("");
		QUERY_CHECK_IF_SUBSCRIPTION_NAME_EXISTS = decode("");
		QUERY_ALL_SELF_MANAGED_SUBSCRIPTION_DOMAINS = decode("");
		QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP = decode("");
		QUERY_EVENT_DOMAINS = decode("");
		QUERY_SELF_MANAGED_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP = decode("");
		QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_SUBSCRIPTION = decode("");
		QUERY_ALL_MANAGED_SUBSCRIPTIONS = decode("");
		QUERY_ALL_SUBSCRIPTIONS = decode("");
		QUERY_ALL_SUBSCRIPTIONS_BY_RECIPIENT = decode("");
		QUERY_COUNT_ACTIVE_SYSTEM_SUBSCRIPTION_DOMAINS = decode("");
		QUERY_SUBSCRIPTION_BY_ID_IN_ORG = decode("");
		QUERY_CHECK_IF_EVENT_DOMAIN_NAME_EXISTS = decode("");
		QUERY_ALL_MANAGED_SUBSCRIPTION_DOMAINS = decode("");
		QUERY_ORDERED_EVENT_DOMAIN_BY_ORG = decode("");
		COUNT_QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN = decode("");
		QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_NAME = decode("");
		QUERY_CHECK_IF_SUBSCRIPTION_DOMAIN_NAME_EXISTS = decode("");
		QUERY_FIND_EVENT_DOMAIN_IN_ORG_BY_EXTERNAL_KEY = decode("");
		QUERY_COUNT_USER_EVENT_DOMAINS = decode("");
		QUERY_SUBSCRIPTIONS_FOR_RECIPIENT = decode("");
		QUERY_ALL_SUBSCRIPTION_DOMAINS_WITH_PREDICATE = decode("");
		COUNT_QUERY_SUBSCRIPTIONS_FOR_RECIPIENT = decode("");
		QUERY_FIND_EVENT_DOMAIN_WITH_PREDICATE = decode("");
		QUERY_ALL_SUBSCRIPTIONS_BY_ROLES = decode("");
		COUNT_QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER = decode("");
		CLAUSE_BY_ROLE = decode("");
		QUERY_ALL_PREDICATE_IDS_IN_ORG = decode("");
		QUERY_COUNT_ALL_ACTIVE_SYSTEM_SUBSCRIPTION_DOMAINS = decode("");
		QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN = decode("");
		QUERY_SELF_SUBSCRIPTIONS_BY_RECIPIENT = decode("");
		COUNT_QUERY_ALL_MANAGED_SUBSCRIPTIONS = decode("");
		
		// Methods refer to these entries only by index, so inserting, removing or reordering an
		// entry silently changes which name or query every later index points to.
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}
	
	/**
	 * XORs each character with one of five fixed masks chosen by its position modulo 5; because
	 * XOR undoes itself, running the output through again yields the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Position selects the mask, e.g. index 7 gives 7 % 5 = 2 and so mask 5, and index 10
			// wraps back to case 0 and mask 70.
			switch (i % 5) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal results share one String instance, so the table and the constants
		// hold no duplicate copies.
		return new String(chars).intern();
	}
	
	public DynamicTeamDAO getDynamicTeamDAO() {
		return dynamicTeamDAO;
	}

	public void setDynamicTeamDAO(DynamicTeamDAO dynamicTeamDAO) {
		this.dynamicTeamDAO = dynamicTeamDAO;
	}
	
	/**
	 * A null domain is ignored without an error; otherwise the save is issued first and the cache
	 * evictions follow.
	 */
	public void saveOrUpdateEventDomain(EventDomain eventDomain) {		
		if(null != eventDomain) {
			//persist to database			
			getHibernateTemplate().saveOrUpdate(eventDomain);
			
			// Read before the evictions; the organization must be set, because its id keys the
			// third eviction.
			Organization org = eventDomain.getOrganization();
			
            // Evict collection from cache
			getSessionFactory().evictCollection(strings[31], eventDomain.getId());
			// Drops the second-level cached collections keyed by this event domain's id and by its
			// organization's id, so the next load of those collections reads the changed
			// membership from the database.
			getSessionFactory().evictCollection(strings[14], eventDomain.getId());
			getSessionFactory().evictCollection(strings[13], org.getId());
		}
	}

	/**
	 * Flags the given domain as the default, saving it only if the flag changes, and then clears
	 * the flag on every other domain the default query returns for the organization, so that only
	 * the given domain stays flagged.
	 */
	public void setDefaultEventDomain(String organizationId,
			EventDomain eventDomain) {
		if(!eventDomain.isDefaultDomain()) {
			eventDomain.setDefaultDomain(true);
			getHibernateTemplate().saveOrUpdate(eventDomain);
		}
		
		// fix the other domain(s) if necessary
		Collection<EventDomain> eventDomains = getDefaultEventDomains(organizationId);
		for (EventDomain defaultDomain : eventDomains) {
			if(defaultDomain.getId() != eventDomain.getId()) {
				defaultDomain.setDefaultDomain(false);
				getHibernateTemplate().saveOrUpdate(defaultDomain);
			}
		}

	}

	/**
	 * Binds the organization id positionally at index 0, so the query text must use a positional
	 * placeholder; the id string must parse as a long or a NumberFormatException is thrown.
	 */
	@SuppressWarnings("unchecked")
	private Collection<EventDomain> getDefaultEventDomains(
			String organizationId) {
		Query q = getSession().createQuery(QUERY_DEFAULT_EVENT_DOMAINS);
		q.setLong(0, Long.parseLong(organizationId));
		return q.list();
	}

	/**
	 * setMaxResults(1) lets uniqueResult return one row even if several domains in the
	 * organization are flagged default; it returns null when none is.
	 */
	public EventDomain getDefaultEventDomain(long organizationId) {
		Query q = getSession().createQuery(QUERY_DEFAULT_EVENT_DOMAIN);
		q.setLong(strings[0], organizationId);
		q.setMaxResults(1);
		return (EventDomain) q.uniqueResult();
	}

	/**
	 * The id must be a numeric string; parsing failures surface as NumberFormatException before
	 * any database access.
	 */
	public EventDomain getEventDomain(String eventDomainId) {
		return getEventDomain(Long.parseLong(eventDomainId));
	}
	
	/**
	 * Ids that match no row are skipped, so the result can be shorter than the input; the order
	 * follows the input collection's iteration order.
	 */
	public Collection<EventDomain> getEventDomains(Collection<String> eventDomainIds) {
		Collection<EventDomain> eventDomains = new ArrayList<EventDomain>();
		for (String eventDomainId : eventDomainIds) {
			EventDomain eventDomain = getEventDomain(eventDomainId);
			if (eventDomain != null) {
				eventDomains.add(eventDomain);
			}
		}
		return eventDomains;
	}
	
	/**
	 * HibernateTemplate.get returns null when no row has this id, rather than throwing.
	 */
	public EventDomain getEventDomain(long eventDomainId) {
		return (EventDomain) getHibernateTemplate().get(EventDomainImpl.class,
				eventDomainId);
	}

	/**
	 * Loads by primary key and returns null when no predicate has this id.
	 */
	public Predicate getEventDomainPredicate(long evtPredicateId) {
		return (Predicate) getHibernateTemplate().get(
				PredicateImpl.class, evtPredicateId);
	}

	/**
	 * Returns null for a null name without querying; the filter is still enabled and then disabled
	 * around that case.
	 */
	public EventDomain getEventDomainByName(String name, long organizationId) {
		EventDomain eventDomain = null;		
		try {
			// The filter stays active only for this lookup; the finally block turns it off even
			// when uniqueResult throws, for example on more than one match.
			getSession().enableFilter(strings[32]);
			if(null != name) {
				eventDomain = (EventDomain) getSession().createQuery(QUERY_EVENT_DOMAINS_BY_NAME).setString(strings[33], name).setLong(strings[0], organizationId).uniqueResult();
			}
		} finally {
			getSession().disableFilter(strings[32]);
		}
		return eventDomain;
	}

	/**
	 * Parses the string id and delegates to the Long overload, so a non-numeric id throws
	 * NumberFormatException.
	 */
	public Collection<EventDomain> getAllEventDomains(String organizationId) {
		return getAllEventDomains(Long.parseLong(organizationId));
	}
	
	/**
	 * The organization id fills the single positional parameter of the query.
	 */
	@SuppressWarnings("unchecked")
	public Collection<EventDomain> getAllEventDomains(Long organizationId) {
		return getHibernateTemplate().find(QUERY_EVENT_DOMAINS_BY_ORG, organizationId);
	}
	
	/**
	 * Returns only the ids of the predicates, not the entities, for the given organization.
	 */
	@SuppressWarnings( "unchecked" )
    public Collection<Long> getAllEventDomainPredicateIDsInOrg(long orgId) {
        Query q = getSession().createQuery(QUERY_ALL_PREDICATE_IDS_IN_ORG);
        q.setParameter(strings[0], orgId);
        return q.list();    
    }
	
	/**
	 * uniqueResult returns null when nothing matches and throws if more than one domain in the
	 * organization carries the same external key.
	 */
	public EventDomain getEventDomainInOrgByExternalKey(long organizationId, String agentID) {        
        Query q = getSession().createQuery(QUERY_FIND_EVENT_DOMAIN_IN_ORG_BY_EXTERNAL_KEY);
        q.setParameter(strings[0], organizationId);
        q.setParameter(strings[1], agentID);
        return (EventDomain) q.uniqueResult();
    }
	
	/**
	 * Same parameter names as the event domain lookup above, bound to the organization id and the
	 * external key; null when no predicate matches.
	 */
	public Predicate getPredicateByExternalKey(String agentId, long organizationId) {		
        Query q = getSession().createQuery(QUERY_FIND_PREDICATE_BY_EXTERNAL_KEY);
        q.setParameter(strings[0], organizationId);
        q.setParameter(strings[1], agentId);
        return  (Predicate) q.uniqueResult();
	}
	
	/**
	 * Finds the domain that owns the given predicate; the predicate entity itself is bound, so it
	 * must be a persistent or identified instance.
	 */
	public EventDomain getEventDomainWithPredicate(Predicate pred) {
		Query query = getSession().createQuery(QUERY_FIND_EVENT_DOMAIN_WITH_PREDICATE);
		query.setParameter(strings[30], pred);	
		return (EventDomain) query.uniqueResult();
	}
	
	/**
	 * Resolves the ids first, dropping any that no longer exist, then removes each domain in turn
	 * with its full cascade.
	 */
	public void removeEventDomains(String organizationId,
			Collection<String> eventDomainIds) {
		//Get the domains
		Collection<EventDomain> eventDomains = getEventDomains(eventDomainIds);
		
		for (EventDomain eventDomain : eventDomains) {
			removeEventDomain(eventDomain);
		}
	}

	/**
	 * Children go first: each subscription domain, and through it each subscription, is flagged
	 * deleted before the event domain itself.
	 */
	public void removeEventDomain(EventDomain eventDomain) {
		//First remove all Subscription Domains
		for (SubscriptionDomain subscriptionDomain : eventDomain.getSubscriptionDomains()) {
			removeSubscriptionDomain(subscriptionDomain);
		}
		//Then mark as deleted (setIsDeleted)
		eventDomain.setIsDeleted(true);
		// If the removed domain was the default, another domain of the organization is promoted so
		// that the organization keeps a default.
		if(eventDomain.isDefaultDomain()) {
			setDefaultEventDomain(eventDomain.getOrganization().getId());
		}
		//Save
		getHibernateTemplate().saveOrUpdate(eventDomain);

	}

	/**
	 * Promotes the first row of the ordered domain query; a null result, when the organization has
	 * no domains left, fails at setDefaultDomain.
	 */
	private void setDefaultEventDomain(Long organizationId) {
		// The first event domain of the organization becomes the default
		EventDomain first = getFirstEventDomain(organizationId);
		first.setDefaultDomain(true);	
		getHibernateTemplate().saveOrUpdate(first);

	}

	/**
	 * Uses positional parameter 0 and takes just one row, so the ordering inside the query decides
	 * which domain counts as first.
	 */
	private EventDomain getFirstEventDomain(final Long organizationId) {
		return (EventDomain) getSession().createQuery(QUERY_ORDERED_EVENT_DOMAIN_BY_ORG).setLong(0, organizationId).setMaxResults(1).uniqueResult();
	}

	/**
	 * Unknown ids are skipped by getSubscriptionDomains before removal starts.
	 */
	public void removeSubscriptionDomains(
			Collection<String> subscriptionDomainIds) {
		Collection<SubscriptionDomain> subdomains = getSubscriptionDomains(subscriptionDomainIds);
		
		for(SubscriptionDomain subdom : subdomains) {
			removeSubscriptionDomain(subdom);
		}
	}

	/**
	 * Null input is rejected with an invalid-argument exception before any database work.
	 */
	public void removeSubscriptionDomain(SubscriptionDomain subscriptionDomain) {
		if(subscriptionDomain == null)
			throw new AlarmPointInvalidArgumentException(
					getLogProxy().logString(LogMessages.INVALID_SUB_REMOVE));
		
		//Update db
		getHibernateTemplate().saveOrUpdate(subscriptionDomain);
		
		// Each subscription is soft-deleted and loses its time frame; the saveOrUpdate above
		// reattached the domain, so later changes to it are written when the session flushes.
		for(Subscription subscription : subscriptionDomain.getSubscriptions()) {
			removeSubscription(subscription);
		}
		// Detaches the subscription domain from its parent's collection in memory before the
		// domain is flagged deleted.
		EventDomain eventDomain = subscriptionDomain.getEventDomain();
		eventDomain.removeSubscriptionDomain(subscriptionDomain);
		
		subscriptionDomain.setIsDeleted(true);
	}
	
	/**
	 * Non-numeric ids throw NumberFormatException; the Long overload returns null for an unknown
	 * id.
	 */
	public SubscriptionDomain getSubscriptionDomain(String subscriptionDomainId) {
		return getSubscriptionDomain(Long.parseLong(subscriptionDomainId));
	}

	/**
	 * Missing domains are left out, so the size can differ from the number of ids passed in.
	 */
	public Collection<SubscriptionDomain> getSubscriptionDomains(
			Collection<String> subscriptionDomainIds) {
		Collection<SubscriptionDomain> subscriptionDomains = new ArrayList<SubscriptionDomain>();
		for (String subscriptionDomainId : subscriptionDomainIds) {
			SubscriptionDomain subscriptionDomain = getSubscriptionDomain(subscriptionDomainId);
			if (subscriptionDomain != null) {
				subscriptionDomains.add(subscriptionDomain);
			}
		}
		return subscriptionDomains;
	}

	/**
	 * Null roles are rejected; otherwise the roles are bound as a list parameter and every
	 * matching domain is returned.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getSubscriptionDomainsForRoles(Collection<AdministrativeGroup> roles) {
		if (roles == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ROLE));
		}
		Query q = getSession().createQuery(QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP);
		q.setParameterList(strings[15], roles);
		return (List<SubscriptionDomain>) q.list();
	}
	
	/**
	 * Null names are rejected before querying; the organization entity, not its id, is bound, and
	 * more than one match makes uniqueResult throw.
	 */
	public SubscriptionDomain getSubscriptionDomainByName(Organization organization, String name)
	{
		if(name == null) throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SUB_NAME));
		Query q = getSession().createQuery(QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_NAME);
		q.setParameter(strings[33], name);
		q.setParameter(strings[48], organization);
		return (SubscriptionDomain) q.uniqueResult();
	}
	
	/**
	 * The string ids are converted to a set of Longs first, so duplicate ids collapse and any
	 * non-numeric id throws NumberFormatException.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getSubscriptionDomainsBySubscriptions(
			Collection<String> subscriptionIds) {
		Collection<SubscriptionDomain> subscriptionDomains = new ArrayList<SubscriptionDomain>();

        List<SubscriptionDomain> list = getSession().createQuery(QUERY_ALL_SUBSCRIPTION_DOMAINS_BY_SUBSCRIPTION)
	        .setParameterList(strings[47], getLongIds(subscriptionIds))
	        .list();
	    // Copies the query rows into a fresh ArrayList so the caller gets a list it can change.
	    if(list != null) {
            subscriptionDomains.addAll(list);
	    }

		return subscriptionDomains;
	}

	/**
	 * Primary-key load that returns null when no row exists.
	 */
	public SubscriptionDomain getSubscriptionDomain(long subscriptionDomainId) {
		return (SubscriptionDomain) getHibernateTemplate().get(SubscriptionDomainImpl.class, subscriptionDomainId);
	}

	/**
	 * Null is ignored; after saving, the cached collections keyed by this domain, its event domain
	 * and that domain's organization are evicted so they reload with the change.
	 */
	public void saveOrUpdateSubscriptionDomain(SubscriptionDomain subscriptionDomain) {
		if(null != subscriptionDomain) {			
			//persist to database			 
			getHibernateTemplate().saveOrUpdate(subscriptionDomain);
			
			EventDomain eventDomain = subscriptionDomain.getEventDomain();
			Organization org = subscriptionDomain.getEventDomain().getOrganization();

            // Evict collections from cache
			getSessionFactory().evictCollection(strings[11], subscriptionDomain.getId());
			getSessionFactory().evictCollection(strings[12], subscriptionDomain.getId());
			getSessionFactory().evictCollection(strings[14], eventDomain.getId());
			getSessionFactory().evictCollection(strings[13], org.getId());
		}
	}
	
	/**
	 * Null input is a silent no-op; otherwise the subscription is saved or reattached to the
	 * session.
	 */
	public void saveOrUpdateSubscription(Subscription subscription) {
		if(null != subscription) {
			getHibernateTemplate().saveOrUpdate(subscription);
		}				
	}
	
	/**
	 * Tries to reattach the given instance; if Hibernate rejects that with a DataAccessException,
	 * its state is merged onto the session's instance instead, so callers must use the returned
	 * object, which may not be the one passed in.
	 */
	public Subscription attachSubscription(Subscription subscription){
		if(subscription == null)
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_SUB_ATTA));
		try {
			getHibernateTemplate().saveOrUpdate(subscription);
			return subscription;
		}
		catch(DataAccessException e) {
			// Could not be attached directly: merge it instead
			return mergeSubscription(subscription);
		}
	}

	/**
	 * Same attach-or-merge approach as attachSubscription; after a merge the returned predicate is
	 * the session's instance, not the argument.
	 */
	public Predicate attachPredicate(Predicate predicate) {
		if(predicate == null)
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_PER_ATTA));
		try {
			getHibernateTemplate().saveOrUpdate(predicate);
			return predicate;
		}
		catch(DataAccessException e) {
			return (Predicate) getHibernateTemplate().merge(predicate);	
		}
	}

	/**
	 * Flushes pending changes to the database and then clears the session, so every entity loaded
	 * earlier becomes detached and must be reattached or reloaded before further changes are
	 * tracked.
	 */
	public void persistSubscription(Subscription subscription) {
		getHibernateTemplate().flush();
		getHibernateTemplate().clear();
	}

	/**
	 * A HashSet is used, so duplicates collapse and the order is not kept; Long.valueOf throws
	 * NumberFormatException on a non-numeric id.
	 */
	private Collection<Long> getLongIds(Collection<String> stringIds) {
	    Collection<Long> ids = new HashSet<Long>();
	    for(String id : stringIds) {
	        ids.add(Long.valueOf(id));
	    }
	    return ids;
	}
	
	/************************************************************************
	 * Subscription
	 ************************************************************************/
	/**
	 * Remove subscriptions.
	 *
	 * @param subscriptionIds the subscription ids
	 *
	 */
	public void removeSubscriptions(Collection<String> subscriptionIds) {
		// Ids that resolve to no row are dropped by getSubscriptions, so unknown ids are ignored
		// rather than reported.
		Collection<Subscription> subscriptions = getSubscriptions(subscriptionIds);

        for(Subscription subscription : subscriptions) {
            removeSubscription(subscription);
        }
	}
	
	/**
	 * Reattaches first so that the deleted flag set at the end is tracked by the session and
	 * written at flush, while the time frame row is deleted outright.
	 */
	public void removeSubscription(Subscription subscription) {
		getHibernateTemplate().saveOrUpdate(subscription);
		//First remove time frame associated with subscription
		if(subscription.getTimeFrame() != null)
			getHibernateTemplate().delete(subscription.getTimeFrame());
		
		//Then mark the subscription as deleted
		subscription.setIsDeleted(true);
	}
	
	/**
	 * Gets the subscriptions.
	 *
	 * @param subscriptionIds the subscription ids
	 *
	 * @return the subscriptions
	 */
	public Collection<Subscription> getSubscriptions(Collection<String> subscriptionIds) {
		// Builds a new list; ids with no matching subscription are left out.
		Collection<Subscription> subscriptions = new ArrayList<Subscription>();
		for (String subscriptionId : subscriptionIds) {
			Subscription subscription = getSubscription(subscriptionId);
			if (subscription != null) {
				subscriptions.add(subscription);
			}
		}
		return subscriptions;
	}
	
	/**
	 * Rejects null roles; the roles fill the same list parameter name that the subscription domain
	 * role query uses.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getSubscriptionsForRoles(Collection<AdministrativeGroup> roles) {
		if (roles == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ROLE));
		}
		Query query = getSession().createQuery(QUERY_ALL_SUBSCRIPTIONS_BY_ROLES);
		query.setParameterList(strings[15], roles);
		return (List<Subscription>) query.list();
	}
	
	/* -------------------------- For the Person methods --------------------------- */
	
	/**
	 * Removes the self subscriptions of the given recipient
	 */
	public void removeSubscriptionsForRecipient(Person recipient)
	{
		// Removes only the self subscriptions found by getSelfSubscriptionsByRecipient, each
		// through removeSubscription.
		if(recipient == null)
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_SUB_DEL));
		
		Collection<Subscription> subscriptions = getSelfSubscriptionsByRecipient(recipient);
		
		for(Subscription subscr : subscriptions) {
			removeSubscription(subscr);
		}
	}
	
	
	
	/**
	 * Drops the recipient's id from every subscription that lists it, without deleting the
	 * subscriptions; the loaded subscriptions are session entities, so the change is written at
	 * flush.
	 */
	public void removeRecipientFromSubscriptions(GroupableRecipient recipient) {
		if(recipient == null)
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_SUB_RES_REMOVE));
		
		Collection<Subscription> subscriptions = getSubscriptionsForRecipient(recipient);

        for (Subscription subscription : subscriptions) {
            subscription.removeRecipient(recipient.getId());
        }
	}

	/**
	 * Get the subscriptions for a recipient
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getSubscriptionsForRecipient(
			GroupableRecipient recipient) {
		// Null is rejected; the native SQL result is mapped to SubscriptionImpl through the alias
		// in strings[22], and the recipient id is bound to strings[23].
		if (recipient == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}	
		SQLQuery query = getSession().createSQLQuery(QUERY_ALL_SUBSCRIPTIONS_BY_RECIPIENT);
		query.addEntity(strings[22], SubscriptionImpl.class);
		query.setLong(strings[23], recipient.getId());
		return query.list();
	}

	/**
	 * Get self subscriptions for a recipient
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getSelfSubscriptionsByRecipient(
			GroupableRecipient recipient) {
		if (recipient == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}
		// Same mapping and binding as getSubscriptionsForRecipient, but with the query for self
		// subscriptions.
		SQLQuery query = getSession().createSQLQuery(QUERY_SELF_SUBSCRIPTIONS_BY_RECIPIENT);
		query.addEntity(strings[22], SubscriptionImpl.class);
		query.setLong(strings[23], recipient.getId());
		return query.list();
	}
	
	/**
	 * Return self subscriptions of a recipient given page number and display list size
	 * @param recipient
	 * @param domain
	 * @param paginationSettings
	 * @return SubscriptionsPage
	 */
	@SuppressWarnings("unchecked")
	public SubscriptionsPage getSelfSubscriptionsByRecipient(GroupableRecipient recipient, SubscriptionDomain domain, PaginationSettings paginationSettings)  {
		// This placeholder page is only returned if nothing inside the try replaces it.
		SubscriptionsPage page = new SubscriptionsPageImpl();
		try {
			if(recipient == null) {
			    throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
			}
			
			// A null paginationSettings fails here with a NullPointerException, inside the try, so
			// the finally block still runs.
			int currentPageNumber = paginationSettings.getCurrentPageNumber();
		
			int displayListSize = paginationSettings.getDisplayListSize();
			
			// Pages are numbered from 1, so page 3 of 10 items starts at offset 20; a display size
			// of 0 gives offset 0 and, further down, no row limit.
			int firstResult = (currentPageNumber -1)*(displayListSize);
			
			// Apply the recipient filter
	        Session s = getHibernateTemplate().getSessionFactory().getCurrentSession();			
	        // The recipient filter narrows both the count and the page query to this recipient; it
	        // is turned off in the finally block.
	        getSession().enableFilter(strings[24]).setParameter(strings[23], recipient.getId());
			
	        // count the total number
	    	AlarmPointQueryBuilder countQueryDetailsBuilder = new AlarmPointQueryBuilder();
	    
	    	// The count query and the page query are built from this same builder, so both use the
	    	// same entity, condition and domain parameter.
	    	countQueryDetailsBuilder.setEntityName(strings[26]);
	    	countQueryDetailsBuilder.setUseAlias(false);
	    	countQueryDetailsBuilder.setEntityClass(SubscriptionImpl.class);
	    	countQueryDetailsBuilder.setHibernateSession(s);
	    	// The extra condition in strings[28] expects the domain to be bound under strings[17],
	    	// which both queries do below.
	    	countQueryDetailsBuilder.and(strings[28]);
	    	
	    	// Built before orderBy is added below, so the ordering affects only the page query.
	    	Query countQuery = countQueryDetailsBuilder.getCountQuery();
	    	countQuery.setParameter(strings[17], domain);
	    	
	    	// The count narrowed by filter and domain, e.g. 15, drives both the offset correction
	    	// and the page count.
	    	int listSize = ((Long)countQuery.uniqueResult()).intValue();
	    	
	    	// if the current page no longer contains any entries go to the previous page
	    	if (firstResult > 0 && firstResult >= listSize) {
	    			
	    		// With page 3, size 10 and 15 rows, offset 20 reaches past the end, so it falls
	    		// back to (3 - 2) * 10 = 10 and shows the last page; this branch is reached only
	    		// when the page number is above 1.
	    		if (currentPageNumber > 1) {
	    			firstResult = (currentPageNumber - 2)*(displayListSize);
	    		} else {
	    			firstResult = listSize;
	    		}
	    	}
	    	
	    	// Now perform the actual query and paginate the results
	    	List<String> aliases = new ArrayList<String>();
	    	// Three sort keys taken from the table, passed to orderBy together with two flags.
	    	aliases.add(strings[27]);
	    	aliases.add(strings[29]);
	    	aliases.add(strings[25]);
	    	countQueryDetailsBuilder.orderBy(aliases, true, true);
	    	
	    	Query query = countQueryDetailsBuilder.getQuery();
	
			query.setParameter(strings[17], domain);
			
			// A display size of 0 or less means no limit, and an offset of 0 is simply not set.
			if(displayListSize > 0) {
				query.setMaxResults(displayListSize);
			}
			if(firstResult > 0) {
				query.setFirstResult(firstResult);
			}
			List<Subscription> subscriptions = query.list();
			page = new SubscriptionsPageImpl();
			page.setSubscriptions(subscriptions);
			// Rounds up: 15 rows at 10 per page give 15 / 10 = 1, plus one for the remainder 5, so
			// 2 pages; without a page size the whole list counts as one page.
			int numOfPages = displayListSize > 0 ? listSize / displayListSize : 1;
			if (displayListSize > 0 && listSize % displayListSize > 0) {
				numOfPages++;
			}
			page.setNumberOfPages(numOfPages);
			page.setNumberOfSubscriptions(listSize);
		} finally {
			// Runs even when an exception was thrown, so the session never keeps the recipient
			// filter enabled after this method.
			getSession().disableFilter(strings[24]);
		}
		return page;
		
	}
	/**
	 * An inner class, so each instance also holds a reference to the enclosing DAO; the recipients
	 * list stays null unless a caller sets it, which only getSubscriptionsPage does here.
	 */
	public class SubscriptionsPageImpl implements SubscriptionsPage {

		List<Subscription> subscriptions;
		/**
		 * Parallel to subscriptions when filled: entry i is the recipient returned in the same row
		 * as subscription i.
		 */
		List<Recipient> subscriptionRecipients;
		int numberOfPages;
		int totalSubscriptions;
		
		public SubscriptionsPageImpl() {
			
		}
		/**
		 * @return the subscriptions
		 */
		public List<Subscription> getSubscriptions() {
			return subscriptions;
		}
		/**
		 * @param subscriptions the subscriptions to set
		 */
		public void setSubscriptions(List<Subscription> subscriptions) {
			this.subscriptions = subscriptions;
		}
		/**
		 * @return the subscriptionRecipients
		 */
		public List<Recipient> getRecipients() {
			return subscriptionRecipients;
		}
		/**
		 * @param subscriptionRecipients the subscriptionRecipients to set
		 */
		public void setRecipients(List<Recipient> subscriptionRecipients) {
			this.subscriptionRecipients = subscriptionRecipients;
		}
		/**
		 * @return the numberOfPages
		 */
		public int getNumberOfPages() {
			return numberOfPages;
		}
		/**
		 * @param numberOfPages the numberOfPages to set
		 */
		public void setNumberOfPages(int numberOfPages) {
			this.numberOfPages = numberOfPages;
		}
		/**
		 * @return the totalSubscriptions
		 */
		public int getNumberOfSubscriptions() {
			return totalSubscriptions;
		}
		/**
		 * @param totalSubscriptions the totalSubscriptions to set
		 */
		public void setNumberOfSubscriptions(int totalSubscriptions) {
			this.totalSubscriptions = totalSubscriptions;
		}		
	}

	/**
	 * Gets the subscriptions assigned to the recipient
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getAssignedSubscriptions(
			GroupableRecipient recipient) {
		if (recipient == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}
		SQLQuery query = getSession().createSQLQuery(QUERY_ASSIGNED_SUBSCRIPTIONS_BY_RECIPIENT);
		query.addEntity(strings[22], SubscriptionImpl.class);
		query.setLong(strings[23], recipient.getId());
		return query.list();
	}
	
	/**
	 * Gets a page of the subscriptions assigned to the recipient
	 */
	@SuppressWarnings("unchecked")
	public SubscriptionsPage getAssignedSubscriptions(GroupableRecipient recipient, SubscriptionDomain domain, PaginationSettings paginationSettings) {
		// Paged variant that also counts assignments through the dynamic teams that the recipient,
		// when a person, belongs to.
		SubscriptionsPage page = new SubscriptionsPageImpl();
		// Records which of two filters was enabled, so that the finally block disables the same
		// one; true means the filter without team ids.
		boolean hasTeamID = false;
		try {
			if(recipient == null) {
			    throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
			}
			
			int currentPageNumber = paginationSettings.getCurrentPageNumber();
		
			int displayListSize = paginationSettings.getDisplayListSize();
			
			int firstResult = (currentPageNumber -1)*(displayListSize);
	        Session s = getHibernateTemplate().getSessionFactory().getCurrentSession();
			
			// Get the IDs for the teams to which this recipient is assigned
	        Collection<Long> teamIDs = new HashSet<Long>();
	        // Only persons are looked up in the dynamic team DAO; other recipients keep an empty
	        // team set and use the filter without teams.
	        if(recipient.isPerson()) {
		        Collection<DynamicTeam> dynamicTeams = getDynamicTeamDAO().getDynamicTeamMemberships((Person)recipient);
		        for(DynamicTeam dynamicTeam : dynamicTeams) {
		        	teamIDs.add(dynamicTeam.getId());
		        }
	        }
	        
	        // Decide, whether to use the filter to include or exclude team assignments
	        if(teamIDs.size() == 0 ) {
		    	// user is not assigned to any team
			    hasTeamID = true;
	        	
				// Apply the filter without team assignments
		        getSession().enableFilter(strings[44]).setParameter(strings[23], recipient.getId());
	        } else {
	    		// Apply the filter with the recipient's team assignments
		        getSession().enableFilter(strings[46]).setParameter(strings[23], recipient.getId());
		        // The team-aware filter takes both the recipient id and the whole set of team ids
		        // as a list parameter.
		        getSession().getEnabledFilter(strings[46]).setParameterList(strings[45], teamIDs);
	        }
			
	        // count the total number
	    	AlarmPointQueryBuilder countQueryDetailsBuilder = new AlarmPointQueryBuilder();
	    
	    	// From here the count, offset correction, ordering and page math match the self
	    	// subscription page method.
	    	countQueryDetailsBuilder.setEntityName(strings[26]);
	    	countQueryDetailsBuilder.setUseAlias(false);
	    	countQueryDetailsBuilder.setEntityClass(SubscriptionImpl.class);
	    	countQueryDetailsBuilder.setHibernateSession(s);
	    	countQueryDetailsBuilder.and(strings[28]);
	    	
	    	Query countQuery = countQueryDetailsBuilder.getCountQuery();
	    	countQuery.setParameter(strings[17], domain);
	    	
	    	int listSize = ((Long)countQuery.uniqueResult()).intValue();
	    	
	    	// if the current page no longer contains any entries go to the previous page
	    	if (firstResult > 0 && firstResult >= listSize) {
	    			
	    		// The same fallback applies: an offset past the last row moves back exactly one
	    		// page, e.g. page 4 of 5 per page with 12 rows moves from 15 to 10.
	    		if (currentPageNumber > 1) {
	    			firstResult = (currentPageNumber - 2)*(displayListSize);
	    		} else {
	    			firstResult = listSize;
	    		}
	    	}
	    	
	    	// Now perform the actual query and paginate the results
	    	List<String> aliases = new ArrayList<String>();
	    	aliases.add(strings[27]);
	    	aliases.add(strings[29]);
	    	aliases.add(strings[25]);
	    	countQueryDetailsBuilder.orderBy(aliases, true, true);
	    	
	    	Query query = countQueryDetailsBuilder.getQuery();
	    	query.setParameter(strings[17], domain);
			if(displayListSize > 0) {
				query.setMaxResults(displayListSize);
			}
			if(firstResult > 0) {
				query.setFirstResult(firstResult);
			}
			List<Subscription> subscriptions = query.list();			
			page = new SubscriptionsPageImpl();
			page.setSubscriptions(subscriptions);
			int numOfPages = displayListSize > 0 ? listSize / displayListSize : 1;
			if (displayListSize > 0 && listSize % displayListSize > 0) {
				numOfPages++;
			}
			page.setNumberOfPages(numOfPages);
			page.setNumberOfSubscriptions(listSize);
		} finally {
			// Chooses the filter by the flag; the flag becomes true only after the team check, so
			// an exception thrown before that point leaves it false.
			if(hasTeamID) {
				getSession().disableFilter(strings[44]);
			} else {
				getSession().disableFilter(strings[46]);
			}
		}

		return page;
	}

	/* ---------------------------------------------------------------------------- */

	/**
	 * Gets the subscription.
	 *
	 * @param subscriptionId the subscription id
	 *
	 * @return the subscription
	 */
	public Subscription getSubscription(String subscriptionId) {
		// The id must parse as a long; an unknown id gives null.
		return getSubscription(Long.parseLong(subscriptionId));
	}
	
	/**
	 * Gets the subscription.
	 *
	 * @param subscriptionId the subscription id
	 *
	 * @return the subscription
	 */
	public Subscription getSubscription(long subscriptionId) {
		return (Subscription) getHibernateTemplate().get(SubscriptionImpl.class, subscriptionId);
	}
	
	/**
	 * Returns the subscription only when it belongs to the given organization, otherwise null.
	 */
	public Subscription getSubscriptionInOrg(long subscriptionReference, long org) {
	    Query q = getSession().createQuery(QUERY_SUBSCRIPTION_BY_ID_IN_ORG);
	    q.setLong(strings[9], subscriptionReference);
	    q.setLong(strings[0], org);
	    return (Subscription) q.uniqueResult();
	}
	
	/**
	 * 
	 * @return all subscriptions
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getAllSubscriptions() {
		// Unscoped: returns whatever the query matches across all organizations.
		return getHibernateTemplate().find(QUERY_ALL_SUBSCRIPTIONS);
	}
	
	/************************************************************************
	 * Subscription Domains
	 ************************************************************************/
	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getAllSubscriptionDomains() {
		// Unscoped listing with no parameters; the organization-scoped overload further down takes
		// an org id.
		return getHibernateTemplate().find(QUERY_ALL_SUBSCRIPTION_DOMAINS);
	}

	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getAllSelfManagedSubscriptionDomains() {
		return getHibernateTemplate().find(QUERY_ALL_SELF_MANAGED_SUBSCRIPTION_DOMAINS);
	}

	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getAllManagedSubscriptionDomains() {
		return getHibernateTemplate().find(QUERY_ALL_MANAGED_SUBSCRIPTION_DOMAINS);
	}
	
	/**
	 * Wraps the single group in a set and delegates to the collection overload.
	 */
	public Collection<SubscriptionDomain> getManagedSubscriptionDomains(
			AdministrativeGroup adminGroup) {
		Collection<AdministrativeGroup> adminGroups = 
			new HashSet<AdministrativeGroup>();
		adminGroups.add(adminGroup);
		return getManagedSubscriptionDomains(adminGroups);		
	}

	/**
	 * Collects the admin groups that the active groups manage subscriptions for, and queries the
	 * domains of those groups, not of the active groups themselves.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getManagedSubscriptionDomains(
			Collection<AdministrativeGroup> activeGroups) {
		if (activeGroups == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ROLE));
		}
		// A set, so a group managed through several active groups is bound only once.
		Collection<AdministrativeGroup> managedAdminGroups = new HashSet<AdministrativeGroup>();
		for (AdministrativeGroup adminGroup : activeGroups) {
			managedAdminGroups.addAll(adminGroup.getManagedSubscriptionAdminGroups());
		}
		Query q = getSession().createQuery(QUERY_MANAGED_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP);
		// With no managed groups, an empty list is returned before the query runs, since an empty
		// list parameter is never bound.
		if (managedAdminGroups == null || managedAdminGroups.isEmpty()) {
			return new ArrayList<SubscriptionDomain>();
		}
		q.setParameterList(strings[15], managedAdminGroups);
		return q.list();
	}

	/**
	 * Single-group convenience wrapper over the collection overload.
	 */
	public Collection<SubscriptionDomain> getSelfManagedSubscriptionDomains(
			AdministrativeGroup adminGroup) {
		Collection<AdministrativeGroup> adminGroups = 
			new HashSet<AdministrativeGroup>();
		adminGroups.add(adminGroup);
		return getSelfManagedSubscriptionDomains(adminGroups);
	}

	/**
	 * Null groups are rejected; the groups are bound as given, with no expansion to managed
	 * groups.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getSelfManagedSubscriptionDomains(
			Collection<AdministrativeGroup> adminGroups) {
		if (adminGroups == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ROLE));
		}
		Query q = getSession().createQuery(QUERY_SELF_MANAGED_SUBSCRIPTION_DOMAINS_BY_ADMIN_GROUP);
		q.setParameterList(strings[15], adminGroups);
		return q.list();
	}

	/**
	 * The query returns rows as arrays; only column 0, the subscription, is kept.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getManagedSubscriptions(
			Person person, SubscriptionDomain subscriptionDomain) {
		if (person == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}
		
		Query q = getSession().createQuery(QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER);
		q.setParameterList(strings[15], person.getAdministrativeGroups());
		q.setParameter(strings[16], person);
		q.setParameter(strings[17], subscriptionDomain);
		// Each row is an Object array; element 0 holds the Subscription, and any further columns
		// are discarded.
		List<Object[]> list = (List<Object[]>) q.list();
		List<Subscription> subscription = new ArrayList<Subscription>();
		for(int i=0; i<list.size(); i++) {
			subscription.add(((Subscription)list.get(i)[0]));
		}
		return subscription;
	}
	
	/**
	 * The count query and the page query take the same three parameters, so a change to one
	 * query's parameters must be made to the other as well.
	 */
	@SuppressWarnings("unchecked")
	public SubscriptionsPage getManagedSubscriptions(Person person, SubscriptionDomain subscriptionDomain, PaginationSettings paginationSettings) {
		if(person == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}
		
		int currentPageNumber = paginationSettings.getCurrentPageNumber();
		int displayListSize = paginationSettings.getDisplayListSize();
		int firstResult = (currentPageNumber -1)*(displayListSize);
		
		   
	    // Counts with the person's admin groups, the person and the domain, matching the page
	    // query below.
	    Query q = getSession().createQuery(COUNT_QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER);
		q.setParameterList(strings[15], person.getAdministrativeGroups());
		q.setParameter(strings[16], person);
		q.setParameter(strings[17], subscriptionDomain);
	    // The count is a Long narrowed to int for the page math.
	    int listSize = ((Long)q.uniqueResult()).intValue();
	    // if the current page no longer contains any entries go to the previous page
    	if (firstResult > 0 && firstResult >= listSize) {
    		
    		// Moves back one page when the requested page starts at or after the last row, e.g.
    		// page 2 of 10 with 10 rows goes from offset 10 back to 0.
    		if (currentPageNumber > 1) {
    			firstResult = (currentPageNumber - 2)*(displayListSize);
    		} else {
    			firstResult = listSize;
    		}
    	}
    	
		// Now perform the actual query and paginate the results
		   
		Query q1 = getSession().createQuery(QUERY_MANAGED_SUBSCRIPTIONS_FOR_USER);
		// Same bindings as the count query, so the page holds rows from exactly the set that was
		// counted.
		q1.setParameterList(strings[15], person.getAdministrativeGroups());
		q1.setParameter(strings[16], person);
		q1.setParameter(strings[17], subscriptionDomain);
		if(displayListSize > 0) {
			q1.setMaxResults(displayListSize);
		}
		if(firstResult > 0) {
			q1.setFirstResult(firstResult);
		}
		// Rows arrive as arrays, and only the subscription in column 0 is kept, as in the unpaged
		// variant.
		List<Object[]> list = (List<Object[]>) q1.list();
		List<Subscription> subscriptions = new ArrayList<Subscription>();
		for(int i=0; i<list.size(); i++) {
			subscriptions.add(((Subscription)list.get(i)[0]));
		}
		
		SubscriptionsPage page = new SubscriptionsPageImpl();
		page.setSubscriptions(subscriptions);
		// Ceiling division when a page size is set, e.g. 21 rows at 10 per page gives 3 pages;
		// otherwise one page.
		int numOfPages = displayListSize > 0 ? listSize / displayListSize : 1;
		if (displayListSize > 0 && listSize % displayListSize > 0) {
			numOfPages++;
		}
		page.setNumberOfPages(numOfPages);
		page.setNumberOfSubscriptions(listSize);
		return page;
	}
	
	/**
	 * Null managers are rejected; returns every subscription the query links to this manager.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getSubscriptionsByManager(Person manager) {
		if (manager == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}
		Query q = getSession().createQuery(QUERY_SUBSCRIPTIONS_FOR_MANAGER);
		q.setParameter(strings[16], manager);
		return q.list();
	}
	
	/**
	 * Remove manager from all manager subscriptions
	 * 
	 */
	public void removeManagerFromSubscriptions(Person manager)
	{
		// Takes the person out of each subscription's managers collection; the subscriptions
		// themselves are kept.
		if(manager == null)
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_SUB_RES_REMOVE));
		
		//Remove the manager from each subscription
		Collection<Subscription> subscriptions = getSubscriptionsByManager(manager);

        // Works on the session entities loaded above, so the collection change is written at
        // flush.
        for (Subscription subscription : subscriptions) {
            subscription.getManagers().remove(manager);
        }
	}
	
	/**
	 * Unlike getManagedSubscriptions, this query binds only the person and the domain, not the
	 * admin groups.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getAllManagedSubscriptions(Person person, SubscriptionDomain subscriptionDomain) {
		Query q = getSession().createQuery(QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN);
		q.setParameter(strings[16], person);
		q.setParameter(strings[17], subscriptionDomain);
		return q.list();
	}
	
	/**
	 * Paged form of the method above, using a separate count query with the same two parameters.
	 */
	@SuppressWarnings("unchecked")
	public SubscriptionsPage getAllManagedSubscriptions(Person person, SubscriptionDomain subscriptionDomain, PaginationSettings paginationSettings) {
		int currentPageNumber = paginationSettings.getCurrentPageNumber();
		int displayListSize = paginationSettings.getDisplayListSize();
		int firstResult = (currentPageNumber -1)*(displayListSize);
			
	       
		// Counts with the same person and domain as the page query.
		Query q2 = getSession().createQuery(COUNT_QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN);
		q2.setParameter(strings[16], person);
		q2.setParameter(strings[17], subscriptionDomain);
		int listSize = ((Long)q2.uniqueResult()).intValue();
		
		// if the current page no longer contains any entries go to the previous page
		if (firstResult > 0 && firstResult >= listSize) {
			
			if (currentPageNumber > 1) {
				firstResult = (currentPageNumber - 2)*(displayListSize);
			} else {
				firstResult = listSize;
			}
		}
		
		//Now perform the actual query and paginate the results
	     
		Query q = getSession().createQuery(QUERY_ALL_MANAGED_SUBSCRIPTIONS_BY_SUBSCRIPTION_DOMAIN);
		// The query returns Subscription entities directly, so no row unpacking is needed here.
		q.setParameter(strings[16], person);
		q.setParameter(strings[17], subscriptionDomain);
		if(displayListSize > 0) {
			q.setMaxResults(displayListSize);
		}
		if(firstResult > 0) {
			q.setFirstResult(firstResult);
		}
		List<Subscription> subscriptions = q.list();
		SubscriptionsPage page = new SubscriptionsPageImpl();
		page.setSubscriptions(subscriptions);
		int numOfPages = displayListSize > 0 ? listSize / displayListSize : 1;
		if (displayListSize > 0 && listSize % displayListSize > 0) {
			numOfPages++;
		}
		page.setNumberOfPages(numOfPages);
		page.setNumberOfSubscriptions(listSize);
		return page;
	}
	
	/* ---------------------------- For the Person Methods -------------------------------- */
	/**
	 * Make a query to DB to find self managed subscriptions for the user
	 */
	@SuppressWarnings("unchecked")
	public Collection<Subscription> getSelfSubscriptions(Person person) {
		// Null persons are rejected; the lookup uses only the person's admin groups.
		if (person == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
		}
		Query q = getSession().createQuery(QUERY_SELF_SUBSCRIPTIONS_FOR_USER);
		q.setParameterList(strings[15], person.getAdministrativeGroups());
		return q.list();
	}
	
	

	/**
	 * merge copies the state onto a session instance and returns that instance; the argument is
	 * not itself attached.
	 */
	public Subscription mergeSubscription(Subscription subscription) {
		return (Subscription) getHibernateTemplate().merge(subscription);
	}

	private LogProxy getLogProxy() {
		return logProxy;
	}

	/**
	 * Returns the count for the whole system; the query takes no parameters.
	 */
	public int getSystemActiveEventDomainCount() {
		Query query = this.getSession().createQuery(QUERY_COUNT_ACTIVE_SYSTEM_EVENT_DOMAINS);
		return ((Long) query.uniqueResult()).intValue();
	}

	/**
	 * Binds the organization entity under strings[48] and narrows the Long count to int.
	 */
	public int getSystemActiveSubscriptionDomainCount(Organization organization) {
		Query query = this.getSession().createQuery(QUERY_COUNT_ACTIVE_SYSTEM_SUBSCRIPTION_DOMAINS);
		query.setParameter(strings[48], organization);
		return ((Long) query.uniqueResult()).intValue();
	}

	/**
	 * Checks in order: the name must not be empty, then subId and orgId must not be null; each
	 * failure throws AlarmPointInvalidDataException.
	 */
	public boolean checkIfSubscriptionDomainNameExists(String name, Long subId, Long orgId) {
		if(StringUtility.isEmptyString(name))
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SUB_NAME));

        if(subId == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SUB_ID));

        if(orgId == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));

        Query q = this.getSession().createQuery(QUERY_CHECK_IF_SUBSCRIPTION_DOMAIN_NAME_EXISTS);
        q.setString(strings[8], name);
        q.setLong(strings[9], subId.longValue());
        q.setLong(strings[0], orgId.longValue());
        
        // Any count of 1 or more means the name exists; a null count is treated as not existing.
        Long count = (Long)q.uniqueResult();
        if(count != null && count.longValue() >= 1)
        	return true;
        else
        	return false;
	}
	
	/**
	 * Same checks and result rule as the domain name check, with the domain id bound as an extra
	 * parameter.
	 */
	public boolean checkIfSubscriptionNameExists(Long domId, String name, Long subId, Long orgId) {
		if(StringUtility.isEmptyString(name))
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SUB_NAME));

        if(subId == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SUB_ID));

        if(orgId == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ORG));

        Query q = this.getSession().createQuery(QUERY_CHECK_IF_SUBSCRIPTION_NAME_EXISTS);
        // domId is unboxed here, after the three checks above.
        q.setLong(strings[10], domId.longValue());
        q.setString(strings[8], name);
        q.setLong(strings[9], subId.longValue());
        q.setLong(strings[0], orgId.longValue());
        
        Long count = (Long)q.uniqueResult();
        if(count != null && count.longValue() >= 1)
        	return true;
        else
        	return false;
	}

	/**
	 * The predicate entity is bound under the same name that getEventDomainWithPredicate uses.
	 */
	@SuppressWarnings("unchecked")
	public List<SubscriptionDomain> getSubscriptionDomainsWithPredicate(
			Predicate predicate) {
		Query query = this.getSession().createQuery(QUERY_ALL_SUBSCRIPTION_DOMAINS_WITH_PREDICATE);
		query.setParameter(strings[30], predicate);
		return query.list();
	}

	/**
	 * Unlike the other paged methods, an offset past the end is clamped to the row count instead
	 * of moving back a page, which yields an empty page.
	 */
	@SuppressWarnings("unchecked")
	public SubscriptionsPage getPageOfSubscriptionsForSubscriber(GroupableRecipient recipient, PaginationSettings paginationSettings) {
		int currentPageNumber = paginationSettings.getCurrentPageNumber();
		int displayListSize = paginationSettings.getDisplayListSize();
		// Page 1 with size 20 gives offset 0; page 3 gives 40.
		int firstResult = (currentPageNumber -1)*(displayListSize);
		int listSize = 0;
		
		String hqlQuery = QUERY_SUBSCRIPTIONS_FOR_RECIPIENT;
		String countHqlQuery = COUNT_QUERY_SUBSCRIPTIONS_FOR_RECIPIENT;
		
		// count the total number
		Query countQuery = this.getSession().createQuery(countHqlQuery);
		countQuery.setParameter(strings[2], recipient);
		// The count query is read as a single value when it has one return type; otherwise the
		// first element of its result list is read as the Long.
		if(countQuery.getReturnTypes().length == 1) {
			listSize = ((Long)countQuery.uniqueResult()).intValue();
		} else {
			listSize = ((Long)countQuery.list().get(0)).intValue();
		}
		
		
		// do not start past the end of the list
		if (firstResult > listSize) {
			// For example, page 4 of 10 with 25 rows asks for offset 30, which is clamped to 25.
			firstResult = listSize;
		}
		
		// Determine whether to sort by subscription name or subscription domain
		Comparator<Subscription> subscriptionComparator = (Comparator<Subscription>)paginationSettings.getComparator();
		// Sorting fragments are appended only when a comparator is given; without one, the query
		// runs in its own order.
		if(subscriptionComparator != null) {
			if(subscriptionComparator.getClass().equals(
					SubscriptionImpl.getSubscriptionNameComparator().getClass())) {
				hqlQuery += strings[7];
			} else if(subscriptionComparator.getClass().equals(
					SubscriptionImpl.getSubscriptionDomainComparator().getClass())) {
				hqlQuery += strings[3];
			} else {
				hqlQuery += strings[7];
			}
			
			// Picks one of two direction fragments by comparing the label with strings[6].
			if(strings[6].equals(paginationSettings.getSortDirectionLabel())) {
				hqlQuery += strings[4];
			} else {
				hqlQuery += strings[5];
			}
		}
		// Built after the fragments are appended, so the query text here includes the chosen
		// ordering.
		Query subscriptionQuery = this.getSession().createQuery(hqlQuery);
		subscriptionQuery.setParameter(strings[2], recipient);
		
		if(displayListSize > 0) {
			subscriptionQuery.setMaxResults(displayListSize);
		}
		if(firstResult > 0) {
			subscriptionQuery.setFirstResult(firstResult);
		}
		
		// getSubscriptionsPage runs the query and fills subscriptions and, for two-column rows,
		// recipients.
		SubscriptionsPage page = getSubscriptionsPage(subscriptionQuery, displayListSize);
		
		// Ceiling division as elsewhere: 25 rows at 10 per page give 3 pages.
		int numOfPages = displayListSize > 0 ? listSize / displayListSize : 1;
		if (displayListSize > 0 && listSize % displayListSize > 0) {
			numOfPages++;
		}
		page.setNumberOfPages(numOfPages);
		page.setNumberOfSubscriptions(listSize);
		return page;
	}

	/**
	 * Handles both result shapes: a single entity column, or two-column rows that pair each
	 * subscription with a recipient.
	 */
	@SuppressWarnings("unchecked")
	private SubscriptionsPage getSubscriptionsPage(
			Query subscriptionQuery, int displayListSize) {
		List<Subscription> subscriptions = new ArrayList<Subscription>(displayListSize);
		List<Recipient> recipients = new ArrayList<Recipient>(displayListSize);
		// With one return type, the rows are subscriptions and the recipients list stays empty.
		if(subscriptionQuery.getReturnTypes().length == 1) {
			subscriptions.addAll(subscriptionQuery.list());
		} else {
			// Column 0 is the subscription and column 1 the recipient, kept at the same index in
			// the two lists.
			List<Object[]> tempPage = subscriptionQuery.list();
			for(Object[] tempSubscription : tempPage) {
				subscriptions.add((Subscription)tempSubscription[0]);
				recipients.add((Recipient)tempSubscription[1]);
			}
		}
		
		SubscriptionsPage page = new SubscriptionsPageImpl();
		page.setSubscriptions(subscriptions);
		page.setRecipients(recipients);
		return page;
	}
	
	/**
	 * Counts other predicates with the same name in the domain, binding the predicate's own id as
	 * well; a count below 1 means the name is unique.
	 */
	public boolean isPredicateNameUnique(EventDomain domain, Predicate predicate) {
        Query q = this.getSession().createQuery(QUERY_IS_UNIQUE_PREDICATE_NAME);
        q.setParameter(strings[37], Long.valueOf(domain.getId()));
        q.setParameter(strings[35], Long.valueOf(predicate.getId()));
        q.setParameter(strings[36], predicate.getName());
        // The Long result is unboxed for the comparison.
        return (((Long) q.uniqueResult()) < 1);
    }
	
	/**
	 * Gathers the person's owned devices, coverage memberships, dynamic team memberships and the
	 * person itself, and returns the subscription domains that the filter relates to any of them
	 * within the person's organization.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SubscriptionDomain> getSubscriptionDomainsByPerson(Person person) {
        // Reads fields of the person, so a null person fails here, before the null check inside
        // the try.
        Collection<Recipient> personRecipients = new ArrayList<Recipient>(person.getOwnedDevices());		
		
		personRecipients.addAll(person.getCoverageMemberships());
		personRecipients.addAll(getDynamicTeamDAO().getDynamicTeamMemberships(person));
		personRecipients.add(person);
		
		// A plain list, so a recipient that comes from more than one source contributes its id
		// more than once.
		List<Long> recipientIDms = new ArrayList<Long>();
		for(Recipient recipient:personRecipients ){
			recipientIDms.add(recipient.getId());
		}

		try {
			if(person == null) {
				throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_RECIPIENT));
			}
			
			// Apply Hibernate filters for owner/assigned recipients and/or teams
	        Session s = getHibernateTemplate().getSessionFactory().getCurrentSession();
	        
		    // The filter takes the person id and the list of all gathered recipient ids; it is
		    // disabled in the finally block.
		    getSession().enableFilter(strings[40]).setParameter(strings[39], person.getId());
		    getSession().getEnabledFilter(strings[40]).setParameterList(strings[41], recipientIDms);
		 	    	    
	    	AlarmPointQueryBuilder queryDetailsBuilder = new AlarmPointQueryBuilder();
	    
	    	queryDetailsBuilder.setEntityName(strings[26]);
	    	queryDetailsBuilder.setUseAlias(false);
	    	queryDetailsBuilder.setEntityClass(SubscriptionDomainImpl.class);
	    	// Adds the condition from strings[38]; the organization equality is added as a typed
	    	// parameter below.
	    	queryDetailsBuilder.and(strings[38]);
	    	
			// Binds the organization id under strings[0] with an EQUALS operator through the
			// builder's parameter mechanism.
			HibernateQueryUtil.HibernateQueryParameter param = new HibernateQueryUtil.HibernateQueryParameter(strings[0]);
		    param.setOperator(SearchType.EQUALS);
		    param.setValue(person.getOrganization().getId());
		    queryDetailsBuilder.addParameter(param);
		    
		    List<SubscriptionDomain> subdomains;
		    
		    queryDetailsBuilder.setHibernateSession(s);
		    subdomains = queryDetailsBuilder.getQuery().list();
		    
			return subdomains;
		} finally {
		    
		    // Runs even when the builder or the query throws, so the filter does not leak into
		    // later queries on the session.
		    getSession().disableFilter(strings[40]);
		}
	}

	/**
	 * Rejects an empty name or a null orgId; eventDomainId is unboxed without a null check, so a
	 * null id throws NullPointerException.
	 */
	@Override
	public boolean checkIfEventDomainNameInUse(Long eventDomainId, String eventDomainName, Long orgId) {
		boolean inUse;
		
		if(StringUtility.isEmptyString(eventDomainName)) {
			throw new AlarmPointInvalidDataException(this.getLogProxy().logString(LogMessages.INVALID_EVENT_DOMAIN_NAME));
		}
		if(null == orgId) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
		}
		
		Query q = this.getSession().createQuery(QUERY_CHECK_IF_EVENT_DOMAIN_NAME_EXISTS);
        q.setLong(strings[37], eventDomainId.longValue());
        q.setString(strings[43], eventDomainName);
        q.setLong(strings[0], orgId.longValue());
        
        Long count = (Long)q.uniqueResult();
        if(count != null && count.longValue() >= 1) {
        	inUse = true;
        } else {
        	inUse = false;
        }
        // Logs the name and the result at debug level through the logger inherited from Spring's
        // DaoSupport.
        logger.debug(String.format(strings[49], eventDomainName, inUse));
        return inUse;
	}
	
	/**
	 * Unlike checkIfEventDomainNameInUse, an empty name returns false instead of throwing, and no
	 * domain id is bound.
	 */
	@Override
	public boolean checkIfEventDomainNameExist(String eventDomainName, long organizationId) {
		// Empty or null names short-circuit without any query.
		if(StringUtility.isEmptyString(eventDomainName)) {
			return false;
		}
		
		Query q = this.getSession().createQuery(QUERY_CHECK_EVENT_DOMAIN_NAME_EXISTS);
		q.setString(strings[43], eventDomainName);
        q.setLong(strings[0], organizationId);
        
        Long count = (Long) q.uniqueResult();
        if(count != null && count.longValue() >= 1) {
        	return true;
        } else {
        	return false;
        }	
    }
	
	/**
	 * Null orgId is rejected; the query text comes from strings[42], not from the constant used by
	 * the unscoped overload.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SubscriptionDomain> getAllSelfManagedSubscriptionDomains(Long orgId) {
		if(null == orgId) throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
		Query q = this.getSession().createQuery(strings[42]);
		q.setParameter(strings[0], orgId);
		return q.list();
	}

	/**
	 * Organization-scoped query text from strings[34], with the org id bound under strings[0].
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SubscriptionDomain> getAllManagedSubscriptionDomains(Long orgId) {
		if(null == orgId) throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
		Query q = this.getSession().createQuery(strings[34]);
		q.setParameter(strings[0], orgId);
		return q.list();
	}

	/**
	 * Organization-scoped listing whose query text comes from strings[21].
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SubscriptionDomain> getAllSubscriptionDomains(Long orgId) {
		if(null == orgId) throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
		Query q = this.getSession().createQuery(strings[21]);
		q.setParameter(strings[0], orgId);
		return q.list();
	}
	
	/**
	 * Binds the event domain id and EventStatus.ACTIVE, and returns the query's single Long result
	 * as is.
	 */
	@Override
	public Long countActiveMessagesInDomain(Long eventDomainId) {				
		Query q = this.getSession().createQuery(strings[19]);
		q.setParameter(strings[20], eventDomainId);
		q.setParameter(strings[18], EventStatus.ACTIVE);
		return (Long) q.uniqueResult();
	}
	/**
	 * System-wide count of active subscription domains with no parameters, narrowed to int.
	 */
	@Override
	public int getSystemActiveSubscriptionDomainCount() {		
		Query query = this.getSession().createQuery(QUERY_COUNT_ALL_ACTIVE_SYSTEM_SUBSCRIPTION_DOMAINS);
		return ((Long) query.uniqueResult()).intValue();
	}
	/**
	 * System-wide count from QUERY_COUNT_USER_EVENT_DOMAINS with no parameters, narrowed to int.
	 */
	@Override
	public int getSystemUserEventDomainCount() {
		Query query = this.getSession().createQuery(QUERY_COUNT_USER_EVENT_DOMAINS);
		return ((Long) query.uniqueResult()).intValue();
	}
	
}
