/*
 * Reads notification rows and per-status counts from the summary.notifications table through
 * Spring's JdbcTemplate. Each query builds its SQL inside a PreparedStatementCreator, usually with
 * SqlStatementBuilder, and maps results in a ResultSetExtractor. Row listings all go through
 * internalGetNotifications, where a B2CNotificationAttributeTracker supplies the select list, the
 * sort column and the row mapping. List and count queries run on a CustomConnectionJdbcTemplate
 * created with the caller's cmd string, and cancelReport hands a cmd string to the database
 * function cancel_user_query. Start and end dates are required wherever checkDates is called.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.dao.B2CNotificationDAO;
import com.mitebex.apex.dao.jdbc.B2CNotificationAttributeTracker.NotificationType;
import com.quabelor.reb.client.event.B2CNotificationAttribute;
import com.quabelor.reb.client.reporting.NotificationSortColumn;
import com.quabelor.reb.client.reporting.NotificationsCountReportDTO;
import com.quabelor.reb.client.reporting.NotificationsReportDTO.ReportType;
import com.quabelor.reb.client.reporting.b2cnotifications.B2CNotificationSortColumn;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.Row;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.TotalNotificationsColumn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;

public class B2CNotificationDAOImpl extends SpringJDBCDAOImpl implements B2CNotificationDAO {
	
	/**
	 * Counts notifications per status for the absolute window [startDate, endDate], restricted by
	 * orgId and validCompanyIds, and folds the grouped rows into one DTO.
	 */
	public NotificationsCountReportDTO getNotificationReportCounts(final Long orgId, final Date startDate, final Date endDate, final Collection<Long> validCompanyIds) throws Exception {
		checkDates(startDate, endDate);
		
		PreparedStatementCreator psc = new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
				SqlStatementBuilder stmtBuilder = new SqlStatementBuilder();
						stmtBuilder.select("status, count(*) ")
						.from(" summary.notifications sn")
						.addTimestampRange(B2CNotificationAttribute.EVENT_CREATION_TIMESTAMP.getQualifiedFieldName(), startDate, endDate)
						.addNotNullEqualCondition(B2CNotificationAttribute.ORG_ID.getQualifiedFieldName(), orgId)
						.addValuesIn(B2CNotificationAttribute.ORG_ID.getQualifiedFieldName(), validCompanyIds)
						.groupBy(B2CNotificationAttribute.STATUS.getQualifiedFieldName());
											
				PreparedStatement statement = stmtBuilder.getPreparedStatement(conn);
				return statement;
			}
		};
		
		ResultSetExtractor<NotificationsCountReportDTO> rse = new ResultSetExtractor<NotificationsCountReportDTO>() {

			public NotificationsCountReportDTO extractData(ResultSet rs) throws SQLException, DataAccessException {
				NotificationsCountReportDTO countReportDTO = new NotificationsCountReportDTO();

				// Each grouped row holds a status and its count. Statuses are matched
				// case-insensitively against the four ReportType database values, and a status
				// matching none of them is skipped.
				while (rs.next()) {
					// row mapping
					if (rs.getString(1).equalsIgnoreCase(ReportType.RESPONDED.getDBStatus()))
						countReportDTO.setResponded(rs.getInt(2));
					else if (rs.getString(1).equalsIgnoreCase(ReportType.FAILED.getDBStatus()))
						countReportDTO.setFailed(rs.getInt(2));
					else if (rs.getString(1).equalsIgnoreCase(ReportType.DELIVERED.getDBStatus()))
						countReportDTO.setDelivered(rs.getInt(2));
					else if (rs.getString(1).equalsIgnoreCase(ReportType.PENDING.getDBStatus()))
						countReportDTO.setPending(rs.getInt(2));
				}

				// The total is computed here rather than by SQL. For example, responded 3, failed
				// 2, delivered 10 and pending 1 give a total of 16. Any status missing from the
				// result adds whatever the DTO holds by default.
				countReportDTO.setTotal(countReportDTO.getResponded() + countReportDTO.getDelivered() + countReportDTO.getFailed() + countReportDTO.getPending());
				return countReportDTO;
			}
		};
		
		return (NotificationsCountReportDTO)super.getJdbcTemplate().query(psc,  rse);
	}
	
	/**
	 * Counts notifications per status for a window ending now and reaching back vtzMillisec
	 * milliseconds. Unlike the date-range variant, it calls no checkDates.
	 */
	public NotificationsCountReportDTO getNotificationReportCounts(final Long orgId, final long vtzMillisec, final Collection<Long> validCompanyIds) throws Exception {
		
		// The current time is read once from the database before the query runs, so the start and
		// end dates reported below come from the same instant.
		final long curTime = getUTCDate().getTime();
		
		PreparedStatementCreator psc = new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
				SqlStatementBuilder stmtBuilder = new SqlStatementBuilder();
						stmtBuilder.select("status, count(*)")				
						.from(" summary.notifications sn")
						.addNotNullEqualCondition(B2CNotificationAttribute.ORG_ID.getQualifiedFieldName(), orgId)
						.addValuesIn(B2CNotificationAttribute.ORG_ID.getQualifiedFieldName(), validCompanyIds)
						.addRelativeTime(B2CNotificationAttribute.EVENT_CREATION_TIMESTAMP.getQualifiedFieldName(), "", vtzMillisec)
						.groupBy(B2CNotificationAttribute.STATUS.getQualifiedFieldName());
				
				PreparedStatement statement = stmtBuilder.getPreparedStatement(conn);
				return statement;
				
			
			}
		};
		
		ResultSetExtractor<NotificationsCountReportDTO> rse = new ResultSetExtractor<NotificationsCountReportDTO>() {

			public NotificationsCountReportDTO extractData(ResultSet rs) throws SQLException, DataAccessException {
				NotificationsCountReportDTO countReportDTO = new NotificationsCountReportDTO();

				while (rs.next()) {
					// row mapping
					if (rs.getString(1).equalsIgnoreCase(ReportType.RESPONDED.getDBStatus()))
						countReportDTO.setResponded(rs.getInt(2));
					else if (rs.getString(1).equalsIgnoreCase(ReportType.FAILED.getDBStatus()))
						countReportDTO.setFailed(rs.getInt(2));
					else if (rs.getString(1).equalsIgnoreCase(ReportType.DELIVERED.getDBStatus()))
						countReportDTO.setDelivered(rs.getInt(2));
					else if (rs.getString(1).equalsIgnoreCase(ReportType.PENDING.getDBStatus()))
						countReportDTO.setPending(rs.getInt(2));
				}

				countReportDTO.setTotal(countReportDTO.getResponded() + countReportDTO.getDelivered() + countReportDTO.getFailed() + countReportDTO.getPending());
				// For example, vtzMillisec = 86,400,000 puts the start date exactly one day before
				// curTime.
				countReportDTO.setStartDate(new Date(curTime - vtzMillisec));
				countReportDTO.setEndDate(new Date(curTime));
				return countReportDTO;
			}
		};
		
		return (NotificationsCountReportDTO)super.getJdbcTemplate().query(psc,  rse);
	}
	
	private static final String NOTIFICATION_FROM_SQL = decode("");
	
	/**
	 * Asks the database for the current time. The query text is STRINGS[1] followed by the short
	 * name of this JVM's default time zone.
	 */
	public Date getUTCDate() {
		StringBuffer query = new StringBuffer(STRINGS[1]);
		
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		// The zone name depends on today: during daylight-saving time the short daylight name is
		// used, otherwise the short standard name.
		if (timeZone.inDaylightTime(new Date())){
			query.append(timeZone.getDisplayName(true, TimeZone.SHORT));
			if (z)
				query.append(timeZone.getDisplayName(false, TimeZone.SHORT));
    	} else {
    		query.append(timeZone.getDisplayName(false, TimeZone.SHORT));
    	}
		
		query.append("");
		
		// The finished text is run as a single-value query, and its one result is converted to a
		// Date.
		return getJdbcTemplate().queryForObject(query.toString(), Date.class);
	}
	
	/**
	 * ReportType.ALL counts across every status. Any other type adds a status condition to the
	 * same base count SQL.
	 */
	public Integer getNotificationCountForStatus(ReportType reportStatus, Map<B2CNotificationAttribute,Object> filterMap, Date startDate, Date endDate, Collection<Long> validCompanyIds, String cmd) {	
		checkDates(startDate,endDate);
		
		if (ReportType.ALL == reportStatus) {
			return getAllNotificationsCount(filterMap, startDate, endDate, validCompanyIds, cmd);
		}else{
			return internalGetNotificationCountForStatus(reportStatus, filterMap, startDate, endDate, validCompanyIds, cmd);
		}	
	}
	
	/**
	 * Pages notification rows. isRoot chooses the Root or Regular tracker variant, which controls
	 * the selected columns and the row mapping.
	 */
	public List<Row> getNotifications(Boolean isRoot, ReportType reportStatus, Map<B2CNotificationAttribute,Object> filterMap, NotificationSortColumn sortColumn, boolean ascOrder, Date startDate, Date endDate, int startCount, int count, Collection<Long> validCompanyIds, String cmd) {
		checkDates(startDate,endDate);

		// When no sort column is given, rows come newest first by event creation time. The
		// caller's ascOrder is overridden in that case.
		if (sortColumn == null) {
			sortColumn = TotalNotificationsColumn.EVENT_CREATE_TIME;
			ascOrder = false;
		}
		
		NotificationType nt =  isRoot ? NotificationType.Root : NotificationType.Regular;
		
		return internalGetNotifications(nt, reportStatus, sortColumn, ascOrder,filterMap, startDate,endDate,startCount,count,validCompanyIds,cmd);
	}
	
	public List<Row> getExportedRows(String rptType,
			Map<B2CNotificationAttribute, Object> filterMap, Date startDate, Date endDate, 
			int startCount, int count, Collection<Long> validCompanyIds) {

		// Export always sorts newest first by event creation time and passes no cmd.
		// ReportType.valueOf throws IllegalArgumentException if rptType is not exactly the name of
		// a ReportType constant.
		return internalGetNotifications(NotificationType.Export, ReportType.valueOf(rptType), TotalNotificationsColumn.EVENT_CREATE_TIME, false, filterMap, startDate, endDate, startCount, count, validCompanyIds, null);
	}
	
	/**
	 * Asks the database to cancel a running report identified by cmd and returns the boolean the
	 * function reports.
	 */
	public boolean cancelReport(final String cmd) {
		logger.debug(STRINGS[5] + cmd +"");
		
		PreparedStatementCreator psc = new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
				PreparedStatement statement = conn.prepareStatement("select * from cancel_user_query(?)");
				statement.setString(1, cmd);
				return statement;
			}
		};
		
		ResultSetExtractor<Boolean> rse = new ResultSetExtractor<Boolean>() {

			public Boolean extractData(ResultSet rs) throws SQLException, DataAccessException {
				// If the function returns no row, the result stays false.
				Boolean result = false;
				if (rs.next()) {
					result = rs.getBoolean(1);
				}
				logger.debug("cancelReport: (" + cmd + "" + result);
				return result;
			}
		};
		
		// Any failure, including a database error, is logged at debug level and reported as false
		// instead of being thrown.
		try{
			return (Boolean)super.getJdbcTemplate().query(psc,  rse);
		} catch (Exception e) {
			logger.debug(STRINGS[4], e);
			return false;
		}
	}
	
	/**
	 * Shared query for all row listings. The tracker built from notificationType and reportType is
	 * used three times: for the select list, for the ORDER BY column, and for mapping each row.
	 */
	private List<Row> internalGetNotifications(final NotificationType notificationType, final ReportType reportType, final NotificationSortColumn sortColumn, final boolean ascOrder, final Map<B2CNotificationAttribute,Object> filterMap, 
			final Date startDate, final Date endDate, final int startCount, final int count, final Collection<Long> validCompanyIds, final String cmd) {

		checkDates(startDate, endDate);
		logger.debug(STRINGS[0] + cmd + "");
		
		final B2CNotificationAttributeTracker tracker = new B2CNotificationAttributeTracker(notificationType, reportType);
		
		PreparedStatementCreator psc = new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
				
				// Sets the connection's ApplicationName client property to cmd before the
				// statement is built.
				PostgreSqlUtil.setConnectionClientInfo(conn, "ApplicationName", cmd);
			
				SqlStatementBuilder stmtBuilder = new SqlStatementBuilder();


				// Rows are limited both by the EVENT_DATE date range and by the
				// EVENT_CREATION_TIMESTAMP range over the same dates, and by organization IDs in
				// validCompanyIds.
				stmtBuilder.select(tracker.getSelectSqlForNotification())
						.from(" summary.notifications sn")						
						.addDateRange(B2CNotificationAttribute.EVENT_DATE.getQualifiedFieldName(), startDate, endDate)
						.addTimestampRange(B2CNotificationAttribute.EVENT_CREATION_TIMESTAMP.getQualifiedFieldName(), startDate, endDate)
						.addValuesIn(B2CNotificationAttribute.ORG_ID.getQualifiedFieldName(), validCompanyIds);

				// Each filter value is converted by its own attribute's getDBValue before it
				// becomes an equality condition.
				for (Entry<B2CNotificationAttribute,Object> e : filterMap.entrySet()) {
					stmtBuilder.addNotNullEqualCondition(e.getKey().getQualifiedFieldName(), e.getKey().getDBValue(e.getValue()));
				}
				
				// ALL adds no status condition, so rows of every status are returned.
				if(ReportType.ALL != reportType){
					stmtBuilder.addNotNullEqualCondition(B2CNotificationAttribute.STATUS.getQualifiedFieldName(), B2CNotificationAttribute.STATUS.getDBValue(reportType));
				}
				
				// sortColumn must be a B2CNotificationSortColumn, or this cast throws
				// ClassCastException.
				B2CNotificationSortColumn col = (B2CNotificationSortColumn) sortColumn;
				// The page skips startCount rows and returns at most count rows, in the tracker's
				// order. For example, startCount 50 and count 25 give rows 51 to 75.
				stmtBuilder.orderBy(Arrays.asList(tracker.createOrderByColumn(col, ascOrder))).offset(startCount).limit(count);
							
				// The tracker is passed to the builder along with the connection when the
				// statement is prepared.
				PreparedStatement statement = stmtBuilder.getPreparedStatement(conn,tracker);
				return statement;
			}
		};
		
		ResultSetExtractor<List<Row>> rse = new ResultSetExtractor<List<Row>>() {

			public List<Row> extractData(ResultSet rs) throws SQLException, DataAccessException {
				List<Row> rows = new ArrayList<Row>();
				while (rs.next()) {
					// row mapping
					rows.add(tracker.extractRow(rs));
				}
				return rows;
			}
		};
		
		// Runs on a template built with cmd instead of the shared template, unlike the
		// status-count queries above.
		return new CustomConnectionJdbcTemplate(getDataSource(), cmd).query(psc,  rse);
	}
	
	/**
	 * Counts across all statuses by passing the base count SQL through getEstimatedCountSql.
	 */
	private Integer getAllNotificationsCount(Map<B2CNotificationAttribute,Object> filterMap, Date startDate, Date endDate, Collection<Long> validCompanyIds, String cmd) {
		return new CustomConnectionJdbcTemplate(getDataSource(),cmd).queryForInt(PostgreSqlUtil.getEstimatedCountSql(getNotificationCountSql(filterMap,startDate,endDate,validCompanyIds).toString()));
	}
	
	private Integer internalGetNotificationCountForStatus(ReportType reportStatus, Map<B2CNotificationAttribute,Object> filterMap, Date startDate, Date endDate, Collection<Long> validCompanyIds, String cmd) {
		StringBuilder sql = getNotificationCountSql(filterMap,startDate,endDate,validCompanyIds);
		// The status condition uses reportStatus.getDBStatus(), which is appended after the filter
		// conditions built by getNotificationCountSql.
		PostgreSqlUtil.addCondition(sql, B2CNotificationAttribute.STATUS.getQualifiedFieldName(), reportStatus.getDBStatus());
		return new CustomConnectionJdbcTemplate(getDataSource(), cmd).queryForInt(PostgreSqlUtil.getEstimatedCountSql(sql.toString()));
	}
	
	/**
	 * Builds the count SQL as plain text. It uses the same date, timestamp and organization
	 * restrictions as the row listing, followed by one condition per filter entry.
	 */
	private StringBuilder getNotificationCountSql(Map<B2CNotificationAttribute,Object> filterMap, Date startDate, Date endDate, Collection<Long> validCompanyIds) {
		
		StringBuilder sql = new StringBuilder();
		// Every condition below is appended after this prefix, so the prefix has to end in a form
		// that accepts added conditions.
		sql.append(NOTIFICATION_COUNT_SQL_PREFIX);
		sql = PostgreSqlUtil.addTimestampRange(sql, B2CNotificationAttribute.EVENT_CREATION_TIMESTAMP.getQualifiedFieldName(), startDate, endDate);
		sql = PostgreSqlUtil.addDateRange(sql, B2CNotificationAttribute.EVENT_DATE.getQualifiedFieldName(), startDate, endDate);
		sql = PostgreSqlUtil.addValuesIn(sql, B2CNotificationAttribute.ORG_ID.getQualifiedFieldName(), validCompanyIds);		
		
		for (Entry<B2CNotificationAttribute,Object> e : filterMap.entrySet()) {
			PostgreSqlUtil.addCondition(sql, e.getKey().getQualifiedFieldName(), e.getKey().getDBValue(e.getValue()));
			if (z) {
				break;
			}
		}
		return sql;
	}
	
	private static final String NOTIFICATION_COUNT_SQL_PREFIX = decode("");
	
	/**
	 * Rejects a null start or end date with IllegalArgumentException before any SQL is built. No
	 * ordering between the two dates is checked.
	 */
	private void checkDates(Date startDate, Date endDate) {
		if (startDate == null) {
			throw new IllegalArgumentException(STRINGS[2]);
		}
		
		if (endDate == null) {
			throw new IllegalArgumentException(STRINGS[3]);
		}
	}
	
	private static final String CANCEL_QUERY;
	static {
		CANCEL_QUERY = decode("");
	}
	
	/**
	 * Message and query fragments by index: 0 is the debug prefix in internalGetNotifications, 1
	 * is the start of the query in getUTCDate, 2 and 3 are the null start and end date messages, 4
	 * is the cancel failure log message, and 5 is the cancelReport debug prefix.
	 */
	private static final String[] STRINGS;
    static {
        String[] strings = new String[6];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        STRINGS = strings;
   }
   
	/**
	 * Restores an encoded string constant by XOR-ing each character with a rotating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters. For example, the character at index 7 uses
			// the key for 7 % 5 = 2, which is 110. Because XOR undoes itself, decoding a result a
			// second time returns the input.
			switch (i % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes every constant built from equal text share one String instance.
		return new String(chars).intern();
	}
   
}
