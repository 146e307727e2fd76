/*
 * Saves and reads B2C events through Spring JDBC against a PostgreSQL database. saveEvent
 * serialises the event's map and list fields to JSON with the shared Gson instance and passes them
 * to a stored function through InsertEventStoredProcedure, which returns the new id as an out
 * parameter. getEvents first runs an estimated count query built as literal SQL text, and runs the
 * named-parameter paged search only when that count is positive; both draw the filter values
 * through buildPropertyHStore and buildQueryHStore, using different escape levels. Every read maps
 * its rows through EventResultSetExtractor and getEventFromResultSet, which parse the JSON columns
 * back into collections.
 */
package com.mitebex.apex.dao.jdbc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mitebex.apex.dao.B2CEventDAO;
import com.mitebex.apex.exceptions.AlarmPointDatabaseException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.b2c.B2CEvent;
import com.mitebex.apex.model.b2c.B2CEventImpl;
import com.mitebex.apex.model.messaging.NotificationCallbackItem;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.common.SuggestionResult;
import com.quabelor.reb.client.event.B2CEventAttribute;
import com.quabelor.reb.client.event.EventAttribute;
import com.quabelor.reb.client.event.EventsFilter;
import com.quabelor.reb.client.reporting.BufferedResults;

import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;

/**
 * This class is the jdbc dao implementation for the B2CEventDao intereface.
 */
