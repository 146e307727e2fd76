/*
 * Persists audit events through Hibernate and answers the read queries behind audit and
 * notification reports, synchronizer summaries and recipient paging. Most queries are assembled at
 * call time by joining fragments held in STRINGS and the other static constants, then adjusted per
 * call: a partition suffix when usePartition is set, company-limit pieces unless mspView is set,
 * and a replace of STRINGS[30] with STRINGS[23] when the event is archived. All static state is
 * filled during class initialization and only read afterwards, while the query methods work on the
 * session from the inherited getSession(). Where a method adds an optional fragment, it binds that
 * fragment's parameter under the same condition, so the two must always be changed together.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.AlarmPointSyncAuditEventType;
import com.mitebex.apex.audit.AlarmPointSyncLevelType;
import com.mitebex.apex.audit.AlarmPointSyncStatusType;
import com.mitebex.apex.audit.DatasyncJobDetailsAuditEvent;
import com.mitebex.apex.audit.PhoneCallAuditEvent;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.audit.ProtocolServiceProviderAuditEvent;
import com.mitebex.apex.audit.SynchronizerAuditEvent;
import com.mitebex.apex.audit.UserServiceProviderAuditEvent;
import com.mitebex.apex.dao.AuditDAO;
import com.mitebex.apex.dao.hibernate.types.RecipientCategoryUserType;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.dao.hibernate.util.RecipientNameUtility;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.GroupableRecipientImpl;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.DeliveryStatus;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.NotificationType;
import com.mitebex.apex.model.reports.ActivityReportRowImpl;
import com.mitebex.apex.model.reports.SynchronizerFailureAuditRow;
import com.mitebex.apex.model.reports.SynchronizerRowStatusCount;
import com.mitebex.apex.model.reports.SynchronizerTableAuditRow;
import com.mitebex.apex.web.reports.AuditReportRow;
import com.mitebex.apex.web.reports.NotificationReportRow;
import com.mitebex.foundation.audit.AuditEvent;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.Work;
import org.hibernate.transform.Transformers;
import org.hibernate.type.CustomType;
import org.hibernate.type.LongType;
import org.hibernate.type.StandardBasicTypes;

/**
 * Report methods come in pairs, a size method and a data method, built from the same fragments
 * apart from the leading select and the trailing order. getEventReportDataSize and
 * getEventReportData pick a pair with the same forbidRuntimeAuditData test, so a count and the
 * pages fetched for it agree.
 */
public class AuditDAOImpl extends DBMetaDataDAOImpl implements AuditDAO {

    /**
     * Used only by applyRowResults, which logs at debug level the exception that ends its merge.
     */
    private static final Logger logger = Logger.getLogger(AuditDAOImpl.class);
    /**
     * Row cap passed to setMaxResults where only the first row is read: the latest service
     * provider event lookups and findRecipient.
     */
    private static final int MAX_RESULT = 1;
    /**
     * Source of the values bound to the list parameter STRINGS[31] in the report and count
     * queries; getFilterTypes copies it on each call.
     */
    private static final List<String> FILTERED_TYPES = Collections.emptyList();
    /**
     * Serves both as the Criteria property in getProcessAuditEvents and as the named parameter for
     * the event id in the native report and count queries.
     */
    private static final String EVENT_ID = decode(decode(""));
    /**
     * Property used for ascending ordering in the Criteria lookups of process and phone call audit
     * events.
     */
    private static final String TIMESTAMP = decode(decode(""));
    /**
     * Used as the JDBC fetch size for the two raw JDBC readers, and as the row limit that the
     * four-argument getEventAuditData passes down, so that method returns at most 1000 rows.
     */
    private static final int FETCH_SIZE_LARGE_BATCH = 1000;
    private static final String QUERY_LATEST_USER_SERVICE_PROVIDER_EVENT = decode(decode(""));
    /**
     * Same query with one fragment swapped by replace; the lookups bind STRINGS[146] only when
     * they pick this prune variant.
     */
    private static final String QUERY_LATEST_USER_SERVICE_PROVIDER_EVENT_USE_PRUNE = QUERY_LATEST_USER_SERVICE_PROVIDER_EVENT.replace(decode(decode("")), decode(decode("")));
    private static final String QUERY_LATEST_PROTOCOL_SERVICE_PROVIDER_EVENT = decode(decode(""));
    /**
     * Built the same way as the user service provider prune variant, starting from the protocol
     * query.
     */
    private static final String QUERY_LATEST_PROTOCOL_SERVICE_PROVIDER_EVENT_USE_PRUNE = QUERY_LATEST_PROTOCOL_SERVICE_PROVIDER_EVENT.replace(decode(decode("")), decode(decode("")));
    private static final String QUERY_ORG_ID = decode(decode(""));
    /**
     * Placeholder that the recipient counting and row index methods replace inside their queries
     * with a comparison fragment or with an empty string, depending on direction and
     * inclusiveness.
     */
    private static final String TIMEORID_COMPARATOR = decode(decode(""));
    /**
     * Placeholder at the end of the per-provider query in getNextAuditEventRowIndex, replaced
     * there by STRINGS[19] or STRINGS[37] to set the ordering.
     */
    private static final String ORDER_BY = decode(decode(""));
    /**
     * Calendar fixed to a named time zone and handed to ResultSet.getTimestamp so stored
     * timestamps are read in that zone rather than the JVM default; Calendar is mutable, so
     * readers pass a clone instead of this shared instance.
     */
    private static final Calendar GMT = Calendar.getInstance(TimeZone.getTimeZone(decode(decode(""))));
    /**
     * The three failure buffers are filled once in the static block;
     * getSynchroniationTableFailures joins their toString() output with per-level fragments to
     * form its three queries.
     */
    private static final StringBuffer FAILURE_SELECT = new StringBuffer(1024);
    private static final StringBuffer FAILURE_SELECT_ROW = new StringBuffer(1024);
    private static final StringBuffer FAILURE_WHERE = new StringBuffer(1024);
    /**
     * Query fragments, parameter names and messages referenced by literal index across the class,
     * with every tenth entry marked. Inserting or removing an entry shifts every later index and
     * breaks each reference after it.
     */
    private static final String[] STRINGS = {
        decode(decode("")), // 0
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 10
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 20
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 30
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 40
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 50
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 60
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 70
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 80
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 90
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 100
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 110
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 120
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 130
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 140
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")), // 150
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")),
        decode(decode("")) // 158
    };


