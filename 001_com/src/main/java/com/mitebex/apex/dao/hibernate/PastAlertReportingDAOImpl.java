/*
 * Reads past alert reports and single notification audit events through native SQL on the
 * Hibernate session, working against either a runtime or an archived set of tables. The SQL texts
 * are static constants built at class load from decoded literal pieces and enum constants. They
 * contain placeholder names that each call replaces with table names from RUNTIME_ENTITY_NAME_MAP
 * or ARCHIVED_ENTITY_NAME_MAP. The paged report methods pick count and select texts and hand them
 * to getPastAlertReport, which counts, pages, reloads the matching audit events by id and turns
 * each into an Alert through the injected AlertFactory. Single-event lookups search both table
 * sets, either as one joined statement or runtime first with an archived fallback.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.dao.PastAlertReportingDAO;
import com.mitebex.apex.dao.hibernate.types.AlarmPointAuditEventTypeUserType;
import com.mitebex.apex.dao.hibernate.types.AuditEventTypeUserType;
import com.mitebex.apex.dao.hibernate.types.NotificationCategoryUserType;
import com.mitebex.apex.dao.hibernate.types.PersonDeliveryStatusUserType;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.notifications.Alert;
import com.mitebex.apex.model.notifications.group.GroupAlert;
import com.mitebex.apex.model.time.DateRange;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.web.reports.alerts.AlertFactory;
import com.mitebex.apex.web.reports.alerts.AlertPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.CustomType;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate SQL DAO for past alert reports, read from the runtime and archived audit tables.
 * The entity name placeholders in the queries are replaced at run time with the table names of the chosen map.
 */
public class PastAlertReportingDAOImpl extends HibernateDaoSupport implements PastAlertReportingDAO
{
	/**
	 * Placeholder names that the SQL texts carry; String.replace swaps them for real table names
	 * per call. They must stay declared above every constant that concatenates them, because
	 * static fields initialize in textual order and a later declaration would still be null here.
	 */
	private static final String REPLACEABLE_AUDIT_ENTITY_NAME = decode(toKeyedChars(""));
	private static final String REPLACEABLE_EVENT_ENTITY_NAME = decode(toKeyedChars(""));
	/**
	 * Both maps share the two placeholder keys and are filled only in the static block; callers
	 * choose one map per call and never modify it.
	 */
	private static final Map<String, String> RUNTIME_ENTITY_NAME_MAP = new HashMap<String, String>();
	private static final Map<String, String> ARCHIVED_ENTITY_NAME_MAP = new HashMap<String, String>();