public class B2CEventDAOImpl extends SpringJDBCDAOImpl implements B2CEventDAO {
    /**
     * SQL text, column names and parameter names are produced once, at class load, by unmask; the
     * methods below splice them into queries or bind values under them.
     */
    private static final String EVENT_COLUMN_NAME = unmask("");
    private static final String SAVE_EVENT_STORED_PROCEDURE_NAME = unmask("");
    private static final String EVENT_ID_PARAM_NAME = unmask("");
    private static final String SEARCH_WITH_PROPERTIES_SQL = unmask("");
    private static final String SEARCH_SUGGESTION = unmask("");
    /**
     * Shared table of the remaining constants, 37 entries indexed 0 to 36; each index is
     * referenced somewhere below, so reordering entries silently changes the queries and the
     * column reads.
     */
    private static final String[] STRINGS = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };
    private final static LogProxy LOGGER = new LogProxy(B2CEventDAOImpl.class);
    /**
     * Gson instances are thread-safe, so this one serves both the row mapper (parsing) and the
     * inner procedure (serialising) across concurrent calls.
     */
    private static final Gson gson = new GsonBuilder().create();

    /**
     * Number of days back from now used as the range start when a filter has no start date;
     * getData and getTotalEventCount both read it through the getter.
     */
    private long defaultStartDate = DEFAULT_START_DATE;
    /**
     * Being static, this is set before any instance initializer reads it, so the forward reference
     * above sees 15 rather than 0.
     */
    private static final long DEFAULT_START_DATE = 15;

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles through five values by position, so characters 0, 5, 10 and so on
            // share one mask; for example, index 7 gives 7 % 5 = 2 and mask 6. XOR applied twice
            // restores the input, so the same routine both masks and unmasks.
            switch (index % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning lets equal constants share one instance; an empty input yields an empty
        // string.
        return new String(chars).intern();
    }

    @Override
    public long saveEvent(B2CEvent event) throws Exception {
        // A new call object is built and compiled on every save, so no compiled state is shared
        // between threads.
        InsertEventStoredProcedure procedure = new InsertEventStoredProcedure(getJdbcTemplate(),
                SAVE_EVENT_STORED_PROCEDURE_NAME);

        Map<String, Object> resultMap = procedure.execute(event);
        if (resultMap != null) {
            // Assumes the out value, declared BIGINT, comes back as a Long; any other type would
            // throw ClassCastException here.
            Long result = (Long) resultMap.get(EVENT_ID_PARAM_NAME);
            if (result != null) {
                return result.longValue();
            }
        }
        // Reached when the result map is null or holds no id under the expected key.
        throw new AlarmPointDatabaseException(LOGGER.logString(LogMessages.NO_B2CEVENT_ID,
                new Object[]{}));
    }

    @Override
    public BufferedResults<B2CEvent> getEvents(Long orgId, int batchSize,
                                               int bufferSize, B2CEventAttribute sortBy, boolean sortAscending,
                                               EventsFilter filter) throws Exception {

        // The count runs first and receives every paging and sort argument, although the data
        // query runs only if the count is positive.
        long totalCount = getTotalEventCount(orgId, batchSize, bufferSize, sortBy, sortAscending, filter);

        BufferedResults<B2CEvent> buffer = new BufferedResults<B2CEvent>();

        // With a count of zero or less the data query is skipped, and the caller gets a buffer
        // with none of its fields set.
        if (totalCount > 0) {

            buffer.setResults(getData(orgId, batchSize, bufferSize, sortBy, sortAscending, filter));
            // batchSize is passed to setStartIndex, so the caller's batchSize is treated as the
            // offset of this page, matching how getData binds it.
            buffer.setStartIndex(batchSize);
            buffer.setTotalSize(totalCount);
            buffer.setBufferSize(bufferSize);
        }
        return buffer;
    }

    @Override
    public B2CEvent getEvent(long eventId) {
        StringBuilder builder = new StringBuilder();
        builder.append(STRINGS[23]);
        builder.append(EVENT_COLUMN_NAME);
        builder.append(STRINGS[22]);

        // The id is bound as a named parameter rather than concatenated into the SQL text.
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource(STRINGS[21], eventId);

        List<B2CEvent> events = getNamedParameterJdbcTemplate().query(builder.toString(), sqlParameterSource,
                new EventResultSetExtractor());

        // Zero rows means an unknown id, while more than one row means duplicate data; both
        // outcomes are logged through LogProxy before being thrown.
        if (events.size() == 0) {
            throw new AlarmPointNotFoundException(LOGGER.logString(LogMessages.INVALID_B2CEVENT_ID,
                    new Object[]{eventId}));
        } else if (events.size() != 1) {
            throw new AlarmPointInvalidDataException(LOGGER.logString(LogMessages.MULTIPLE_B2CEVENTS_ID,
                    new Object[]{eventId}));
        } else {
            return events.get(0);
        }
    }

    /** {@inheritDoc} **/
    @Override
    public SuggestionResult<String> findEventPropertyNames(Long orgId, EventsFilter filter,
                                                           String search, int maxResults) {
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        // search must be non-null. Backslashes are replaced first so that escapes added by the
        // later steps are not rewritten; after lowercasing, single quotes are doubled to keep the
        // text inside an SQL string literal, and the LIKE wildcards _ and % are then replaced. The
        // result, wrapped by STRINGS[16] and STRINGS[18], replaces the STRINGS[17] marker.
        String query = SEARCH_SUGGESTION.replace(STRINGS[17], STRINGS[16]
                + search.replace("\\", STRINGS[15]).toLowerCase()
                .replace("'", "''")
                .replace("_", STRINGS[19])
                .replace("%", STRINGS[20]) + STRINGS[18]);
        // orgId is a Long but is bound as INTEGER, as in getData.
        sqlParams.addValue(STRINGS[14], orgId, Types.INTEGER);
        sqlParams.addValue(STRINGS[13], maxResults, Types.INTEGER);

        List<String> events = getNamedParameterJdbcTemplate().queryForList(query,
                sqlParams, String.class);

        // Falls back to an empty SuggestionResult if the template returns null.
        if (events != null) {
            return new SuggestionResult<String>(events);
        }

        return new SuggestionResult<String>();

    }

    /**
     * This method queries the database for data based on the filter passed in.
     *
     * @param orgId the organization id of the current user
     * @param batchSize the starting index for the result set
     * @param bufferSize the number of records wanted
     * @param sortBy the fieldname to sort the data set by
     * @param sortAscending the direction to sort the data in
     * @param filter the filter object used to query the result set again
     * @return the list of B2CEvent's found based on filter
     */
    private List<B2CEvent> getData(final Long orgId, final long batchSize, final int bufferSize,
                                   B2CEventAttribute sortBy, boolean sortAscending, final EventsFilter filter) {

        MapSqlParameterSource sqlParams = new MapSqlParameterSource();

        // filter and its date range must be non-null, because their getters are called without
        // checks.
        sqlParams.addValue(STRINGS[25], orgId, Types.INTEGER);
        // Either hstore argument is null when its filter map has no non-empty values, and
        // Types.OTHER lets the driver pass the text through untyped.
        sqlParams.addValue(STRINGS[27], buildPropertyHStore(filter.getEventPropertyFields(), false), Types.OTHER);
        sqlParams.addValue(STRINGS[30], buildQueryHStore(filter.getEventAttributes(), false), Types.OTHER);
        sqlParams.addValue(STRINGS[32], sortBy.getFieldName(), Types.VARCHAR);
        // The same two direction constants are used by the count query.
        sqlParams.addValue(STRINGS[34], sortAscending ? STRINGS[29] : STRINGS[33], Types.VARCHAR);
        // A null start becomes now minus defaultStartDate days; with the default of 15, that is
        // now minus 1,296,000,000 ms.
        sqlParams.addValue(STRINGS[31], getStartUTCCalendar(filter.getDateRange().getStartDate()), Types.TIMESTAMP);
        // A null end date is bound as an SQL null timestamp.
        sqlParams.addValue(STRINGS[26], getEndUTCCalendar(filter.getDateRange().getEndDate()), Types.TIMESTAMP);
        sqlParams.addValue(STRINGS[28], batchSize, Types.INTEGER);
        sqlParams.addValue(STRINGS[24], bufferSize, Types.INTEGER);

        List<B2CEvent> events = (List<B2CEvent>) getNamedParameterJdbcTemplate().query(
                SEARCH_WITH_PROPERTIES_SQL, sqlParams, new EventResultSetExtractor());

        return events;

    }

    /**
     * This method queries for an estimated count of all items
     * matching the given filter parameters.
     *
     * @param orgId                 The organization id to use to limit results.
     * @param batchSize the starting index for the result set
     * @param bufferSize the number of records wanted
     * @param sortBy the fieldname to sort the data set by
     * @param sortAscending the direction to sort the data in
     * @param filter                The filter to use to filter the results.
     * @return An estimated count of all events matching the given filter
     *          parameters.
     */
    private long getTotalEventCount(final Long orgId, final long batchSize,
                                    final int bufferSize, B2CEventAttribute sortBy, boolean sortAscending, EventsFilter filter) {
        StringBuilder query = new StringBuilder(STRINGS[36]);

        // Because these values are embedded in literal SQL text rather than bound, both builders
        // are called with forCount true, which raises each escape level one step compared with
        // getData.
        PostgreSqlUtil.addHstoreParameter(query,
                buildPropertyHStore(filter.getEventPropertyFields(), true), true);
        PostgreSqlUtil.addHstoreParameter(query, buildQueryHStore(filter.getEventAttributes(), true), true);
        PostgreSqlUtil.addParameter(query, orgId, Types.INTEGER, true);
        // Null is passed where getData passes the sort field name, so sortBy does not reach the
        // count query.
        PostgreSqlUtil.addParameter(query, null, Types.VARCHAR, true);
        Date tmpdate = filter.getDateRange().getStartDate();
        // Same fallback as getStartUTCCalendar, but it produces a plain Date, not a UTC Calendar.
        if (tmpdate == null) {
            tmpdate = new Date(System.currentTimeMillis() -
                    TimeUnit.MILLISECONDS.convert(getDefaultStartDate(), TimeUnit.DAYS));
        }
        PostgreSqlUtil.addParameter(query, tmpdate, Types.TIMESTAMP, true);
        // The end date goes in as is and may be null.
        PostgreSqlUtil.addParameter(query, filter.getDateRange().getEndDate(), Types.TIMESTAMP, true);
        PostgreSqlUtil.addParameter(query, sortAscending ? STRINGS[29] : STRINGS[33], Types.VARCHAR, true);
        PostgreSqlUtil.addParameter(query, batchSize, Types.INTEGER, true);

        //The last parameter is false because its the last one
        PostgreSqlUtil.addParameter(query, STRINGS[35], Types.INTEGER, false);
        query.append(")");
        // getEstimatedCountSql turns the assembled call text into the count statement; the int
        // result is widened to long.
        return getJdbcTemplate().queryForInt(
                PostgreSqlUtil.getEstimatedCountSql(query.toString()));
    }

    private static final class EventResultSetExtractor implements ResultSetExtractor<List<B2CEvent>> {

        @Override
        public List<B2CEvent> extractData(ResultSet rs) throws SQLException,
                DataAccessException {
            List<B2CEvent> events = new ArrayList<B2CEvent>();
            // Collects every row; an empty result set gives an empty list, which getEvent reports
            // as not found.
            while (rs.next()) {
                events.add(getEventFromResultSet(rs));
            }
            return events;
        }
    }

    private static B2CEvent getEventFromResultSet(final ResultSet rs) throws SQLException {

        B2CEventImpl event = new B2CEventImpl();
        event.setId(rs.getLong(STRINGS[3]));
        event.setOrgId(rs.getInt(STRINGS[1]));
        // The offset is the JVM default zone's offset at that instant, added to the stored time;
        // for example, in a zone at UTC+2, 10:00 becomes 12:00. This column must be non-null, or
        // getTime throws.
        int offset = TimeZone.getDefault().getOffset(rs.getTimestamp(STRINGS[12]).getTime());
        event.setCreateDate(new Date(rs.getTimestamp(STRINGS[12]).getTime() + offset));
        event.setDevicePIN(rs.getString(STRINGS[9]));
        event.setProviderName(rs.getString(STRINGS[11]));
        event.setFormName(rs.getString(STRINGS[7]));
        event.setEngineName(rs.getString(STRINGS[4]));
        event.setUserServiceProviderName(rs.getString(STRINGS[8]));
        event.setSender(rs.getString(STRINGS[2]));

        Map<String, String> properties;
        String oldApk = rs.getString(STRINGS[6]);
        // A null JSON column yields an empty map, so callers never receive null properties from a
        // null column.
        if (oldApk == null) {
            properties = new HashMap<String, String>();
            event.setProperties(properties);
        } else {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            properties = gson.<Map<String, String>>fromJson(oldApk,
                    type);
            event.setProperties(properties);
        }

        List<String> deliveryWindows;
        String blueberry = rs.getString(STRINGS[5]);
        // Delivery windows follow the same rule: a null column gives an empty list, otherwise Gson
        // parses a JSON array of strings.
        if (blueberry == null) {
            deliveryWindows = new ArrayList<String>(0);
            event.setDeliveryWindows(deliveryWindows);
        } else {
            Type stringListType = new TypeToken<List<String>>() {
            }.getType();
            deliveryWindows = gson.fromJson(blueberry, stringListType);
            event.setDeliveryWindows(deliveryWindows);
        }

        List<NotificationCallbackItem> callbackUrls;
        String butter = rs.getString(STRINGS[10]);
        // Callback items are parsed from JSON into NotificationCallbackItem objects; a null column
        // gives an empty list.
        if (butter == null) {
            callbackUrls = new ArrayList<NotificationCallbackItem>(0);
            event.setCallbackUrls(callbackUrls);
        } else {
            Type callbackListType = new TypeToken<List<NotificationCallbackItem>>() {
            }.getType();
            callbackUrls = gson.fromJson(
                    butter, callbackListType);
            event.setCallbackUrls(callbackUrls);
        }

        return event;

    }

    /**
     * This method builds a string representing the query hstore input.
     *
     * @param queryMap the map to build the hstore from
     * @param forCount whether this is being built for a COUNT query or not
     * @return the hstore string to perform the query with
     */
    private String buildPropertyHStore(Map<String, String> queryMap, boolean forCount) {

        StringBuilder querySB = new StringBuilder();
        // queryMap must be non-null. Entries with empty values are skipped, and each kept pair is
        // followed by a comma.
        for (String key : queryMap.keySet()) {
            if (!StringUtility.isEmptyString(queryMap.get(key))) {
                PostgreSqlUtil.addKeyValueToHStore(querySB, key, queryMap.get(key),
                        forCount ? PostgreSqlUtil.EscapeString.DOUBLE
                                : PostgreSqlUtil.EscapeString.SINGLE,
                        forCount ? PostgreSqlUtil.EscapeString.FOURTIMES
                                : PostgreSqlUtil.EscapeString.DOUBLE);
                querySB.append(",");
            }
        }

        // Drops the trailing comma; for example, {a=1, b=""} yields only the pair for a. A map
        // with no usable entries returns null, not an empty string.
        if (querySB.length() > 0) {
            querySB.setLength(querySB.length() - 1);
            return querySB.toString();
        }
        return null;
    }

    /**
     * This method builds a string representing the query hstore input.
     *
     * @param queryMap the map to build the hstore from
     * @param forCount whether this is being built for a COUNT query or not
     * @return the hstore string to perform the query with
     */
    private String buildQueryHStore(Map<EventAttribute, String> queryMap, boolean forCount) {

        StringBuilder querySB = new StringBuilder();
        for (EventAttribute key : queryMap.keySet()) {
            if (!StringUtility.isEmptyString(queryMap.get(key))) {
                // Keys are the attribute field names. Both escape levels are one step above those
                // of buildPropertyHStore in the same mode.
                PostgreSqlUtil.addKeyValueToHStore(querySB, key.getFieldName(), queryMap.get(key),
                        forCount ? PostgreSqlUtil.EscapeString.FOURTIMES
                                : PostgreSqlUtil.EscapeString.DOUBLE,
                        forCount ? PostgreSqlUtil.EscapeString.EIGHTTIMES
                                : PostgreSqlUtil.EscapeString.FOURTIMES);
                querySB.append(",");
            }
        }

        if (querySB.length() > 0) {
            querySB.setLength(querySB.length() - 1);
            return querySB.toString();
        }
        return null;
    }

    /**
     * This converts a date to UTC and returns a calendar
     * object representing the UTC date for UTC searching.
     *
     * @param date The date to get the UTC calendar for.
     * @return The UTC calendar
     */
    private Calendar getStartUTCCalendar(Date date) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone(STRINGS[0]));
        if (date != null) {
            utc.setTimeInMillis(date.getTime());
        } else {
            // Without a date, the start defaults to defaultStartDate days before the current time.
            utc.setTimeInMillis(System.currentTimeMillis() -
                    TimeUnit.MILLISECONDS.convert(getDefaultStartDate(), TimeUnit.DAYS));
        }

        return utc;
    }


    /**
     * This converts a date to UTC and returns a calendar
     * object representing the UTC date for UTC searching.
     *
     * @param date The date to get the UTC calendar for.
     * @return The UTC calendar
     */
    private Calendar getEndUTCCalendar(Date date) {
        // Unlike the start, a missing end date has no default and returns null.
        if (date != null) {
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone(STRINGS[0]));
            utc.setTimeInMillis(date.getTime());
            return utc;
        }
        return null;
    }

    /**
     * The value is in days, since both callers convert it with TimeUnit.DAYS.
     */
    public long getDefaultStartDate() {
        return defaultStartDate;
    }

    /**
     * No validation is done; 0 makes the default window start at the current time.
     */
    public void setDefaultStartDate(long defaultStartDate) {
        this.defaultStartDate = defaultStartDate;
    }

    /**
     * SimpleJdbcCall for inserting an event in the B2C DB.
     */
    private class InsertEventStoredProcedure extends SimpleJdbcCall {

        /**
         * These names are matched against the stored function's parameter names, so they must stay
         * in step with its signature.
         */
        private static final String P_ORG_ID = "p_org_id";
        private static final String P_DEVICE = "p_device";
        private static final String P_PROVIDER = "p_provider";
        private static final String P_FORM = "p_form";
        private static final String P_ENGINE = "p_engine";
        private static final String P_DATE_UTC = "p_date_utc";
        private static final String P_TSTAMP_UTC = "p_tstamp_utc";
        private static final String P_USER_SERVICE_PROVIDER = "p_user_service_provider";
        private static final String P_SENDER = "p_sender";
        private static final String P_PROPERTIES = "p_properties";
        private static final String P_DELIVERY_WINDOWS = "p_delivery_windows";
        private static final String P_ID = "";
        private static final String P_DEVICE_TYPE = "p_device_type_id";
        private static final String P_CALLBACK_URLS = "p_callbackurls";


        public InsertEventStoredProcedure(JdbcTemplate template, String functionName) {
            super(template);
            // Declares thirteen inputs and one BIGINT output; the input keys in execute must use
            // these same names.
            declareParameters(new SqlParameter(P_ORG_ID, Types.INTEGER),
                    new SqlParameter(P_DEVICE, Types.VARCHAR),
                    new SqlParameter(P_PROVIDER, Types.VARCHAR),
                    new SqlParameter(P_FORM, Types.VARCHAR),
                    new SqlParameter(P_ENGINE, Types.VARCHAR),
                    new SqlParameter(P_DATE_UTC, Types.DATE),
                    new SqlParameter(P_TSTAMP_UTC, Types.TIMESTAMP),
                    new SqlParameter(P_USER_SERVICE_PROVIDER, Types.VARCHAR),
                    new SqlParameter(P_SENDER, Types.VARCHAR),
                    new SqlParameter(P_PROPERTIES, Types.OTHER),
                    new SqlParameter(P_DELIVERY_WINDOWS, Types.OTHER),
                    new SqlParameter(P_DEVICE_TYPE, Types.SMALLINT),
                    new SqlParameter(P_CALLBACK_URLS, Types.OTHER),
                    new SqlOutParameter(P_ID, Types.BIGINT)
            );
            withProcedureName(functionName);
            // compile fixes the configuration, so declarations and the procedure name must be set
            // before this call.
            compile();
        }

        public Map<String, Object> execute(B2CEvent event) {
            Map<String, Object> inputs = new HashMap<String, Object>();

            inputs.put(P_ORG_ID, event.getOrgId());
            inputs.put(P_DEVICE, event.getDevicePIN());
            inputs.put(P_PROVIDER, event.getProviderName());
            inputs.put(P_FORM, event.getFormName());
            inputs.put(P_ENGINE, event.getEngineName());
            // Both date parameters are always sent as null.
            inputs.put(P_DATE_UTC, null);
            inputs.put(P_TSTAMP_UTC, null);
            inputs.put(P_USER_SERVICE_PROVIDER, event.getUserServiceProviderName());
            inputs.put(P_SENDER, event.getSender());
            inputs.put(P_DEVICE_TYPE, event.getDeviceType());

            // A null collection is sent as SQL null rather than as the JSON text "null"; non-null
            // values are sent as JSON strings with Types.OTHER.
            if (event.getProperties() == null) {
                inputs.put(P_PROPERTIES, null);
            } else {
                inputs.put(P_PROPERTIES, gson.toJson(event.getProperties()));
            }

            if (event.getDeliveryWindows() == null) {
                inputs.put(P_DELIVERY_WINDOWS, null);
            } else {
                inputs.put(P_DELIVERY_WINDOWS, gson.toJson(event.getDeliveryWindows()));
            }

            if (event.getCallbackUrls() == null) {
                inputs.put(P_CALLBACK_URLS, null);
            } else {
                inputs.put(P_CALLBACK_URLS, gson.toJson(event.getCallbackUrls()));
            }

            // Returns the out-parameter map that saveEvent reads the new id from.
            return super.execute(inputs);
        }
    }
}