    static {
        //@formatter:off
        FAILURE_SELECT.append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")));
        // FAILURE_SELECT_ROW goes only into the row and field level failure queries, not the table
        // level one.
        FAILURE_SELECT_ROW.append(decode(decode("")));
        // All three failure queries bind positions 0 to 4 as sync name, organization id, table
        // name, success status and level, so the fragments combined here and around it must keep
        // parameters in that order.
        FAILURE_WHERE.append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")))
            .append(decode(decode("")));
        //@formatter:on
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveOrUpdateAuditEvent(AuditEvent event) {
        // A null event is rejected with the STRINGS[104] message before the session is touched.
        if (event == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(STRINGS[104]);
        }
        // saveOrUpdate inserts a transient event or updates a persistent one according to its
        // identifier state.
        getHibernateTemplate().saveOrUpdate(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveOrUpdateAuditEvents(Collection<AuditEvent> events) {
        // Only a null collection is rejected; an empty one reaches saveOrUpdateAll and writes
        // nothing.
        if (events == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(STRINGS[46]);
        }
        getHibernateTemplate().saveOrUpdateAll(events);
    }

    /**
     * Resolves a tenant identifier to the numeric organization id that the synchronizer queries
     * filter on.
     */
    private long getOrgId(final String tenantId) {
        final Query q = getSession().createQuery(QUERY_ORG_ID);
        q.setParameter(STRINGS[144], tenantId);
        // uniqueResult gives null when no row matches, which becomes AlarmPointNotFoundException
        // so an unknown tenant never yields an id; more than one match makes Hibernate throw
        // instead.
        final Long id = (Long) q.uniqueResult();
        if (id == null) {
            throw new AlarmPointNotFoundException();
        }
        return id;
    }

    /**
     * Lists the tenant's synchronizer audit events at both the synchronizer and organization
     * levels.
     */
    @Override
    public List<SynchronizerAuditEvent> getSynchronizerLevelEvents(final String tenantId) {
        final Query q = getSession().createQuery(STRINGS[155]);
        q.setParameter(STRINGS[82], AlarmPointSyncLevelType.SYNCHRONIZER.name());
        q.setParameter(STRINGS[154], AlarmPointSyncLevelType.ORGANIZATION.name());
        // getOrgId runs while binding, so an unknown tenant throws before the list query is
        // executed.
        q.setParameter(STRINGS[153], getOrgId(tenantId));
        return q.list();
    }

    @Override
    public List<AuditReportRow> getEventAuditData(final Event event, final TimeZone tz, final boolean mspView, final boolean usePartition) {
        // Delegates to getEventLogData with offset 0, limit FETCH_SIZE_LARGE_BATCH and ascending
        // order, whatever forbidRuntimeAuditData returns.
        return getEventLogData(event, tz, mspView, usePartition, 0, FETCH_SIZE_LARGE_BATCH, true);
    }

    /**
     * Returns a map from a parent notification id to the ids of its direct children for one event,
     * read with plain JDBC. A notification with neither the parent nor the third column set is
     * placed in no list, and is a key only if another row points at it.
     */
    @Override
    public Map<Long, List<Long>> getNotificationIdTree(final Event event, final boolean usePartition) {
        // The suffix is inserted at three points in the query, so with usePartition false the same
        // text runs without it.
        final String partitionSuffix = usePartition ? STRINGS[2] : "";
        final String query = STRINGS[137] + partitionSuffix + STRINGS[17] + STRINGS[5] + partitionSuffix + STRINGS[141] + STRINGS[79] + partitionSuffix + STRINGS[138] + STRINGS[140] + STRINGS[139];
        final Map<Long, List<Long>> ntfnTree = new HashMap<Long, List<Long>>();
        // doWork runs the callback on the JDBC connection the session already holds, so the read
        // takes part in the session's transaction.
        getSession().doWork(new Work() {
            @Override
            public void execute(final Connection conn) throws SQLException {

                final PreparedStatement stmt = conn.prepareStatement(query);
                try {
                    stmt.setLong(1, event.getId());
                    // A fetch size of FETCH_SIZE_LARGE_BATCH lets the driver pull rows in batches
                    // of 1000 instead of its default.
                    stmt.setFetchSize(FETCH_SIZE_LARGE_BATCH);
                    final ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        final Long ntfnId = rs.getLong(1);
                        Long parentNtfnId = rs.getLong(2);
                        // getLong returns 0 for SQL NULL, so wasNull must be checked right after
                        // each read to tell a missing id from id 0.
                        if (rs.wasNull()) {
                            parentNtfnId = null;
                        }
                        Long groupONtfnId = rs.getLong(3);
                        if (rs.wasNull()) {
                            groupONtfnId = null;
                        }
                        // The ID from the third column takes precedence over the parent ID
                        if (groupONtfnId != null) {
                            // Each child is filed under one key only, and append drops a repeat
                            // under the same key. Example: a row (7, 3, 5) adds 7 under 5; a row
                            // (8, 3, NULL) adds 8 under 3; a row (9, NULL, NULL) adds nothing.
                            append(ntfnId, groupONtfnId, ntfnTree);
                        } else if (parentNtfnId != null) {
                            append(ntfnId, parentNtfnId, ntfnTree);
                        }
                    }
                } finally {
                    // Closing the statement in finally also releases its result set, even when a
                    // read throws.
                    stmt.close();
                }
            }
        });
        return ntfnTree;
    }

    /**
     * Adds STRINGS[101] and the company name to the two-name description when the company name is
     * not empty; used for owners from a company other than the event's.
     */
    private String getRecipientOwnerDescription(final String companyName, final String firstName, final String lastName) {
        final StringBuilder sb = new StringBuilder(getRecipientOwnerDescription(firstName, lastName));
        if (!StringUtility.isEmptyString(companyName)) {
            sb.append(STRINGS[101]).append(companyName).append("");
        }
        return sb.toString();
    }
    
    /**
     * Joins the non-empty names with one space. Example: ("Ann", "Lee") gives "Ann Lee", ("Ann",
     * "") gives "Ann", and two empty names give an empty string.
     */
    private String getRecipientOwnerDescription(final String firstName, final String lastName) {
        final StringBuilder sb = new StringBuilder();
        if (!StringUtility.isEmptyString(firstName)) {
            sb.append(firstName);
        }
        if (!StringUtility.isEmptyString(lastName)) {
            sb.append(" ").append(lastName);
        }
        return sb.toString();
    }

    /**
     * Returns per-table synchronization counts for a sync event. A non-empty result of the
     * STRINGS[87] query is returned as is; otherwise counts are built from table-level events and
     * then overlaid with completed row-level counts and with partially failed field-level counts,
     * in that order.
     */
    @Override
    public List<SynchronizerTableAuditRow> getSynchronizationTableCounts(final String eventId) {
        Query q = getSession().createQuery(STRINGS[87]);
        q.setString(STRINGS[85], eventId);
        List<SynchronizerTableAuditRow> rtn = q.list();
        if (rtn.isEmpty()) {
            // Table-level rows form the base list that both overlay passes walk, so they must come
            // in the same table order as the results of the two count queries.
            q = getSession().createQuery(STRINGS[83]);
            q.setString(STRINGS[85], eventId);
            q.setString(STRINGS[82], AlarmPointSyncLevelType.TABLE.name());
            rtn = q.list();
            // Apply row results
            q = getSession().createQuery(STRINGS[86]);
            q.setString(0, eventId);
            q.setString(1, AlarmPointSyncLevelType.ROW.name());
            q.setString(2, AlarmPointSyncAuditEventType.COMPLETE.name());
            // Each overlay pass starts a fresh iterator over the same rtn list, so the field-level
            // pass sees every base row again.
            applyRowResults(rtn, q.list());
            // Now apply field results
            q = getSession().createQuery(STRINGS[84]);
            q.setString(0, eventId);
            q.setString(1, AlarmPointSyncLevelType.FIELD.name());
            q.setString(2, AlarmPointSyncStatusType.PARTIAL_FAILURE.name());
            applyRowResults(rtn, q.list());
        }
        return rtn;
    }

    /**
     * Applies the row results on top list of table level information passed in
     */
    private void applyRowResults(final List<SynchronizerTableAuditRow> tableCounts, final List<SynchronizerRowStatusCount> rowResults) {
        // Merge walk over two lists in the same table order: each table row takes every following
        // count row for which sameAs holds, through setTableValue, then the walk moves to the next
        // table. Running out of count rows surfaces as NoSuchElementException from rowIt.next(),
        // which is caught; running out of tables simply ends the outer loop.
        final Iterator<SynchronizerTableAuditRow> tableIt = tableCounts.iterator();
        final Iterator<SynchronizerRowStatusCount> rowIt = rowResults.iterator();
        try {
            // The first count row is fetched before the loop, so an empty count list ends the
            // method right here without changing anything.
            SynchronizerRowStatusCount row = rowIt.next();
            while (tableIt.hasNext()) {
                final SynchronizerTableAuditRow table = tableIt.next();
                // Count rows are consumed only on a match, so they must appear in the same table
                // order as tableCounts for each to reach its table.
                while (row.sameAs(table)) {
                    row.setTableValue(table);
                    row = rowIt.next();
                }
            }
        } catch (NoSuchElementException e) {
            // The exception marks the normal end of the walk once every count row has been
            // consumed, so it is only logged.
            logger.debug(e.toString(), e);
        }
    }

    /**
     * Collects failure rows for one table of one synchronizer and tenant by running three queries
     * that share FAILURE_SELECT and FAILURE_WHERE and differ in level: table, then row, then
     * field. Results are appended in that order to the first query's list.
     */
    @Override
    public List<SynchronizerFailureAuditRow> getSynchroniationTableFailures(final String syncName, final String tenantId, final String tableName) {
        Query q = getSession().createQuery(FAILURE_SELECT.toString() + STRINGS[90] + FAILURE_WHERE.toString() + STRINGS[92]);
        q.setString(0, syncName);
        // getOrgId runs once per query, three lookups in all, and the first one throws
        // AlarmPointNotFoundException for an unknown tenant.
        q.setLong(1, getOrgId(tenantId));
        q.setString(2, tableName);
        // Positions 3 and 4 take the SUCCESS status and the level; the three queries bind the same
        // positions, and only the level value changes between them.
        q.setString(3, AlarmPointSyncStatusType.SUCCESS.name());
        q.setString(4, AlarmPointSyncLevelType.TABLE.name());
        final List<SynchronizerFailureAuditRow> rtn = q.list();
        // Add any row level failures to the list
        q = getSession().createQuery(FAILURE_SELECT.toString() + FAILURE_SELECT_ROW.toString() + STRINGS[89] + FAILURE_WHERE.toString() + STRINGS[91]);
        q.setString(0, syncName);
        q.setLong(1, getOrgId(tenantId));
        q.setString(2, tableName);
        q.setString(3, AlarmPointSyncStatusType.SUCCESS.name());
        q.setString(4, AlarmPointSyncLevelType.ROW.name());
        rtn.addAll(q.list());
        // Now add in field level rows
        q = getSession().createQuery(FAILURE_SELECT.toString() + FAILURE_SELECT_ROW.toString() + STRINGS[95] + STRINGS[88] + STRINGS[93] + FAILURE_WHERE.toString() + STRINGS[94]);
        q.setString(0, syncName);
        q.setLong(1, getOrgId(tenantId));
        q.setString(2, tableName);
        q.setString(3, AlarmPointSyncStatusType.SUCCESS.name());
        q.setString(4, AlarmPointSyncLevelType.FIELD.name());
        rtn.addAll(q.list());
        return rtn;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ProcessAuditEvent> getProcessAuditEvents(final long eventId) {
        // A null table name makes the two-argument form fall back to the ProcessAuditEvent
        // criteria.
        return getProcessAuditEvents(eventId, null);
    }

    /**
     * Lists the process audit events of one event in ascending TIMESTAMP order. A non-empty
     * tableName is passed to createCriteria as an entity name, so it must name a mapped entity,
     * and that entity's events are read instead.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ProcessAuditEvent> getProcessAuditEvents(final long eventId, String tableName) {
        final Criteria criteria;
        if (StringUtility.isEmptyString(tableName)) {
            // Create baseline "lowest level" parent audit event class
            criteria = getSession().createCriteria(ProcessAuditEvent.class);
        } else {
            criteria = getSession().createCriteria(tableName);
        }
        criteria.add(Restrictions.eq(EVENT_ID, eventId));
        criteria.addOrder(Order.asc(TIMESTAMP));
        return criteria.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<PhoneCallAuditEvent> getPhoneAuditEventsForNotification(final long notificationId) {
        final Criteria criteria = getSession().createCriteria(PhoneCallAuditEvent.class);
        // Filters on the STRINGS[150] property, which carries the notification id.
        criteria.add(Restrictions.eq(STRINGS[150], notificationId));
        criteria.addOrder(Order.asc(TIMESTAMP));
        return criteria.list();
    }

    /**
     * Returns the most recent audit event of one user service provider, or null when there is
     * none. isPartitionPruneAvailable is asked twice, once to pick the query and once to decide on
     * binding STRINGS[146]; both answers must agree for the bound parameters to match the query
     * text.
     */
    @Override
    public UserServiceProviderAuditEvent getLastUserServiceProviderAuditEvent(final long userServiceProviderId) {
        String eventQuery = QUERY_LATEST_USER_SERVICE_PROVIDER_EVENT;
        if (isPartitionPruneAvailable()) {
            eventQuery = QUERY_LATEST_USER_SERVICE_PROVIDER_EVENT_USE_PRUNE;
        }
        Query q = getSession().createQuery(eventQuery);
        q.setParameter(STRINGS[149], userServiceProviderId);
        if (isPartitionPruneAvailable()) {
            // getTableName supplies the table name mapped for the audit class as the STRINGS[146]
            // parameter.
            q.setParameter(STRINGS[146], getTableName(UserServiceProviderAuditEvent.class));
        }
        // Only one row is fetched, and the first one is taken as the latest, so the query's own
        // ordering decides which event is returned.
        q.setMaxResults(MAX_RESULT);
        UserServiceProviderAuditEvent rtn = null;
        final List<UserServiceProviderAuditEvent> rtns = q.list();
        // A null or empty list yields null rather than an exception.
        if (rtns != null && !rtns.isEmpty()) {
            rtn = rtns.get(0);
        }
        return rtn;
    }

    /**
     * Counterpart of getLastUserServiceProviderAuditEvent for protocol service providers, with the
     * same query choice, the same binding rule for STRINGS[146] and null when nothing is found.
     */
    @Override
    public ProtocolServiceProviderAuditEvent getLastProtocolServiceProviderAuditEvent(final long protocolServiceProviderId) {
        String eventQuery = QUERY_LATEST_PROTOCOL_SERVICE_PROVIDER_EVENT;
        if (isPartitionPruneAvailable()) {
            eventQuery = QUERY_LATEST_PROTOCOL_SERVICE_PROVIDER_EVENT_USE_PRUNE;
        }
        final Query q = getSession().createQuery(eventQuery);
        q.setParameter(STRINGS[145], protocolServiceProviderId);
        if (isPartitionPruneAvailable()) {
            q.setParameter(STRINGS[146], getTableName(ProtocolServiceProviderAuditEvent.class));
        }
        q.setMaxResults(MAX_RESULT);
        ProtocolServiceProviderAuditEvent rtn = null;
        final List<ProtocolServiceProviderAuditEvent> rtns = q.list();
        if (rtns != null && !rtns.isEmpty()) {
            rtn = rtns.get(0);
        }
        return rtn;
    }

    /**
     * Lists job detail audit events for one sync event id, bound as STRINGS[85] in the
     * STRINGS[136] query.
     */
    @Override
    public List<DatasyncJobDetailsAuditEvent> getSyncJobDetailsAuditEvent(String eventId) {
        final String queryString = STRINGS[136];
        final Query query = getSession().createQuery(queryString);
        query.setParameter(STRINGS[85], eventId);
        return query.list();

    }

    /**
     * Builds the notification tree of an event as display rows: each row maps to the rows whose
     * parent is that notification, or to an empty list. Rows are first read with plain JDBC and
     * grouped by parent id; then every row of every group becomes a key, so roots and children
     * alike appear as keys.
     */
    @Override
    public Map<NotificationReportRow, List<NotificationReportRow>> getNotificationDataTree(final Event event, final boolean mspView, final TimeZone tz, final boolean usePartition) {
        final String partition = usePartition ? STRINGS[2] : "";
        // Outside the MSP view STRINGS[12] adds a company limit, and positional parameters 2 and 3
        // are bound to the event's company id under the same condition.
        final String orgLimit = mspView ? "" : STRINGS[12];
        final String query = STRINGS[6] + partition + STRINGS[17] + STRINGS[5] + partition + STRINGS[0] + STRINGS[13]
                + STRINGS[5] + partition + STRINGS[14] + STRINGS[3] + STRINGS[4] + STRINGS[7] + STRINGS[9] + STRINGS[10]
                + STRINGS[1] + partition + STRINGS[11] + STRINGS[16] + orgLimit + STRINGS[8] + STRINGS[15];
        // The formatter is personalized to tz and formats both the notification timestamp and the
        // delivery timestamp.
        final DateFormat df = ActivityReportRowImpl.getPersonalizedDateFormatter(tz);
        // TreeMap keeps parent ids sorted, so groups are visited in ascending parent id order when
        // the result map is built.
        final Map<Long, List<NotificationReportRow>> parentMap = new TreeMap<Long, List<NotificationReportRow>>();
        getSession().doWork(new Work() {
            @Override
            public void execute(final Connection conn) throws SQLException {
                final PreparedStatement stmt = conn.prepareStatement(query);
                try {
                    // Parameter 1 is always the event id; parameters 2 and 3 exist only in the
                    // non-MSP query.
                    stmt.setLong(1, event.getId());
                    if (!mspView) {
                        stmt.setLong(2, event.getCompanyId());
                        stmt.setLong(3, event.getCompanyId());
                    }
                    stmt.setFetchSize(FETCH_SIZE_LARGE_BATCH);
                    final ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        final Long notificationId = rs.getLong("");
                        // The static GMT calendar is shared and mutable, so each timestamp read
                        // gets its own clone.
                        final Timestamp timestamp = rs.getTimestamp("", (Calendar) GMT.clone());
                        final String recipientType = rs.getString("");
                        final String recipientName = rs.getString("");
                        final String recipientDetail = rs.getString("");
                        final String ownerFirstName = rs.getString("");
                        final String ownerLastName = rs.getString("");
                        final String addressDetail = rs.getString("");
                        // DeliveryStatus.valueOf throws IllegalArgumentException for a string that
                        // names no constant and NullPointerException for NULL, either of which
                        // aborts the whole read.
                        final DeliveryStatus status = DeliveryStatus.valueOf(rs.getString(""));
                        final String errorText = rs.getString("");
                        final Timestamp deliveryTimestamp = rs.getTimestamp("", (Calendar) GMT.clone());
                        final Long companyId = rs.getLong("");
                        final Long groupId = rs.getLong("");
                        // wasNull reflects only the last column read and getLong reports NULL as
                        // 0, so it must be taken right after the group column.
                        final boolean groupIdWasNull = rs.wasNull();
                        final String companyName= rs.getString("");
                        final String notificationType=rs.getString("");
                        final long currentCompanyid=event.getCompanyId();
                        // The owner counts as another company's when the row's company id is
                        // non-zero and differs from the event's; a NULL company column reads as 0
                        // and counts as the same company. Example: event company 10 with row
                        // company 12 gives true; row company 0 gives false.
                        final boolean differentCompanyid=(companyId != 0 && currentCompanyid!=companyId.longValue())?true:false;
                        final boolean initEvent = NotificationType.INITIATION.name().equals(notificationType);
                        final boolean consEvent= NotificationType.CONCLUSION.name().equals(notificationType);
                        // Author id stays null instead of 0 when the group column was NULL.
                        final Long notificationAuthorId = groupIdWasNull ? null : groupId;
                        final Long lastParticipantUserId = rs.getLong("");
                        // hasInfo records only whether the column holds a value; the value itself
                        // is not kept.
                        final boolean hasInfo = rs.getObject("") != null;
                        String recipientDescription = "";
                        String ownerDescription = null;
                        if (recipientType.equals("")) {
                            recipientDescription = "";
                        } else if (recipientType.equals("")) {
                            recipientDescription = addressDetail;
                            if (differentCompanyid) {
                                // For another company's owner the three-argument form adds the
                                // company name to the owner description.
                                ownerDescription = getRecipientOwnerDescription(companyName, ownerFirstName, ownerLastName);
                            }else{
                                ownerDescription = getRecipientOwnerDescription(ownerFirstName, ownerLastName);
                            }
                        } else {
                            // RecipientNameUtility gets the company name as an extra first
                            // argument only for recipients of another company.
                            final RecipientNameUtility recipientNameUtility = new RecipientNameUtility();
                            if(differentCompanyid) {
                                recipientDescription = recipientNameUtility.getRecipientName(companyName, recipientType, recipientName, recipientDetail, ownerFirstName, ownerLastName, addressDetail);
                            }else{
                                recipientDescription = recipientNameUtility.getRecipientName(recipientType, recipientName, recipientDetail, ownerFirstName, ownerLastName, addressDetail);
                            }
                        }
                        // A NULL timestamp shows as an empty string instead of reaching the
                        // formatter; a NULL delivery timestamp leaves its display text null.
                        final String timestampDisplay = timestamp == null ? "" : df.format(timestamp);
                        final NotificationReportRow ntfn = new NotificationReportRow(notificationId, timestamp, timestampDisplay,
                                recipientType, lastParticipantUserId, recipientDescription, notificationAuthorId,
                                ownerDescription, status, errorText, deliveryTimestamp, deliveryTimestamp == null ? null : df
                                        .format(deliveryTimestamp), hasInfo,initEvent,consEvent);
                        // Rows without a parent are filed under -1, so all root notifications
                        // gather in one group.
                        Long parentId = rs.getLong("");
                        if (rs.wasNull()) {
                            parentId = -1L;
                        }
                        List<NotificationReportRow> lst = parentMap.get(parentId);
                        if (lst == null) {
                            lst = new ArrayList<NotificationReportRow>();
                        }
                        lst.add(ntfn);
                        parentMap.put(parentId, lst);
                    }
                } finally {
                    stmt.close();
                }
            }
        });
        // Second pass: every row is paired with the group stored under its own notification id.
        // Example: groups {-1: [A with id 5], 5: [B with id 9]} give A mapped to [B] and B mapped
        // to an empty list.
        final Map<NotificationReportRow, List<NotificationReportRow>> map = new HashMap<NotificationReportRow, List<NotificationReportRow>>();
        for (final List<NotificationReportRow> ntfi : parentMap.values()) {
            for (final NotificationReportRow ntfn : ntfi) {
                // A row with no children gets Collections.emptyList(), which cannot be added to.
                List<NotificationReportRow> children = parentMap.get(ntfn.getNotificationId());
                if (children == null) {
                    children = Collections.emptyList();
                }
                map.put(ntfn, children);
            }
        }
        return map;
    }

    /**
     * Appends an item to a map (key=>List&lt;value&gt;) such that it is appended to existing list at the key or added to a new list.
     * 
     * @param data item to add
     * @param key where to add
     * @param mapContainingList map containing the list
     */
    private <T> void append(T data, T key, Map<T, List<T>> mapContainingList) {

        // An existing list under the key is reused; otherwise a fresh ArrayList is started.
        final List<T> lst = mapContainingList.containsKey(key) ? mapContainingList.get(key) : new ArrayList<T>();
        // Repeats under one key are dropped with a linear contains check, so each list holds
        // distinct items in first-seen order.
        if (!lst.contains(data)) {
            lst.add(data);
        }
        // put is needed only for a new list; for an existing one it stores the same list again.
        mapContainingList.put(key, lst);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEventArchived(final Event event) {
        // Native query with the event id as positional parameter 0, its STRINGS[152] column read
        // as a Long.
        final String queryString = STRINGS[151];
        final SQLQuery query = getSession().createSQLQuery(queryString);
        query.setParameter(0, event.getId());
        query.addScalar(STRINGS[152], LongType.INSTANCE);

        // True only when a row with a non-null value comes back; no row makes uniqueResult return
        // null and so false, and more than one row makes Hibernate throw.
        return (Long) query.uniqueResult() != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getEventReportDataSize(final Event event, final boolean mspView, final boolean usePartition) {
        // Events that forbid runtime audit data are counted through the log query and all others
        // through the audit query; getEventReportData makes the same choice so counts match the
        // fetched pages.
        if (event.forbidRuntimeAuditData()) {
            return getEventLogDataSize(event, mspView, usePartition);
        }
        return getEventAuditDataSize(event, mspView, usePartition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<AuditReportRow> getEventReportData(final Event event, final TimeZone tz, final boolean mspView, final boolean usePartition, final int offset,
            final int limit, final boolean asc) {
        if (event.forbidRuntimeAuditData()) {
            return getEventLogData(event, tz, mspView, usePartition, offset, limit, asc);
        }
        return getEventAuditData(event, tz, mspView, usePartition, offset, limit, asc);
    }

    /**
     * Counts the rows getEventAuditData would return for the same flags, before any paging.
     */
    private long getEventAuditDataSize(final Event event, final boolean mspView, final boolean usePartition) {
        final String partition = usePartition ? STRINGS[2] : "";
        // Outside the MSP view a company join and where clause are added, and the company
        // parameters STRINGS[61] and STRINGS[48] are bound under the same condition.
        final String companyLimitJoin = mspView ? "" : STRINGS[5] + partition + STRINGS[14] + STRINGS[3];
        final String companyLimitWhere = mspView ? "" : STRINGS[71];
        final StringBuilder sql = new StringBuilder(STRINGS[65] + partition + STRINGS[50] + STRINGS[64] + STRINGS[75] + STRINGS[77] + STRINGS[78] + STRINGS[74] + STRINGS[76] + partition + STRINGS[80] + STRINGS[79]//
                + partition + STRINGS[67] + STRINGS[5] + partition + STRINGS[73] + STRINGS[70] + companyLimitJoin + STRINGS[66] + STRINGS[72] + STRINGS[69] + STRINGS[68] + STRINGS[81] + companyLimitWhere); //
        final SQLQuery q = getSession().createSQLQuery(sql.toString());
        final long companyId = event.getCompanyId();
        q.setParameter(EVENT_ID, event.getId());
        if (!mspView) {
            q.setParameter(STRINGS[61], companyId);
            q.setParameter(STRINGS[48], companyId);
        }
        q.setParameterList(STRINGS[31], getFilterTypes());
        // The count is read through Number because the Java type of a native count column depends
        // on the database driver.
        return ((Number) q.uniqueResult()).longValue();
    }

    /**
     * Fetches one page of audit report rows. aliasToBean sets each declared scalar alias as a
     * property of a new InnerAuditReportRow, so aliases and that class's properties must match,
     * and each row is then converted with the event's company id.
     */
    private List<AuditReportRow> getEventAuditData(final Event event, final TimeZone tz, final boolean mspView, final boolean usePartition, final int offset,
            final int limit, final boolean asc) {
        final String partition = usePartition ? STRINGS[2] : "";
        final String companyLimitJoin = mspView ? "" : STRINGS[5] + partition + STRINGS[14] + STRINGS[3];
        final String companyLimitWhere = mspView ? "" : STRINGS[71];
        // STRINGS[124] orders ascending; the descending fragment STRINGS[120] is also used by the
        // log query.
        final String orderBy = asc ? STRINGS[124] : STRINGS[120];
        final StringBuilder sql = new StringBuilder(STRINGS[121] + partition + STRINGS[50] + STRINGS[64] + STRINGS[75] + STRINGS[77]//  
                + STRINGS[78] + STRINGS[74] + STRINGS[76] + partition + STRINGS[80] + STRINGS[79] + partition + STRINGS[67]//
                + STRINGS[5] + partition + STRINGS[73] + STRINGS[70] + companyLimitJoin + STRINGS[66] + STRINGS[72] + STRINGS[69]//
                + STRINGS[68] + STRINGS[81] + companyLimitWhere + orderBy);
        final List<AuditReportRow> rtns = new ArrayList<AuditReportRow>();
        final SQLQuery q = getSession().createSQLQuery(sql.toString());
        // The first scalar is read through TimestampUTCUserType; the declared types fix how each
        // column is converted before aliasToBean sets it.
        q.addScalar(STRINGS[118], new CustomType(new TimestampUTCUserType()));
        q.addScalar(STRINGS[135], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[119], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[113], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[133], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[106], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[111], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[114], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[132], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[107], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[48], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[116], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[129], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[115], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[130], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[131], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[128], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[134], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[126], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[127], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[108], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[123], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[122], StandardBasicTypes.INTEGER);
        q.addScalar(STRINGS[105], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[41], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[109], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[117], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[110], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[125], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[112], StandardBasicTypes.LONG);
        final long companyId = event.getCompanyId();
        q.setParameter(EVENT_ID, event.getId());
        if (!mspView) {
            q.setParameter(STRINGS[61], companyId);
            q.setParameter(STRINGS[48], companyId);
        }
        q.setParameterList(STRINGS[31], getFilterTypes());
        // Zero or negative offset and limit leave the query unpaged. Example: offset 20 with limit
        // 10 returns rows 21 to 30 of the ordered result.
        if (offset > 0) {
            q.setFirstResult(offset);
        }
        if (limit > 0) {
            q.setMaxResults(limit);
        }
        // The transformer turns each result row into an InnerAuditReportRow instead of an Object
        // array, which the typed list below depends on.
        q.setResultTransformer(Transformers.aliasToBean(InnerAuditReportRow.class));
        final List<InnerAuditReportRow> lstRows = q.list();
        if (lstRows != null && !lstRows.isEmpty()) {
            for (final InnerAuditReportRow r : lstRows) {
                rtns.add(r.getReportRow(companyId));
            }
        }
        return rtns;
    }

    /**
     * Counts the rows getEventLogData would return for the same flags; outside the MSP view it
     * appends STRINGS[52] and binds both company parameters.
     */
    private long getEventLogDataSize(final Event event, final boolean mspView, final boolean usePartition) {
        final String partition = usePartition ? STRINGS[2] : "";
        final String companyLimitWhere = mspView ? "" : STRINGS[52];
        final StringBuilder sql = new StringBuilder(STRINGS[58] + partition + STRINGS[50] + STRINGS[51] + STRINGS[59]//
                + STRINGS[57] + STRINGS[53] + STRINGS[55] + STRINGS[54] + STRINGS[62] + STRINGS[63] + STRINGS[49] + STRINGS[60] + STRINGS[56] + companyLimitWhere); //
        final SQLQuery q = getSession().createSQLQuery(sql.toString());
        final long companyId = event.getCompanyId();
        q.setParameter(EVENT_ID, event.getId());
        if (!mspView) {
            q.setParameter(STRINGS[61], companyId);
            q.setParameter(STRINGS[48], companyId);
        }
        q.setParameterList(STRINGS[31], getFilterTypes());
        return ((Number) q.uniqueResult()).longValue();
    }

    /**
     * Log counterpart of getEventAuditData with the same paging, binding and row conversion, but
     * its own select, the extra STRINGS[157] fragment and the same scalars except STRINGS[122] and
     * STRINGS[110].
     */
    private List<AuditReportRow> getEventLogData(final Event event, final TimeZone tz, final boolean mspView, final boolean usePartition, final int offset,
            final int limit, final boolean asc) {
        final String partition = usePartition ? STRINGS[2] : "";
        final String companyLimitWhere = mspView ? "" : STRINGS[52];
        // STRINGS[156] orders ascending; descending shares STRINGS[120] with getEventAuditData.
        final String orderByMilis = asc ? STRINGS[156] : STRINGS[120];
        final StringBuilder sql = new StringBuilder(STRINGS[158] + partition + STRINGS[50] + STRINGS[51]//
                + STRINGS[59] + STRINGS[57] + STRINGS[157] + STRINGS[53] + STRINGS[55] + STRINGS[54] + STRINGS[62] + STRINGS[63] + STRINGS[49]//
                + STRINGS[60] + STRINGS[56] + companyLimitWhere + orderByMilis);
        final List<AuditReportRow> rtns = new ArrayList<AuditReportRow>();
        final SQLQuery q = getSession().createSQLQuery(sql.toString());
        q.addScalar(STRINGS[118], new CustomType(new TimestampUTCUserType()));
        q.addScalar(STRINGS[135], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[119], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[113], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[133], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[106], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[111], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[114], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[132], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[107], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[48], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[116], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[129], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[115], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[130], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[131], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[128], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[134], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[126], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[127], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[108], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[123], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[105], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[41], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[109], StandardBasicTypes.STRING);
        q.addScalar(STRINGS[117], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[125], StandardBasicTypes.LONG);
        q.addScalar(STRINGS[112], StandardBasicTypes.LONG);
        final long companyId = event.getCompanyId();
        q.setParameter(EVENT_ID, event.getId());
        if (!mspView) {
            q.setParameter(STRINGS[61], companyId);
            q.setParameter(STRINGS[48], companyId);
        }
        q.setParameterList(STRINGS[31], getFilterTypes());
        if (offset > 0) {
            q.setFirstResult(offset);
        }
        if (limit > 0) {
            q.setMaxResults(limit);
        }
        q.setResultTransformer(Transformers.aliasToBean(InnerAuditReportRow.class));
        final List<InnerAuditReportRow> lstRows = q.list();
        if (lstRows != null && !lstRows.isEmpty()) {
            for (final InnerAuditReportRow r : lstRows) {
                rtns.add(r.getReportRow(companyId));
            }
        }
        return rtns;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTotalNumberOfAuditEventsForRecipient(final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId) {
        // Counts audit rows for one recipient of an event; outside the MSP view the join
        // STRINGS[96] and the where STRINGS[43] are both added and STRINGS[26] is bound to the
        // company id.
        final String whereCompLmt = mspView ? "" : STRINGS[43];
        final String joinCompLmt = mspView ? "" : STRINGS[96];
        final String qry = STRINGS[97] + joinCompLmt + STRINGS[98] + whereCompLmt;
        // For archived events every occurrence of STRINGS[30] is replaced with STRINGS[23], since
        // String.replace swaps all occurrences, not just the first.
        final String query = isEventArchived ? qry.replace(STRINGS[30], STRINGS[23]) : qry;
        final SQLQuery q = getSession().createSQLQuery(query);
        // Declaring the count as INTEGER makes uniqueResult return an Integer, which the final
        // cast depends on.
        q.addScalar(STRINGS[35], StandardBasicTypes.INTEGER);
        q.setParameter(EVENT_ID, event.getId());
        q.setParameter(STRINGS[40], recipientId);
        q.setParameterList(STRINGS[31], getFilterTypes());
        if (!mspView) {
            q.setParameter(STRINGS[26], event.getCompanyId());
        }
        return (Integer) q.uniqueResult();
    }

    /**
     * Returns the first value of the STRINGS[45] query for the event as a long, with 0 standing
     * for no row.
     */
    @Override
    public long getEarliestAuditEventId(final Event event, final boolean isEventArchived) {
        final String qry = STRINGS[45];
        final String query = isEventArchived ? qry.replace(STRINGS[30], STRINGS[23]) : qry;
        final SQLQuery q = getSession().createSQLQuery(query);
        q.setParameter(EVENT_ID, event.getId());
        q.setMaxResults(1);
        final List<Number> resultList = q.list();
        // An event without matching rows yields 0 instead of an exception.
        if (resultList.isEmpty()) {
            return 0;
        }
        final Number a = resultList.get(0);
        return a.longValue();
    }

    /**
     * Same shape as getEarliestAuditEventId over the STRINGS[47] query, also returning 0 for no
     * row.
     */
    @Override
    public long getOldestAuditEventId(final Event event, final boolean isEventArchived) {
        final String qry = STRINGS[47];
        final String query = isEventArchived ? qry.replace(STRINGS[30], STRINGS[23]) : qry;
        final SQLQuery q = getSession().createSQLQuery(query);
        q.setParameter(EVENT_ID, event.getId());
        q.setMaxResults(1);
        final List<Number> resultList = q.list();
        if (resultList.isEmpty()) {
            return 0;
        }
        final Number a = resultList.get(0);
        return a.longValue();
    }

    @Override
    public int getNumberOfOlderAuditEventsForRecipient(final Event event, final boolean isEventArchived, boolean mspView, final long recipientId,
            final long audEvntId, final boolean inclusive) {
        // Counts in the older direction through the shared counting method.
        return getNumberOfAuditEventsForRecipient(event, isEventArchived, mspView, recipientId, audEvntId, true, inclusive);
    }

    @Override
    public int getNumerOfEarlierAuditEventsForRecipient(final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId,
            final long audEvntId, final boolean inclusive) {
        // Counts in the newer direction through the shared counting method.
        return getNumberOfAuditEventsForRecipient(event, isEventArchived, mspView, recipientId, audEvntId, false, inclusive);
    }

    /**
     * Converts the zero-based row index from getNextAuditEventRowIndex into a one-based page
     * number, or -1 when there is no next row. Example: index 24 becomes 25; with pageSize 10, 25
     * / 10 is 2 with remainder 5, so page 3. pageSize must be positive, as 0 throws
     * ArithmeticException.
     */
    @Override
    public int getNextPageNumberForRecipient(final Event event, final boolean isEventArchived, final boolean isSysOps, final long recipientId,
            final long auditEventId, final int pageSize, final boolean showOlderEvents, final boolean inclusive) {
        final int index = getNextAuditEventRowIndex(event, isEventArchived, isSysOps, recipientId, auditEventId, showOlderEvents, inclusive) + 1;
        // The row index method returns -1 for no row, which the added 1 turns into 0.
        if (index == 0) {
            return -1;
        }
        // Rounding up - int division truncates :
        int pageNum = index / pageSize;
        if (index % pageSize > 0) {
            pageNum++;
        }
        return pageNum;
    }

    /**
     * Finds the next audit row relative to the cursor in two steps: the first query, limited to
     * one row, picks that row's timestamp and provider id, and the second counts the recipient's
     * rows with that provider id bound. The count minus one is the zero-based index, and -1 is
     * returned when the first query finds nothing.
     */
    @Override
    public int getNextAuditEventRowIndex(final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId, final long cursorId,
            final boolean showOlderEvents, final boolean inclusive) {
        final String simpleOrVwlmt = mspView ? "" : STRINGS[43];
        final String joinCompLmt = mspView ? "" : STRINGS[22];
        final String whereCompLmt = mspView ? "" : STRINGS[34] + simpleOrVwlmt + STRINGS[20];
        // The cursor fragment STRINGS[27] is added only for a positive cursorId, and STRINGS[18]
        // is bound under the same test; a cursorId of 0 or less leaves the query without a cursor
        // limit.
        final String audEvntLimit = cursorId > 0 ? STRINGS[27] : "";
        String auditEvntsPerProviderHql = STRINGS[28] + joinCompLmt + STRINGS[36] + audEvntLimit + simpleOrVwlmt + ORDER_BY;
        final String recciplmt = (inclusive) ? "" : "";
        final String comparator = inclusive ? STRINGS[39] : STRINGS[24];
        final String timeOrIdClause = STRINGS[44] + recciplmt + STRINGS[38] + STRINGS[32] + comparator + STRINGS[33];
        String numberOfEventsHQL = STRINGS[42] + timeOrIdClause + STRINGS[21] + whereCompLmt;
        // Older-inclusive and newer-exclusive share the STRINGS[19] ordering, and the other two
        // combinations use STRINGS[37]; in every case the TIMEORID_COMPARATOR placeholder is
        // removed from both queries.
        if ((showOlderEvents && inclusive) || (!showOlderEvents && !inclusive)) {
            numberOfEventsHQL = numberOfEventsHQL.replace(TIMEORID_COMPARATOR, "");
            auditEvntsPerProviderHql = auditEvntsPerProviderHql.replace(ORDER_BY, STRINGS[19]).replace(TIMEORID_COMPARATOR, "");
        } else {
            numberOfEventsHQL = numberOfEventsHQL.replace(TIMEORID_COMPARATOR, "");
            auditEvntsPerProviderHql = auditEvntsPerProviderHql.replace(ORDER_BY, STRINGS[37]).replace(TIMEORID_COMPARATOR, "");
        }
        // The archived swap runs after the placeholders are settled and applies to both queries.
        if (isEventArchived) {
            numberOfEventsHQL = numberOfEventsHQL.replace(STRINGS[30], STRINGS[23]);
            auditEvntsPerProviderHql = auditEvntsPerProviderHql.replace(STRINGS[30], STRINGS[23]);
        }
        SQLQuery auditEventsPerProviderQuery = null;
        // One goal of this function is to get the next provider Id, which is the first one in this query
        auditEventsPerProviderQuery = getSession().createSQLQuery(auditEvntsPerProviderHql);
        if (cursorId > 0) {
            auditEventsPerProviderQuery.setParameter(STRINGS[18], cursorId);
        }
        auditEventsPerProviderQuery.setParameter(EVENT_ID, event.getId());
        auditEventsPerProviderQuery.setParameter(STRINGS[40], recipientId);
        auditEventsPerProviderQuery.setParameterList(STRINGS[31], getFilterTypes());
        if (!mspView) {
            auditEventsPerProviderQuery.setParameter(STRINGS[26], event.getCompanyId());
        }
        auditEventsPerProviderQuery.addScalar(STRINGS[29], new CustomType(new TimestampUTCUserType()));
        auditEventsPerProviderQuery.addScalar(STRINGS[25], StandardBasicTypes.LONG);
        // Only the first row of the ordered per-provider query is needed.
        auditEventsPerProviderQuery.setMaxResults(1);
        final List<Object[]> auditEventPerProviderList = auditEventsPerProviderQuery.list();
        if (auditEventPerProviderList != null && !auditEventPerProviderList.isEmpty()) {
            long providerId = 0;
            // Reads row[1], the STRINGS[25] LONG scalar, from the first row and stops.
            for (final Object[] row : auditEventPerProviderList) { // list have a single row by design
                providerId = (Long) row[1];
                break;
            }
            // The variable is reused for the count query, which binds the provider id under
            // STRINGS[41].
            auditEventsPerProviderQuery = getSession().createSQLQuery(numberOfEventsHQL);
            auditEventsPerProviderQuery.setParameter(EVENT_ID, event.getId());
            auditEventsPerProviderQuery.setParameter(STRINGS[41], providerId);
            auditEventsPerProviderQuery.setParameterList(STRINGS[31], getFilterTypes());
            if (!mspView) {
                auditEventsPerProviderQuery.setParameter(STRINGS[26], event.getCompanyId());
            }
            auditEventsPerProviderQuery.addScalar(STRINGS[35], StandardBasicTypes.INTEGER);
            // Count minus one gives a zero-based index; a count of 5 yields 4.
            final int pageIndex = (Integer) auditEventsPerProviderQuery.uniqueResult() - 1;
            return pageIndex;
        }
        return -1;
    }

    /**
     * Looks up the parent recipient through a query that embeds the string form of
     * NotificationCategory.LIVE; outside the MSP view STRINGS[100] limits it to the event's
     * company.
     */
    @Override
    public Recipient getParentRecipient(final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId) {
        final String whereCompLmt = mspView ? "" : STRINGS[100];
        return findRecipient(STRINGS[148] + NotificationCategory.LIVE + STRINGS[147] + whereCompLmt, event, isEventArchived, mspView, recipientId);
    }

    /**
     * Grandparent lookup through the STRINGS[99] query, with the same company limit and result
     * handling as getParentRecipient.
     */
    @Override
    public Recipient getGrandParentRecipient(final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId) {
        final String whereCompLmt = mspView ? "" : STRINGS[100];
        final String hql = STRINGS[99] + whereCompLmt;
        return findRecipient(hql, event, isEventArchived, mspView, recipientId);
    }

    /**
     * Shared by both recipient lookups: runs the native query with the recipient id as STRINGS[41]
     * and returns a GroupableRecipientImpl built from the first row, or null when nothing matches.
     */
    private Recipient findRecipient(final String hql, final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId) {
        // Archived events swap every STRINGS[30] for STRINGS[23], as in the counting queries.
        final String query = isEventArchived ? hql.replace(STRINGS[30], STRINGS[23]) : hql;
        final SQLQuery q = getSession().createSQLQuery(query);
        q.setParameter(STRINGS[41], recipientId);
        if (!mspView) {
            q.setParameter(STRINGS[26], event.getCompanyId());
        }
        q.addScalar(STRINGS[102], StandardBasicTypes.LONG);
        // The category column goes through RecipientCategoryUserType, so row[1] already holds a
        // RecipientCategory when it is cast.
        q.addScalar(STRINGS[103], new CustomType(new RecipientCategoryUserType()));
        q.setMaxResults(MAX_RESULT);
        final List<Object[]> recipients = q.list();
        if (recipients != null && !recipients.isEmpty()) {
            final Object[] row = recipients.get(0);
            // Only the id and category are set on the returned recipient.
            final GroupableRecipientImpl r = new GroupableRecipientImpl();
            r.setCategory((RecipientCategory) row[1]);
            r.setId((Long) row[0]);
            return r;
        }
        return null;
    }

    /**
     * Provides the number of events for the recipient, before or after the audit event ID specified.
     * <p>
     * Used by {@link #getNumberOfOlderAuditEventsForRecipient(Event, boolean, boolean, long, long, boolean)} and
     * {@link #getNumerOfEarlierAuditEventsForRecipient(Event, boolean, boolean, long, long, boolean)}.
     * 
     * @param event the event
     * @param audEvntId the audit event ID to count from
     * @param showOlderEvents true to count older events, false to count newer events
     * @return the number of events found for the recipient, before or after the audit event ID specified
     */
    private int getNumberOfAuditEventsForRecipient(final Event event, final boolean isEventArchived, final boolean mspView, final long recipientId,
            final long audEvntId, final boolean showOlderEvents, final boolean inclusive) {
        final String whereCompLmt = mspView ? "" : STRINGS[43];
        final String joinCompLmt = mspView ? "" : STRINGS[96];
        // STRINGS[143] is always inserted between STRINGS[98] and the company where clause.
        final String rdsQueriesFix = STRINGS[143];
        final String baseNumberOfEventsHQL = STRINGS[97] + joinCompLmt + STRINGS[98] + rdsQueriesFix + whereCompLmt;
        String numberOfEventsHQL = baseNumberOfEventsHQL;
        if (isEventArchived) {
            numberOfEventsHQL = numberOfEventsHQL.replace(STRINGS[30], STRINGS[23]);
        }
        // Placeholder choices: older-inclusive uses STRINGS[24], newer-inclusive uses STRINGS[39],
        // and both exclusive cases remove it.
        if (showOlderEvents) {
            if (inclusive) {
                numberOfEventsHQL = numberOfEventsHQL.replace(TIMEORID_COMPARATOR, STRINGS[24]);
            } else {
                numberOfEventsHQL = numberOfEventsHQL.replace(TIMEORID_COMPARATOR, "");
            }
        } else {
            if (inclusive) {
                numberOfEventsHQL = numberOfEventsHQL.replace(TIMEORID_COMPARATOR, STRINGS[39]);
            } else {
                numberOfEventsHQL = numberOfEventsHQL.replace(TIMEORID_COMPARATOR, "");
            }
        }
        final SQLQuery auditEventsPerProviderQuery = getSession().createSQLQuery(numberOfEventsHQL);
        // The audit event id is bound as STRINGS[142] only when it is positive.
        if (audEvntId > 0) {
            auditEventsPerProviderQuery.setParameter(STRINGS[142], audEvntId);
        }
        auditEventsPerProviderQuery.addScalar(STRINGS[35], StandardBasicTypes.INTEGER);
        auditEventsPerProviderQuery.setParameter(EVENT_ID, event.getId());
        auditEventsPerProviderQuery.setParameter(STRINGS[40], recipientId);
        auditEventsPerProviderQuery.setParameterList(STRINGS[31], getFilterTypes());
        if (!mspView) {
            auditEventsPerProviderQuery.setParameter(STRINGS[26], event.getCompanyId());
        }
        final int numEvents = (Integer) auditEventsPerProviderQuery.uniqueResult();
        return numEvents;
    }

    /**
     * Builds a new String array from FILTERED_TYPES on each call through toString(), so a caller
     * may change the array without touching the list.
     */
    private String[] getFilterTypes() {
        final String[] filterTypes = new String[FILTERED_TYPES.size()];
        for (int i = 0; i < FILTERED_TYPES.size(); i++) {
            filterTypes[i] = FILTERED_TYPES.get(i).toString();
        }
        return filterTypes;
    }

    /**
     * Promote any buffered data to the underlying database
     */
    @Override
    public void waitForPersist(final long timeout, final long interval, final TimeUnit units) throws TimeoutException, InterruptedException {
        // Pushes all pending inserts and updates of the session to the database in one flush.
        this.getHibernateTemplate().flush();

    }

    // First pass of the string literal decoding: flips the first char of one-char literals
    private static char[] decode(String string) {
        // toCharArray returns a new array, so the changes below never touch the input string.
        final char[] codeStrings = string.toCharArray();
        // Only one-character strings change here, their character XORed with 50; longer strings
        // pass through, and the second pass applies to both.
        if (codeStrings.length < 2) {
            codeStrings[0] ^= (char) (50);
        }
        return codeStrings;
    }

    // Second pass of the string literal decoding: XORs every char with a five-value rotating key
    private static String decode(char[] codeStrings) {
        for (int index = 0; index < codeStrings.length; index++) {
            char val;
            // The key depends only on position: index 0 uses 24, 1 uses 45, 2 uses 35, 3 uses 108
            // and 4 uses 50, so index 7 gets 7 % 5 = 2 and thus 35.
            switch (index % 5) {
            case 0:
                val = 24;
                break;
            case 1:
                val = 45;
                break;
            case 2:
                val = 35;
                break;
            case 3:
                val = 108;
                break;
            default:
                val = 50;
                break;
            }
            codeStrings[index] ^= val;
        }
        // intern returns the pooled instance, so every equal result shares one String object.
        return new String(codeStrings).intern();
    }
}
