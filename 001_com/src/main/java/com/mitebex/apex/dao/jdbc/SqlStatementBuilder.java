/*
 * Assembles an SQL statement as text in a StringBuilder and, alongside it, the values to bind,
 * then turns both into a PreparedStatement. Each fluent method appends its fragments at the end of
 * the text. A method that appends a placeholder fragment adds its value or values to the list in
 * the same call, so the order of calls decides both the text and the binding order.
 * getPreparedStatement prepares the text, optionally rewritten by an interceptor, and binds the
 * values by position, with Date values set as timestamps.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.model.time.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

public class SqlStatementBuilder {
    /**
     * Holds the statement text in the order the builder methods were called.
     */
    private final StringBuilder builder = new StringBuilder();
    /**
     * Bind values whose order must match the placeholders in the text, because they are bound by
     * position from index 1.
     */
    private final List<Object> values = new ArrayList<Object>();
    /**
     * Filled once by the static block; methods refer to fragments only by array index, so
     * reordering the encoded array changes every method's output.
     */
    private static final String[] STRINGS;

    // SQL fragments are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Each char is XORed with a mask chosen by its position modulo 5: position 7 gives 7 % 5 = 2
     * and mask 114, and position 10 wraps to mask 3. Because XOR undoes itself, applying the same
     * masks to encoded text restores it. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        return new String(chars).intern();
    }

    SqlStatementBuilder select(String columns) {
        builder.append(STRINGS[17]).append(columns);
        return this;
    }

    SqlStatementBuilder from(String table) {
        builder.append(STRINGS[16]).append(table).append(STRINGS[15]);
        return this;
    }

    public SqlStatementBuilder addILikeCondition(String columnName, String subString) {
        builder.append(STRINGS[1]).append(columnName).append(STRINGS[2]);
        values.add("" + subString + "");
        return this;
    }

    /**
     * A null value adds neither text nor a bind value, so the text and the values stay aligned and
     * the condition is simply left out.
     */
    public SqlStatementBuilder addNotNullEqualCondition(String columnName, Object value) {
        if (value != null) {
            builder.append(STRINGS[1]).append(columnName).append(STRINGS[0]);
            values.add(value);
        }
        return this;
    }

    /**
     * Zero or a negative offset adds nothing. The number is written into the text rather than
     * bound.
     */
    public SqlStatementBuilder offset(long offset) {
        if (offset > 0) {
            builder.append(STRINGS[9]).append(offset);
        }
        return this;
    }

    /**
     * Unlike offset, this appends for any maxRows, including zero or a negative value.
     */
    public SqlStatementBuilder limit(int maxRows) {
        builder.append(STRINGS[3]).append(maxRows);
        return this;
    }

    public SqlStatementBuilder orderBy(String columnName, boolean isAscending) {
        builder.append(STRINGS[4]).append(columnName).append( (isAscending? STRINGS[7] : STRINGS[8]));
        return this;
    }

    /**
     * Each column's text comes from OrderByColumn.getSortString, which the outer class can call
     * because the class is nested.
     */
    public SqlStatementBuilder orderBy(List<OrderByColumn> orderByColumns) {
        builder.append(STRINGS[4]).append(StringUtils.join(CollectionUtils.collect(orderByColumns, new Transformer() {
            public Object transform(Object o) {
                return ((OrderByColumn) o).getSortString();
            }
        }), ""));
        return this;
    }

    public SqlStatementBuilder appendString(String builderString) {
        builder.append(builderString);
        return this;
    }

    /**
     * Both dates null adds nothing. Both dates set and judged to be the same date by DateUtil adds
     * fragment 0 with one value. Both set but different adds fragment 10 with from then to. Only
     * from set adds fragment 11, and only to set adds fragment 12, each with one value.
     */
    public SqlStatementBuilder addDateRange(String columnName, Date from, Date to) {
        if ((from != null) || (to != null)) {
            builder.append(STRINGS[1]).append(columnName);
            if ((from != null) && (to != null)) {
                if (DateUtil.getInstance().sameDate(from, to)) {
                    builder.append(STRINGS[0]);
                    values.add(from);
                } else {
                    builder.append(STRINGS[10]);
                    values.add(from);
                    values.add(to);
                }
            } else if (from != null) {
                builder.append(STRINGS[11]);
                values.add(from);
            } else {
                builder.append(STRINGS[12]);
                values.add(to);
            }
        }
        return this;
    }

    /**
     * Same branching as addDateRange, but equality is Date.equals, which compares milliseconds
     * exactly. Two instants a second apart on the same day take the two-value branch.
     */
    public SqlStatementBuilder addTimestampRange(String columnName, Date from, Date to) {
        if ((from != null) || (to != null)) {
            builder.append(STRINGS[1]).append(columnName);
            if ((from != null) && (to != null)) {
                if (from.equals(to)) {
                    builder.append(STRINGS[0]);
                    values.add(from);
                } else {
                    builder.append(STRINGS[10]);
                    values.add(from);
                    values.add(to);
                }
            } else if (from != null) {
                builder.append(STRINGS[11]);
                values.add(from);
            } else {
                builder.append(STRINGS[12]);
                values.add(to);
            }
        }
        return this;
    }

    /**
     * relativeTimeValue goes straight into the text; only timeValue is bound, as a boxed Long.
     */
    public SqlStatementBuilder addRelativeTime(String columnName, String relativeTimeValue, long timeValue) {
        builder.append(STRINGS[1]).append(columnName).append(" ").append(relativeTimeValue).append(STRINGS[14]);
        values.add(timeValue);
        return this;
    }

    public SqlStatementBuilder groupBy(String... groupingColumn) {
        builder.append(STRINGS[6]).append(StringUtils.join(groupingColumn, ""));
        return this;
    }


    /**
     * The collection must not be null, since isEmpty is called on it. An empty collection adds
     * nothing. Otherwise one transformed entry per element is joined into the text, and every
     * element is added to values in iteration order.
     */
    public SqlStatementBuilder addValuesIn(String columnName, Collection<? extends Object> collection) {
        if (!collection.isEmpty()) {
            builder.append(STRINGS[1]).append(columnName).append(STRINGS[5]).append(StringUtils.join(CollectionUtils.collect(collection, new Transformer() {
                public Object transform(Object o) {
                    return "";
                }
            }), "")).append("");
            for (Object object : collection) {
                values.add(object);
            }
        }
        return this;
    }

    /**
     * Attention! Only use this method for handling logs, since this method could return an SQL injected string!
     * Attention! DO NOT execute the resulting statement from this method!
     *
     * @return the sql string if no interceptor is used.
     */
    @Override
    public String toString() {
        return builder.toString();
    }

    public PreparedStatement getPreparedStatement(Connection connection) throws SQLException {
        return internalBuildPreparedStatement(connection, builder.toString());
    }

    /**
     * The interceptor may rewrite the text, but the values are bound unchanged, so the rewritten
     * text must keep the same placeholders in the same order.
     */
    public PreparedStatement getPreparedStatement(Connection connection, BuilderInterceptor interceptor) throws SQLException {
        String sql = interceptor.createPreparedStatementSql(builder.toString());
        return internalBuildPreparedStatement(connection, sql);
    }

    /**
     * Returns the live list, so changes made by callers affect the values bound later.
     */
    public List<Object> getValues() {
        return values;
    }

    /**
     * Any Date, including subclasses, is converted through getTime into a Timestamp and set with a
     * Calendar in the time zone named by fragment 13. Every other value goes through setObject.
     */
    private PreparedStatement internalBuildPreparedStatement(Connection connection, String sql) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        int parameterIndex = 1;
        for (Object value : values) {
            if (value instanceof Date) {
                statement.setTimestamp(parameterIndex, new Timestamp(((Date) value).getTime()), Calendar.getInstance(TimeZone.getTimeZone(STRINGS[13])));
            } else {
                statement.setObject(parameterIndex, value);
            }
            parameterIndex++;
        }
        return statement;
    }

    /**
     * Pairs a column with its sort direction. The constructor is package-private.
     */
    public static class OrderByColumn {
        private final String columnName;
        private final boolean ascending;

        OrderByColumn(String columnName, boolean ascending) {
            this.columnName = columnName;
            this.ascending = ascending;
        }

        public boolean isAscending() {
            return ascending;
        }

        private String getSortString() {
            return columnName + (ascending ? "" : "");
        }
    }

    /**
     * Lets callers rewrite the finished text just before it is prepared.
     */
    interface BuilderInterceptor {
        String createPreparedStatementSql(String builderSql);
    }
}
