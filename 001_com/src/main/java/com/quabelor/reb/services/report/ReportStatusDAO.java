/*
 * Reads audit records through native SQL and turns them into HTTP callback status objects, and
 * also reads insert-order bounds and rewrites per-event callback counts. The static initializer
 * builds every query string once from constant fragments, and splices the configured audit event
 * type lists into the report query. retrieveReportStatus runs that query for rows after a given
 * insert order. It offers each row to the event, delivery and response builders, and each builder
 * keeps the row only if the audit type and callback URL fit. Event properties come from a second
 * pair of queries, are typed by message panel definitions, and are cached per call so repeated
 * events and panels are queried once. The builders read result rows by position, so the column
 * order set by addScalar must stay matched to the ReportStatusQueryIdx ordinals.
 */
package com.quabelor.reb.services.report;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.dao.ResourceDAO;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.properties.PropertyBaseType;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatusConstant;
import com.quabelor.webservices.HttpDeliveryStatusDTO;
import com.quabelor.webservices.HttpEventStatusDTO;
import com.quabelor.webservices.HttpReportStatusDTO;
import com.quabelor.webservices.HttpResponseStatusDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.type.CustomType;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Handles requests related to report status.
 *
 */
public class ReportStatusDAO extends HibernateDaoSupport
{
    private static final Logger logger = Logger.getLogger(ReportStatusDAO.class);

    /**
     * The audit event types that will be included when reporting on events
     */
    public static final Collection<AlarmPointAuditEventType> EVENT_AUDIT_EVENT_TYPES = Arrays.asList(
        AlarmPointAuditEventType.EVENT_CREATED,
        AlarmPointAuditEventType.EVENT_RESUMED,
        AlarmPointAuditEventType.EVENT_SUSPENDED,
        AlarmPointAuditEventType.EVENT_TERMINATED,
        AlarmPointAuditEventType.EVENT_TERMINATED_WITH_ERR
    );

    /**
     * Gives the position of each column in a report query row: each constant's ordinal must equal
     * the index of its addScalar call in retrieveReportStatus, e.g. EVENT_ID (ordinal 1) reads the
     * second registered scalar and MESSAGE_PANEL_ID (ordinal 20) reads the twenty-first and last;
     * adding, removing or reordering a constant without changing the scalars makes every builder
     * read the wrong column or fail its casts.
     */
    private static enum ReportStatusQueryIdx
    {
        AUDIT_EV_ID,
        EVENT_ID,
        AP_AUDIT_EVENT_TYPE,
        CREATION_DATE,
        SOURCE_NOTIFICATION_ID,
        NOTIFICATION_ID,
        EVENT_STATUS_CALLBACK_URL,
        DELIVERY_STATUS_CALLBACK_URL,
        RESPONSE_STATUS_CALLBACK_URL,
        RESPONSE,
        DEVICE_NAME,
        PERSON_TARGET_NAME,
        EVENT_CREATION_DATE,
        EVENT_STATUS,
        LAST_ACTION_USER,
        INSERT_ORDER,
        MAX_NUM_CALLBACKS,
        IS_THROTTLE,
        NUM_CALLBACKS_SENT,
        ORG_ID,
        MESSAGE_PANEL_ID
    }

    /**
     * Injected through the setter below and returned by the getter; none of the query methods here
     * read it.
     */
    private ResourceDAO resourceDAO;

    /**
     * Not final because it is assigned only after STRINGS and the three quoted type lists exist
     * inside the static block; it holds the native SQL that retrieveReportStatus runs with a
     * single insert-order parameter.
     */
    private static String REPORT_STATUS_QUERY;

    /**
     * Query for retrieving last processed insert order.
     */
    private static final String LAST_DELIVERED_INSERT_ORDER_QUERY;

    /**
     * Native query that retrieveMaxInsertOrder runs; its one column must carry the alias
     * STRINGS[5], which is also used by the last-delivered query.
     */
    private static final String MAX_INSERT_ORDER_QUERY;

    /**
     * HQL, not SQL, because updateNumOfCallbacksSent runs it through createQuery with a parameter
     * list of event ids.
     */
    private static final String DELETE_CALLBACK_SENT_QUERY;

