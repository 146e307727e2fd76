package com.mitebex.apex.dao.jdbc;

import com.quabelor.reb.client.reporting.NotificationsReportDTO.ReportType;
import com.quabelor.reb.client.reporting.b2cnotifications.B2CNotificationSortColumn;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.Row;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.TotalNotificationsColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

/**
 * Knows the columns of the B2C notification report for one kind of listing: builds the select list and
 * the sort columns, limits the statement to root notifications when asked, and reads the rows.
 */
public class B2CNotificationAttributeTracker implements SqlStatementBuilder.BuilderInterceptor {

    /** The kinds of listing. */
    public enum NotificationType {
        /** Only the root notifications (those without a parent). */
        Root,
        /** All notifications. */
        Regular,
        /** All notifications, for an export. */
        Export
    }

    /** Alias of the notifications table in the report statements. */
    static final String TABLE_ALIAS = "sn";

    /** Column that holds the parent of a notification; root notifications have none. */
    static final String PARENT_COLUMN = "parent_notification_id";

    private final NotificationType notificationType;
    private final ReportType reportType;

    /** Creates the tracker for the kind of listing and the report type. */
    public B2CNotificationAttributeTracker(NotificationType notificationType, ReportType reportType) {
        this.notificationType = notificationType;
        this.reportType = reportType;
    }

    /** Returns the select list: every report column, qualified with the table alias. */
    public String getSelectSqlForNotification() {
        StringBuilder select = new StringBuilder();
        for (TotalNotificationsColumn column : TotalNotificationsColumn.values()) {
            if (select.length() > 0) {
                select.append(", ");
            }
            select.append(qualify(column.getFieldName()));
        }
        return select.toString();
    }

    /** Returns the sort column for the report column. */
    public SqlStatementBuilder.OrderByColumn createOrderByColumn(B2CNotificationSortColumn column, boolean ascending) {
        return new SqlStatementBuilder.OrderByColumn(qualify(column.getFieldName()), ascending);
    }

    /** Limits the statement to root notifications for a root listing; other listings keep it as it is. */
    @Override
    public String createPreparedStatementSql(String builderSql) {
        if (notificationType != NotificationType.Root) {
            return builderSql;
        }
        String condition = " AND " + qualify(PARENT_COLUMN) + " IS NULL";
        int orderBy = builderSql.toUpperCase(Locale.ENGLISH).lastIndexOf(" ORDER BY ");
        if (orderBy < 0) {
            return builderSql + condition;
        }
        return builderSql.substring(0, orderBy) + condition + builderSql.substring(orderBy);
    }

    /** Reads the current row of the result set. */
    public Row extractRow(ResultSet rs) throws SQLException {
        Long notificationId = getLong(rs, TotalNotificationsColumn.NOTIFICATION_ID.getFieldName());
        Long eventId = getLong(rs, TotalNotificationsColumn.EVENT_ID.getFieldName());
        String recipient = rs.getString(TotalNotificationsColumn.RECIPIENT.getFieldName());
        String status = rs.getString(TotalNotificationsColumn.STATUS.getFieldName());
        Timestamp created = rs.getTimestamp(TotalNotificationsColumn.EVENT_CREATE_TIME.getFieldName());
        return new ReportRow(notificationId, eventId, recipient, status,
                created == null ? null : new Date(created.getTime()));
    }

    private static Long getLong(ResultSet rs, String column) throws SQLException {
        long value = rs.getLong(column);
        return rs.wasNull() ? null : Long.valueOf(value);
    }

    private static String qualify(String fieldName) {
        return TABLE_ALIAS + "." + fieldName;
    }

    /** A row of the report. */
    private static final class ReportRow implements Row {

        private static final long serialVersionUID = 1L;

        private final Long notificationId;
        private final Long eventId;
        private final String recipient;
        private final String status;
        private final Date eventCreateTime;

        ReportRow(Long notificationId, Long eventId, String recipient, String status, Date eventCreateTime) {
            this.notificationId = notificationId;
            this.eventId = eventId;
            this.recipient = recipient;
            this.status = status;
            this.eventCreateTime = eventCreateTime;
        }

        @Override
        public Long getNotificationId() {
            return notificationId;
        }

        @Override
        public Long getEventId() {
            return eventId;
        }

        @Override
        public String getRecipient() {
            return recipient;
        }

        @Override
        public String getStatus() {
            return status;
        }

        @Override
        public Date getEventCreateTime() {
            return eventCreateTime;
        }
    }
}
