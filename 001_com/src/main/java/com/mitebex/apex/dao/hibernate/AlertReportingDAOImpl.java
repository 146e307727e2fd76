/*
 * Builds alert reports from Hibernate queries over notification audit events and their events, for
 * one person's own alerts or for group-related alerts. Each report runs a count query, then a
 * paged list query with the same filter, then loads the audit events for that page's rows by id in
 * one batch. Each row's event and audit event are handed to the injected AlertFactory. The query
 * strings are assembled once, when the class loads, from masked literals, enum constants and
 * entity class names. Parameters are bound by the names held in QUERY_PARAMETER_NAMES.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.dao.AlertReportingDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.notifications.RecipientAlert;
import com.mitebex.apex.web.reports.alerts.AlertFactory;
import com.mitebex.apex.web.reports.alerts.AlertPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Implementation of the AlertReportingDAO to retrieve alerts and
 * notifications.
 * 
 */
public class AlertReportingDAOImpl extends HibernateDaoSupport implements AlertReportingDAO
{
    // Constants
    /**
     * Masked query parameter names; index 0 holds the audit id list parameter,
     * index 1 the event id parameter and index 2 the person id parameter.
     */
    private static final String[] QUERY_PARAMETER_NAMES = { text(""), text(""), text("") };

    /**
     * Fully qualified entity name spliced into the query text, so renaming the class changes every
     * query built from it.
     */
    private static final String NOTIFICATION_AUDIT_EVENT_NAME = NotificationAuditEvent.class
            .getName();
    /**
     * Event entity name, joined against the audit entity in the count and list queries.
     */
    private static final String EVENT_NAME = EventImpl.class.getName();

    /**
     * This filter selects all the person notification links made to persons if
     * those links are not delinked.
     */
    private static final String ACTIVE_AUDIT_EVENTS_FOR_PERSON_FILTER = text("")
            + AlarmPointAuditEventType.PERSON_NOTIFICATION_CREATED + text("")
            + EventStatus.ACTIVE + text("") + EventStatus.SUSPENDED + text("")
            + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
            + text("") + NOTIFICATION_AUDIT_EVENT_NAME + text("")
            + AlarmPointAuditEventType.DELINK_PERSON_NOTIFICATION + text("");
    /**
     * Uses the same status and version constants as the person filter, but selects
     * GROUP_NOTIFICATION_CREATED and has no delink check.
     */
    private static final String ACTIVE_AUDIT_EVENT_FOR_GROUP_FILTER = text("")
            + EventStatus.ACTIVE + text("") + EventStatus.SUSPENDED + text("")
            + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
            + text("") + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED
            + text("") + text("") + text("") + text("");
    /**
     * Shares the person filter with the list query below, so the total used for page counts
     * matches the rows that can be paged.
     */
    private static final String COUNT_PERSON_ACTIVE_AUDIT_EVENTS = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME + text("") + EVENT_NAME + text("")
            + ACTIVE_AUDIT_EVENTS_FOR_PERSON_FILTER;
    private static final String QUERY_PERSON_ACTIVE_AUDIT_EVENTS = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME
            + text("")
            + EVENT_NAME
            + text("")
            + ACTIVE_AUDIT_EVENTS_FOR_PERSON_FILTER
            + text("");

    /**
     * Pairs with QUERY_GROUP_ACTIVE_AUDIT_EVENTS through the shared group filter, just as the
     * person pair does.
     */
    private static final String COUNT_GROUP_ACTIVE_AUDIT_EVENTS = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME + text("") + EVENT_NAME + text("")
            + ACTIVE_AUDIT_EVENT_FOR_GROUP_FILTER;
    private static final String QUERY_GROUP_ACTIVE_AUDIT_EVENTS = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME
            + text("")
            + EVENT_NAME
            + text("")
            + ACTIVE_AUDIT_EVENT_FOR_GROUP_FILTER
            + text("");

    // loads notification audit events by their ids
    private static final String QUERY_NOTIFICATION_AUDIT_EVENTS = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME
            + text("");

    /**
     * This query returns a count to indicate whether or not a recipient has been delinked.
     * This value should be greater than zero if the recipient has been delinked.
     */
    private static final String COUNT_DELINKED_PERSON_NOTIFICATION = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME
            + text("")
            + EVENT_NAME
            + text("")
            + text("")
            + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
            + text("")
            + EventStatus.ACTIVE
            + text("")
            + EventStatus.SUSPENDED
            + text("")
            + NOTIFICATION_AUDIT_EVENT_NAME
            + text("")
            + AlarmPointAuditEventType.DELINK_PERSON_NOTIFICATION
            + text("");

