package com.mitebex.apex.dao.jdbc.archivequeries;

import com.mitebex.apex.model.event.EventStatus;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains all the required queries to be used for archiving event related data in the runtime tables including the archive audit reports
 *
 */
public class DB2ArchiveRuntimeQueries {
    private final static String BATCH_SIZE_TOKEN;

    //NOTE: these queries are for DB2.

    private final static String EVENT_ID_FILTER_BY_WHEN_CREATED;

    private final static String EVENT_ID_FILTER_BY_WHEN_CREATED_EXCLUDE_ACTIVE;

    private final static String ARCHIVE_SCRIPT_OBJ_1;

    private final static String ARCHIVE_SCRIPT_OBJ_2;

    private final static String ARCHIVE_SCRIPT_OBJ_3;

    private final static String ARCHIVE_INTEPRETER;

    private final static String ARCHIVE_EVENTS;

    private final static String ARCHIVE_EVENTS_EXCLUDE_ACTIVE;

    private final static String ARCHIVE_AUDIT_EVENTS;

    private final static String ARCHIVE_AUDIT_EVENTS_EXCLUDE_ACTIVE;

    //audit events might be orphaned without an event, so they are archived separately
    private final static String ARCHIVE_ORPHANED_AUDIT_EVENTS;

    private final static String UPDATE_STATUS_FOR_ACHIVED_EVENTS;

    private final static String ARCHIVE_APIA_OUTBOUND;

    static {
        BATCH_SIZE_TOKEN = decode(prepareChars(""));
        ARCHIVE_SCRIPT_OBJ_1 = decode(prepareChars(""));
        ARCHIVE_SCRIPT_OBJ_2 = decode(prepareChars(""));
        ARCHIVE_AUDIT_EVENTS_EXCLUDE_ACTIVE = decode(prepareChars(""));
        ARCHIVE_SCRIPT_OBJ_3 = decode(prepareChars(""));
        ARCHIVE_INTEPRETER = decode(prepareChars(""));
        ARCHIVE_EVENTS = decode(prepareChars(""));
        ARCHIVE_AUDIT_EVENTS = decode(prepareChars(""));
        ARCHIVE_APIA_OUTBOUND = decode(prepareChars(""));
        ARCHIVE_ORPHANED_AUDIT_EVENTS = decode(prepareChars(""));
        EVENT_ID_FILTER_BY_WHEN_CREATED = decode(prepareChars(""));
        ARCHIVE_EVENTS_EXCLUDE_ACTIVE = decode(prepareChars(""));
        EVENT_ID_FILTER_BY_WHEN_CREATED_EXCLUDE_ACTIVE = decode(prepareChars(""));

        StringBuilder builder = new StringBuilder();
        builder.append(decode(prepareChars(""))).append(EventStatus.TERMINATED_EXTERNAL.name());
        builder.append(decode(prepareChars(""))).append(BATCH_SIZE_TOKEN);
        UPDATE_STATUS_FOR_ACHIVED_EVENTS = builder.append(decode(prepareChars(""))).toString();
    }

    /**
     * Method to get the list of all archive queries in the order they are to be executed.
     *
     * @param createdAfter cutoff date
     * @return map of each query to its parameters
     */
    public static Map<String, List<Object>> getQueries(Timestamp createdAfter, boolean includeActiveEvents, int batchSize) {
        Map<String, List<Object>> theMap = new LinkedHashMap<>();
        Object initialCriteria = new Timestamp(0);
        Object cutOffCriteria = createdAfter;

        List<Object> theList = Arrays.asList(initialCriteria, cutOffCriteria);
        if(includeActiveEvents) {
	        theMap.put(ARCHIVE_SCRIPT_OBJ_1.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList); 
	        theMap.put(ARCHIVE_SCRIPT_OBJ_2.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);
	        theMap.put(ARCHIVE_SCRIPT_OBJ_3.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);
	        theMap.put(ARCHIVE_INTEPRETER.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);
            theMap.put(UPDATE_STATUS_FOR_ACHIVED_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);
            theMap.put(ARCHIVE_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList); 
        } else {
            theMap.put(ARCHIVE_EVENTS_EXCLUDE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList); 
        }

        return theMap;
    }

    /**
     * Method to get the list of all audit queries to be executed
     *
     * @param createdAfter cutoff date
     * @param includeActiveEvents whether active events are archived too
     * @param batchSize maximum number of rows per query
     * @return map of each query to its parameters
     */
    public static Map<String, List<Object>> getArchiveAuditEventQueries(Timestamp createdAfter, boolean includeActiveEvents, int batchSize) {
        Map<String, List<Object>> theMap = new LinkedHashMap<>();
        Object initialCriteria = new Timestamp(0);
        Object cutOffCriteria = createdAfter;

        List<Object> theList = Arrays.asList(initialCriteria, cutOffCriteria);
        if(includeActiveEvents) {
	        theMap.put(ARCHIVE_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);
        } else {
            theMap.put(ARCHIVE_AUDIT_EVENTS_EXCLUDE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);
        }

        return theMap;
    }

    /**
     * Method to get the list of all orphaned audit event queries to be executed
     *
     * @param createdAfter cutoff date
     * @param batchSize maximum number of rows per query
     * @return map of each query to its parameters
     */
    public static Map<String, List<Object>> getArchiveOrphanedAuditEventQueries(Timestamp createdAfter, int batchSize) {
        Map<String, List<Object>> theMap = new LinkedHashMap<>();
        Object initialCriteria = new Timestamp(0);
        Object cutOffCriteria = createdAfter;

        List<Object> theList = Arrays.asList(initialCriteria, cutOffCriteria);
        theMap.put(ARCHIVE_ORPHANED_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);

        return theMap;
    }
    
    public static Map<String, List<Object>> getArchiveAPIAQueries(Timestamp createdAfter, int batchSize) {
        Map<String, List<Object>> theMap = new LinkedHashMap<>();

        Object initialCriteria = new Timestamp(0);
        Object cutOffCriteria = createdAfter;

        List<Object> theList = Arrays.asList(initialCriteria, cutOffCriteria);
        theMap.put(ARCHIVE_APIA_OUTBOUND.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), theList);

        return theMap;
    }

    // single-character values get an extra XOR on their only character
    private static char[] prepareChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    // XORs every character with a five-value repeating key
    private static String decode(char[] chars) {
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
