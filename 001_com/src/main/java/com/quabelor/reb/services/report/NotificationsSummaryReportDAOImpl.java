/*
 * Runs the native SQL behind the live-notification report: per-state row counts, sorted report
 * pages, export pages, overall counters, event counts, and the domain and device-type lists for
 * filter choices. Each SQL template is held in a static string and filled in by plain text
 * replacement. Per-database function placeholders are replaced first, then custom filter
 * fragments, then organization filter fragments. Named parameters are then bound by scanning the
 * names the final SQL contains. Hibernate turns each result row into a typed row bean or a scalar
 * value.
 */
package com.quabelor.reb.services.report;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.dao.hibernate.types.DeviceTypeUserType;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.reporting.NotificationSortColumn;
import com.quabelor.reb.client.reporting.NotificationsCountReportDTO;
import com.quabelor.reb.client.reporting.livenotifications.LiveNotificationsReportDTO;
import com.quabelor.reb.client.reporting.livenotifications.rows.AllRowImpl;
import com.quabelor.reb.client.reporting.livenotifications.rows.DeliveredRowImpl;
import com.quabelor.reb.client.reporting.livenotifications.rows.ExportRowImpl;
import com.quabelor.reb.client.reporting.livenotifications.rows.FailedRowImpl;
import com.quabelor.reb.client.reporting.livenotifications.rows.PendingRowImpl;
import com.quabelor.reb.client.reporting.livenotifications.rows.RespondedRowImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.CustomType;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Extends Spring's HibernateDaoSupport, so every query runs on the Session returned by
 * getSession() for the configured session factory. Keeps no instance state, so one instance can
 * serve concurrent callers.
 */
public class NotificationsSummaryReportDAOImpl extends HibernateDaoSupport implements LiveNotificationsReportDAO {