	private static final String AUDIT_EVENT_COLUMNS = decode(toKeyedChars(""));
	/**
	 * Concatenating the enum constants and the supported version inserts their toString text into
	 * the SQL at class load, so changing those values changes these filters.
	 */
	private static final String PAST_GROUP_FILTER = decode(toKeyedChars("")) + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED + decode(toKeyedChars(""))
		+ Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion() + decode(toKeyedChars("")) + EventStatus.ACTIVE + decode(toKeyedChars(""))
		+ EventStatus.SUSPENDED + decode(toKeyedChars(""));
	/**
	 * Embeds REPLACEABLE_AUDIT_ENTITY_NAME inside the filter itself, so any query built from it
	 * needs the audit placeholder replaced as well as the one in its outer text.
	 */
	private static final String PAST_PERSON_AUDIT_EVENTS_WITH_PERSON_EVENT_FILTER = decode(toKeyedChars("")) + AlarmPointAuditEventType.PERSON_NOTIFICATION_CREATED
		+ decode(toKeyedChars("")) + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion() + decode(toKeyedChars("")) + EventStatus.ACTIVE
		+ decode(toKeyedChars("")) + EventStatus.SUSPENDED + decode(toKeyedChars("")) + decode(toKeyedChars("")) + REPLACEABLE_AUDIT_ENTITY_NAME
		+ decode(toKeyedChars("")) + decode(toKeyedChars("")) + AlarmPointAuditEventType.DELINK_PERSON_NOTIFICATION + decode(toKeyedChars(""));
	private static final String PAST_PERSON_AUDIT_EVENTS_WITH_GROUP_EVENT_FILTER = decode(toKeyedChars("")) + AlarmPointAuditEventType.PERSON_NOTIFICATION_CREATED
		+ decode(toKeyedChars("")) + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion() + decode(toKeyedChars("")) + EventStatus.ACTIVE
		+ decode(toKeyedChars("")) + EventStatus.SUSPENDED + decode(toKeyedChars("")) + decode(toKeyedChars("")) + REPLACEABLE_AUDIT_ENTITY_NAME
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.DELINK_PERSON_NOTIFICATION + decode(toKeyedChars(""));
	private static final String PAST_PERSON_AUDIT_EVENTS_WITH_GROUP_FILTER = decode(toKeyedChars("")) + AlarmPointAuditEventType.TEAM_NOTIFICATION_CREATED + decode(toKeyedChars(""))
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED + decode(toKeyedChars("")) + decode(toKeyedChars(""));
	private static final String SUPERVISOR_FILTER = decode(toKeyedChars(""));
	/**
	 * Restricts rows to the five notification-created event types listed; shared by the single
	 * creation lookup and the children creation lookup.
	 */
	private static final String CREATION_EVENT_FILTER = decode(toKeyedChars("")) + AlarmPointAuditEventType.DEVICE_NOTIFICATION_CREATED + decode(toKeyedChars(""))
		+ AlarmPointAuditEventType.PERSON_NOTIFICATION_CREATED + decode(toKeyedChars("")) + AlarmPointAuditEventType.TEAM_NOTIFICATION_CREATED + decode(toKeyedChars(""))
		+ AlarmPointAuditEventType.LIVE_NOTIFICATION_CREATED + decode(toKeyedChars("")) + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED + decode(toKeyedChars(""));

	/**
	 * Count text for the grouped person report; used on its own, with no second count.
	 */
	private static final String COUNT_GROUPED_PAST_PERSON_AUDIT_EVENTS = decode(toKeyedChars("")) + PAST_PERSON_AUDIT_EVENTS_WITH_PERSON_EVENT_FILTER
		+ PAST_PERSON_AUDIT_EVENTS_WITH_GROUP_FILTER;

	private static final String GROUP_TEAM_PERSON_FILTER = decode(toKeyedChars("")) + AlarmPointAuditEventType.TEAM_NOTIFICATION_CREATED + decode(toKeyedChars(""))
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED + decode(toKeyedChars(""));
	private static final String GROUP_TEAM_PERSON_TABLES = decode(toKeyedChars(""));
	
	/**
	 * Paired with COUNT_ALL_DIRECT_PERSON_PAST_AUDIT_EVENTS when no group is given;
	 * getPastAlertReport adds the two counts to get the total.
	 */
	private static final String COUNT_ALL_PERSON_PAST_AUDIT_EVENTS_FROM_GROUP = decode(toKeyedChars("")) 
		+ PAST_PERSON_AUDIT_EVENTS_WITH_GROUP_EVENT_FILTER
		+ GROUP_TEAM_PERSON_FILTER;

	private static final String COUNT_ALL_DIRECT_PERSON_PAST_AUDIT_EVENTS = decode(toKeyedChars("")) + PAST_PERSON_AUDIT_EVENTS_WITH_PERSON_EVENT_FILTER
		+ decode(toKeyedChars(""));

	/**
	 * One half of the ungrouped person select; getPastPersonAuditEvents joins it with
	 * QUERY_ALL_DIRECT_PERSON_PAST_AUDIT_EVENTS through strings[23] and wraps the result in
	 * strings[26] and strings[27].
	 */
	private static final String QUERY_ALL_PERSON_PAST_AUDIT_EVENTS_FROM_GROUP = decode(toKeyedChars(""))
		+ PAST_PERSON_AUDIT_EVENTS_WITH_GROUP_EVENT_FILTER
		+ decode(toKeyedChars(""))
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.TEAM_NOTIFICATION_CREATED
		+ decode(toKeyedChars(""))
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED
		+ decode(toKeyedChars(""));

