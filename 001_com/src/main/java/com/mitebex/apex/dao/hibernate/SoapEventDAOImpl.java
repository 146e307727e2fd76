/*
 * Hibernate data access for paged event lists, paged subscription searches against a subscription
 * domain's predicates, device and person notification audit data, recipient names and active
 * person notifications. Query text comes from static constants and the STRINGS fragment table,
 * which the static initializer fills once through decode. Each method appends fragments to that
 * text and then binds parameters in an order that must match the placeholders. The paged methods
 * run a count query first and then the page query with the same bindings, and derive the page
 * count by rounding the division up.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.SoapEventDAO;
import com.mitebex.apex.dao.SubscriptionsPage;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointDatabaseAccessException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientImpl;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.model.SubscriptionImpl;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.device.DeviceAlert;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.notifications.person.PersonNotificationState;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.web.reports.alerts.DeviceAlertImpl;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

public class SoapEventDAOImpl extends EventDAOImpl implements SoapEventDAO {

    /**
     * Query text constants, each assigned exactly once in the static initializer below and shared
     * by every method that uses them.
     */
    private static final String QUERY_NTFN_AUDIT_EVENTS_BY_DATE;
    private static final String QUERY_EVENTS_BY_RECIPIENT_ENTITY;
    private static final String GENERIC_QUERY_MATCH_PREDICATE_VALUE;
    private static final String DB2_QUERY_MATCH_PREDICATE_VALUE;
    private static final String QUERY_UPDATED_DEVICE_NTFN;
    private static final String QUERY_UPDATED_DEVICE_NTFN_BY_LIVE_NTFN;
    private static final String QUERY_DEVICE_NTFN_BY_ID;
    private static final String QUERY_EVENT_BY_ID;
    private static final String QUERY_AUDIT_PERSON_NTFN;
    private static final String QUERY_RECIPIENT_NAME;
    private static final String CREATION_DATE;
    private static final String QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM;
    private static final String COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM;
    private static final String QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
    private static final String COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
    private static final String QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
    private static final String COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
    private static final String QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_PARTIAL_MATCH;
    private static final String QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE;
    private static final String QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE;
    private static final String QUERY_BASE;
    private static final String QUERY_EVENT_DOMAIN_INCLUDE;
    private static final String QUERY_ORDER_INCLUDE;
    private static final String QUERY_INCIDENT_ID_INCLUDE;
    private static final String QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_NO_DOMAIN;
    private static final String QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT;
    private static final String QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_USE_INCIDENT_ID;
    private static final String QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_USE_INCIDENT_ID_NO_DOMAIN;

	@Override
	public EventDAO.EventsPage getPageOfEventsByDate(long ownerId,
			List<SearchCriterion> searchCriteria, List<Date> dateRange,
			String sort, boolean orderSortAscending, int pageNum,
			int pageSize, Map<String, String> queryMap) {
		// Passing recipient id -1 and null recipient criteria selects the branch with neither a
		// recipient filter nor recipient criteria.
		return this.getPageOfEventsByRecipientAndCriteria(ownerId, -1, searchCriteria, dateRange, sort, orderSortAscending, pageNum, pageSize, null, queryMap);
	}

	/**
	 * Picks one of four query shapes from two facts: whether a recipient id is given (zero or
	 * more) and whether any recipient criterion is non-empty. It then ANDs search, date,
	 * recipient-criteria and owner conditions, counts the matches, and fetches one sorted page.
	 */
	@Override
	public EventDAO.EventsPage getPageOfEventsByRecipientAndCriteria(long ownerId, long m_RecipientId, List<SearchCriterion> searchCriteria,
			List<Date> dateRange, String sort, boolean orderSortAscending, int pageNum, int pageSize, List<Date> recipientCriteria, Map<String, String> queryMap) {
		AlarmPointQueryBuilder query = new AlarmPointQueryBuilder();
		Query countQ;
		Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
		HibernateQueryUtil.HibernateQueryParameter param;
		Integer total;
		
		// The table clause starts from STRINGS[33], and each non-empty recipient criterion appends
		// a fragment numbered by its list position.
		String table = STRINGS[33];
		
		int i;
		boolean useRecipientCriteria = false;
		if (recipientCriteria != null) {
		    // i advances for every element, including skipped null or empty ones, so numbering
		    // follows list position. For example, [null, d] appends only fragment 2. The condition
		    // loop and both binding loops below repeat this numbering and must stay in step with
		    // it.
		    i = 1;
		    for (Object o : recipientCriteria) {
		        if (o != null && !StringUtility.isEmptyString(o.toString())) {
		            table = table.concat(STRINGS[29] + i + " ");
		            useRecipientCriteria = true;
		        }
		        i++;
		    }
		}
		
		// No recipient id, but criteria present: a distinct select over the extended table clause,
		// with no recipient parameter.
		if (m_RecipientId < 0 && useRecipientCriteria) {
			query.setEntityName(QUERY_EVENTS_BY_RECIPIENT_ENTITY);
			query.setUseAlias(false);
			query.setSelectDistinct(true);
			
			// setting the selected columns
			String queryString = queryMap.get(STRINGS[30]);
			query.setQueryString(STRINGS[44] + queryString + STRINGS[26] + table + STRINGS[34]);
			query.setHibernateSession(session);
		} else if (useRecipientCriteria) {
			query.setEntityName(QUERY_EVENTS_BY_RECIPIENT_ENTITY);
			query.setUseAlias(false);
			query.setSelectDistinct(true);
			query.setHibernateSession(session);
			query.setIncludeSelect(true);
			
			// setting the selected columns
			String queryString = queryMap.get(STRINGS[20]);
			query.setQueryString(STRINGS[44] + queryString + STRINGS[42] + STRINGS[17] + table + STRINGS[35]);
			param = new HibernateQueryUtil.HibernateQueryParameter(STRINGS[32]);
			param.setOperator(SearchType.EQUALS);
			param.setValue(m_RecipientId);
			query.addParameter(param);
		} else if (m_RecipientId < 0) {
			String queryString = queryMap.get(STRINGS[30]);
			query.setQueryString(STRINGS[44] + queryString + STRINGS[21]);
			query.setHibernateSession(session);
		} else {
			query.setEntityName(QUERY_EVENTS_BY_RECIPIENT_ENTITY);
			query.setUseAlias(false);
			query.setHibernateSession(session);
			query.setIncludeSelect(true);
			query.setSelectDistinct(true);
			
			// setting the selected columns
			String queryString = queryMap.get(STRINGS[20]);
			query.setQueryString(STRINGS[44] + queryString + STRINGS[42] + STRINGS[17] + STRINGS[35]);
			
			HibernateQueryUtil.HibernateQueryParameter parameter = new HibernateQueryUtil.HibernateQueryParameter(STRINGS[32]);
			parameter.setOperator(SearchType.EQUALS);
			parameter.setValue(m_RecipientId);
			query.addParameter(parameter);
		}
		
		// Each supplied criterion is ANDed in list order. A null list adds nothing.
		if (searchCriteria != null) {
			for (SearchCriterion sc : searchCriteria) {
				query.and(sc);
			}
		}

		// The date condition is added only when the range holds exactly two dates. Any other size
		// leaves dates unfiltered and skips the matching bindings below.
		if (dateRange != null && dateRange.size() == 2) {
			String timestamp = queryMap.get(STRINGS[15]);
			query.and(" " + query.getEntityName() + STRINGS[19] + STRINGS[18] + timestamp + STRINGS[24] + STRINGS[28] + STRINGS[45] + STRINGS[13]);
		}
		
		// Adds one condition per non-empty criterion, numbered with the same i that named its
		// table fragment.
		if (useRecipientCriteria) {
		    i = 1;
		    for (Object value : recipientCriteria) {
		        if (value != null && !StringUtility.isEmptyString(value.toString())) {
		            query.and(STRINGS[27] + i + STRINGS[38] + STRINGS[41] + STRINGS[25] + STRINGS[16] + STRINGS[22] + i
		                    + STRINGS[40] + STRINGS[23] + STRINGS[39] + i + STRINGS[43] + i + STRINGS[37]);
		        }
		        i++;
		    }
		}

		// An owner id of zero or less means no owner filter. A positive id is concatenated
		// directly into the text as a number.
		if(ownerId > 0) {
			query.and(STRINGS[36] + ownerId);
		}
		// get count of records
		countQ = query.getCountQuery();

		// The count query and the page query are separate Query objects, so the same date and
		// criterion values are bound to each of them.
		if (dateRange != null && dateRange.size() == 2) {
			countQ.setParameter(STRINGS[3], dateRange.get(0), Hibernate.custom(TimestampUTCUserType.class));
			countQ.setParameter(STRINGS[2], dateRange.get(1), Hibernate.custom(TimestampUTCUserType.class));
		}
		if (useRecipientCriteria) {
		    i = 1;
		    for (Object value : recipientCriteria) {
		        if (value != null && !StringUtility.isEmptyString(value.toString())) {
		            countQ.setParameter(STRINGS[31] + i, value.toString());
		        }
		        i++;
		    }
		}

		
		total = ((Long)countQ.uniqueResult()).intValue();

		if (total == null) {
			return new EventsPageImpl();
		}

		// do the pagination thing
		if (pageSize <= 0) {
			pageSize = 10;
		}

		if (pageNum < 1) {
			pageNum = 1;
		}

		// A page that starts past the last match is moved to the end. For example, total 25, size
		// 10 and page 5 gives 25 <= 40, so page becomes 25/10+1 = 3 and startPos becomes 20.
		if (total <= (pageSize * (pageNum - 1))) {
			pageNum = (total / pageSize) + 1;
		}

		int startPos = (pageNum - 1) * pageSize;

		// With no sort given, results are ordered newest first by CREATION_DATE. Otherwise sort is
		// used as the property name in the requested direction.
		if (sort == null || "".equals(sort)) {
			query.orderBy(org.hibernate.criterion.Order.desc(CREATION_DATE));
		} else {
			org.hibernate.criterion.Order order = null;
			if (orderSortAscending) {
				order = org.hibernate.criterion.Order.asc(sort);
			} else {
				order = org.hibernate.criterion.Order.desc(sort);
			}
			query.orderBy(order);
		}
		query.setMaxResults(pageSize);
		query.setFirstResult(startPos);

		// run the criteria and create pages
		Query q = query.getQuery();
		if (dateRange != null && dateRange.size() == 2) {
			q.setParameter(STRINGS[3], dateRange.get(0), Hibernate.custom(TimestampUTCUserType.class));
			q.setParameter(STRINGS[2], dateRange.get(1), Hibernate.custom(TimestampUTCUserType.class));
		}
		if (useRecipientCriteria) {
		    i = 1;
		    for (Object value : recipientCriteria) {
		        if (value != null && !StringUtility.isEmptyString(value.toString())) {
		            q.setParameter(STRINGS[31] + i, value.toString());
		        }
		        i++;
		    }
		}

		List<Event> events = new ArrayList<Event>();
		List<?> resultsList = q.list();
		// Events without an event commodity are evicted from the session and left out of the page.
		// A page can therefore hold fewer than pageSize events, while the page count still
		// reflects the full total.
		for (Object o : resultsList) {
			Event event = (Event)o;
			if (event.hasEventCommodity()){
				events.add(event);
			} else {
				session.evict(event);
			}
		}

		EventDAO.EventsPage page = new EventsPageImpl();

		page.setEvents(events);

		int numPages = 0;
		// Rounds the page count up. For example, 25 matches at size 10 gives 3 pages, 20 gives 2,
		// and 0 gives 0.
		int remainder = (total % pageSize);
		if(remainder>0) {
			numPages = total/pageSize + 1;		
		} else {
			numPages = total/pageSize;
		}
		page.setNumberOfPages(numPages);
		return page;
	}
	
	@Override
	public SubscriptionsPage getPageOfRelatedSubscriptionsAnyMatch(SubscriptionDomain subscriptionDomain,
	        HashMap<String, List<String>> predicates, PaginationSettings paginationSettings,
	        List<Recipient> recipients,
	        List<Person> persons, boolean distinctRecipients) {
		// pages are 1-based
		int pageNumber = paginationSettings.getCurrentPageNumber();
		// Page numbers are 1-based. For example, page 3 at size 20 gives startPos 40.
		int pageSize = paginationSettings.getDisplayListSize();
		int startPos = (pageNumber-1) * pageSize;
		
		Collection<Predicate> domainPredicates = subscriptionDomain.getPredicates();
		// The distinct-recipient variants replace both the page query and the count query.
		String queryString = QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
		String queryStringCount = COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
		if (distinctRecipients) {
			queryString = QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
			queryStringCount = COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
		}
		// Positional parameters are bound in list order from index 0, so each add must match the
		// order its placeholder was appended to the text. The subscription domain comes first.
		List<Object> queryParameters = new ArrayList<Object>();
		queryParameters.add(subscriptionDomain);
		// Each person appends one OR fragment and one parameter, and each recipient does the same
		// below.
		if (persons != null) {
			String orClause = STRINGS[12];
			for (Person p : persons) {
				queryString += orClause;
				queryStringCount += orClause;
				queryParameters.add(p);
			}
		}
		if (recipients != null) {
			String orClause = STRINGS[11];
			for (Recipient r : recipients) {
				queryString += orClause;
				queryStringCount += orClause;
				queryParameters.add(r);
			}
		}
		// Only domain predicates that have an entry in the map are used, taken in the domain's own
		// order. The fragments at STRINGS[10] and STRINGS[13] enclose the whole predicate block.
		if (!predicates.isEmpty()) { // the user has specified some predicates.
			String matchPredicateValueQuery = GENERIC_QUERY_MATCH_PREDICATE_VALUE;
			// The predicate value match fragment differs when the connection reports a DB2 product
			// name.
			if (isDB2()) {
				matchPredicateValueQuery = DB2_QUERY_MATCH_PREDICATE_VALUE;
			}
			queryString += STRINGS[10];
			queryStringCount += STRINGS[10];
			// i counts the predicates actually used, so the separator at STRINGS[14] goes between
			// them and never before the first one.
			int i = 0;
			for (Predicate p : domainPredicates) {
				String predicateName = p.getName();
				List<String> predicateValues = predicates.get(predicateName);
				if (predicateValues == null) {
					continue;
				}
				if (i > 0)
				{
					queryString += STRINGS[14];
					queryStringCount += STRINGS[14];
				}
				// Each used predicate binds its name once, then name, value, name and value for
				// each of its values. For example, two values add 1 + 2×4 = 9 parameters.
				queryParameters.add(predicateName);
				String predicateValueMatchClauses = "";
				for (String pv : predicateValues) {
					// MessageFormat substitutes the chosen match fragment into the per-value
					// clause template, and the clauses are concatenated.
					String predicateValueMatchClause = MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE, matchPredicateValueQuery);
					predicateValueMatchClauses += predicateValueMatchClause;
					queryParameters.add(predicateName);
					queryParameters.add(pv);
					queryParameters.add(predicateName);
					queryParameters.add(pv);
				}
				// The partial-match template receives the any-value fragment and the joined value
				// clauses. Identical text goes into the count query so both share one parameter
				// list.
				queryString += MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_PARTIAL_MATCH, QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE, predicateValueMatchClauses);
				queryStringCount += MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_PARTIAL_MATCH	, QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE, predicateValueMatchClauses);
				i++;
			}
			queryString += STRINGS[13];
			queryStringCount += STRINGS[13];
		}
		// The count query is built from the count text and bound with the same positional
		// parameters as the page query.
		Query qCount = getSession().createQuery(queryStringCount);
		int ndx = 0;
		for (Object parameter : queryParameters) {
			qCount.setParameter(ndx, parameter);
			ndx++;
		}
		int total = 0;
		// A single return type yields one Long from uniqueResult. Otherwise the query returns a
		// list, and its first element is the count.
		if (qCount.getReturnTypes().length == 1) {
			total = ((Long)qCount.uniqueResult()).intValue();
		} else {
			@SuppressWarnings("unchecked")
			List<Long> count = qCount.list();
			total = count.get(0).intValue();
		}
		
		// Clamps the first row to the total so a page past the end starts at the last row.
		if (startPos>total) {
			startPos = total;
		}
		
		// Append to the query string the relevant order by statements.
		Comparator subscriptionComparator = paginationSettings.getComparator();
		// Ordering is appended only to the page query, and only for a non-distinct search with a
		// comparator. Comparators are matched by class, and an unrecognised one gets the same
		// ordering as the name comparator.
		if (subscriptionComparator != null && !distinctRecipients) {
			if (subscriptionComparator.getClass().equals(SubscriptionImpl.getSubscriptionNameComparator().getClass())) {
				queryString += STRINGS[7];
			} else if (subscriptionComparator.getClass().equals(SubscriptionImpl.getSubscriptionDomainComparator().getClass())) {
				queryString += STRINGS[6];
			} else {
				queryString += STRINGS[7];
			}

			// The direction fragment depends on whether the sort label equals STRINGS[9].
			if (STRINGS[9].equals(paginationSettings.getSortDirectionLabel())) {
				queryString += STRINGS[5];
			} else {
				queryString += STRINGS[8];
			}
		}		

		Query q = getSession().createQuery(queryString);
		ndx = 0;
		for (Object parameter : queryParameters) {
			q.setParameter(ndx++, parameter);
		}

		// A page size of zero or less leaves the result unlimited, and a start of 0 leaves the
		// first row unset.
		if (pageSize > 0) {
			q.setMaxResults(pageSize);
		}
		if (startPos>0) {
			q.setFirstResult(startPos);
		}

		SubscriptionsPage page = getSubscriptionsPage(q, pageSize);
		// The page count stays 1 when there is no page size. Otherwise it is rounded up, so 45
		// matches at size 20 give 3 pages.
		int numPages = 1;
		if (pageSize > 0) {
			numPages = total/pageSize;
			if ((total%pageSize)>0) {
				numPages++;
			}
		}
		page.setNumberOfPages(numPages);
		page.setNumberOfSubscriptions(total);
		return page;
	}

	/**
	 * Gathers notification ids from two queries, for the DEVICE and LIVE categories, into a set so
	 * ids found by both are processed once. Each id then resolves to its audit events and their
	 * event.
	 */
	@Override
    public Set<DeviceAlert> getUpdatedDeviceNotifications(String excludedRecipient,List<Date> dateRange) {
		Set<DeviceAlert> deviceAlerts = new HashSet<DeviceAlert>();
		Set<Long> notificationIds = new HashSet<Long>();
		List<Long> notificationIdsList  = getUpdatedDeviceNotifications(QUERY_UPDATED_DEVICE_NTFN,dateRange,excludedRecipient);
		if(notificationIdsList != null && !notificationIdsList.isEmpty()){
		    notificationIds.addAll(notificationIdsList);
		}
		
        notificationIdsList  = getUpdatedDeviceNotifications(QUERY_UPDATED_DEVICE_NTFN_BY_LIVE_NTFN,dateRange,excludedRecipient);
        if(notificationIdsList != null && !notificationIdsList.isEmpty()){
            notificationIds.addAll(notificationIdsList);
        }
        
		for (Long notificationId : notificationIds) {
			EventImpl event = null;
		    // The event is looked up through the event id of the first audit event. An alert is
		    // added only when both lookups return rows, and it carries all of that notification's
		    // audit events.
		    Query q = getSession().createQuery(QUERY_DEVICE_NTFN_BY_ID);
			q.setParameter(STRINGS[0], Long.valueOf(notificationId.longValue()));
			@SuppressWarnings("unchecked")
			List<NotificationAuditEvent> results = q.list();
			if (results.size() > 0) {
                q = getSession().createQuery(QUERY_EVENT_BY_ID);
                q.setParameter(STRINGS[46], Long.valueOf(results.get(0).getEventId()));
                @SuppressWarnings("unchecked")
                List<EventImpl> eventResults = q.list();
    			if (eventResults.size() > 0) {
    			    event = eventResults.get(0);
    			}	 
			}
			if (event != null) {
				deviceAlerts.add(new DeviceAlertImpl(event, results));
			}
		}
        return deviceAlerts;
    }
	
	/**
	 * Each result row holds a target name and its notification audit event, copied into a
	 * NotificationAuditRow and collected into a set.
	 */
	@Override
    public Set<NotificationAuditRow> getPersonNotifications(String excludedRecipient, Date startDate, Date endDate) {
        // Dates are bound with the UTC timestamp type, like the event queries, together with the
        // excluded recipient.
        Set<NotificationAuditRow> results = new HashSet<NotificationAuditRow>();
        Query q = getSession().createQuery(QUERY_AUDIT_PERSON_NTFN);
        q.setParameter(STRINGS[3], startDate, Hibernate.custom(TimestampUTCUserType.class));
        q.setParameter(STRINGS[2], endDate, Hibernate.custom(TimestampUTCUserType.class));
        q.setParameter(STRINGS[4], excludedRecipient);
        @SuppressWarnings("unchecked")
        List<Object[]> queryResults = q.list();
        for(Object[] row: queryResults) {
            NotificationAuditRow personNtfn = new NotificationAuditRow();
            personNtfn.targetName=(String) row[0];
            personNtfn.notificationAuditEvent=(NotificationAuditEvent) row[1];
            results.add(personNtfn);
        }
        return results;
    }

	@Override
    public NotificationAuditRow getRecipientName(long recipientId) {
        Query nameQuery = getSession().createQuery(QUERY_RECIPIENT_NAME);
        nameQuery.setParameter(STRINGS[0], Long.valueOf(recipientId));
        @SuppressWarnings("unchecked")
        List<Object[]> nameResults = nameQuery.list();
        if (nameResults.size() > 0 ) {
            NotificationAuditRow results = new NotificationAuditRow();
            results.targetName=(String) nameResults.get(0)[0];
            results.subTargetName=(String) nameResults.get(0)[1];
            return results;
        }
        return null;
    }
    
    /**
     * Runs one of the updated-notification queries. The dates and excluded recipient are bound
     * only when the range has exactly two dates; otherwise the query runs with nothing bound.
     */
    private List<Long> getUpdatedDeviceNotifications(String queryStr, List<Date> dateRange, String excludedRecipient){
        Query q = getSession().createQuery(queryStr);
        if(dateRange != null && dateRange.size()== 2){
            q.setParameter(STRINGS[3], dateRange.get(0) , Hibernate.custom(TimestampUTCUserType.class));
            q.setParameter(STRINGS[2], dateRange.get(1) , Hibernate.custom(TimestampUTCUserType.class));
            q.setParameter(STRINGS[4], excludedRecipient);
        }
        return q.list();
    }

	/**
	 * A query with one return type yields subscriptions alone and leaves the recipient list empty.
	 * Otherwise each row is a pair holding a subscription at index 0 and its recipient at index 1.
	 */
	private SubscriptionsPage getSubscriptionsPage(Query q, int pageSize) {
	    List<Recipient> recipients = new ArrayList<Recipient>(pageSize);
	    List<Subscription> subscriptions = new ArrayList<Subscription>(pageSize);
		if (q.getReturnTypes().length == 1) {
			//is only searching on a single type of result, so returns a list of that specific type.
			@SuppressWarnings("unchecked")
			List<Subscription> unansweredSubscriptions = q.list();
			subscriptions.addAll(unansweredSubscriptions);
		} else {
			//is searching against multiple types together. take out the ones of interest to us.
			@SuppressWarnings("unchecked")
			List<Object[]> pairs = q.list();
			for (Object[] pair : pairs) {
				subscriptions.add((Subscription) pair[0]);
				recipients.add((Recipient) pair[1]);
			}
		}
		SubscriptionsPage page = new SubscriptionsPageImpl();
		page.setSubscriptions(subscriptions);
		page.setRecipients(recipients);
		return page;
	}

    // check to see if we are connected to DB2.
    private boolean isDB2() {
        // Asks the JDBC connection behind the session for the product name and wraps any
        // SQLException as a database access exception.
        try {
            String dbName = getSession().connection().getMetaData().getDatabaseProductName();
            if (dbName.contains(STRINGS[1])) {
                return true;
            }
        } catch (SQLException e) {
            throw new AlarmPointDatabaseAccessException(e);
        }
        return false;
    }
    
	@Override
    public List<PersonNotification> getActivePersonNotifications(String strCellNumber, String emailDomain, String incidentId, Organization organization) {
        if (StringUtility.isEmptyString(strCellNumber)) {
            throw new AlarmPointInvalidArgumentException(LogMessages.INVALID_NOTI_RECIP.toString());
        }
        if(organization == null || organization.getId() == 0) {
            throw new AlarmPointInvalidArgumentException(LogMessages.INVALID_ORG.toString());
        }
        boolean emailDomainEmpty = StringUtility.isEmptyString(emailDomain);
        boolean incidentIdEmpty = StringUtility.isEmptyString(incidentId);
            
        String query = (emailDomainEmpty) ? QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_NO_DOMAIN : QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT;

        if(!incidentIdEmpty){
            query = (emailDomainEmpty) ? QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_USE_INCIDENT_ID_NO_DOMAIN : QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_USE_INCIDENT_ID;
        }
        
        Query q = getSession().createQuery(query);
        q.setParameter(STRINGS[50], strCellNumber);
        q.setParameterList(STRINGS[47], PersonNotificationState.getActiveStates());
        q.setParameter(STRINGS[49], organization);
        // The email domain and incident id are bound only when non-empty, since only the query
        // variants that use them are chosen then.
        if(!emailDomainEmpty){
            q.setParameter(STRINGS[48], emailDomain);
        }
        if(!incidentIdEmpty){
            q.setParameter(STRINGS[51], incidentId);
        }
        return q.list();
    }

    /**
     * A table of 52 query fragments and parameter names, indexed by position throughout the class.
     */
    private static final String[] STRINGS;

    static {
        QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_NO_DOMAIN = decode("");
        QUERY_EVENT_DOMAIN_INCLUDE = decode("");
        QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_PARTIAL_MATCH = decode("");
        QUERY_NTFN_AUDIT_EVENTS_BY_DATE = decode("");
        COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN = decode("");
        GENERIC_QUERY_MATCH_PREDICATE_VALUE = decode("");
        QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM = decode("");
        QUERY_ORDER_INCLUDE = decode("");
        COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT = decode("");
        QUERY_INCIDENT_ID_INCLUDE = decode("");
        QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT = decode("");
        QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_USE_INCIDENT_ID_NO_DOMAIN = decode("");
        DB2_QUERY_MATCH_PREDICATE_VALUE = decode("");
        QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT = decode("");
        QUERY_EVENTS_BY_RECIPIENT_ENTITY = decode("");
        QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN = decode("");
        QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE = decode("");
        QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE = decode("");
        CREATION_DATE = decode("");
        QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT_USE_INCIDENT_ID = decode("");
        QUERY_BASE = decode("");
        COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM = decode("");

        // Filled by index, so the positions used in the methods above must stay below 52.
        String[] strings = new String[52];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;

        StringBuilder sb = new StringBuilder();
        // Several queries are built by placing an enum constant or a fully qualified class name
        // between fragments, so their text follows those constants and class names.
        QUERY_UPDATED_DEVICE_NTFN = sb.append(decode("")).append(NotificationCategory.DEVICE).append("").toString();
        sb = new StringBuilder();
        QUERY_UPDATED_DEVICE_NTFN_BY_LIVE_NTFN = sb.append(decode("")).append(NotificationCategory.LIVE).append("").toString();
        sb = new StringBuilder();
        sb.append(decode("")).append(NotificationAuditEvent.class.getName());
        QUERY_DEVICE_NTFN_BY_ID = sb.append(decode("")).toString();
        sb = new StringBuilder();
        sb.append(decode("")).append(EventImpl.class.getName());
        QUERY_EVENT_BY_ID = sb.append(decode("")).toString();
        sb = new StringBuilder();
        sb.append(decode("")).append(RecipientImpl.class.getName());
        sb.append(decode(""));
        sb.append(decode("")).append(AlarmPointAuditEventType.PERSON_NOTIFICATION_CREATED);
        QUERY_AUDIT_PERSON_NTFN = sb.append(decode("")).toString();
        sb = new StringBuilder();
        sb.append(decode("")).append(NotificationAuditEvent.class.getName());
        sb.append(decode("")).append(RecipientImpl.class.getName());
        sb.append(decode(""));
        QUERY_RECIPIENT_NAME = sb.append(decode("")).toString();
    }

    // Decodes the encoded string constants.
    private static String decode(String s) {
        // Applies the two character passes in turn.
        return fromXorChars(toXorChars(s));
    }

    /**
     * Only a one-character string gets an extra XOR on its single character. Empty and longer
     * strings pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2 && c.length != 0) {
            c[0] ^= 0x53;
        }
        return c;
    }

    /**
     * XORs each character in place with a key that repeats every five positions. The result is
     * interned so equal constants share one instance.
     */
    private static String fromXorChars(char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[j] ^= key;
        }
        return new String(chars).intern();
    }
	
	/**
	 * An inner holder for one page of events and the total page count, filled by
	 * getPageOfEventsByRecipientAndCriteria.
	 */
	public class EventsPageImpl implements EventDAO.EventsPage {

		List<Event> events;
		int numberOfPages;
		
		@Override
		public List<Event> getEvents() {
			return events;
		}

		@Override
		public void setEvents(List<Event> events) {
			this.events = events;			
		}

		@Override
		public int getNumberOfPages() {
			return numberOfPages;
		}

		@Override
		public void setNumberOfPages(int numberOfPages) {
			this.numberOfPages = numberOfPages;
		}
		
	}

}