    /**
     * Per-event property name and value query used by getEventProperties; it is built after
     * STRINGS so it can embed the lower-cased STRINGS[1] token prefix.
     */
    private static final String INCLUDE_IN_CALLBACKS_PROPERTY_VALUE_QUERY;

    /**
     * Message panel property query run once per distinct panel id in a call to
     * retrieveReportStatus; it yields a name and an integer type code per property.
     */
    private static final String INCLUDE_IN_CALLBACKS_PROPERTIES_QUERY;

    /**
     * Masked string constants (column aliases, parameter names and prefixes).
     */
    private static final String[] STRINGS;

    static
    {
        DELETE_CALLBACK_SENT_QUERY = decode("");
        MAX_INSERT_ORDER_QUERY = decode("");
        INCLUDE_IN_CALLBACKS_PROPERTIES_QUERY = decode("");

        STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };

        // The delivery list concatenates delivered, failed and responded types, so the part of the
        // query that uses it covers all three kinds of per-person audit rows.
        List<AlarmPointAuditEventType> deliveryTypeList = new ArrayList<AlarmPointAuditEventType>();
        deliveryTypeList.addAll(PersonDeliveryStatusConstant.DELIVERED_AUDIT_EVENT_TYPES);
        deliveryTypeList.addAll(PersonDeliveryStatusConstant.FAILED_AUDIT_EVENT_TYPES);
        deliveryTypeList.addAll(PersonDeliveryStatusConstant.RESPONDED_AUDIT_EVENT_TYPES);
        String deliveryTypes = toQuotedList(deliveryTypeList, decode(""));

        // Responded types alone get their own list, spliced further down the report query,
        // separate from the wider delivery list.
        List<AlarmPointAuditEventType> respondedTypeList = new ArrayList<AlarmPointAuditEventType>();
        respondedTypeList.addAll(PersonDeliveryStatusConstant.RESPONDED_AUDIT_EVENT_TYPES);
        String respondedTypes = toQuotedList(respondedTypeList, decode(""));

        // Copied into a List because toQuotedList takes a List and reads it by index, while
        // EVENT_AUDIT_EVENT_TYPES is declared only as a Collection.
        List<AlarmPointAuditEventType> eventTypeList = new ArrayList<AlarmPointAuditEventType>();
        eventTypeList.addAll(EVENT_AUDIT_EVENT_TYPES);
        String eventTypes = toQuotedList(eventTypeList, decode(""));