	private static final String QUERY_ALL_DIRECT_PERSON_PAST_AUDIT_EVENTS = decode(toKeyedChars("")) + PAST_PERSON_AUDIT_EVENTS_WITH_PERSON_EVENT_FILTER
		+ decode(toKeyedChars(""));

	private static final String QUERY_GROUPED_PERSON_PAST_AUDIT_EVENTS = decode(toKeyedChars(""))
		+ PAST_PERSON_AUDIT_EVENTS_WITH_GROUP_EVENT_FILTER
		+ decode(toKeyedChars(""))
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.TEAM_NOTIFICATION_CREATED
		+ decode(toKeyedChars(""))
		+ decode(toKeyedChars("")) + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED
		+ decode(toKeyedChars(""));

	/**
	 * Supervised counts and selects combine PAST_GROUP_FILTER with SUPERVISOR_FILTER; the grouped
	 * forms add a further literal piece.
	 */
	private static final String COUNT_ALL_SUPERVISED_PAST_PERSON_AUDIT_EVENTS = decode(toKeyedChars("")) + PAST_GROUP_FILTER + SUPERVISOR_FILTER;

    private static final String COUNT_GROUPED_SUPERVISED_PAST_PERSON_AUDIT_EVENTS = decode(toKeyedChars(""))
        + PAST_GROUP_FILTER + SUPERVISOR_FILTER + decode(toKeyedChars(""));

	private static final String QUERY_PERSON_SUPERSIED_PAST_AUDIT_EVENTS = decode(toKeyedChars(""))
		+ PAST_GROUP_FILTER + SUPERVISOR_FILTER + decode(toKeyedChars(""));

	private static final String QUERY_GROUPED_PERSON_SUPERSIED_PAST_AUDIT_EVENTS = decode(toKeyedChars("")) + PAST_GROUP_FILTER
		+ SUPERVISOR_FILTER + decode(toKeyedChars(""));

	/**
	 * Reloads full audit entities for a list of ids taken from the first column of a report page.
	 */
	private static final String QUERY_NOTIFICATION_AUDIT_EVENTS = decode(toKeyedChars(""));

	private static final String QUERY_CREATION_AUDIT_EVENT = decode(toKeyedChars("")) + CREATION_EVENT_FILTER;

	private static final String QUERY_ALL_AUDIT_EVENTS = decode(toKeyedChars(""));
	
	private static final String QUERY_ALL_CHILDREN_AUDIT_EVENT = decode(toKeyedChars(""));

