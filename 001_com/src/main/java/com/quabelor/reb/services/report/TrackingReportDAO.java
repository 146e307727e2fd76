/*
 * Runs the reporting queries for one event or message over its audit records, binding ids and
 * filter values and turning each result row into a reporting data object. Query texts are built
 * once, when the class loads, by unmasking stored text and splicing in enum names, ordinals and
 * toString values. Parameter names, scalar aliases, query spaces and a session filter name come
 * from lookup, which fills a shared cache on its first call. Most methods follow the same steps:
 * open a query on the current Hibernate session, declare the query space and scalars, bind
 * parameters, list the rows and map each one. Results are never cached between calls.
 */
package com.quabelor.reb.services.report;

import com.mitebex.apex.audit.AlarmPointAuditEvent;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.audit.messages.EventTerminateMessage;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.reporting.EventTimelineStats;
import com.quabelor.reb.client.reporting.PersonDeliveryStatsAuditData;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryAuditData;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryPersonDeviceData;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryReportFilter;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryReportSortableField;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatus;
import com.quabelor.reb.client.reporting.eventreportcard.DeviceFailureAuditData;
import com.quabelor.reb.client.reporting.eventreportcard.DeviceTotalAuditData;
import com.quabelor.reb.client.reporting.eventreportcard.EventDeliveryDetailsAuditData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.type.CustomType;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TrackingReportDAO extends HibernateDaoSupport {
    /**
     * Starts null; the first lookup call fills it with 20 unmasked entries, and later calls reuse
     * them without unmasking again.
     */
    private static String [] strings=null;


    /**
     * This and the other QUERY_ constants are final and set only in the static block, so each
     * query text is fixed for the life of the loaded class.
     */
    private static final String QUERY_EVENT_STATS;

    private static final String QUERY_PERSON_RESPONSE_COUNTS;

    private static final String QUERY_AUDIT_EVENT_IN_TYPES;

    private static final String QUERY_PERSON_DEVICE_DETAILS;

    /**
     * Shared tail appended to the audit, count and stats queries, so a change here alters all
     * three results together.
     */
    private static final String QUERY_PERSON_DELIVERY_AUDIT_FROM_CLAUSE;

    private static final String QUERY_PERSON_DELIVERY_AUDIT;

    private static final String QUERY_PERSON_DELIVERY_AUDIT_COUNT;

    private static final String QUERY_PERSON_DELIVERY_STATS;
    
    private static final String QUERY_PERSON_DEVICE_DELIVERY_AUDIT;

    private static final String QUERY_EVENT_TEMINATED_TIME;

    private static final String QUERY_LAST_DEVICE_CONTACT_TIME;

    private static final String QUERY_TOTAL_DEVICE_COUNT_GROUP_BY_NAME;

    private static final String QUERY_EVENT_DELIVERY_DETAILS;

    private static final String QUERY_DEVICE_FAILURE_DETAILS;

    private static final String QUERY_FAILED_DEVICE_COUNT;

    private static final String QUERY_FORM_AND_ENGINE_NAMES;


    /**
     * Builds the timeline from the first REB_EVENT_CREATE audit event, attaches the stored event
     * status and, when present, the termination time from the first PROCESS_TERMINATED_BY_WEB_USER
     * event; it returns a non-null result or throws.
     */
    public EventTimelineStats getRebEventTimingStats(long messageId) throws AlarmPointInvalidDataException {

        EventTimelineStats stats;
        AlarmPointAuditEvent event;
        Long terminateMs;

        Query query = getSession().createQuery(QUERY_EVENT_STATS);
        query.setParameter(lookup(0), new Long(messageId));

        // A missing status row is reported as PURGED rather than null, so callers always get a
        // status.
        EventStatus status = (EventStatus) query.uniqueResult();
        if (status == null) {
            status = EventStatus.PURGED;
        }

        stats = null;
        List events = getAuditEventsByType(messageId, AlarmPointAuditEventType.REB_EVENT_CREATE);
        if (events.size() > 0) {
            // Only the first create event is used; any others returned for the same message are
            // ignored.
            ProcessAuditEvent processCreateEvent = (ProcessAuditEvent) events.get(0);
            stats = null;
            try {
                stats = new EventTimelineStats(processCreateEvent);
                stats.setMessageStatus(status);
            } catch (AlarmPointInvalidDataException e) {
                // The constructor's failure is replaced by an exception whose formatted message
                // carries the message list and the message id.
                throw new AlarmPointInvalidDataException(MessageFormat.format(LogMessages.CREATION_MESSAGE_INVALID.getLogMessage(),
                    processCreateEvent.getMessageList().toString(), new Long(messageId)));
            }

            // Get terminated time
            events = getAuditEventsByType(messageId, AlarmPointAuditEventType.PROCESS_TERMINATED_BY_WEB_USER);
            if (events.size() > 0) {
                event = (AlarmPointAuditEvent) events.get(0);
                // An empty token message means no termination time was recorded, so the terminated
                // date is left unset.
                if (!StringUtility.isEmptyString(event.getTokenMessage())) {
                    terminateMs = new EventTerminateMessage(event.getTokenMessage()).getTerminationMs();
                    if (terminateMs != null) {
                        stats.setTerminatedDate(new Long(terminateMs.longValue()));
                    }
                }
            }
        } else {
            // With no create event there is nothing to build a timeline from, so the call fails
            // instead of returning null.
            throw new AlarmPointInvalidDataException(MessageFormat.format(LogMessages.CREATION_EVENT_NOT_FOUND.getLogMessage(),
                new Long(messageId)));
        }

        return stats;
    }

    /**
     * Returns a map from the first result column to the count in the second for the given
     * recipients; an empty recipient list returns an immutable empty map without running the
     * query.
     */
    public Map<String, Long> getPersonResponseCounts(long messageId, List<String> rebRecipientIdList){
        if (rebRecipientIdList.isEmpty()) {
            return Collections.emptyMap();
        }

        SQLQuery query = getSession().createSQLQuery(QUERY_PERSON_RESPONSE_COUNTS);

        query.addScalar(lookup(4),StandardBasicTypes.STRING);
        query.addScalar(lookup(3),StandardBasicTypes.LONG);
        query.setParameterList(lookup(2), rebRecipientIdList);
        query.setLong(lookup(0), messageId);
        query.addSynchronizedQuerySpace(lookup(1));

        Map<String, Long> personResponses = new HashMap<String, Long>();
        Object [] rowArray;
        List myResults = query.list();
        for (Object myRow : myResults) {
            // Column positions follow the addScalar order above, so index 0 is the string and
            // index 1 the long; if two rows share a key, the later one overwrites the earlier.
            rowArray = (Object[])myRow;
            personResponses.put((String)rowArray[0], (Long)rowArray[1]);
        }


        return personResponses;
    }

    public List<AlarmPointAuditEvent> getAuditEventsByType(long messageId, AlarmPointAuditEventType type) {
        // Wraps the single type in an array so the same IN-list query serves both one type and
        // several.
        return getAuditEventInTypes(messageId, new AlarmPointAuditEventType[]{type});
    }

	@SuppressWarnings("unchecked")
    public List<AlarmPointAuditEvent> getAuditEventInTypes(long messageId, Object[] types) {
        Query query = getSession().createQuery(QUERY_AUDIT_EVENT_IN_TYPES);
        query.setLong(lookup(0), messageId);
        query.setParameterList(lookup(17), types);
        return query.list();
    }
    /**
     * Each row becomes one stats object built from its raw column array; a null or empty result
     * gives an empty list, never null.
     */
    public List<PersonDeliveryStatsAuditData> getPersonDeliveryStats(long eventId) {
        List<PersonDeliveryStatsAuditData> personAuditDataList = new ArrayList<PersonDeliveryStatsAuditData>();
        SQLQuery query = getSession().createSQLQuery(QUERY_PERSON_DELIVERY_STATS);
        query.setParameter(lookup(0), Long.valueOf(eventId));
        query.addSynchronizedQuerySpace(lookup(1));

        List rows = query.list();
        if ((rows != null) && (!rows.isEmpty())) {
            Object [] rowArray;
            for (Iterator<?> iter = rows.iterator(); iter.hasNext(); ) {
                rowArray = (Object [])iter.next();
                personAuditDataList.add(new PersonDeliveryStatsAuditData(rowArray));
            }
        }
        return personAuditDataList;
    }

    /**
     * Counts the rows the audit listing would return under the same filter; returns null when the
     * query yields something other than a Number, such as no row.
     */
    public Long getPersonDeliveryAuditTotalCount(long eventId, PersonDeliveryReportFilter filter){
        Long resultCount = null;


        StringBuilder queryStr = new StringBuilder(QUERY_PERSON_DELIVERY_AUDIT_COUNT);
        if (filter != null) {
            // The filter clause is appended as text here and its values bound further down, so the
            // placeholders it adds must match what setFilterParameters binds.
            queryStr.append(PersonDeliveryFilterUtil.buildFilterClause(filter));
        }

        SQLQuery query = getSession().createSQLQuery(queryStr.toString());

        query.addSynchronizedQuerySpace(lookup(1));

        query.setParameter(lookup(0), Long.valueOf(eventId));

        if (filter != null) {
            // The helper returns a Query, which is cast back because the same native query object
            // is passed in.
            query = (SQLQuery) PersonDeliveryFilterUtil.setFilterParameters(filter, query);
        }

        Object countResult = query.uniqueResult();

        if (countResult instanceof Number) {
            resultCount = ((Number)countResult).longValue();
        }

        return resultCount;
    }

    /**
     * Returns one page of per-person audit rows, with optional filtering and sorting; the filter
     * clause is appended before the order clause so the sort follows all conditions.
     */
    public List<PersonDeliveryAuditData> getPersonDeliveryAuditData(long eventId,
                int startingRow, int maxRows, PersonDeliveryReportFilter filter,
                PersonDeliveryReportSortableField sortField, boolean isDescending) {
        List<PersonDeliveryAuditData> personAuditDataList = new ArrayList<PersonDeliveryAuditData>();
        StringBuilder queryStr = new StringBuilder(QUERY_PERSON_DELIVERY_AUDIT);
        if (filter != null) {
            queryStr.append(PersonDeliveryFilterUtil.buildFilterClause(filter));
        }

        if (sortField != null) {
            queryStr.append(PersonDeliverySortingUtil.buildOrderByClause(sortField, isDescending));
        }

        SQLQuery query = getSession().createSQLQuery(queryStr.toString());

        query.addSynchronizedQuerySpace(lookup(1));
        // The declared scalar order fixes the positions in each row array read by
        // PersonDeliveryAuditData, so reordering these lines shifts its fields.
        query.addScalar(lookup(6),StandardBasicTypes.BIG_DECIMAL);
        query.addScalar(lookup(8),StandardBasicTypes.BIG_DECIMAL);
        query.addScalar(lookup(10),StandardBasicTypes.BIG_DECIMAL);
        query.addScalar(lookup(5) ,new CustomType(new TimestampUTCUserType()));
        query.addScalar(lookup(7),StandardBasicTypes.STRING);
        query.addScalar(lookup(9),StandardBasicTypes.STRING);
        query.addScalar(lookup(4),StandardBasicTypes.STRING);

        query.setParameter(lookup(0), Long.valueOf(eventId));

        if (filter != null) {
            query = (SQLQuery) PersonDeliveryFilterUtil.setFilterParameters(filter, query);
        }

        // A start of 0 or less leaves the offset unset; for example startingRow 40 with maxRows 20
        // returns rows 41 to 60, and maxRows of 0 or less leaves the row count unlimited.
        if (startingRow > 0) {
            query.setFirstResult(startingRow);
        }
        if (maxRows > 0) {
            query.setMaxResults(maxRows);
        }

        List rows = query.list();
        if ((rows != null) && (!rows.isEmpty())) {
            Object [] rowArray;
            for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
                rowArray = (Object [])iter.next();
                personAuditDataList.add(new PersonDeliveryAuditData(rowArray));
            }
        }
        return personAuditDataList;
    }
    
    /**
     * Returns audit rows limited to the given device ids; a null or empty set returns an empty
     * list without touching the session.
     */
    public List<PersonDeliveryAuditData> getPersonDeviceDeliveryAuditData(long eventId, Set<Long> deviceIds) {
        List<PersonDeliveryAuditData> personDeviceAuditDataList = new ArrayList<PersonDeliveryAuditData>();

        if (deviceIds != null && !deviceIds.isEmpty()) {

            SQLQuery query = getSession().createSQLQuery(QUERY_PERSON_DEVICE_DELIVERY_AUDIT);
            query.addSynchronizedQuerySpace(lookup(1));
            // Same scalar list and order as the paged audit query, so both feed
            // PersonDeliveryAuditData with identical column positions.
            query.addScalar(lookup(6),StandardBasicTypes.BIG_DECIMAL);
            query.addScalar(lookup(8),StandardBasicTypes.BIG_DECIMAL);
            query.addScalar(lookup(10),StandardBasicTypes.BIG_DECIMAL);
            query.addScalar(lookup(5) ,new CustomType(new TimestampUTCUserType()));
            query.addScalar(lookup(7),StandardBasicTypes.STRING);
            query.addScalar(lookup(9),StandardBasicTypes.STRING);
            query.addScalar(lookup(4),StandardBasicTypes.STRING);

            query.setParameter(lookup(0), Long.valueOf(eventId));

            query.setParameterList(lookup(16), deviceIds);


            List rows = query.list();
            if ((rows != null) && (!rows.isEmpty())) {
                Object [] rowArray;
                for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
                    rowArray = (Object [])iter.next();
                    personDeviceAuditDataList.add(new PersonDeliveryAuditData(rowArray));
                }
            }

        }

        return personDeviceAuditDataList;
    }
    
    /**
     * Loads the detail objects for the given device ids; a null or empty set returns an empty list
     * and the session filter is never touched.
     */
    public List<PersonDeliveryPersonDeviceData> getPersonDeviceData(Set<Long> deviceIds) {
        List<PersonDeliveryPersonDeviceData> devices = new ArrayList<PersonDeliveryPersonDeviceData>();

        if (deviceIds != null && !deviceIds.isEmpty()) {
            Query query = getSession().createQuery(QUERY_PERSON_DEVICE_DETAILS);
            query.setParameterList(lookup(16), deviceIds);
            try {
                // The session filter is switched off only while this query runs.
                getSession().disableFilter(lookup(19));
                devices =query.list();
            } finally {
                // Running in finally re-enables the filter even when the query throws, so later
                // queries on the same session stay filtered.
                getSession().enableFilter(lookup(19));
            }
        }
        return devices;
    }
    
    /**
     * Returns the date in the first row, or null when there are no rows.
     */
    public Date getEventTerminationTime(long eventId) {
        Date eventTerminationTime = null;

        SQLQuery query = getSession().createSQLQuery(QUERY_EVENT_TEMINATED_TIME);
        query.addSynchronizedQuerySpace(lookup(1));
        query.addScalar(lookup(5) ,new CustomType(new TimestampUTCUserType()));
        query.setParameter(lookup(0), Long.valueOf(eventId));

        List myRows = query.list();
        if ((myRows != null) && !myRows.isEmpty()) {
            eventTerminationTime = (Date) myRows.get(0);
        }

        return eventTerminationTime;
    }


    public Date getLastDeviceContactTime(long eventId) {
        Date lastDeviceContactTime = null;

        SQLQuery query = getSession().createSQLQuery(QUERY_LAST_DEVICE_CONTACT_TIME);
        query.addSynchronizedQuerySpace(lookup(1));
        query.addScalar(lookup(5) ,new CustomType(new TimestampUTCUserType()));
        query.setParameter(lookup(0), Long.valueOf(eventId));
        // Only one row is fetched, so the result depends on the ordering inside the query text.
        query.setMaxResults(1);

        List myRows = query.list();
        if ((myRows != null) && !myRows.isEmpty()) {
            lastDeviceContactTime = (Date) myRows.get(0);
        }

        return lastDeviceContactTime;
    }

    /**
     * Binds both the event and the process instantiation id; only the first row is mapped, and
     * null is returned when nothing matches.
     */
    public EventDeliveryDetailsAuditData getEventDeliveryDetails(long eventId, long processInstantiationId) {
        EventDeliveryDetailsAuditData eventDeliveryDetails = null;


        SQLQuery query = getSession().createSQLQuery(QUERY_EVENT_DELIVERY_DETAILS);
        query.addSynchronizedQuerySpace(lookup(1));
        query.addScalar(lookup(13),StandardBasicTypes.STRING);
        query.addScalar(lookup(14),StandardBasicTypes.STRING);
        query.addScalar(lookup(5),new CustomType(new TimestampUTCUserType()));
        query.addScalar(lookup(11), StandardBasicTypes.BIG_DECIMAL);
        query.addScalar(lookup(15),StandardBasicTypes.BIG_DECIMAL);
        query.setParameter(lookup(0), Long.valueOf(eventId));
        query.setParameter(lookup(12), Long.valueOf(processInstantiationId));


        List myRows = query.list();
        if ((myRows != null) && !myRows.isEmpty()) {
            eventDeliveryDetails = new EventDeliveryDetailsAuditData((Object[]) myRows.get(0));
        }

        return eventDeliveryDetails;
    }

    /**
     * Maps every row to a per-name device total; no scalars are declared here, so column types are
     * inferred from the result set.
     */
    public List<DeviceTotalAuditData> getTotalDeviceCountGroupByName(long eventId) {
        List<DeviceTotalAuditData> deviceTotalCountList = new ArrayList<DeviceTotalAuditData>();
        SQLQuery query = getSession().createSQLQuery(QUERY_TOTAL_DEVICE_COUNT_GROUP_BY_NAME);

        query.addSynchronizedQuerySpace(lookup(1));
        query.setParameter(lookup(0), Long.valueOf(eventId));

        List rows = query.list();
        if ((rows != null) && (!rows.isEmpty())) {
            Object [] rowArray;
            for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
                rowArray = (Object [])iter.next();
                deviceTotalCountList.add(new DeviceTotalAuditData(rowArray));
            }
        }

        return deviceTotalCountList;
    }
    @SuppressWarnings("unchecked")
	public List<DeviceFailureAuditData> getDeviceFailureAuditData(long eventId) {
        List<DeviceFailureAuditData> auditData = new ArrayList<DeviceFailureAuditData>();
        SQLQuery query = getSession().createSQLQuery(QUERY_DEVICE_FAILURE_DETAILS);
        query.addSynchronizedQuerySpace(lookup(1));
        query.setParameter(lookup(0), Long.valueOf(eventId));

        List<Object []> rows = (List<Object []>)query.list();
        if ((rows != null) && (!rows.isEmpty())) {
            for (Object[] myRow : rows) {
                auditData.add(new DeviceFailureAuditData(myRow));
            }
        }

        return auditData;
    }

    /**
     * Returns the failed device count for the event, or null when the result is not a Number.
     */
    public Long getFailedDeviceCount(long eventId) {
        Long resultCount = null;


        StringBuilder queryStr = new StringBuilder(QUERY_FAILED_DEVICE_COUNT);

        SQLQuery query = getSession().createSQLQuery(queryStr.toString());

        query.addSynchronizedQuerySpace(lookup(1));

        query.setParameter(lookup(0), Long.valueOf(eventId));

        Object countResult = query.uniqueResult();

        if (countResult instanceof Number) {
            resultCount = ((Number)countResult).longValue();
        }

        return resultCount;
    }

    /**
     * Returns a two-element array from the single matching row, or two nulls when there is none;
     * the id must be non-null because setLong takes a primitive.
     */
    public String[] getRebFormAndEngineNames(Long processInstantiationId) {
        String[] formAndEngineNames = null;
        SQLQuery query = getSession().createSQLQuery(QUERY_FORM_AND_ENGINE_NAMES);
        query.setLong(lookup(18), processInstantiationId);
        Object [] selectedFields = (Object []) query.uniqueResult();
        if (selectedFields != null) {
            formAndEngineNames = new String[]{
                    selectedFields[0].toString(),
                    selectedFields[1].toString()
                };
        } else {
            formAndEngineNames = new String[]{null, null};
        }
        return formAndEngineNames;
    }


    /**
     * Lazily fills the 20-entry cache on the first call, then returns entry index; indexes outside
     * 0 to 19 throw ArrayIndexOutOfBoundsException.
     */
    private static String lookup(int index) {
        if (strings == null) {
            strings = new String[20];
            strings[0] = decrypt("");
            strings[1] = decrypt("");
            strings[2] = decrypt("");
            strings[3] = decrypt("");
            strings[4] = decrypt("");
            strings[5] = decrypt("");
            strings[6] = decrypt("");
            strings[7] = decrypt("");
            strings[8] = decrypt("");
            strings[9] = decrypt("");
            strings[10] = decrypt("");
            strings[11] = decrypt("");
            strings[12] = decrypt("");
            strings[13] = decrypt("");
            strings[14] = decrypt("");
            strings[15] = decrypt("");
            strings[16] = decrypt("");
            strings[17] = decrypt("");
            strings[18] = decrypt("");
            strings[19] = decrypt("");
        }
        return strings[index];
    }

    // Removes the XOR mask from a stored string, using a five-value key cycled by position.
    private static String decrypt(String string) {
        // toChars runs first, so a one-character input receives an extra mask before this loop.
        char[] chars = toChars(string);
        for (int i = 0; i < chars.length; i++) {
            // The key depends only on position modulo 5; for example position 7 gives 7 % 5 = 2
            // and so is XORed with 12, and position 10 wraps back to 17.
            chars[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 26 : i % 5 == 2 ? 12 : i % 5 == 3 ? 27 : 18;
        }

        // Interning makes equal results share one String instance.
        return (new String(chars)).intern();
    }
    /**
     * Copies the text to a char array; an empty string returns an empty array, and strings of two
     * or more characters are left unchanged.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if ( chars.length < 2 ) {
            if ( chars.length == 0 ) return chars;
            // For a single character this XOR with 18 is followed by decrypt's XOR with 17 at
            // position 0, so the net change is 18 ^ 17 = 3.
            chars[0] ^= 18;
        }
        return chars;
    }
    static{
        QUERY_EVENT_STATS =
            decrypt("");
        QUERY_PERSON_DEVICE_DETAILS =
            decrypt("");
        QUERY_EVENT_DELIVERY_DETAILS=
            decrypt("");
        QUERY_FORM_AND_ENGINE_NAMES =
            decrypt("");
        QUERY_EVENT_TEMINATED_TIME =
            decrypt("");
        QUERY_PERSON_RESPONSE_COUNTS =
            decrypt("") + PersonDeliveryStatus.RESPONDED + decrypt("")
            + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("")
            + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
        QUERY_AUDIT_EVENT_IN_TYPES =
            decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
        QUERY_PERSON_DELIVERY_AUDIT_FROM_CLAUSE =
            decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION
            + decrypt("") + PersonDeliveryStatus.PENDING.ordinal()
            + decrypt("") + PersonDeliveryStatus.FAILED.ordinal()
            + decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
        QUERY_PERSON_DELIVERY_AUDIT =
            decrypt("") + QUERY_PERSON_DELIVERY_AUDIT_FROM_CLAUSE + decrypt("");
        QUERY_PERSON_DELIVERY_AUDIT_COUNT =
            decrypt("") + QUERY_PERSON_DELIVERY_AUDIT_FROM_CLAUSE;
        QUERY_PERSON_DELIVERY_STATS =
            decrypt("") + QUERY_PERSON_DELIVERY_AUDIT_FROM_CLAUSE + decrypt("");
        QUERY_PERSON_DEVICE_DELIVERY_AUDIT =
            decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION
            + decrypt("") + PersonDeliveryStatus.PENDING.ordinal()
            + decrypt("") + PersonDeliveryStatus.FAILED.ordinal()
            + decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");

        QUERY_LAST_DEVICE_CONTACT_TIME =
            decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
        QUERY_TOTAL_DEVICE_COUNT_GROUP_BY_NAME =
            decrypt("") + PersonDeliveryStatus.DELIVERED.ordinal()
            + decrypt("") + PersonDeliveryStatus.RESPONDED.ordinal()
            + decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
        QUERY_DEVICE_FAILURE_DETAILS=
            decrypt("") + DeviceStatus.ACTIVE.name()
            + decrypt("") + DeviceType.EMAIL.name()
            + decrypt("") + DeviceType.EMAIL.name()
            + decrypt("") + DeviceStatus.ACTIVE.name()
            + decrypt("") + PersonDeliveryStatus.FAILED.name()
            + decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
        QUERY_FAILED_DEVICE_COUNT=
            decrypt("") + PersonDeliveryStatus.FAILED.name()
            + decrypt("") + AlarmPointAuditEventType.CREATE_SUBSCRIPTION + decrypt("");
    }

}
