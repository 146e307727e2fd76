package com.mitebex.apex.dao.hibernate.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.apex.dao.JdbcProxies;
import com.mitebex.apex.dao.JdbcProxies.Recorder;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.devices.DeviceType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.junit.Test;

/** The Hibernate user types convert both ways through plain JDBC statements and result sets. */
public class UserTypesTest {

    private static ResultSet column(String name, Object value) {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put(name, value);
        return JdbcProxies.row(columns);
    }

    @Test
    public void timestampIsWrittenAndReadThroughAUtcCalendar() throws Exception {
        TimestampUTCUserType type = new TimestampUTCUserType();
        Recorder recorder = new Recorder();
        PreparedStatement st = JdbcProxies.recordingStatement(recorder, null);
        Date date = new Date(1234567890123L);

        type.nullSafeSet(st, date, 3);

        Object[] args = recorder.last("setTimestamp");
        assertEquals(3, args[0]);
        assertEquals(new Timestamp(1234567890123L), args[1]);
        assertEquals("UTC", ((Calendar) args[2]).getTimeZone().getID());

        ResultSet rs = column("created", args[1]);
        Object read = type.nullSafeGet(rs, new String[] { "created" }, null);
        assertEquals(Timestamp.class, read.getClass());
        assertEquals(1234567890123L, ((Timestamp) read).getTime());
    }

    @Test
    public void nullTimestampIsWrittenAsSqlNullAndReadAsNull() throws Exception {
        TimestampUTCUserType type = new TimestampUTCUserType();
        Recorder recorder = new Recorder();
        type.nullSafeSet(JdbcProxies.recordingStatement(recorder, null), null, 1);
        assertEquals(Types.TIMESTAMP, recorder.last("setNull")[1]);
        assertNull(type.nullSafeGet(column("created", null), new String[] { "created" }, null));
    }

    @Test(expected = HibernateException.class)
    public void timestampTypeRefusesANonDate() throws Exception {
        new TimestampUTCUserType().nullSafeSet(JdbcProxies.recordingStatement(new Recorder(), null), "now", 1);
    }

    @Test
    public void timestampCopiesAreIndependentAndKeepNanos() {
        TimestampUTCUserType type = new TimestampUTCUserType();
        Timestamp original = new Timestamp(1000L);
        original.setNanos(123456789);
        Timestamp copy = (Timestamp) type.deepCopy(original);
        assertNotSame(original, copy);
        assertTrue(type.equals(original, copy));
        copy.setNanos(1);
        assertFalse(type.equals(original, copy));
        assertTrue(type.isMutable());
    }

    @Test
    public void enumIsStoredByNameAndReadBack() throws Exception {
        DeviceTypeUserType type = new DeviceTypeUserType();
        Recorder recorder = new Recorder();
        type.nullSafeSet(JdbcProxies.recordingStatement(recorder, null), DeviceType.VOICE, 2);
        assertEquals("VOICE", recorder.last("setString")[1]);

        assertSame(DeviceType.VOICE, type.nullSafeGet(column("type", " VOICE "), new String[] { "type" }, null));
        assertNull(type.nullSafeGet(column("type", "  "), new String[] { "type" }, null));
        assertFalse(type.isMutable());
    }

    @Test
    public void unknownEnumNameAndWrongValueTypeAreRefused() throws Exception {
        DeviceTypeUserType type = new DeviceTypeUserType();
        try {
            type.nullSafeGet(column("type", "PIGEON"), new String[] { "type" }, null);
            fail("an unknown name must be refused");
        } catch (HibernateException expected) {
            // refused
        }
        try {
            type.nullSafeSet(JdbcProxies.recordingStatement(new Recorder(), null), "VOICE", 1);
            fail("a value of another type must be refused");
        } catch (HibernateException expected) {
            // refused
        }
    }

    @Test
    public void auditEventTypeIsTrimmedAndBlankIsNull() throws Exception {
        AuditEventTypeUserType type = new AuditEventTypeUserType();
        assertEquals("EVENT", type.nullSafeGet(column("t", "EVENT   "), new String[] { "t" }, null));
        assertNull(type.nullSafeGet(column("t", "   "), new String[] { "t" }, null));
        Recorder recorder = new Recorder();
        type.nullSafeSet(JdbcProxies.recordingStatement(recorder, null), " ", 1);
        assertEquals(Types.VARCHAR, recorder.last("setNull")[1]);
    }

    @Test
    public void immutableTypesShareTheirValues() {
        AbstractBaseImmutableUserType type = new RecipientCategoryUserType();
        Object value = RecipientCategory.TEAM;
        assertSame(value, type.deepCopy(value));
        assertSame(value, type.replace(value, null, null));
        assertTrue(type.equals(null, null));
        assertFalse(type.equals(RecipientCategory.TEAM, null));
        assertEquals(0, type.hashCode(null));
    }
}