	private static final String QUERY_ALL_CHILDREN_CREATION_AUDIT_EVENT = decode(toKeyedChars("")) + CREATION_EVENT_FILTER;
/**
 * Uses the event placeholder rather than the audit one, so getEvent replaces
 * REPLACEABLE_EVENT_ENTITY_NAME only.
 */
private static final String QUERY_EVENT = decode(toKeyedChars(""));
	/**
	 * Injected through setAlertFactory; getNotification and getPastAlertReport dereference it, so
	 * it must be set before either runs.
	 */
	private AlertFactory alertFactory;
	/**
	 * Decoded names used by index as query parameter names, scalar aliases and SQL joining pieces;
	 * each index's role is fixed by its use sites, such as 17 for the person id and 29 for the
	 * group id.
	 */
	private static final String[] strings;
	static
	{
		// Fixed length 32 matches the highest index used, 31; every slot is filled before the
		// array is published to the static field.
		String[] values = new String[32];
		values[0] = decode(toKeyedChars(""));
		values[1] = decode(toKeyedChars(""));
		values[2] = decode(toKeyedChars(""));
		values[3] = decode(toKeyedChars(""));
		values[4] = decode(toKeyedChars(""));
		values[5] = decode(toKeyedChars(""));
		values[6] = decode(toKeyedChars(""));
		values[7] = decode(toKeyedChars(""));
		values[8] = decode(toKeyedChars(""));
		values[9] = decode(toKeyedChars(""));
		values[10] = decode(toKeyedChars(""));
		values[11] = decode(toKeyedChars(""));
		values[12] = decode(toKeyedChars(""));
		values[13] = decode(toKeyedChars(""));
		values[14] = decode(toKeyedChars(""));
		values[15] = decode(toKeyedChars(""));
		values[16] = decode(toKeyedChars(""));
		values[17] = decode(toKeyedChars(""));
		values[18] = decode(toKeyedChars(""));
		values[19] = decode(toKeyedChars(""));
		values[20] = decode(toKeyedChars(""));
		values[21] = decode(toKeyedChars(""));
		values[22] = decode(toKeyedChars(""));
		values[23] = decode(toKeyedChars(""));
		values[24] = decode(toKeyedChars(""));
		values[25] = decode(toKeyedChars(""));
		values[26] = decode(toKeyedChars(""));
		values[27] = decode(toKeyedChars(""));
		values[28] = decode(toKeyedChars(""));
		values[29] = decode(toKeyedChars(""));
		values[30] = decode(toKeyedChars(""));
		values[31] = decode(toKeyedChars(""));
		strings = values;
		// The maps are filled here, after the field initializers above have run; those
		// initializers use only the placeholder names, not the maps.
		RUNTIME_ENTITY_NAME_MAP.put(REPLACEABLE_AUDIT_ENTITY_NAME, decode(toKeyedChars("")));
		RUNTIME_ENTITY_NAME_MAP.put(REPLACEABLE_EVENT_ENTITY_NAME, decode(toKeyedChars("")));
		ARCHIVED_ENTITY_NAME_MAP.put(REPLACEABLE_AUDIT_ENTITY_NAME, decode(toKeyedChars("")));
		ARCHIVED_ENTITY_NAME_MAP.put(REPLACEABLE_EVENT_ENTITY_NAME, decode(toKeyedChars("")));
	}

	/**
	 * isCurrent true selects the runtime tables and false the archived ones. Without a group, the
	 * direct and group-derived person events are counted separately and selected as one combined
	 * statement; with a group, a single grouped count and select are used.
	 */
	@Override
	public AlertPage getPastPersonAuditEvents(Person person, DateRange daterange, Group group, int beginPage, int fetchSize, boolean isCurrent)
	{
		Map<String, String> archivedNameMap = RUNTIME_ENTITY_NAME_MAP;
		if (!isCurrent)
		{
			archivedNameMap = ARCHIVED_ENTITY_NAME_MAP;
		}
		if (group == null)
		{
			// The combined text is rebuilt on each call; placeholders in both halves are replaced
			// later by getPastAlertReport.
			String QUERY_ALL_PAST_PERSON_AUDIT_EVENTS = strings[26] + QUERY_ALL_PERSON_PAST_AUDIT_EVENTS_FROM_GROUP + strings[23] + QUERY_ALL_DIRECT_PERSON_PAST_AUDIT_EVENTS + strings[27];
			return getPastAlertReport(person, group, daterange, beginPage, fetchSize, COUNT_ALL_PERSON_PAST_AUDIT_EVENTS_FROM_GROUP, COUNT_ALL_DIRECT_PERSON_PAST_AUDIT_EVENTS,
				QUERY_ALL_PAST_PERSON_AUDIT_EVENTS, archivedNameMap);
		}
		else
		{
			return getPastAlertReport(person, group, daterange, beginPage, fetchSize, COUNT_GROUPED_PAST_PERSON_AUDIT_EVENTS, null, QUERY_GROUPED_PERSON_PAST_AUDIT_EVENTS, archivedNameMap);
		}
	}

