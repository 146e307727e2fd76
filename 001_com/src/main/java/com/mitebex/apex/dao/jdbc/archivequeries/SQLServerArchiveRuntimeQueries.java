/*
 * Builds ordered maps of SQL Server archive statements, each keyed by its final SQL text and
 * mapped to the list of bind values to use with it. Every statement template is a constant string
 * produced at class load by running a literal through decodeChars and then decodeString. Each
 * public method copies templates and substitutes the batch size, an event-id filter or a
 * notification category for placeholder tokens. All entries in one map share a single parameter
 * list of the epoch timestamp followed by the caller's date. LinkedHashMap keeps insertion order,
 * so callers iterating a map see the statements in the order they were added.
 */
package com.mitebex.apex.dao.jdbc.archivequeries;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.notifications.NotificationCategory;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SQLServerArchiveRuntimeQueries {

    private static final String BATCH_SIZE_TOKEN = decodeString(decodeChars(""));
    private static final String EVENT_ID_FILTER_BY_WHEN_CREATED = decodeString(decodeChars(""));
    private static final String EVENT_ID_FILTER_BY_WHEN_CREATED_NO_ACTIVE = decodeString(decodeChars(""));
    private static final String ARCHIVE_SCRIPT_OBJ_1 = decodeString(decodeChars(""));
    private static final String ARCHIVE_SCRIPT_OBJ_2 = decodeString(decodeChars(""));
    private static final String ARCHIVE_SCRIPT_OBJ_3 = decodeString(decodeChars(""));
    private static final String ARCHIVE_INTEPRETER = decodeString(decodeChars(""));
    private static final String ARCHIVE_APIA_OUTBOUND = decodeString(decodeChars(""));
    private static final String CATEGORY_TOKEN = decodeString(decodeChars(""));
    private static final String FILTER_TOKEN = decodeString(decodeChars(""));
    private static final String NOTIFICATION_CATEGORIES = decodeString(decodeChars(""));
    private static final String ARCHIVE_NOTIFICATION_EVENTS = decodeString(decodeChars(""));

    private static final String ARCHIVE_NOTIFICATIONS_BY_CATEGORY = decodeString(decodeChars(""));
    private static final String ARCHIVE_PERSON_ESCALATION = decodeString(decodeChars(""));
    private static final String ARCHIVE_RECIPIENT_NOTIFICATIONS = decodeString(decodeChars(""));
    private static final String ARCHIVE_TEAM_ESCALATION = decodeString(decodeChars(""));
    private static final String ARCHIVE_SNS = decodeString(decodeChars(""));

    private static final String ARCHIVE_ENHANCED_MESSAGES = decodeString(decodeChars(""));
    private static final String ARCHIVE_EVENTS_IACTIVE = decodeString(decodeChars(""));
    private static final String ARCHIVE_EVENTS_NOACTIVE = decodeString(decodeChars(""));
    private static final String ARCHIVE_AUDIT_EVENTS = decodeString(decodeChars(""));
    private static final String ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE = decodeString(decodeChars(""));
    private static final String ARCHIVE_ORPHANED_AUDIT_EVENTS = decodeString(decodeChars(""));
    /**
     * Built from two decoded pieces joined around the name of the TERMINATED_EXTERNAL status, so
     * the enum's name becomes part of the SQL text.
     */
    private static final String UPDATE_STATUS_FOR_ACHIVED_EVENTS = decodeString(decodeChars("")) + EventStatus.TERMINATED_EXTERNAL.name() + decodeString(decodeChars(""));


    /**
     * The boolean flag is captured at entry, before any map is built, and is used only after all
     * statements are added.
     */
    public static Map<String, List<Object>> getQueries(Timestamp startDate, boolean noActive, int batchSize) {
        boolean toggleFlag = EventRelatedTableCleanupDefinitions.z;
        Map<String, List<Object>> queries = new LinkedHashMap<>();
        String eventFilter;
        String eventQuery;
        // One fixed-size list from Arrays.asList is shared by every entry, so a set on it would
        // change the parameters of all statements at once; add or remove would throw. Bind order
        // is the epoch timestamp first, then startDate.
        List<Object> queryParams = Arrays.asList(new Timestamp(0), startDate);

        // With noActive set, five extra statements go in first and the filter without the
        // NO_ACTIVE suffix is chosen; otherwise the NO_ACTIVE filter and events query are used and
        // those five are skipped. batchSize is inserted as decimal text with no range check, for
        // example 500 becomes "500" at every occurrence of the token.
        if (noActive) {
            queries.put(ARCHIVE_SCRIPT_OBJ_1.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
            queries.put(ARCHIVE_SCRIPT_OBJ_2.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
            queries.put(ARCHIVE_SCRIPT_OBJ_3.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
            queries.put(ARCHIVE_INTEPRETER.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
            queries.put(UPDATE_STATUS_FOR_ACHIVED_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
            eventFilter = EVENT_ID_FILTER_BY_WHEN_CREATED.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize));
            eventQuery = ARCHIVE_EVENTS_IACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize));

        } else {
            eventFilter = EVENT_ID_FILTER_BY_WHEN_CREATED_NO_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize));
            eventQuery = ARCHIVE_EVENTS_NOACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize));

        }
        // These templates get only the filter substituted; the batch size reaches them through the
        // filter text already prepared above.
        queries.put(ARCHIVE_NOTIFICATION_EVENTS.replace(FILTER_TOKEN, eventFilter), queryParams);
        // The same template appears six times with different category names; distinct names give
        // distinct keys. If two rewritten strings were ever equal, LinkedHashMap would keep the
        // first position and just replace the value, which is the same shared list. Category is
        // replaced before the filter, so text inserted by the filter is never scanned for the
        // category token.
        queries.put(ARCHIVE_NOTIFICATIONS_BY_CATEGORY.replace(CATEGORY_TOKEN, NotificationCategory.LIVE.getName()).replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_PERSON_ESCALATION.replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_RECIPIENT_NOTIFICATIONS.replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_NOTIFICATIONS_BY_CATEGORY.replace(CATEGORY_TOKEN, NotificationCategory.DEVICE.getName()).replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_TEAM_ESCALATION.replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_NOTIFICATIONS_BY_CATEGORY.replace(CATEGORY_TOKEN, NotificationCategory.PERSON.getName()).replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_NOTIFICATIONS_BY_CATEGORY.replace(CATEGORY_TOKEN, NotificationCategory.TEAM.getName()).replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_NOTIFICATIONS_BY_CATEGORY.replace(CATEGORY_TOKEN, NotificationCategory.GROUP.getName()).replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_SNS.replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_NOTIFICATIONS_BY_CATEGORY.replace(CATEGORY_TOKEN, NotificationCategory.SOURCE.getName()).replace(FILTER_TOKEN, eventFilter), queryParams);
        queries.put(ARCHIVE_ENHANCED_MESSAGES.replace(FILTER_TOKEN, eventFilter), queryParams);

        // The chosen events statement is added last, after every filtered statement, so iteration
        // reaches it at the end.
        queries.put(eventQuery, queryParams);

        if (toggleFlag) {
            AlarmPointObject.z = !AlarmPointObject.z;
        }
        return queries;
    }

    public static Map<String, List<Object>> getArchiveAPIAQueries(Timestamp endDate, int batchSize){

        Map<String, List<Object>> queries = new LinkedHashMap<>();

        // Bind order is the epoch timestamp first, then endDate; the map always holds exactly one
        // statement.
        List<Object> queryParams = Arrays.asList(new Timestamp(0), endDate);
        queries.put(ARCHIVE_APIA_OUTBOUND.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);

        return queries;
    }

    public static Map<String, List<Object>> getArchiveAuditEventQueries(Timestamp startDate, boolean noActive, int batchSize) {
        Map<String, List<Object>> queries = new LinkedHashMap<>();
        List<Object> queryParams = Arrays.asList(new Timestamp(0), startDate);
        // With noActive set, only the plain audit statement is returned unless the cleanup flag is
        // true, in which case the exclusive-active statement follows it. Without noActive, the map
        // holds just the exclusive-active statement.
        if (noActive){
            queries.put(ARCHIVE_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
            if(!EventRelatedTableCleanupDefinitions.z){
                return queries;
            }
        }
        queries.put(ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), queryParams);
        return queries;
    }

    public static Map<String, List<Object>> getArchiveOrphanedAuditEventQueries(Timestamp endDate, int batchSize) {
        Map<String, List<Object>> queries = new LinkedHashMap<>();
        // Same shape as the APIA method: one statement with the batch size substituted, bound to
        // the epoch and endDate.
        List<Object> queryParams = Arrays.asList(new Timestamp(0), endDate);
        queries.put(ARCHIVE_ORPHANED_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN,String.valueOf(batchSize)), queryParams);
        return queries;
    }

    // Second decoding step: XORs every character with a repeating five-value key
    private static String decodeString(char[] input) {

        // The array is changed in place, so the caller's array no longer holds the original
        // values; i % 5 picks the key value, with case 4 taken by default.
        for (int i = 0; i < input.length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    input[i] = (char) (input[i] ^ 24);
                    break;

                case 1:
                    input[i] = (char) (input[i] ^ 33);
                    break;

                case 2:
                    input[i] = (char) (input[i] ^ 92);
                    break;

                case 3:
                    input[i] = (char) (input[i] ^ 70);
                    break;

                default:
                    input[i] = (char) (input[i] ^ 36);
                    break;
            }
        }
        // Interning makes equal results share one String instance from the pool.
        return new String(input).intern();
    }

    // First decoding step: single-character inputs get an extra XOR on their only character
    private static char[] decodeChars(String input){
        char[] inputArray = input.toCharArray();
        // Arrays of length zero, or of two or more characters, are returned untouched; only a
        // one-character array is changed, by XOR with the '$' character.
        if (inputArray.length < 2) {
            if (inputArray.length != 0) {
                inputArray[0] = (char) (inputArray[0] ^ '$');
            }
        }
        return inputArray;
    }
}