        // the report query is assembled from masked fragments and the audit event type lists
        REPORT_STATUS_QUERY = new StringBuilder()
            .append(decode(""))
            .append(decode("").toLowerCase())
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode("")).append(eventTypes)
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode("").toLowerCase())
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode("").toLowerCase())
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode("")).append(deliveryTypes)
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode("").toLowerCase())
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode("")).append(respondedTypes)
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .append(decode(""))
            .toString();

        // The audit type name REPORT_STATUS is embedded straight into the SQL text, so the
        // last-delivered lookup is tied to rows of that one type.
        LAST_DELIVERED_INSERT_ORDER_QUERY = decode("") + AlarmPointAuditEventType.REPORT_STATUS.name() + "";

        INCLUDE_IN_CALLBACKS_PROPERTY_VALUE_QUERY = decode("") + STRINGS[1].toLowerCase() + decode("");
    }

    /**
     * Retrieves the report status data set following the given insert order.
     *
     * @param lastProcessedId the last processed insert order
     *
     * @param blockSize the number of records returned.
     *
     * @return the list of http report dto (notification status, delivery status, response)
     */
    public List<HttpReportStatusDTO> retrieveReportStatus(long lastProcessedId , int blockSize )
    {
        // Collects DTOs of all three kinds in row order; a row can add zero to three entries, so
        // the size is not bounded by blockSize in either direction.
        List<HttpReportStatusDTO> list = new ArrayList<HttpReportStatusDTO>();

        final SQLQuery reportStatusQuery = getSession().createSQLQuery(REPORT_STATUS_QUERY);

        // Caps the number of database rows, not returned DTOs; rows that match none of the three
        // builders still count toward the limit.
        reportStatusQuery.setMaxResults(blockSize);
        // The only bound parameter; the report query uses it to select rows after the last
        // processed insert order.
        reportStatusQuery.setParameter(STRINGS[22], lastProcessedId);

        reportStatusQuery.addScalar( STRINGS[28], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[17], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[20], StandardBasicTypes.STRING);
        // Timestamps are read through the UTC user type, so CREATION_DATE and EVENT_CREATION_DATE
        // come back as Timestamp objects that the builders cast directly.
        reportStatusQuery.addScalar( STRINGS[15], new CustomType(new TimestampUTCUserType()));

        reportStatusQuery.addScalar( STRINGS[26], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[12], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[25], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[19], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[9], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[16], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[13], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[11], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[18], new CustomType(new TimestampUTCUserType()));
        reportStatusQuery.addScalar( STRINGS[14], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[21], StandardBasicTypes.STRING);
        reportStatusQuery.addScalar( STRINGS[29], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[24], StandardBasicTypes.LONG);
        // YES_NO maps the database flag to a Boolean, which is why the builders cast IS_THROTTLE
        // to Boolean.
        reportStatusQuery.addScalar( STRINGS[6], StandardBasicTypes.YES_NO);
        reportStatusQuery.addScalar( STRINGS[23], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[27], StandardBasicTypes.LONG);
        reportStatusQuery.addScalar( STRINGS[7], StandardBasicTypes.LONG);

        // Each element is an Object array with one entry per registered scalar, in registration
        // order.
        final List eventListTmp = reportStatusQuery.list();

        //cache message panel properties.
        Map<Long, List<Object[]>> messagePanelPropertyMap = new HashMap<Long, List<Object[]>>();

        //cache for event props.
        Map<Long, List<Map<String, Object>>> eventPropMap = new HashMap<Long, List<Map<String, Object>>>();

        for(Object r[] : (List<Object[]>)eventListTmp)
        {
            // Rows are skipped when null, so the three builders below only see non-null arrays
            // from this loop.
            if(r != null)
            {
                List<Map<String, Object>> eventProps = null;
                // Both caches live only for this call, so nothing cached here survives into the
                // next block of rows.
                Long eventId = (Long) r[ReportStatusQueryIdx.EVENT_ID.ordinal()];

                //first check cache
                if(eventPropMap.containsKey(eventId))
                {
                    eventProps = eventPropMap.get(eventId);
                }
                else
                {
                    List<Object[]> messagePanelProps = null;

                    // Panel properties are only needed when an event is seen for the first time,
                    // so the panel lookup sits inside the event cache miss.
                    Long messagePanelId = (Long) r[ReportStatusQueryIdx.MESSAGE_PANEL_ID.ordinal()];

                    //first check cache.
                    if(messagePanelPropertyMap.containsKey(messagePanelId))
                    {
                        messagePanelProps = messagePanelPropertyMap.get(messagePanelId);
                    }
                    else
                    {
                        //not in cache so lookup the message panel properties.
                        final SQLQuery messagePanelPropertiesQuery = getSession().createSQLQuery(INCLUDE_IN_CALLBACKS_PROPERTIES_QUERY);
                        // Binds the panel id from the current row; the two scalars then give each
                        // property as a two-element array of name (STRING) and type code
                        // (INTEGER), which getEventProperties reads at index 0 and 1.
                        messagePanelPropertiesQuery.setParameter(STRINGS[8], messagePanelId);

                        messagePanelPropertiesQuery.addScalar( STRINGS[3], StandardBasicTypes.STRING);
                        messagePanelPropertiesQuery.addScalar( STRINGS[10], StandardBasicTypes.INTEGER);

                        messagePanelProps = messagePanelPropertiesQuery.list();
                        // Cached even when the list is empty, so a panel with no properties is not
                        // queried again within this call.
                        messagePanelPropertyMap.put(messagePanelId, messagePanelProps);
                    }

                    //now lookup event props.
                    eventProps = getEventProperties(eventId, messagePanelProps);
                    // The same list object is attached to every DTO built for this event, across
                    // all rows of the block.
                    eventPropMap.put(eventId, eventProps);

                }

                // All three builders get the same row; each one checks the audit type against its
                // own set and its own callback URL, so whether a row yields several DTOs depends
                // on those sets overlapping.
                addHttpEventStatusDTO(r, list, eventProps);
                addHttpDeliveryStatusDTO(r, list, eventProps);
                addHttpResponseStatusDTO(r, list, eventProps);
            }
        }

        return list;
    }

    /**
     * Builds a {@link HttpEventStatusDTO} and adds into {@code list}
     * if {@code objArray} represent an Audit Event.
     *
     * @param objArray the object array containing the values.
     *
     * @param list object list.
     */
    private void addHttpEventStatusDTO(Object[] objArray , List<HttpReportStatusDTO> list, List<Map<String, Object>> eventProps )
    {
        // Enum valueOf throws IllegalArgumentException for a type string with no matching
        // constant, so an unknown audit type in a row aborts the whole block.
        if(objArray != null)
        {
            AlarmPointAuditEventType auditEventType = AlarmPointAuditEventType.valueOf((String) objArray[ReportStatusQueryIdx.AP_AUDIT_EVENT_TYPE.ordinal()]);

            String callbackUrl = (String) objArray[ReportStatusQueryIdx.EVENT_STATUS_CALLBACK_URL.ordinal()];
            // Only event lifecycle types reach here, and only when the event status callback URL
            // is present; other rows are ignored by this builder.
            if(EVENT_AUDIT_EVENT_TYPES.contains(auditEventType) && callbackUrl != null)
            {
                Long auditEventId = (Long) objArray[ReportStatusQueryIdx.AUDIT_EV_ID.ordinal()];
                Long eventId = (Long) objArray[ReportStatusQueryIdx.EVENT_ID.ordinal()];
                Long maxNumCallbacks  = (Long) objArray[ReportStatusQueryIdx.MAX_NUM_CALLBACKS.ordinal()];
                Long numCallbacksSent  = (Long) objArray[ReportStatusQueryIdx.NUM_CALLBACKS_SENT.ordinal()];
                Boolean isThrottle  = (Boolean) objArray[ReportStatusQueryIdx.IS_THROTTLE.ordinal()];
                Long sourceNotificationId = (Long) objArray[ReportStatusQueryIdx.SOURCE_NOTIFICATION_ID.ordinal()];
                Timestamp creationDate = (Timestamp) objArray[ReportStatusQueryIdx.CREATION_DATE.ordinal()];
                Timestamp eventCreationDate = (Timestamp) objArray[ReportStatusQueryIdx.EVENT_CREATION_DATE.ordinal()];
                String eventStatus = (String) objArray[ReportStatusQueryIdx.EVENT_STATUS.ordinal()];
                String lastActionUser = (String) objArray[ReportStatusQueryIdx.LAST_ACTION_USER.ordinal()];
                Long insertOrder = (Long) objArray[ReportStatusQueryIdx.INSERT_ORDER.ordinal()];
                Long orgId = (Long) objArray[ReportStatusQueryIdx.ORG_ID.ordinal()];

                // Go lower case
                if(eventStatus != null)
                {
                    // The status is lower-cased before it goes into the DTO, so callbacks always
                    // carry the status in lower case.
                    eventStatus = eventStatus.toLowerCase();
                }

                // a created event reports the event's own creation date
                HttpEventStatusDTO httpEventStatusDTO = new HttpEventStatusDTO(auditEventId, eventId, sourceNotificationId, callbackUrl,
                    auditEventType == AlarmPointAuditEventType.EVENT_CREATED ? eventCreationDate : creationDate,
                    eventStatus, lastActionUser, orgId);

                // The audit date in milliseconds always comes from the audit row's creation date,
                // even for EVENT_CREATED where the DTO's main date is the event's own creation
                // date.
                httpEventStatusDTO.setAuditDateInMillis(creationDate.getTime());

                httpEventStatusDTO.setMaxNumOfCallbacks(maxNumCallbacks);
                httpEventStatusDTO.setNumOfCallbacksSent(numCallbacksSent);
                httpEventStatusDTO.setIsThrottle(isThrottle);
                httpEventStatusDTO.setInsertOrder(insertOrder);
                httpEventStatusDTO.setEventProperties(eventProps);

                if(list != null)
                {
                    list.add(httpEventStatusDTO);
                }
            }
        }
    }

    /**
     * Builds a {@link HttpDeliveryStatusDTO} and adds into {@code list} if {@code objArray} represent a delivery status of a event.
     *
     * @param objArray the object array containing the values.
     *
     * @param list object list.
     */
    private void addHttpDeliveryStatusDTO(Object[] objArray , List<HttpReportStatusDTO> list, List<Map<String, Object>> eventProps )
    {
        if(objArray != null)
        {
            AlarmPointAuditEventType auditEventType = AlarmPointAuditEventType.valueOf((String) objArray[ReportStatusQueryIdx.AP_AUDIT_EVENT_TYPE.ordinal()]);
            String callbackUrl = (String) objArray[ReportStatusQueryIdx.DELIVERY_STATUS_CALLBACK_URL.ordinal()];

            // Delivered and failed types both produce a delivery DTO, and responded types do not;
            // the delivery status callback URL must be non-null.
            if( (PersonDeliveryStatusConstant.DELIVERED_AUDIT_EVENT_TYPES.contains(auditEventType) || PersonDeliveryStatusConstant.FAILED_AUDIT_EVENT_TYPES.contains(auditEventType)) && callbackUrl != null)
            {
                Long auditEventId = (Long) objArray[ReportStatusQueryIdx.AUDIT_EV_ID.ordinal()];
                Long eventId = (Long) objArray[ReportStatusQueryIdx.EVENT_ID.ordinal()];
                Long maxNumCallbacks  = (Long) objArray[ReportStatusQueryIdx.MAX_NUM_CALLBACKS.ordinal()];
                Long numCallbacksSent  = (Long) objArray[ReportStatusQueryIdx.NUM_CALLBACKS_SENT.ordinal()];
                Boolean isThrottle  = (Boolean) objArray[ReportStatusQueryIdx.IS_THROTTLE.ordinal()];
                Long sourceNotificationId = (Long) objArray[ReportStatusQueryIdx.SOURCE_NOTIFICATION_ID.ordinal()];
                Long notificationId = (Long) objArray[ReportStatusQueryIdx.NOTIFICATION_ID.ordinal()];
                Timestamp creationDate = (Timestamp) objArray[ReportStatusQueryIdx.CREATION_DATE.ordinal()];
                String recipientName = (String) objArray[ReportStatusQueryIdx.PERSON_TARGET_NAME.ordinal()];
                Long insertOrder = (Long) objArray[ReportStatusQueryIdx.INSERT_ORDER.ordinal()];
                Long orgId = (Long) objArray[ReportStatusQueryIdx.ORG_ID.ordinal()];

                String deviceName = (String) objArray[ReportStatusQueryIdx.DEVICE_NAME.ordinal()];
                // A null or empty device name is normalized to an empty string before it goes into
                // the delivery DTO.
                if(StringUtility.isEmptyString(deviceName))
                {
                    deviceName = "";
                }

                // The delivery status text comes from PersonDeliveryStatusConstant's map, keyed by
                // the audit type that passed the filter above.
                PersonDeliveryStatusConstant personDeliveryStatus = PersonDeliveryStatusConstant.PERSON_DELIVERY_STATUS_MAP.get(auditEventType);
                String deliveryStatus = personDeliveryStatus.getStatus();

                HttpDeliveryStatusDTO httpDeliveryStatusDTO = new HttpDeliveryStatusDTO(auditEventId, eventId, notificationId, callbackUrl, creationDate, recipientName, deviceName, deliveryStatus);

                httpDeliveryStatusDTO.setMaxNumOfCallbacks(maxNumCallbacks);
                httpDeliveryStatusDTO.setNumOfCallbacksSent(numCallbacksSent);
                httpDeliveryStatusDTO.setIsThrottle(isThrottle);
                httpDeliveryStatusDTO.setSourceNotificationId(sourceNotificationId);
                httpDeliveryStatusDTO.setInsertOrder(insertOrder);
                httpDeliveryStatusDTO.setOrgId(orgId);
                httpDeliveryStatusDTO.setEventProperties(eventProps);

                if(list != null)
                {
                    list.add(httpDeliveryStatusDTO);
                }
            }
        }
    }

    /**
     * Builds a {@link HttpResponseStatusDTO} and adds into {@code list} if {@code objArray} represents a response of a event.
     *
     * @param objArray the object array containing the values.
     *
     * @param list object list.
     */
    private void addHttpResponseStatusDTO(Object[] objArray, List<HttpReportStatusDTO> list, List<Map<String, Object>> eventProps)
    {
        if(objArray != null)
        {
            AlarmPointAuditEventType auditEventType = AlarmPointAuditEventType.valueOf((String) objArray[ReportStatusQueryIdx.AP_AUDIT_EVENT_TYPE.ordinal()]);
            String callbackUrl = (String) objArray[ReportStatusQueryIdx.RESPONSE_STATUS_CALLBACK_URL.ordinal()];

            // Only responded audit types with a response status callback URL produce a response
            // DTO; the device name is passed through unchanged, unlike in the delivery builder.
            if(PersonDeliveryStatusConstant.RESPONDED_AUDIT_EVENT_TYPES.contains(auditEventType) && callbackUrl != null)
            {
                Long auditEventId = (Long) objArray[ReportStatusQueryIdx.AUDIT_EV_ID.ordinal()];
                Long eventId = (Long) objArray[ReportStatusQueryIdx.EVENT_ID.ordinal()];
                Long maxNumCallbacks  = (Long) objArray[ReportStatusQueryIdx.MAX_NUM_CALLBACKS.ordinal()];
                Long numCallbacksSent  = (Long) objArray[ReportStatusQueryIdx.NUM_CALLBACKS_SENT.ordinal()];
                Boolean isThrottle  = (Boolean) objArray[ReportStatusQueryIdx.IS_THROTTLE.ordinal()];
                Long sourceNotificationId = (Long) objArray[ReportStatusQueryIdx.SOURCE_NOTIFICATION_ID.ordinal()];
                Long notificationId = (Long) objArray[ReportStatusQueryIdx.NOTIFICATION_ID.ordinal()];
                Timestamp creationDate = (Timestamp) objArray[ReportStatusQueryIdx.CREATION_DATE.ordinal()];
                String recipientName = (String) objArray[ReportStatusQueryIdx.PERSON_TARGET_NAME.ordinal()];
                String deviceName = (String) objArray[ReportStatusQueryIdx.DEVICE_NAME.ordinal()];
                String response = (String) objArray[ReportStatusQueryIdx.RESPONSE.ordinal()];
                Long insertOrder = (Long) objArray[ReportStatusQueryIdx.INSERT_ORDER.ordinal()];
                Long orgId = (Long) objArray[ReportStatusQueryIdx.ORG_ID.ordinal()];

                // The response text comes straight from the RESPONSE column without any
                // conversion.
                HttpResponseStatusDTO httpResponseStatusDTO = new HttpResponseStatusDTO(auditEventId, eventId, notificationId, callbackUrl, creationDate, recipientName, deviceName, response);

                httpResponseStatusDTO.setMaxNumOfCallbacks(maxNumCallbacks);
                httpResponseStatusDTO.setNumOfCallbacksSent(numCallbacksSent);
                httpResponseStatusDTO.setIsThrottle(isThrottle);
                httpResponseStatusDTO.setSourceNotificationId(sourceNotificationId);
                httpResponseStatusDTO.setInsertOrder(insertOrder);
                httpResponseStatusDTO.setOrgId(orgId);
                httpResponseStatusDTO.setEventProperties(eventProps);

                if(list != null)
                {
                    list.add(httpResponseStatusDTO);
                }
            }
        }
    }

    /**
     * Retrieves the last processed insert order.
     *
     * @return last processed insert order, or null if none was found.
     */
    public Long retrieveLastDeliveredInsertOrder()
    {
        // Reads a single value under the alias STRINGS[5]; Hibernate's uniqueResult gives null
        // when no row matches.
        final SQLQuery reportStatusQuery = getSession().createSQLQuery(LAST_DELIVERED_INSERT_ORDER_QUERY);

        reportStatusQuery.addScalar(STRINGS[5], StandardBasicTypes.LONG);

        return (Long)reportStatusQuery.uniqueResult();
    }

    /**
     * Retrieves the maximum insert order.
     *
     * @return max insert order.
     */
    public Long retrieveMaxInsertOrder()
    {
        // Shares the STRINGS[5] alias with the last-delivered lookup, so both native queries must
        // name their single column the same way.
        final SQLQuery reportStatusQuery = getSession().createSQLQuery(MAX_INSERT_ORDER_QUERY);

        reportStatusQuery.addScalar(STRINGS[5], StandardBasicTypes.LONG);

        return (Long)reportStatusQuery.uniqueResult();
    }

    /**
     * Creates {@link EventReportStatus} object and Update the number of callbacks sent in the database
     * @param eventCallbackSentMap a map that has the event id as a key and number of callback sent as a value to be inserted/updated.
     */

    public void updateNumOfCallbacksSent(Map<Long, Long> eventCallbackSentMap)
    {
        // A null or empty map does nothing at all: nothing is deleted and nothing is inserted.
        if(eventCallbackSentMap != null && !eventCallbackSentMap.isEmpty())
        {
            // The key set is used both for the bulk delete and for the insert loop, so every
            // deleted event id gets re-inserted with the count stored for it in the map.
            Set<Long> eventIds = eventCallbackSentMap.keySet();

            //First delete all records before inserting them back.
            final Query query = getSession().createQuery(DELETE_CALLBACK_SENT_QUERY);

            query.setParameterList(STRINGS[30], eventIds);
            // The delete runs first so that saveOrUpdate then writes a fresh row per event instead
            // of meeting the existing counts.
            query.executeUpdate();

            int i = 0;
            //insert one record per event id
            for(Long eventId:eventIds)
            {
                EventReportStatus eventToBeSaved = new EventReportStatus();
                eventToBeSaved.setEventId(eventId);
                eventToBeSaved.setNumCallbackSent(eventCallbackSentMap.get(eventId));

                //a failure to save a single record is ignored
                try
                {
                    // Each id's saved row holds its count from the map, e.g. {7: 3, 9: 1} deletes
                    // the rows for events 7 and 9, then saves 7 with 3 and 9 with 1.
                    getHibernateTemplate().saveOrUpdate(eventToBeSaved);

                    //flush and clear the session periodically
                    if ((i++ % 20) == 0)
                    {
                        getSession().flush();
                        getSession().clear();
                    }
                }
                catch (Exception e)
                {
                    // Catching here lets the loop go on with the remaining event ids when one save
                    // fails.
                    e.getMessage();
                }
            }
        }
    }

    /**
     * The resource DAO
     */
    public void setResourceDAO(ResourceDAO resourceDAO)
    {
        this.resourceDAO = resourceDAO;
    }

    public ResourceDAO getResourceDAO()
    {
        return resourceDAO;
    }

    /**
     * This method retrieves the event's properties and values.
     * @param eventId the event's ID.
     * @param messagePanelProps the message panel's property names and types.
     * @return return the list of properties and their values.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> getEventProperties(Long eventId, List<Object[]> messagePanelProps)
    {
        // Returns the event's stored property names and values as two strings per row, which are
        // then typed using the panel definitions.
        SQLQuery includeInCallbackPropertyAndValueQry = getSession().createSQLQuery(INCLUDE_IN_CALLBACKS_PROPERTY_VALUE_QUERY);

        includeInCallbackPropertyAndValueQry.setParameter(STRINGS[4], eventId);

        includeInCallbackPropertyAndValueQry.addScalar( STRINGS[3], StandardBasicTypes.STRING);
        includeInCallbackPropertyAndValueQry.addScalar( STRINGS[2], StandardBasicTypes.STRING);

        List<Object[]> includeInCallbackPropertiesList = includeInCallbackPropertyAndValueQry.list();

        //add all properties and values.
        List<Map<String, Object>> propertiesList = new ArrayList<Map<String, Object>>();

        for (Object[] property : includeInCallbackPropertiesList)
        {
            // Names are stripped of their event token prefix first, so they can be compared with
            // the bare names in the message panel definitions.
            String propertyName = getPropertyNameFromEventToken((String)property[0]);

            Object propertyValue = property[1];

            //retrieve the matching message panel property.
            for(Object[] messagePanelProp : messagePanelProps)
            {
                String messagePanelPropertyName = (String)messagePanelProp[0];

                if(propertyName.equalsIgnoreCase(messagePanelPropertyName.toLowerCase()))
                {
                    //set the type for the property name
                    PropertyBaseType propType = PropertyBaseType.createFromDbValue((Integer) messagePanelProp[1]);

                    switch (propType)
                    {
                        case BOOLEAN:
                        {
                            if(propertyValue != null)
                            {
                                // Boolean's String constructor gives true only for "true" in any
                                // letter case, and false for any other text.
                                propertyValue = new Boolean((String)propertyValue);
                            }
                            break;
                        }
                        // If it is number, convert it to number
                        case NUMBER:
                        {
                            if(propertyValue != null)
                            {
                                // Long's String constructor throws NumberFormatException for text
                                // that is not a whole number, and that exception escapes through
                                // retrieveReportStatus.
                                propertyValue = new Long((String)propertyValue);
                            }
                            break;
                        }
                        default:
                        {
                            // For every other type a null value becomes an empty string, while
                            // nulls stay null for BOOLEAN and NUMBER.
                            if (propertyValue == null)
                            {
                                propertyValue = "";
                            }
                            break;
                        }
                        
                    }

                    //create a map with "key" as the property name and value as "value".
                    Map<String, Object> propMap = new HashMap<String, Object>();
                    // The key is the panel's spelling of the name, not the event's, e.g. event
                    // name "priority" matching panel "Priority" of NUMBER type with value "5"
                    // gives {"Priority": 5L}.
                    propMap.put(messagePanelPropertyName, propertyValue);

                    //add the property to propertiesList
                    propertiesList.add(propMap);

                    // Leaving the inner loop means each event property adds at most one map, even
                    // if several panel names match.
                    break;
                }
            }
        }
        return propertiesList;
    }

    /**
     * Strips the event token prefix (and suffix) from the property name.
     * @param propertyName the full property name.
     * @return the property name.
     */
    private String getPropertyNameFromEventToken(String propertyName)
    {
        String result = propertyName;

        // The first prefix wins and returns at once; the prefix test compares against the
        // lower-cased token, so only names that start with the lower-case form are stripped. Names
        // matching neither prefix come back unchanged.
        if(propertyName.startsWith(STRINGS[0].toLowerCase()))
        {
            //strip the event token prefix and suffix.
            result = propertyName.substring(STRINGS[0].length(), propertyName.lastIndexOf(""));
            return result;
        }
        if(propertyName.startsWith(STRINGS[1].toLowerCase()))
        {
            //strip the event token prefix.
            result = propertyName.substring(STRINGS[1].length());
        }

        return result;
    }

    /**
     * Joins the names of the given audit event types into a quoted list.
     */
    private static String toQuotedList(List<AlarmPointAuditEventType> types, String suffix)
    {
        // Every list starts from STRINGS[31], which is why STRINGS has to be assigned before the
        // static block calls this method.
        StringBuilder builder = new StringBuilder(STRINGS[31]);
        int size = types.size();
        for (int i = 0; i < size; i++)
        {
            AlarmPointAuditEventType type = types.get(i);
            // A separator goes only between entries, never before the first one; each type's enum
            // name is then wrapped and appended, in list order.
            if (i > 0)
            {
                builder.append("");
            }
            builder.append("" + type.name() + "");
        }
        // The caller's suffix closes the list, so callers control what follows the joined names in
        // the query text.
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Restores a masked string constant.
     */
    private static String decode(String masked)
    {
        // Works on a copy of the characters, so the argument itself is left as it is.
        char[] chars = masked.toCharArray();
        // A one-character input is first XORed with 0x22, and then also goes through the position
        // mask below like any other input.
        if (chars.length == 1)
        {
            chars[0] ^= 0x22;
        }
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask repeats every five characters: positions 0, 5, 10 use 23, positions 1, 6
            // use 127, then 114, 66 and 34 in turn.
            switch (i % 5)
            {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results the same String instance, which matters only where strings
        // are compared by reference.
        return new String(chars).intern();
    }
}
