package com.mitebex.apex.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.web.reports.AuditReportRow;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.hibernate.transform.Transformers;
import org.junit.Test;

/** The Hibernate DAO bases and rows: persistent class, partition bounds, audit rows filled by alias. */
public class HibernateDAOBaseTest {

    @Test
    public void genericDaoTakesItsPersistentClassFromTheSubclass() {
        assertEquals(EventTemplate.class, new EventTemplateDAOImpl().getPersistentClass());
    }

    @Test
    public void partitionBoundsComeFromClosedOlderAndLaterCreatedPartitions() {
        Date date = new Date(10000L);
        // {high value, creation time}, out of order: the partition current at the date (high 500) is neither
        long[] bounds = DBMetaDataDAOImpl.computeBounds(Arrays.asList(new long[] { 700L, 20000L },
                new long[] { 100L, 1000L }, new long[] { 500L, 8000L }, new long[] { 900L, 30000L },
                new long[] { 300L, 5000L }), date);
        assertEquals(300L, bounds[0]);
        assertEquals(700L, bounds[1]);

        long[] none = DBMetaDataDAOImpl.computeBounds(Collections.singletonList(new long[] { 100L, 1000L }), date);
        assertEquals(0L, none[0]);
        assertEquals(Long.MAX_VALUE, none[1]);
    }

    @Test
    public void onlyNumericHighValuesCount() {
        assertEquals(Long.valueOf(12345L), DBMetaDataDAOImpl.parseHighValue(" 12345 "));
        assertNull(DBMetaDataDAOImpl.parseHighValue("MAXVALUE"));
        assertNull(DBMetaDataDAOImpl.parseHighValue(null));
    }

    @Test
    public void auditRowsAreFilledByAliasAndBecomeReportRowsOfTheCompany() {
        Object bean = Transformers.aliasToBean(InnerAuditReportRow.class).transformTuple(
                new Object[] { new BigDecimal("5"), Long.valueOf(7L), null, "Delivered", new Date(99L) },
                new String[] { "eventId", "notificationId", "sourceNotificationId", "status", "timestamp" });

        AuditReportRow row = ((InnerAuditReportRow) bean).getReportRow(3L);

        assertEquals(3L, row.getCompanyId());
        assertEquals(5L, row.getEventId());
        assertEquals(Long.valueOf(7L), row.getNotificationId());
        assertNull(row.getSourceNotificationId());
        assertEquals("Delivered", row.getStatus());
        assertEquals(99L, row.getTimestamp().getTime());
    }
}