	/**
	 * Column aliases, parameter names, SQL fragments and messages, looked up by index. The same
	 * index can serve two roles: STRINGS[19] and STRINGS[11] are both bound as parameter names and
	 * declared as result aliases.
	 */
	private static final String[] STRINGS;
	static {
		// Assigns the blank final template fields declared near the end of the class. Java allows
		// an assignment by simple name before the declaration, and each field must be assigned
		// exactly once across this block and the later static block.
		CUSTOM_FILTER = decodeChars(toChars(""));
		RESPONDED_LIVE_NOTIFICATIONS_COMMON = decodeChars(toChars(""));
		EVENT_COUNTER = decodeChars(toChars(""));
		QUERY_PENDING_NOTIFICATIONS_REPORT = decodeChars(toChars(""));
		DELIVERED_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		QUERY_RESPONDED_NOTIFICATIONS_REPORT = decodeChars(toChars(""));
		COUNT_DELIVERED_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		FAILURE_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		COUNT_FAILED_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		QUERY_FAILED_NOTIFICATIONS_REPORT = decodeChars(toChars(""));
		QUERY_NOTIFICATIONS_EXPORT_COMMON_SQL = decodeChars(toChars(""));
		QUERY_DEVICE_TYPES = decodeChars(toChars(""));
		ALL_LIVE_NOTIFICATIONS_COMMON = decodeChars(toChars(""));
		FAILURE_LIVE_NOTIFICATIONS_FILTER = decodeChars(toChars(""));
		CUSTOM_FILTER_NOTIFICATION_ID_SQL = decodeChars(toChars(""));
		QUERY_ALL_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		NOTIFICATIONS_SUMMARY = decodeChars(toChars(""));
		AUDIT_EVS_ALL = decodeChars(toChars(""));
		NONMSP_FILTER_SQL = decodeChars(toChars(""));
		MSP_FILTER_SQL = decodeChars(toChars(""));
		QUERY_DELIVERED_NOTIFICATIONS_REPORT = decodeChars(toChars(""));
		JOIN_FROM = decodeChars(toChars(""));
		RESPONDED_LIVE_NOTIFICATIONS_FILTER = decodeChars(toChars(""));
		CUSTOM_FILTER_EVENT_DOMAIN_SQL = decodeChars(toChars(""));
		MSP_CLAUSE = decodeChars(toChars(""));
		QUERY_ALL_NOTIFICATIONS_EXPORT_SQL = decodeChars(toChars(""));
		CUSTOM_FILTER_DEVICE_TYPE_SQL = decodeChars(toChars(""));
		COUNT_PENDING_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		PENDING_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		COUNT_RESPONDED_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		ALL_LIVE_NOTIFICATIONS_FILTER = decodeChars(toChars(""));
		PENDING_LIVE_NOTIFICATIONS_FILTER = decodeChars(toChars(""));
		COUNT_ALL_LIVE_NOTIFICATIONS = decodeChars(toChars(""));
		DELIVERED_LIVE_NOTIFICATIONS_FILTER = decodeChars(toChars(""));
		QUERY_DOMAIN_NAMES = decodeChars(toChars(""));
		QUERY_ALL_LIVE_NOTIFICATIONS_COUNTER = decodeChars(toChars(""));

		// The size must cover the highest index used in the class, which is 54.
		final String[] strings = new String[55];
		strings[0] = decodeChars(toChars(""));
		strings[1] = decodeChars(toChars(""));
		strings[2] = decodeChars(toChars(""));
		strings[3] = decodeChars(toChars(""));
		strings[4] = decodeChars(toChars(""));
		strings[5] = decodeChars(toChars(""));
		strings[6] = decodeChars(toChars(""));
		strings[7] = decodeChars(toChars(""));
		strings[8] = decodeChars(toChars(""));
		strings[9] = decodeChars(toChars(""));
		strings[10] = decodeChars(toChars(""));
		strings[11] = decodeChars(toChars(""));
		strings[12] = decodeChars(toChars(""));
		strings[13] = decodeChars(toChars(""));
		strings[14] = decodeChars(toChars(""));
		strings[15] = decodeChars(toChars(""));
		strings[16] = decodeChars(toChars(""));
		strings[17] = decodeChars(toChars(""));
		strings[18] = decodeChars(toChars(""));
		strings[19] = decodeChars(toChars(""));
		strings[20] = decodeChars(toChars(""));
		strings[21] = decodeChars(toChars(""));
		strings[22] = decodeChars(toChars(""));
		strings[23] = decodeChars(toChars(""));
		strings[24] = decodeChars(toChars(""));
		strings[25] = decodeChars(toChars(""));
		strings[26] = decodeChars(toChars(""));
		strings[27] = decodeChars(toChars(""));
		strings[28] = decodeChars(toChars(""));
		strings[29] = decodeChars(toChars(""));
		strings[30] = decodeChars(toChars(""));
		strings[31] = decodeChars(toChars(""));
		strings[32] = decodeChars(toChars(""));
		strings[33] = decodeChars(toChars(""));
		strings[34] = decodeChars(toChars(""));
		strings[35] = decodeChars(toChars(""));
		strings[36] = decodeChars(toChars(""));
		strings[37] = decodeChars(toChars(""));
		strings[38] = decodeChars(toChars(""));
		strings[39] = decodeChars(toChars(""));
		strings[40] = decodeChars(toChars(""));
		strings[41] = decodeChars(toChars(""));
		strings[42] = decodeChars(toChars(""));
		strings[43] = decodeChars(toChars(""));
		strings[44] = decodeChars(toChars(""));
		strings[45] = decodeChars(toChars(""));
		strings[46] = decodeChars(toChars(""));
		strings[47] = decodeChars(toChars(""));
		strings[48] = decodeChars(toChars(""));
		strings[49] = decodeChars(toChars(""));
		strings[50] = decodeChars(toChars(""));
		strings[51] = decodeChars(toChars(""));
		strings[52] = decodeChars(toChars(""));
		strings[53] = decodeChars(toChars(""));
		strings[54] = decodeChars(toChars(""));
		// Published only once filled, and not changed afterwards.
		STRINGS = strings;
	}

