package com.mitebex.apex.dao.hibernate.types;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Maps a {@link Timestamp} to a TIMESTAMP column that holds UTC wall-clock time, whatever the JVM's
 * time zone: values are written and read through a UTC calendar. Any {@link Date} may be written.
 */
public class TimestampUTCUserType implements UserType {

    private static final int[] SQL_TYPES = { Types.TIMESTAMP };
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Override
    public int[] sqlTypes() {
        return SQL_TYPES.clone();
    }

    @Override
    public Class returnedClass() {
        return Timestamp.class;
    }

    /** Tells whether two dates denote the same instant (nanoseconds too when both are timestamps). */
    @Override
    public boolean equals(Object x, Object y) throws HibernateException {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        Date a = (Date) x;
        Date b = (Date) y;
        if (a.getTime() != b.getTime()) {
            return false;
        }
        if (a instanceof Timestamp && b instanceof Timestamp) {
            return ((Timestamp) a).getNanos() == ((Timestamp) b).getNanos();
        }
        return true;
    }

    @Override
    public int hashCode(Object x) throws HibernateException {
        return x == null ? 0 : Long.valueOf(((Date) x).getTime()).hashCode();
    }

    /** Reads the column as UTC time; NULL reads as null. */
    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
        Timestamp timestamp = rs.getTimestamp(names[0], Calendar.getInstance(UTC));
        if (rs.wasNull()) {
            return null;
        }
        return timestamp;
    }

    /** Writes the date as UTC time, or NULL. */
    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.TIMESTAMP);
            return;
        }
        if (!(value instanceof Date)) {
            throw new HibernateException("Not a date: " + value.getClass().getName());
        }
        st.setTimestamp(index, toTimestamp((Date) value), Calendar.getInstance(UTC));
    }

    /** Returns a copy, since dates can be changed in place. */
    @Override
    public Object deepCopy(Object value) throws HibernateException {
        return value == null ? null : toTimestamp((Date) value);
    }

    @Override
    public boolean isMutable() {
        return true;
    }

    @Override
    public Serializable disassemble(Object value) throws HibernateException {
        return (Serializable) deepCopy(value);
    }

    @Override
    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return deepCopy(cached);
    }

    @Override
    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return deepCopy(original);
    }

    /** Returns a new timestamp for the same instant, keeping the nanoseconds of a timestamp. */
    private static Timestamp toTimestamp(Date date) {
        Timestamp copy = new Timestamp(date.getTime());
        if (date instanceof Timestamp) {
            copy.setNanos(((Timestamp) date).getNanos());
        }
        return copy;
    }
}
