package com.mitebex.apex.dao.jdbc;

import com.mitebex.foundation.log.LogProxy;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Builds PostgreSQL statement text with the values written in as literals, for statements that are run
 * as text inside other statements (the estimated counts): conditions, ranges, IN lists, hstore values
 * and the quoting that each level of nesting needs. Dates and timestamps are written in UTC.
 */
public final class PostgreSqlUtil {

    /**
     * What a single quote inside a literal becomes: each level of nesting (a literal inside a statement
     * that is itself a literal) doubles the quotes.
     */
    public enum EscapeString {
        /** No nesting: the quote stays. */
        SINGLE("'"),
        /** One level: the quote is doubled. */
        DOUBLE("''"),
        /** Two levels. */
        FOURTIMES("''''"),
        /** Three levels. */
        EIGHTTIMES("''''''''");

        private final String quote;

        EscapeString(String quote) {
            this.quote = quote;
        }

        /** Replaces each single quote of the text. */
        public String escape(String text) {
            return text.replace("'", quote);
        }
    }

    private static final LogProxy LOG_PROXY = new LogProxy(PostgreSqlUtil.class);
    private static final String AND = " AND ";

    private PostgreSqlUtil() {
    }

    /** Returns the statement that asks the planner for the estimated row count of the query (count_estimate). */
    public static String getEstimatedCountSql(String sql) {
        return "SELECT count_estimate(" + quote(sql) + ")";
    }

    /** Sets a client info property of the connection (e.g. ApplicationName); a null value is not set. */
    public static void setConnectionClientInfo(Connection connection, String name, String value) {
        if (value == null) {
            return;
        }
        try {
            connection.setClientInfo(name, value);
        } catch (SQLException e) {
            LOG_PROXY.getLogger().warn("Could not set the client info " + name + ": " + e.getMessage());
        }
    }

    /** Appends an hstore literal (or NULL), then a comma if more parameters follow. */
    public static void addHstoreParameter(StringBuilder query, String hstore, boolean more) {
        query.append(hstore == null ? "NULL" : quote(hstore) + "::hstore");
        if (more) {
            query.append(',');
        }
    }

    /** Appends a value as a literal of the SQL type (see {@link java.sql.Types}), then a comma if more parameters follow. */
    public static void addParameter(StringBuilder query, Object value, int sqlType, boolean more) {
        query.append(toLiteral(value, sqlType));
        if (more) {
            query.append(',');
        }
    }

    /** Appends {@code "key"=>"value"} to an hstore text, escaping the quotes of the key and of the value as told. */
    public static void addKeyValueToHStore(StringBuilder hstore, String key, Object value,
                                           EscapeString keyEscape, EscapeString valueEscape) {
        hstore.append('"').append(keyEscape.escape(escapeHstore(key))).append("\"=>");
        if (value == null) {
            hstore.append("NULL");
        } else {
            hstore.append('"').append(valueEscape.escape(escapeHstore(value.toString()))).append('"');
        }
    }

    /** Appends {@code AND column = literal}; a null value adds nothing. */
    public static StringBuilder addCondition(StringBuilder sql, String columnName, Object value) {
        if (value != null) {
            sql.append(AND).append(columnName).append(" = ").append(toLiteral(value, typeOf(value)));
        }
        return sql;
    }

    /** Appends a date range condition on a date column (either end may be null). */
    public static StringBuilder addDateRange(StringBuilder sql, String columnName, Date from, Date to) {
        return addRange(sql, columnName, from, to, Types.DATE);
    }

    /** Appends a timestamp range condition (either end may be null). */
    public static StringBuilder addTimestampRange(StringBuilder sql, String columnName, Date from, Date to) {
        return addRange(sql, columnName, from, to, Types.TIMESTAMP);
    }

    /** Appends {@code AND column IN (...)}; an empty or null collection adds nothing. */
    public static StringBuilder addValuesIn(StringBuilder sql, String columnName, Collection<? extends Object> values) {
        if (values == null || values.isEmpty()) {
            return sql;
        }
        sql.append(AND).append(columnName).append(" IN (");
        for (Iterator<? extends Object> it = values.iterator(); it.hasNext();) {
            Object value = it.next();
            sql.append(toLiteral(value, typeOf(value)));
            if (it.hasNext()) {
                sql.append(',');
            }
        }
        return sql.append(')');
    }

    private static StringBuilder addRange(StringBuilder sql, String columnName, Date from, Date to, int sqlType) {
        if (from == null && to == null) {
            return sql;
        }
        sql.append(AND).append(columnName);
        if (from != null && to != null) {
            sql.append(" BETWEEN ").append(toLiteral(from, sqlType)).append(AND).append(toLiteral(to, sqlType));
        } else if (from != null) {
            sql.append(" >= ").append(toLiteral(from, sqlType));
        } else {
            sql.append(" <= ").append(toLiteral(to, sqlType));
        }
        return sql;
    }

    /** Writes a value as an SQL literal of the given type. */
    static String toLiteral(Object value, int sqlType) {
        if (value == null) {
            return "NULL";
        }
        switch (sqlType) {
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.SMALLINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
                String number = value.toString().trim();
                if (number.length() == 0) {
                    return "NULL";
                }
                if (!(value instanceof Number)) {
                    Double.parseDouble(number);
                }
                return number;
            case Types.BOOLEAN:
            case Types.BIT:
                return Boolean.valueOf(value.toString()).toString();
            case Types.DATE:
                return quote(format("yyyy-MM-dd", (Date) value)) + "::date";
            case Types.TIMESTAMP:
                return quote(format("yyyy-MM-dd HH:mm:ss.SSS", (Date) value)) + "::timestamp";
            default:
                return quote(value.toString());
        }
    }

    private static int typeOf(Object value) {
        if (value instanceof Number) {
            return Types.NUMERIC;
        }
        if (value instanceof Boolean) {
            return Types.BOOLEAN;
        }
        if (value instanceof Date) {
            return Types.TIMESTAMP;
        }
        return Types.VARCHAR;
    }

    /** Quotes text as a string literal, doubling its quotes. */
    static String quote(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    private static String escapeHstore(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