	@Override
	public int getPendingNotificationsCount(final long currentOrgId, final String[] filters, final Date start, final Date end, final boolean msp, final long currentUserId) {
		// Goes through Number so any numeric type the driver returns for the count is accepted. No
		// sort, paging or database-function step is applied to count queries.
		return ((Number) getCountQuery(COUNT_PENDING_LIVE_NOTIFICATIONS, currentOrgId, filters, start, end, msp, currentUserId).uniqueResult()).intValue();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getPendingNotifications(final long currentOrgId, final LiveNotificationsReportDTO.PendingNotificationsColumn column, final boolean asc, final String[] filters, final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		// getReportQuery has already declared the common scalars and paging. This method adds only
		// the extra column its row type needs.
		SQLQuery query = getReportQuery(QUERY_PENDING_NOTIFICATIONS_REPORT, currentOrgId, column, asc, filters, start, end, rowStart, numRows, msp, currentUserId);
		// Once any scalar is declared, Hibernate returns only declared columns. aliasToBean then
		// sets each alias on the row bean's property of the same name, so every alias must match a
		// property on PendingRowImpl.
		query.addScalar(STRINGS[4], StandardBasicTypes.LONG);
		query.setResultTransformer(Transformers.aliasToBean(PendingRowImpl.class));
		return query.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getExportPendingNotifications(final long currentOrgId, final String[] filters, 
			final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		// The export template is the state's export prefix joined to that state's where-part. Both
		// are plain strings joined before any placeholder is replaced.
		SQLQuery query = getExportQuery(QUERY_PENDING_NOTIFICATIONS_EXPORT_SQL + PENDING_LIVE_NOTIFICATIONS, currentOrgId, filters,
				start, end, rowStart, numRows, msp, currentUserId);
		query.setResultTransformer(Transformers.aliasToBean(ExportRowImpl.class));
		return query.list();
	}

	@Override
	public int getFailedNotificationsCount(final long currentOrgId, final String[] filters, final Date start, final Date end, final boolean msp, final long currentUserId) {
		return ((Number) getCountQuery(COUNT_FAILED_LIVE_NOTIFICATIONS, currentOrgId, filters, start, end, msp, currentUserId).uniqueResult()).intValue();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getFailedNotifications(final long currentOrgId, final LiveNotificationsReportDTO.FailedNotificationsColumn column, final boolean asc, final String[] filters, final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		SQLQuery query = getReportQuery(QUERY_FAILED_NOTIFICATIONS_REPORT, currentOrgId, column, asc, filters, start, end, rowStart, numRows, msp, currentUserId);
		// TimestampUTCUserType reads this alias as a UTC timestamp instead of the JDBC driver's
		// default time zone handling.
		query.addScalar(STRINGS[0], new CustomType(new TimestampUTCUserType()));
		query.setResultTransformer(Transformers.aliasToBean(FailedRowImpl.class));
		return query.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getExportFailedNotifications(final long currentOrgId, final String[] filters, 
			final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		SQLQuery query = getExportQuery(QUERY_FAILED_NOTIFICATIONS_EXPORT_SQL + FAILURE_LIVE_NOTIFICATIONS, currentOrgId, filters,
				start, end, rowStart, numRows, msp, currentUserId);
		query.setResultTransformer(Transformers.aliasToBean(ExportRowImpl.class));
		return query.list();
	}

	@Override
	public int getDeliveredNotificationsCount(final long currentOrgId, final String[] filters, final Date start, final Date end, final boolean msp, final long currentUserId) {
		return ((Number) getCountQuery(COUNT_DELIVERED_LIVE_NOTIFICATIONS, currentOrgId, filters, start, end, msp, currentUserId).uniqueResult()).intValue();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getDeliveredNotifications(final long currentOrgId, final LiveNotificationsReportDTO.DeliveredNotificationsColumn column, final boolean asc, final String[] filters, final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		SQLQuery query = getReportQuery(QUERY_DELIVERED_NOTIFICATIONS_REPORT, currentOrgId, column, asc, filters, start, end, rowStart, numRows, msp, currentUserId);
		query.addScalar(STRINGS[2], new CustomType(new TimestampUTCUserType()));
		query.setResultTransformer(Transformers.aliasToBean(DeliveredRowImpl.class));
		return query.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getExportDeliveredNotifications(final long currentOrgId, final String[] filters, 
			final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		SQLQuery query = getExportQuery(QUERY_DELIVERED_NOTIFICATIONS_EXPORT_SQL + DELIVERED_LIVE_NOTIFICATIONS, currentOrgId, filters,
				start, end, rowStart, numRows, msp, currentUserId);
		query.setResultTransformer(Transformers.aliasToBean(ExportRowImpl.class));
		return query.list();
	}

	@Override
	public int getRespondedNotificationsCount(final long currentOrgId, final String[] filters, final Date start, final Date end, final boolean msp, final long currentUserId) {
		return ((Number) getCountQuery(COUNT_RESPONDED_LIVE_NOTIFICATIONS, currentOrgId, filters, start, end, msp, currentUserId).uniqueResult()).intValue();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getRespondedNotifications(final long currentOrgId, final LiveNotificationsReportDTO.RespondedNotificationsColumn column, final boolean asc, final String[] filters, final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		SQLQuery query = getReportQuery(QUERY_RESPONDED_NOTIFICATIONS_REPORT, currentOrgId, column, asc, filters, start, end, rowStart, numRows, msp, currentUserId);
		// Responded rows carry two timestamps and one string on top of the common columns. The
		// order of these calls does not matter, because aliasToBean matches by alias name.
		query.addScalar(STRINGS[2], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[1], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[3], StandardBasicTypes.STRING);
		query.setResultTransformer(Transformers.aliasToBean(RespondedRowImpl.class));
		return query.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getExportRespondedNotifications(final long currentOrgId, final String[] filters, 
			final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		// Unlike the other states, the responded export uses the COMMON fragment rather than a
		// same-named state fragment.
		SQLQuery query = getExportQuery(QUERY_RESPONDED_NOTIFICATIONS_EXPORT_SQL + RESPONDED_LIVE_NOTIFICATIONS_COMMON, currentOrgId, filters,
				start, end, rowStart, numRows, msp, currentUserId);
		query.setResultTransformer(Transformers.aliasToBean(ExportRowImpl.class));
		return query.list();
	}

	@Override
	public int getAllNotificationsCount(final long currentOrgId, final String[] filters, final Date start, final Date end, final boolean msp, final long currentUserId) {
		return ((Number) getCountQuery(COUNT_ALL_LIVE_NOTIFICATIONS, currentOrgId, filters, start, end, msp, currentUserId).uniqueResult()).intValue();
	}
	 
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getAllNotifications(final long currentOrgId, final LiveNotificationsReportDTO.TotalNotificationsColumn column, final boolean asc, final String[] filters, final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		SQLQuery query = getReportQuery(QUERY_ALL_LIVE_NOTIFICATIONS, currentOrgId, column, asc, filters, start, end, rowStart, numRows, msp, currentUserId);
		query.addScalar(STRINGS[2], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[1], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[0], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[3], StandardBasicTypes.STRING);
		query.setResultTransformer(Transformers.aliasToBean(AllRowImpl.class));
		return query.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<LiveNotificationsReportDTO.Row> getExportAllNotifications(final long currentOrgId, final String[] filters, 
			final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		// The whole template comes from STRINGS[53] rather than from a prefix plus a state
		// fragment.
		SQLQuery query = getExportQuery(STRINGS[53], currentOrgId, filters,
				start, end, rowStart, numRows, msp, currentUserId);
		query.setResultTransformer(Transformers.aliasToBean(ExportRowImpl.class));
		return query.list();
	}

	@Override
	public NotificationsCountReportDTO getNotificationCounters(final long currentOrgId, final Date start, final Date end, final boolean msp, final long currentUserId) {
		// Only org filters are applied. Custom filters and database functions are not processed
		// here, so the counter template must not depend on those placeholders.
		String queryText = this.addOrgFilters(QUERY_ALL_LIVE_NOTIFICATIONS_COUNTER, currentOrgId, msp);
		SQLQuery query = getSession().createSQLQuery(queryText);
		// Registers the query space so Hibernate's auto-flush and query cache invalidation take
		// this native query into account.
		query.addSynchronizedQuerySpace(NOTIFICATIONS_SUMMARY);
		// Passes null filters. setNamedParameters reads filters only for the custom-filter
		// parameter names, which this query is not expected to contain.
		setNamedParameters(query, currentOrgId, null, start, end, currentUserId);
		// The scalar order sets the positions in the result array. STRINGS[37] lands at result[0]
		// (pending), STRINGS[36] at [1] (delivered), STRINGS[38] at [2] (responded) and
		// STRINGS[35] at [3] (failed).
		query.addScalar(STRINGS[37], StandardBasicTypes.INTEGER);
		query.addScalar(STRINGS[36], StandardBasicTypes.INTEGER);
		query.addScalar(STRINGS[38], StandardBasicTypes.INTEGER);
		query.addScalar(STRINGS[35], StandardBasicTypes.INTEGER);
		NotificationsCountReportDTO countsDTO = new NotificationsCountReportDTO();
		// With four scalars declared, the single row comes back as an Object[]. Each element is an
		// Integer because of the INTEGER type given above.
		Object[] result = (Object[]) query.uniqueResult();
		// A null aggregate, such as a sum over no rows, is counted as zero.
		countsDTO.setPending(result[0] != null ? ((Integer) result[0]).intValue() : 0);
		countsDTO.setDelivered(result[1] != null ? ((Integer) result[1]).intValue() : 0);
		countsDTO.setResponded(result[2] != null ? ((Integer) result[2]).intValue() : 0);
		countsDTO.setFailed(result[3] != null ? ((Integer) result[3]).intValue() : 0);
		// The total is computed here rather than queried. For example, pending 3, failed 1,
		// responded 2 and delivered 5 give a total of 11.
		countsDTO.setTotal(countsDTO.getPending() + countsDTO.getFailed() + countsDTO.getResponded() + countsDTO.getDelivered());
		return countsDTO;
	}
	
	@Override
	public long getEventCount(final long currentOrgId, final Date start, final Date end) {
		// Binds its parameters directly instead of through setNamedParameters, so every name set
		// below must appear in EVENT_COUNTER.
		SQLQuery query = getSession().createSQLQuery(EVENT_COUNTER);
		query.setParameter(STRINGS[34], Long.valueOf(currentOrgId));
		query.setParameter(STRINGS[46], start, new CustomType(new TimestampUTCUserType()));
		query.setParameter(STRINGS[45], end, new CustomType(new TimestampUTCUserType()));
		// Counts two audit event types: plain creation and XML creation. The list expands into one
		// bind value per element.
		query.setParameterList(STRINGS[54],
				Arrays.asList(AlarmPointAuditEventType.EVENT_CREATED.toString(), AlarmPointAuditEventType.EVENT_CREATED_XML.toString()));
		// Registers both the audit and summary query spaces, so pending changes to either are
		// flushed before the count runs.
		query.addSynchronizedQuerySpace(AUDIT_EVS_ALL);
		query.addSynchronizedQuerySpace(NOTIFICATIONS_SUMMARY);
		return ((Number) query.uniqueResult()).longValue();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> getDomainNames(final long currentOrgId, final boolean msp, final long currentUserId) {
		// The MSP fragment is inserted directly here, with STRINGS[33], rather than through
		// addOrgFilters. The placeholder is removed when msp is false.
		SQLQuery query = getSession().createSQLQuery(QUERY_DOMAIN_NAMES.replace(MSP_CLAUSE, msp ? STRINGS[33] : ""));
		query.setParameter(STRINGS[34], Long.valueOf(currentOrgId));
		// The user parameter is bound only when the MSP fragment was inserted, so the binding
		// follows the same condition as the text.
		if (msp) {
			query.setParameter(STRINGS[32], Long.valueOf(currentUserId));
		}
		return query.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DeviceType> getDeviceTypes(final long currentOrgId, final boolean msp, final long currentUserId) {
		// Same pattern as getDomainNames, but with its own MSP fragment, STRINGS[39].
		SQLQuery query = getSession().createSQLQuery(QUERY_DEVICE_TYPES.replace(MSP_CLAUSE, msp ? STRINGS[39] : ""));
		query.setParameter(STRINGS[34], Long.valueOf(currentOrgId));
		if (msp) {
			query.setParameter(STRINGS[32], Long.valueOf(currentUserId));
		}
		// A single scalar makes each list element the value itself rather than an array.
		// DeviceTypeUserType converts the column into a DeviceType.
		query.addScalar(STRINGS[40], new CustomType(new DeviceTypeUserType()));
		return query.list();
	}

	/**
	 * Builds a count query: custom filters first, then org filters, with no database-function
	 * processing and no paging.
	 */
	private SQLQuery getCountQuery(final String querySql, final long currentOrgId, final String[] filters,
			final Date start, final Date end, final boolean msp, final long currentUserId) {
		// The inner call runs first, so custom filter fragments are already in the text when the
		// org placeholder is replaced.
		String queryText = addOrgFilters(addCustomFilters(querySql, filters), currentOrgId, msp);
		SQLQuery query = getSession().createSQLQuery(queryText);
		query.addSynchronizedQuerySpace(NOTIFICATIONS_SUMMARY);
		setNamedParameters(query, currentOrgId, filters, start, end, currentUserId);
		return query;
	}

	/**
	 * Builds one page of a sorted report. The caller must still add its state-specific scalars and
	 * the result transformer before listing.
	 */
	private SQLQuery getReportQuery(String querySql, final long currentOrgId, final NotificationSortColumn column,
			final boolean asc, final String[] filters, final Date start, final Date end, final int rowStart, final int numRows,
			final boolean msp, final long currentUserId) {
		// Database functions are replaced before filters are inserted, so any placeholder that
		// appears only inside a filter fragment is not rewritten by this step.
		querySql = processCustomDBFunctions(querySql);
		querySql = addCustomFilters(querySql, filters);
		querySql = addOrgFilters(querySql, currentOrgId, msp);
		// The sort suffix goes last so that it ends the statement. The number placed in it is the
		// column's enum ordinal plus one, so the first constant of the column enum gives 1 and the
		// third gives 3.
		querySql += STRINGS[24] + (column.ordinal() + 1) + (asc ? STRINGS[25] : STRINGS[23]);
		SQLQuery query = getSession().createSQLQuery(querySql);
		// Report SQL reads both the audit and summary spaces, so both are registered for flushing.
		query.addSynchronizedQuerySpace(AUDIT_EVS_ALL);
		query.addSynchronizedQuerySpace(NOTIFICATIONS_SUMMARY);
		setNamedParameters(query, currentOrgId, filters, start, end, currentUserId);
		addCommonReportScalars(query);
		// The offset is zero-based. For example, rowStart 40 with numRows 20 returns the 41st
		// through 60th rows of the sorted result.
		query.setFirstResult(rowStart);
		query.setMaxResults(numRows);
		return query;
	}
	
	/**
	 * Same pipeline as getReportQuery, except that a fixed suffix, STRINGS[52], replaces the
	 * caller-chosen sort.
	 */
	private SQLQuery getExportQuery(final String exportSql, final long currentOrgId, final String[] filters,
			final Date start, final Date end, final int rowStart, final int numRows, final boolean msp, final long currentUserId) {
		String queryText = processCustomDBFunctions(exportSql);
		queryText = addCustomFilters(queryText, filters);
		queryText = addOrgFilters(queryText, currentOrgId, msp);
		// Appended after all replacements, so the suffix itself is never rewritten.
		queryText += STRINGS[52];
		SQLQuery query = getSession().createSQLQuery(queryText);
		query.addSynchronizedQuerySpace(AUDIT_EVS_ALL);
		query.addSynchronizedQuerySpace(NOTIFICATIONS_SUMMARY);
		setNamedParameters(query, currentOrgId, filters, start, end, currentUserId);
		// Declares the wider export column set. All exports map to ExportRowImpl, whatever the
		// state.
		addCommonExportScalars(query);
		query.setFirstResult(rowStart);
		query.setMaxResults(numRows);
		return query;
	}

	/**
	 * Replaces the CUSTOM_FILTER placeholder with one fragment for each non-empty filter, in the
	 * order of the filter indexes.
	 */
	private String addCustomFilters(final String sql, final String[] filters) {
		// With null filters the placeholder is simply removed, so the query runs unfiltered.
		if (filters == null) {
			return sql.replace(CUSTOM_FILTER, "");
		}
		String customFilterSql = "";
		// Only indexes equal to a FilterColumn ordinal are looked at. Extra entries are ignored,
		// and a shorter array just skips the missing filters.
		for (int i = 0; i < filters.length; i++) {
			// Empty entries add nothing. For example, if only the device-type entry is set, only
			// CUSTOM_FILTER_DEVICE_TYPE_SQL is inserted.
			if (i == LiveNotificationsReportDTO.FilterColumn.EVENT_DOMAIN.ordinal() && !StringUtility.isEmptyString(filters[i])) {
				customFilterSql += CUSTOM_FILTER_EVENT_DOMAIN_SQL;
			}
			if (i == LiveNotificationsReportDTO.FilterColumn.DEVICE_TYPE.ordinal() && !StringUtility.isEmptyString(filters[i])) {
				customFilterSql += CUSTOM_FILTER_DEVICE_TYPE_SQL;
			}
			if (i == LiveNotificationsReportDTO.FilterColumn.NOTIFICATION_ID.ordinal() && !StringUtility.isEmptyString(filters[i])) {
				customFilterSql += CUSTOM_FILTER_NOTIFICATION_ID_SQL;
			}
		}
		return sql.replace(CUSTOM_FILTER, customFilterSql);
	}

	/**
	 * Replaces MSP_CLAUSE with the MSP or the non-MSP org fragment. Only the first occurrence
	 * matters if the template holds just one, but String.replace rewrites every occurrence.
	 */
	private String addOrgFilters(final String sql, final long currentOrgId, final boolean msp) {
		// An org id of 0 drops the org restriction entirely. For example, orgId 0 with msp true
		// still gives no fragment.
		if (currentOrgId != 0) {
			return sql.replace(MSP_CLAUSE, msp ? MSP_FILTER_SQL : NONMSP_FILTER_SQL);
		} else {
			return sql.replace(MSP_CLAUSE, "");
		}
	}

	/**
	 * Binds only the parameter names the final SQL actually contains. This lets the same code
	 * serve templates whose filter and org fragments vary. Names it does not know are left
	 * unbound.
	 */
	private void setNamedParameters(final SQLQuery query, final long currentOrgId, final String[] filters, final Date start,
			final Date end, final long currentUserId) {
		// Hibernate reports the names after the text has been parsed, so this must run on the
		// fully substituted SQL.
		String[] namedParameters = query.getNamedParameters();
		for (String param : namedParameters) {
			if (STRINGS[46].equals(param)) {
				query.setParameter(STRINGS[46], start, new CustomType(new TimestampUTCUserType()));
			} else if (STRINGS[45].equals(param)) {
				query.setParameter(STRINGS[45], end, new CustomType(new TimestampUTCUserType()));
			} else if (STRINGS[41].equals(param)) {
				query.setParameter(STRINGS[41], EventStatus.ACTIVE.toString());
			} else if (STRINGS[48].equals(param)) {
				// The event-domain filter must parse as a long. Non-numeric text throws
				// NumberFormatException from Long.valueOf before the query runs.
				query.setParameter(STRINGS[48], Long.valueOf(filters[LiveNotificationsReportDTO.FilterColumn.EVENT_DOMAIN.ordinal()]));
			} else if (STRINGS[11].equals(param)) {
				query.setParameter(STRINGS[11], filters[LiveNotificationsReportDTO.FilterColumn.DEVICE_TYPE.ordinal()]);
			} else if (STRINGS[19].equals(param)) {
				query.setParameter(STRINGS[19], filters[LiveNotificationsReportDTO.FilterColumn.NOTIFICATION_ID.ordinal()]);
			} else if (STRINGS[34].equals(param)) {
				query.setParameter(STRINGS[34], Long.valueOf(currentOrgId));
			} else if (STRINGS[32].equals(param)) {
				query.setParameter(STRINGS[32], Long.valueOf(currentUserId));
			} else if (STRINGS[43].equals(param)) {
				query.setParameter(STRINGS[43], AlarmPointAuditEventType.LIVE_NOTIFICATION_CREATED.toString());
			} else if (STRINGS[50].equals(param)) {
				query.setParameter(STRINGS[50], AlarmPointAuditEventType.NOTIFICATION_RESPONSE_INJECTED.toString());
			} else if (STRINGS[47].equals(param)) {
				query.setParameter(STRINGS[47], AlarmPointAuditEventType.LIVE_NOTIFICATION_DELINKED.toString());
			} else if (STRINGS[51].equals(param)) {
				query.setParameter(STRINGS[51], AlarmPointAuditEventType.CREATE_SUBSCRIPTION.toString());
			} else if (STRINGS[44].equals(param)) {
				// Each report state binds its list of included values as strings, which expand
				// into one bind value per element.
				query.setParameterList(STRINGS[44], StringUtility.asStringList(LiveNotificationReportState.DELIVERED.getIncluded()));
			} else if (STRINGS[49].equals(param)) {
				query.setParameterList(STRINGS[49], StringUtility.asStringList(LiveNotificationReportState.RESPONDED.getIncluded()));
			} else if (STRINGS[42].equals(param)) {
				query.setParameterList(STRINGS[42], StringUtility.asStringList(LiveNotificationReportState.FAILURE.getIncluded()));
			}
		}
	}

	/**
	 * Columns shared by every report row type. The state-specific getters add their remaining
	 * columns after this.
	 */
	private void addCommonReportScalars(final SQLQuery query) {
		query.addScalar(STRINGS[20], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[19], StandardBasicTypes.LONG);
		query.addScalar(STRINGS[21], StandardBasicTypes.LONG);
		query.addScalar(STRINGS[15], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[5], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[22], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[11], new CustomType(new DeviceTypeUserType()));
	}
	
	/**
	 * Declares the common report columns plus the export-only columns, all of which ExportRowImpl
	 * must expose as properties.
	 */
	private void addCommonExportScalars(final SQLQuery query) {
		query.addScalar(STRINGS[20], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[19], StandardBasicTypes.LONG);
		query.addScalar(STRINGS[21], StandardBasicTypes.LONG);
		query.addScalar(STRINGS[15], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[5], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[22], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[11], new CustomType(new DeviceTypeUserType()));
		query.addScalar(STRINGS[9], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[20], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[10], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[18], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[6], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[7], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[13], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[2], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[3], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[8], new CustomType(new TimestampUTCUserType()));
		query.addScalar(STRINGS[12], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[16], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[14], StandardBasicTypes.STRING);
		query.addScalar(STRINGS[17], StandardBasicTypes.STRING);
	}
	
	/**
	 * Applies the database specific functions to the query.
	 * @param querySql - Query template SQL.
	 * @return SQL with database specific functions applied
	 */
	private String processCustomDBFunctions(final String querySql) {
		// The database type is looked up on every call from the session factory in use.
		AlarmPointSupportedDBMS dbType = AlarmPointSupportedDBMS.getDBType(this.getSessionFactory());

		// Each supported database replaces the same placeholder, STRINGS[28], with its own text.
		if (dbType.equals(AlarmPointSupportedDBMS.ORACLE)) {
			return querySql.replace(STRINGS[28], STRINGS[31]);
		} else if (dbType.equals(AlarmPointSupportedDBMS.SQLSERVER)) {
			// For SQL Server, STRINGS[30] is removed before STRINGS[28] is replaced.
			return querySql.replace(STRINGS[30], "").
					replace(STRINGS[28], STRINGS[27]);
		} else if (dbType.equals(AlarmPointSupportedDBMS.DB2)) {
			return querySql.replace(STRINGS[28], STRINGS[26]);
		} else {
			// Any other database fails fast with IllegalArgumentException, before a query is
			// created.
			throw new IllegalArgumentException(STRINGS[29] + dbType);
		}
	}

	// First step of decoding an encoded string literal: a single-character literal gets its own key.
	private static char[] toChars(final String encoded) {
		// toCharArray returns a new array, so decodeChars can change it in place without touching
		// the source string.
		char[] chars = encoded.toCharArray();
		// Only a one-character input takes this extra XOR with 0x3d. decodeChars then also XORs
		// that same character with the position-0 key.
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x3d);
		}
		return chars;
	}

	// Second step of decoding: every character is XORed with a five-value rotating key.
	private static String decodeChars(final char[] chars) {
		// The key depends only on the position: i % 5 picks it, so position 7 uses key 59 and
		// position 10 starts the cycle again with 124.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 61;
				break;
			}
			// XOR with the same key is its own inverse, so applying this loop twice restores the
			// input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance. The lookups in
		// setNamedParameters compare with equals, though, so they do not depend on that.
		return new String(chars).intern();
	}

	/**
	 * Query space name passed to addSynchronizedQuerySpace for the audit data.
	 */
	private static final String AUDIT_EVS_ALL;

	private static final String NOTIFICATIONS_SUMMARY;

	/**
	 * The org fragment used when msp is false. MSP_FILTER_SQL is the one used when msp is true,
	 * and addOrgFilters chooses between them.
	 */
	private static final String NONMSP_FILTER_SQL;
	private static final String MSP_FILTER_SQL;

	private static final String JOIN_FROM;

	/**
	 * Placeholder that addCustomFilters replaces in every report, count and export template.
	 */
	private static final String CUSTOM_FILTER;

	private static final String CUSTOM_FILTER_EVENT_DOMAIN_SQL;

	private static final String CUSTOM_FILTER_DEVICE_TYPE_SQL;

	private static final String CUSTOM_FILTER_NOTIFICATION_ID_SQL;

	/**
	 * Placeholder shared by the org filters and by the domain and device-type queries, which
	 * replace it with different fragments.
	 */
	private static final String MSP_CLAUSE;
	private static final String QUERY_ALL_LIVE_NOTIFICATIONS_COUNTER;

	private static final String ALL_LIVE_NOTIFICATIONS_FILTER;

	private static final String ALL_LIVE_NOTIFICATIONS_COMMON;

	private static final String QUERY_ALL_LIVE_NOTIFICATIONS;
	private static final String COUNT_ALL_LIVE_NOTIFICATIONS;
	private static final String QUERY_ALL_NOTIFICATIONS_EXPORT_SQL;

	private static final String FAILURE_LIVE_NOTIFICATIONS_FILTER;

	private static final String FAILURE_LIVE_NOTIFICATIONS;
	private static final String QUERY_FAILED_NOTIFICATIONS_REPORT;
	private static final String QUERY_FAILED_NOTIFICATIONS_EXPORT_SQL;

	private static final String COUNT_FAILED_LIVE_NOTIFICATIONS;

	private static final String RESPONDED_LIVE_NOTIFICATIONS_FILTER;

	private static final String RESPONDED_LIVE_NOTIFICATIONS_COMMON;

	private static final String QUERY_RESPONDED_NOTIFICATIONS_REPORT;
	private static final String QUERY_RESPONDED_NOTIFICATIONS_EXPORT_SQL;

	private static final String COUNT_RESPONDED_LIVE_NOTIFICATIONS;

	private static final String DELIVERED_LIVE_NOTIFICATIONS_FILTER;

	private static final String DELIVERED_LIVE_NOTIFICATIONS;
	private static final String QUERY_DELIVERED_NOTIFICATIONS_REPORT;
	private static final String QUERY_DELIVERED_NOTIFICATIONS_EXPORT_SQL;

	private static final String COUNT_DELIVERED_LIVE_NOTIFICATIONS;

	private static final String PENDING_LIVE_NOTIFICATIONS_FILTER;

	private static final String PENDING_LIVE_NOTIFICATIONS;
	private static final String QUERY_PENDING_NOTIFICATIONS_REPORT;
	private static final String QUERY_PENDING_NOTIFICATIONS_EXPORT_SQL;
	private static final String COUNT_PENDING_LIVE_NOTIFICATIONS;

	private static final String EVENT_COUNTER;

	private static final String QUERY_DOMAIN_NAMES;

	private static final String QUERY_DEVICE_TYPES;

	private static final String QUERY_NOTIFICATIONS_EXPORT_COMMON_SQL;

	// Each export query is a prefix, the report state and a suffix.
	static {
		// Each state constant is appended through its toString, so changing that constant's text
		// changes the generated SQL.
		StringBuilder qdf = new StringBuilder();
		// Uses the same decodeChars pipeline as the first static block, and assigns the four
		// export prefixes that the first block leaves out.
		qdf.append(decodeChars(toChars(""))).append(LiveNotificationReportState.FAILURE);
		QUERY_FAILED_NOTIFICATIONS_EXPORT_SQL = qdf.append(decodeChars(toChars(""))).toString();

		qdf = new StringBuilder();
		qdf.append(decodeChars(toChars(""))).append(LiveNotificationReportState.RESPONDED);
		QUERY_RESPONDED_NOTIFICATIONS_EXPORT_SQL = qdf.append(decodeChars(toChars(""))).toString();

		qdf = new StringBuilder();
		qdf.append(decodeChars(toChars(""))).append(LiveNotificationReportState.DELIVERED);
		QUERY_DELIVERED_NOTIFICATIONS_EXPORT_SQL = qdf.append(decodeChars(toChars(""))).toString();

		qdf = new StringBuilder();
		qdf.append(decodeChars(toChars(""))).append(LiveNotificationReportState.PENDING);
		QUERY_PENDING_NOTIFICATIONS_EXPORT_SQL = qdf.append(decodeChars(toChars(""))).toString();
	}
}
