package com.mitebex.apex.dao.jdbc;

import static org.junit.Assert.assertEquals;

import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/** The statement text that the B2C DAOs build for estimated counts: literals, quoting levels, ranges. */
public class PostgreSqlUtilTest {

    private static final Date START = new Date(0L);
    private static final Date END = new Date(86400000L + 3723000L);

    @Test
    public void estimatedCountWrapsTheQueryAsOneQuotedLiteral() {
        assertEquals("SELECT count_estimate('select * from t where a = ''x''')",
                PostgreSqlUtil.getEstimatedCountSql("select * from t where a = 'x'"));
    }

    @Test
    public void parametersAreWrittenAsLiteralsOfTheirType() {
        StringBuilder query = new StringBuilder("f(");
        PostgreSqlUtil.addParameter(query, 42, Types.INTEGER, true);
        PostgreSqlUtil.addParameter(query, null, Types.VARCHAR, true);
        PostgreSqlUtil.addParameter(query, "O'Hara", Types.VARCHAR, true);
        PostgreSqlUtil.addParameter(query, END, Types.TIMESTAMP, true);
        PostgreSqlUtil.addParameter(query, "", Types.INTEGER, false);
        assertEquals("f(42,NULL,'O''Hara','1970-01-02 01:02:03.000'::timestamp,NULL", query.toString());
    }

    @Test(expected = NumberFormatException.class)
    public void aNumericParameterMustBeANumber() {
        PostgreSqlUtil.addParameter(new StringBuilder(), "1; drop table t", Types.INTEGER, false);
    }

    @Test
    public void hstoreQuotesAreEscapedForTheirNestingLevel() {
        StringBuilder hstore = new StringBuilder();
        PostgreSqlUtil.addKeyValueToHStore(hstore, "it's", "a \"b\" 'c'", PostgreSqlUtil.EscapeString.DOUBLE,
                PostgreSqlUtil.EscapeString.FOURTIMES);
        assertEquals("\"it''s\"=>\"a \\\"b\\\" ''''c''''\"", hstore.toString());

        StringBuilder query = new StringBuilder();
        PostgreSqlUtil.addHstoreParameter(query, hstore.toString(), true);
        PostgreSqlUtil.addHstoreParameter(query, null, false);
        assertEquals("'\"it''''s\"=>\"a \\\"b\\\" ''''''''c''''''''\"'::hstore,NULL", query.toString());
    }

    @Test
    public void rangesConditionsAndInListsAreAppendedWithAnd() {
        StringBuilder sql = new StringBuilder("select count(*) from n where 1=1");
        PostgreSqlUtil.addTimestampRange(sql, "n.created", START, END);
        PostgreSqlUtil.addDateRange(sql, "n.day", START, null);
        PostgreSqlUtil.addDateRange(sql, "n.day", null, END);
        PostgreSqlUtil.addDateRange(sql, "n.other", null, null);
        PostgreSqlUtil.addCondition(sql, "n.status", "FAILED");
        PostgreSqlUtil.addCondition(sql, "n.skipped", null);
        PostgreSqlUtil.addValuesIn(sql, "n.org_id", Arrays.asList(1L, 2L));
        PostgreSqlUtil.addValuesIn(sql, "n.none", Collections.<Long>emptyList());
        assertEquals("select count(*) from n where 1=1"
                + " AND n.created BETWEEN '1970-01-01 00:00:00.000'::timestamp AND '1970-01-02 01:02:03.000'::timestamp"
                + " AND n.day >= '1970-01-01'::date"
                + " AND n.day <= '1970-01-02'::date"
                + " AND n.status = 'FAILED'"
                + " AND n.org_id IN (1,2)", sql.toString());
    }
}
