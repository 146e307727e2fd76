package com.mitebex.apex.dao.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.JdbcProxies;
import com.mitebex.apex.dao.JdbcProxies.Recorder;
import com.mitebex.apex.dao.jdbc.B2CNotificationAttributeTracker.NotificationType;
import com.quabelor.reb.client.reporting.NotificationsReportDTO.ReportType;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.Row;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.TotalNotificationsColumn;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The B2C notification report statement: root listings, bound values, sort columns and rows. */
public class B2CNotificationAttributeTrackerTest {

    private static String prepare(NotificationType type, Recorder recorder) throws Exception {
        B2CNotificationAttributeTracker tracker = new B2CNotificationAttributeTracker(type, ReportType.ALL);
        SqlStatementBuilder builder = new SqlStatementBuilder();
        builder.select(tracker.getSelectSqlForNotification())
                .addNotNullEqualCondition("sn.org_id", 7L)
                .orderBy(Arrays.asList(tracker.createOrderByColumn(TotalNotificationsColumn.EVENT_ID, true)));
        Connection connection = JdbcProxies.connection("PostgreSQL", recorder, null);
        builder.getPreparedStatement(connection, tracker);
        return recorder.sql.get(0);
    }

    @Test
    public void aRootListingIsLimitedToNotificationsWithoutParentAndKeepsItsValues() throws Exception {
        Recorder recorder = new Recorder();
        String sql = prepare(NotificationType.Root, recorder);
        assertTrue(sql, sql.contains("sn.parent_notification_id IS NULL"));
        assertEquals(7L, recorder.last("setObject")[1]);
    }

    @Test
    public void otherListingsKeepTheStatement() throws Exception {
        assertFalse(prepare(NotificationType.Regular, new Recorder()).contains("IS NULL"));
        assertFalse(prepare(NotificationType.Export, new Recorder()).contains("IS NULL"));
    }

    @Test
    public void theRootConditionGoesBeforeTheOrderClause() {
        B2CNotificationAttributeTracker tracker =
                new B2CNotificationAttributeTracker(NotificationType.Root, ReportType.FAILED);
        assertEquals("select a from sn where 1=1 AND sn.parent_notification_id IS NULL order by a",
                tracker.createPreparedStatementSql("select a from sn where 1=1 order by a"));
    }

    @Test
    public void selectListNamesEveryReportColumn() {
        String select = new B2CNotificationAttributeTracker(NotificationType.Regular, ReportType.ALL)
                .getSelectSqlForNotification();
        for (TotalNotificationsColumn column : TotalNotificationsColumn.values()) {
            assertTrue(select, select.contains("sn." + column.getFieldName()));
        }
    }

    @Test
    public void rowsAreReadFromTheResultSet() throws Exception {
        Map<String, Object> columns = new LinkedHashMap<String, Object>();
        columns.put(TotalNotificationsColumn.NOTIFICATION_ID.getFieldName(), 11L);
        columns.put(TotalNotificationsColumn.EVENT_ID.getFieldName(), null);
        columns.put(TotalNotificationsColumn.RECIPIENT.getFieldName(), "bsmith");
        columns.put(TotalNotificationsColumn.STATUS.getFieldName(), "FAILED");
        columns.put(TotalNotificationsColumn.EVENT_CREATE_TIME.getFieldName(), new Timestamp(5000L));

        Row row = new B2CNotificationAttributeTracker(NotificationType.Export, ReportType.ALL)
                .extractRow(JdbcProxies.row(columns));

        assertEquals(Long.valueOf(11L), row.getNotificationId());
        assertNull(row.getEventId());
        assertEquals("bsmith", row.getRecipient());
        assertEquals("FAILED", row.getStatus());
        assertEquals(5000L, row.getEventCreateTime().getTime());
    }
}