    /**
     * Selects all the audit events for an event ID
     */
    private static final String QUERY_ALL_AUDIT_EVENTS = text("") + NOTIFICATION_AUDIT_EVENT_NAME + text("");

    /**
     * Appends the supported alert-report version last; canExtractFromAuditEvent binds only the
     * event id to it.
     */
    private static final String COUNT_AUDIT_EVENTS = text("")
            + NOTIFICATION_AUDIT_EVENT_NAME + text("") + EVENT_NAME + text("") + 
            Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion();

    // Fields
    private AlertFactory alertFactory;

    /*
     * (non-Javadoc)
     * 
     * @see com.mitebex.apex.dao.AlertReportingDAO#getPersonActiveAlertCount(com.mitebex.apex.model.Person)
     */
    public long getPersonActiveAlertCount(Person person)
    {
        // The result is cast to Long and unboxed, whereas the other counts in this class go
        // through Number.
        Query query = getSession().createQuery(COUNT_PERSON_ACTIVE_AUDIT_EVENTS);
        query.setParameter(QUERY_PARAMETER_NAMES[2], person.getId());

        return (Long) query.uniqueResult();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mitebex.apex.dao.AlertReportingDAO#getPersonActiveAlertReport(com.mitebex.apex
     * .model.Person, int, int)
     */
    public AlertPage getPersonActiveAlertReport(Person person, int pageNumber, int pageSize)
    {
        // Delegates with the person-specific count and list pair; paging rules live in
        // getActiveAlertReport.
        return getActiveAlertReport(person, pageNumber, pageSize, COUNT_PERSON_ACTIVE_AUDIT_EVENTS,
                QUERY_PERSON_ACTIVE_AUDIT_EVENTS);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mitebex.apex.dao.AlertReportingDAO#getGroupActiveRelatedAlertReport(com.mitebex
     * .apex.model.Person, int, int)
     */
    public AlertPage getGroupActiveRelatedAlertReport(Person person, int pageNumber, int pageSize)
    {
        // Same paging path as the person report; the group queries are still bound to this
        // person's id.
        return getActiveAlertReport(person, pageNumber, pageSize,
                COUNT_GROUP_ACTIVE_AUDIT_EVENTS, QUERY_GROUP_ACTIVE_AUDIT_EVENTS);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mitebex.apex.dao.AlertReportingDAO#getAuditEvents(long)
     */
    public List<NotificationAuditEvent> getAuditEvents(long eventId)
    {
        // Get the notification actions that occurred on this alarm point
        Query query = getSession().createQuery(QUERY_ALL_AUDIT_EVENTS);
        // Index 1 is the event id parameter, shared with isPersonDelinked and
        // canExtractFromAuditEvent.
        query.setParameter(QUERY_PARAMETER_NAMES[1], eventId);

        // Unchecked list; every element is expected to be a NotificationAuditEvent entity.
        return query.list();
    }

    public boolean isPersonDelinked(long eventId)
    {
        Query query = getSession().createQuery(COUNT_DELINKED_PERSON_NOTIFICATION);
        query.setParameter(QUERY_PARAMETER_NAMES[1], eventId);

        // Reading through Number accepts whichever numeric type the count returns; any count of
        // one or more means delinked.
        return ((Number) query.uniqueResult()).longValue() > 0;
    }

    public RecipientAlert getRecipientNotification(long eventId)
    {
        List<NotificationAuditEvent> auditEvents = this.getAuditEvents(eventId);
        // Passes a null event and every audit event for the event id; the factory's result must be
        // a RecipientAlert or the cast fails.
        return (RecipientAlert) alertFactory.createAlert(null, auditEvents);
    }

    
    public boolean canExtractFromAuditEvent(long eventId)
    {
        Query query = getSession().createQuery(COUNT_AUDIT_EVENTS);
        query.setParameter(QUERY_PARAMETER_NAMES[1], eventId);

        // True when at least one audit event matches the event id and version filter.
        return ((Number) query.uniqueResult()).longValue() > 0;
    }

    /**
     * Gets a report of alerts
     * 
     * @param person
     * @param pageNumber
     * @param pageSize
     * @param countQueryStr
     * @param queryStr
     * @return AlertPage
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private AlertPage getActiveAlertReport(Person person, int pageNumber, int pageSize,
            String countQueryStr, String queryStr)
    {
        // Pages are 1-based: page 3 with size 10 gives start 20, skipping rows 0 to 19.
        int start = (pageNumber - 1) * pageSize;

        Query query = getSession().createQuery(countQueryStr);
        query.setParameter(QUERY_PARAMETER_NAMES[2], person.getId());
        int total = ((Number) query.uniqueResult()).intValue();

        AlertPage page = new AlertPage();

        // Ceiling division: total 25 and size 10 give 2, then the remainder 5 raises it to 3.
        // pageSize must be positive here, because integer division by zero throws.
        int numberOfPages = total / pageSize;
        if (total % pageSize > 0)
            numberOfPages++;

        page.setTotalNumberOfPages(numberOfPages);
        page.setTotalNumberOfItems(total);

        // Only a start strictly past the total short-circuits. With total 20, size 10 and page 3,
        // start is 20, so the list query still runs and returns no rows.
        if (start > total)
        {
            page.setItems(new ArrayList());
            return page;
        }

        // The second query is bound with the same person id as the count, keeping the total and
        // the items consistent.
        query = getSession().createQuery(queryStr);
        query.setParameter(QUERY_PARAMETER_NAMES[2], person.getId());

        // Limits the fetch to one page; a start of 0 leaves the first-result offset unset.
        if (pageSize > 0)
            query.setMaxResults(pageSize);

        if (start > 0)
            query.setFirstResult(start);

        // Each row holds the Event at index 0 and the audit event id, a Long, at index 1.
        List<Object[]> allResults = query.list();
        List alerts = new ArrayList();
        if (allResults != null && !allResults.isEmpty())
        {
            // Loads all the page's audit events in one query instead of one lookup per row.
            Map<Long, NotificationAuditEvent> auditEventsMap = getNotificationAuditEvents(allResults);

            for (Object[] resultRow : allResults)
            {
                // Alerts keep the row order of the list query; an audit id missing from the map
                // passes null to the factory.
                alerts.add(this.alertFactory.createAlert((Event) resultRow[0],
                        auditEventsMap.get(resultRow[1])));
            }
        }
        // Set even when empty, so callers get a list rather than null.
        page.setItems(alerts);

        return page;
    }

    /**
     * Get a map of the all notification audit events given the query result.
     * 
     * @param auditEventsResult
     *            from the query
     * @return a map of notification audit events keyed by their id.
     */
    @SuppressWarnings("unchecked")
    private Map<Long, NotificationAuditEvent> getNotificationAuditEvents(
            List<Object[]> auditEventsResult)
    {
        // Ids can repeat if several rows share an audit event; the map built below keeps one entry
        // per id.
        List<Long> auditIDs = new ArrayList<Long>();
        for(Object[] result : auditEventsResult)
        {
            // the query returns the auditEventID on position 1 in every array.
            auditIDs.add((Long)result[1]);
        }
        
        Query query = this.getSession().createQuery(QUERY_NOTIFICATION_AUDIT_EVENTS);
        // Binds the whole id list as one collection parameter under index 0.
        query.setParameterList(QUERY_PARAMETER_NAMES[0], auditIDs);
        
        List<NotificationAuditEvent> auditEvents = query.list();
        Map<Long, NotificationAuditEvent> map = new HashMap<Long, NotificationAuditEvent>();
        if(auditEvents != null && !auditEvents.isEmpty())
        {
            for(NotificationAuditEvent audit : auditEvents)
            {
                // Keyed by entity id, so a repeated id overwrites with an equal entry.
                map.put(audit.getId(), audit);
            }
        }
        
        return map;
    }
    
    public AlertFactory getAlertFactory()
    {
        return alertFactory;
    }

    /**
     * alertFactory must be injected before any report or recipient method runs, since they
     * dereference it.
     */
    public void setAlertFactory(AlertFactory alertFactory)
    {
        this.alertFactory = alertFactory;
    }

    // Turns a masked literal into its plain text.
    private static String text(String masked)
    {
        // Runs during static initialization, because every query constant above calls it, so it
        // must not depend on instance state.
        return unmask(toMaskedChars(masked));
    }

    private static char[] toMaskedChars(String masked)
    {
        char[] chars = masked.toCharArray();
        // Strings shorter than two characters get an extra XOR on their first character before the
        // positional pass.
        if (chars.length < 2)
        {
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    private static String unmask(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // Each character is XORed with a key that cycles every five positions, so character 5
            // uses the same key as character 0. Because XOR undoes itself, applying the same key
            // cycle again restores the input.
            switch (i % 5)
            {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for equal text.
        return new String(chars).intern();
    }
}