	/**
	 * Same table choice as the person report, but both branches pass a null second count, so the
	 * total comes from one count query.
	 */
	@Override
	public AlertPage getPastGroupAuditEvents(Person person, DateRange daterange, Group group, int beginPage, int fetchSize, boolean isCurrent)
	{
		Map<String, String> archivedNameMap = RUNTIME_ENTITY_NAME_MAP;
		if (!isCurrent)
		{
			archivedNameMap = ARCHIVED_ENTITY_NAME_MAP;
		}
		if (group == null)
		{
			return getPastAlertReport(person, group, daterange, beginPage, fetchSize, COUNT_ALL_SUPERVISED_PAST_PERSON_AUDIT_EVENTS, null, QUERY_PERSON_SUPERSIED_PAST_AUDIT_EVENTS,
				archivedNameMap);
		}
		else
		{
			return getPastAlertReport(person, group, daterange, beginPage, fetchSize, COUNT_GROUPED_SUPERVISED_PAST_PERSON_AUDIT_EVENTS, null, QUERY_GROUPED_PERSON_SUPERSIED_PAST_AUDIT_EVENTS,
				archivedNameMap);
		}
	}
	
	/**
	 * Resolves the creation event across both table sets and returns null when none matches;
	 * otherwise the two-argument factory call gets a null first argument.
	 */
	@Override
	public Alert getNotification(long auditEventId)
	{
		NotificationAuditEvent auditEvent = getCreationEvent(auditEventId);
		if(auditEvent == null)
		{
			return null;
		}
		else
		{
			return alertFactory.createAlert(null,auditEvent);
		}
	}
	
	@Override
	public GroupAlert getGroupNotification(long auditEventId)
	{
		// A null from getNotification passes through the cast; a non-null Alert that is not a
		// GroupAlert throws ClassCastException.
		return (GroupAlert)getNotification(auditEventId);
	}
	
	@Override
	public List<NotificationAuditEvent> getAllAuditEvents(long auditEventId)
	{
		// Both public list methods share the private helper and differ only in the SQL text
		// passed.
		return getAllAuditEvents(auditEventId, QUERY_ALL_AUDIT_EVENTS);
	}
	
	@Override
	public List<NotificationAuditEvent> getChildAuditEvents(long auditEventId)
	{
		return getAllAuditEvents(auditEventId, QUERY_ALL_CHILDREN_AUDIT_EVENT);
	}
	
	/**
	 * Looks up the creation event in both the runtime and the archived audit tables.
	 */
	@Override
	public NotificationAuditEvent getCreationEvent(long auditEventId)
	{
		// The same creation query is specialised once per table set, then the two texts are joined
		// with strings[23] so one round trip searches both.
		Map<String, String> runtimeNameMap = RUNTIME_ENTITY_NAME_MAP;
		String runtimeSQL = QUERY_CREATION_AUDIT_EVENT.replace(REPLACEABLE_AUDIT_ENTITY_NAME, runtimeNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));

		Map<String, String> archivedNameMap = ARCHIVED_ENTITY_NAME_MAP;
		String newSQL = QUERY_CREATION_AUDIT_EVENT.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));

		String unionSQL = runtimeSQL + strings[23] + newSQL;

		SQLQuery q = getSession().createSQLQuery(unionSQL);
		// Registers typed scalar aliases so aliasToBean can map each column onto a
		// NotificationAuditEvent property; without it the columns carry no declared types.
		setReturnValue(q);

		// The name in strings[21] must be a named parameter present in both halves, since one
		// binding serves the whole joined statement.
		q.setParameter(strings[21], auditEventId);

		q.setResultTransformer(Transformers.aliasToBean(NotificationAuditEvent.class));
		List<NotificationAuditEvent> auditevents = q.list();
		// Returns the first row of the result, or null when neither table set has a match.
		if(auditevents == null || auditevents.isEmpty())
		{
			return null;
		}
		else
		{
			return (NotificationAuditEvent) q.list().get(0);
		}		
	}
	
	/**
	 * Walks from the given event to its creation event, then to all audit events of its source
	 * notification, and finally to the creation events of that first parent's notification id. An
	 * empty list comes back when the creation event or the parents are missing.
	 */
	@Override
	public List<NotificationAuditEvent> getRootChildrenCreationEvents(long auditEventId)
	{
		NotificationAuditEvent auditevent = getCreationEvent(auditEventId);
		if(auditevent == null)
		{
			return new ArrayList<NotificationAuditEvent>();
		}
		
		List<NotificationAuditEvent> parents = getAllAuditEvents(auditevent.getSourceNotificationId());
		if(parents.isEmpty())
		{
			return new ArrayList<NotificationAuditEvent>();
		}

		Map<String, String> runtimeNameMap = RUNTIME_ENTITY_NAME_MAP;
		 String runtimeSQL = QUERY_ALL_CHILDREN_CREATION_AUDIT_EVENT.replace(REPLACEABLE_AUDIT_ENTITY_NAME, runtimeNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));

		Map<String, String> archivedNameMap = ARCHIVED_ENTITY_NAME_MAP;
		String newSQL = QUERY_ALL_CHILDREN_CREATION_AUDIT_EVENT.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));

		String unionSQL = runtimeSQL + strings[23] + newSQL;

		SQLQuery q = getSession().createSQLQuery(unionSQL);
		setReturnValue(q);
		// set query variable
		q.setParameter(strings[21], parents.get(0).getNotificationId());
		q.setResultTransformer(Transformers.aliasToBean(NotificationAuditEvent.class));
		return q.list();
	}	

	/**
	 * Queries the runtime event table first and the archived one only when the runtime query
	 * returns nothing. addEntity maps whole rows onto EventImpl, and null is returned when neither
	 * table holds the id.
	 */
	@Override
	public Event getEvent(long eventId)
	{
		Map<String, String> runtimeNameMap = RUNTIME_ENTITY_NAME_MAP;
		String runtimeSQL = QUERY_EVENT.replace(REPLACEABLE_EVENT_ENTITY_NAME, runtimeNameMap.get(REPLACEABLE_EVENT_ENTITY_NAME));
		Query q = getSession().createSQLQuery(runtimeSQL).
			addEntity(EventImpl.class);
		q.setParameter(strings[22], eventId);
		List<Event> events = q.list();
		if(events != null && !events.isEmpty())
		{
			return events.get(0);
		}

		Map<String, String> archivedNameMap = ARCHIVED_ENTITY_NAME_MAP;
		String newSQL = QUERY_EVENT.replace(REPLACEABLE_EVENT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_EVENT_ENTITY_NAME));
		q = getSession().createSQLQuery(newSQL).
			addEntity(EventImpl.class);
		q.setParameter(strings[22], eventId);
		events = q.list();
		if(events != null && !events.isEmpty())
		{
			return events.get(0);
		}

		return null;
	}	
	
	
	/**
	 * Joins the runtime and archived variants with strings[23] and wraps the whole in strings[24]
	 * and strings[25]. It registers the same scalars and binding as getCreationEvent, so both
	 * texts passed in must use the strings[21] parameter.
	 */
	private List<NotificationAuditEvent> getAllAuditEvents(long auditEventId,String sql)
	{
		Map<String, String> runtimeNameMap = RUNTIME_ENTITY_NAME_MAP;
		String runtimeSQL = sql.replace(REPLACEABLE_AUDIT_ENTITY_NAME, runtimeNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));

		Map<String, String> archivedNameMap = ARCHIVED_ENTITY_NAME_MAP;
		String newSQL = sql.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));

		String unionSQL = strings[24] + runtimeSQL + strings[23] + newSQL + strings[25];

		SQLQuery q = getSession().createSQLQuery(unionSQL);
		setReturnValue(q);
		
		q.setParameter(strings[21], auditEventId);
		q.setResultTransformer(Transformers.aliasToBean(NotificationAuditEvent.class));
		return (List<NotificationAuditEvent>) q.list();
		
	}
	
	/**
	 * Converts the one-based page into a row offset, runs the count text or texts for the totals,
	 * then selects one page of ids and reloads them as Alerts. The group id is bound only when a
	 * group is given, so the chosen texts must declare that parameter exactly in that case.
	 */
	private AlertPage getPastAlertReport(Person person, Group group, DateRange daterange, int beginPage, int fetchSize, String countSQL, String countSQL2, String querySQL,
		Map<String, String> archivedNameMap)
	{
		// beginPage 3 with fetchSize 20 gives offset 40; beginPage 1 gives 0, so setFirstResult is
		// skipped below.
		int page = (beginPage - 1) * fetchSize;
		// Both placeholders are replaced in every text; a text holding only one of them is left
		// unchanged by the other replace.
		String countQ = countSQL.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME)).replace(REPLACEABLE_EVENT_ENTITY_NAME,
			archivedNameMap.get(REPLACEABLE_EVENT_ENTITY_NAME));
		if (countSQL2 != null)
		{
			countSQL2 = countSQL2.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME)).replace(REPLACEABLE_EVENT_ENTITY_NAME,
				archivedNameMap.get(REPLACEABLE_EVENT_ENTITY_NAME));
		}
		querySQL = querySQL.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME)).replace(REPLACEABLE_EVENT_ENTITY_NAME,
			archivedNameMap.get(REPLACEABLE_EVENT_ENTITY_NAME));
		// count
		Query countQuery = getSession().createSQLQuery(countQ);
		countQuery.setParameter(strings[17], person.getId());
		countQuery.setParameter(strings[31], daterange.getStartDate(), Hibernate.custom(TimestampUTCUserType.class));
		countQuery.setParameter(strings[30], daterange.getEndDate(), Hibernate.custom(TimestampUTCUserType.class));
		if (group != null)
		{
			countQuery.setParameter(strings[29], group.getId());
		}
		// uniqueResult is cast to Number, so each count text must return exactly one numeric
		// value.
		int totalItems = ((Number) countQuery.uniqueResult()).intValue();
		if (countSQL2 != null)
		{
			Query countQuery2 = getSession().createSQLQuery(countSQL2);
			countQuery2.setParameter(strings[17], person.getId());
			countQuery2.setParameter(strings[31], daterange.getStartDate(), Hibernate.custom(TimestampUTCUserType.class));
			countQuery2.setParameter(strings[30], daterange.getEndDate(), Hibernate.custom(TimestampUTCUserType.class));
			if (group != null)
			{
				countQuery2.setParameter(strings[29], group.getId());
			}
			totalItems += ((Number) countQuery2.uniqueResult()).intValue();
		}
		AlertPage result = new AlertPage();
		// Rounds up: 45 items at 20 per page gives 2 with remainder 5, so 3 pages. A fetchSize of
		// 0 throws ArithmeticException here, before the fetchSize check further down.
		int totalPages = totalItems / fetchSize;
		if (totalItems % fetchSize > 0)
		{
			totalPages++;
		}
		result.setTotalNumberOfPages(totalPages);
		result.setTotalNumberOfItems(totalItems);

		// query & page
		if (page > totalItems)
		{
			result.setItems(new ArrayList<Alert>());
		}
		else
		{
			Query query = getSession().createSQLQuery(querySQL);
			query.setParameter(strings[17], person.getId());
			query.setParameter(strings[31], daterange.getStartDate(), Hibernate.custom(TimestampUTCUserType.class));
			query.setParameter(strings[30], daterange.getEndDate(), Hibernate.custom(TimestampUTCUserType.class));
			if (group != null)
			{
				query.setParameter(strings[29], group.getId());
			}
			if (fetchSize > 0)
			{
				query.setMaxResults(fetchSize);
			}
			if (page > 0)
			{
				query.setFirstResult(page);
			}
			// Only the first column of each row is used later, as the id to reload.
			List<Object[]> response = query.list();
			List<NotificationAuditEvent> notifications = getNotificationAuditEvents(response, archivedNameMap);
			List<Alert> alerts = new ArrayList<Alert>();
			// getNotificationAuditEvents returns null for an empty page, so this check yields an
			// empty item list instead of failing.
			if (notifications != null && !notifications.isEmpty())
			{
				for (NotificationAuditEvent notification : notifications)
				{
					Alert alert = alertFactory.createAlert(notification);
					alerts.add(alert);
				}
			}
			result.setItems(alerts);
		}

		return result;
	}

	/**
	 * Collects the first column of each row as an id and loads the matching audit entities with
	 * one parameter-list query against the same table set as the report. Returns null, not an
	 * empty list, when there are no rows.
	 */
	private List<NotificationAuditEvent> getNotificationAuditEvents(List<Object[]> values, Map<String, String> archivedNameMap)
	{
		if (values != null && !values.isEmpty())
		{
			List<Object> ids = new ArrayList<Object>();
			for (Object[] value : values)
			{
				ids.add(value[0]);
			}
			String newSQL = QUERY_NOTIFICATION_AUDIT_EVENTS.replace(REPLACEABLE_AUDIT_ENTITY_NAME, archivedNameMap.get(REPLACEABLE_AUDIT_ENTITY_NAME));
			Query query = getSession().createSQLQuery(newSQL).addEntity(NotificationAuditEvent.class);
			query.setParameterList(strings[28], ids);
			return query.list();
		}
		return null;
	}

	/**
	 * Registers the scalar columns, with their types, returned by the audit event queries.
	 * 
	 * @param q
	 */
	private void setReturnValue(SQLQuery q)
	{
		q.addScalar(strings[4], StandardBasicTypes.LONG);
		q.addScalar(strings[7], new CustomType(new AuditEventTypeUserType()));
		q.addScalar(strings[0], new CustomType(new TimestampUTCUserType()));
		q.addScalar(strings[13], new CustomType(new AlarmPointAuditEventTypeUserType()));
		q.addScalar(strings[12], StandardBasicTypes.STRING);
		q.addScalar(strings[11], StandardBasicTypes.LONG);
		q.addScalar(strings[19], StandardBasicTypes.LONG);
		q.addScalar(strings[21], StandardBasicTypes.LONG);
		q.addScalar(strings[17], StandardBasicTypes.LONG);
		q.addScalar(strings[5], StandardBasicTypes.LONG);
		q.addScalar(strings[3], StandardBasicTypes.LONG);
		q.addScalar(strings[9], new CustomType(new PersonDeliveryStatusUserType()));
		q.addScalar(strings[8], StandardBasicTypes.STRING);
		q.addScalar(strings[1], StandardBasicTypes.INTEGER);
		q.addScalar(strings[6], StandardBasicTypes.INTEGER);
		q.addScalar(strings[2], StandardBasicTypes.LONG);
		q.addScalar(strings[14], new CustomType(new NotificationCategoryUserType()));
		q.addScalar(strings[18], StandardBasicTypes.STRING);
		q.addScalar(strings[20], StandardBasicTypes.LONG);
		q.addScalar(strings[10], StandardBasicTypes.STRING);
		q.addScalar(strings[15], StandardBasicTypes.LONG);
		q.addScalar(strings[16], StandardBasicTypes.LONG);
	}

	public AlertFactory getAlertFactory()
	{
		return alertFactory;
	}

	/**
	 * Used by property injection; no null check is made here.
	 */
	public void setAlertFactory(AlertFactory alertFactory)
	{
		this.alertFactory = alertFactory;
	}

	/**
	 * First step of the literal decoding: a one-character literal gets its character flipped.
	 */
	private static char[] toKeyedChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x12;
		}
		return chars;
	}

	/**
	 * Second step of the literal decoding: every character is XORed with a five-value cycling key.
	 */
	private static String decode(char[] chars)
	{
		// Each character is XORed with a key chosen by its index modulo 5, cycling 100, 125, 78,
		// 58, 18; for example index 7 gives 7 % 5 = 2 and key 78. The array is modified in place,
		// and because XOR is its own inverse, running the loop twice restores the input.
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 100;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 18;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}

}
