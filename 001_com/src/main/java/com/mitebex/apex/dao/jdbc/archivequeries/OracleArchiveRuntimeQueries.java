/*
 * Builds ordered maps from query text to bind parameters for batched runs. Each public method
 * substitutes the batch size for BATCH_SIZE_TOKEN in one or more class-load-time constants and
 * pairs each result with the same two-element list: the epoch instant and the caller's `before`.
 * The maps are LinkedHashMaps, so callers iterating them see entries in insertion order. Because
 * query text is the key, two identical texts would collapse into a single entry.
 */
package com.mitebex.apex.dao.jdbc.archivequeries;

import com.mitebex.apex.model.event.EventStatus;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OracleArchiveRuntimeQueries {
    

    /**
     * Decoded once at class load. Every query constant must contain this token for the batch size
     * to be substituted into it.
     */
    private static final String BATCH_SIZE_TOKEN = decode(toMaskedChars(""));
    private static final String EVENT_ID_FILTER_BY_WHEN_CREATED = decode(toMaskedChars(""));
    private static final String ARCHIVE_SCRIPT_OBJ_1 = decode(toMaskedChars(""));
    private static final String ARCHIVE_SCRIPT_OBJ_2 = decode(toMaskedChars(""));
    private static final String ARCHIVE_SCRIPT_OBJ_3 = decode(toMaskedChars(""));
    private static final String ARCHIVE_INTEPRETER = decode(toMaskedChars(""));
    private static final String ARCHIVE_EVENTS = decode(toMaskedChars(""));
    private static final String ARCHIVE_EVENTS_EXCLUDE_ACTIVE = decode(toMaskedChars(""));
    private static final String ARCHIVE_AUDIT_EVENTS = decode(toMaskedChars(""));
    private static final String ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE = decode(toMaskedChars(""));
    private static final String ARCHIVE_ORPHANED_AUDIT_EVENTS = decode(toMaskedChars(""));
    /**
     * Joins the decoded prefix, the TERMINATED_EXTERNAL enum name, the decoded suffix and the raw
     * token. The token is replaced later in getQueries, like in the other constants.
     */
    private static final String UPDATE_STATUS_FOR_ACHIVED_EVENTS = new StringBuilder(decode(toMaskedChars(""))).append(EventStatus.TERMINATED_EXTERNAL.name()).append(decode(toMaskedChars(""))).append(BATCH_SIZE_TOKEN).toString();
    private static final String ARCHIVE_APIA_OUTBOUND = decode(toMaskedChars(""));
            
    /**
     * The includeActive flag chooses between two exclusive query sets: true yields six entries and
     * false yields one.
     */
    public static Map<String, List<Object>> getQueries(final Timestamp before, final boolean includeActive, final int batchSize) {
                
        final Map<String, List<Object>> queries = new LinkedHashMap<>();
        // The first parameter is the epoch instant at millisecond 0. The list is fixed-size and
        // shared by every entry in the map, so setting an element through one entry changes it for
        // all of them.
        final List<Object> parameters = Arrays.asList(new Timestamp(0), before);

        if(includeActive) {
            queries.put(ARCHIVE_SCRIPT_OBJ_1.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
            queries.put(ARCHIVE_SCRIPT_OBJ_2.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
            queries.put(ARCHIVE_SCRIPT_OBJ_3.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
            queries.put(ARCHIVE_INTEPRETER.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
            // Inserted before the ARCHIVE_EVENTS entry, and the map keeps that order for callers
            // that execute the entries in sequence.
            queries.put(UPDATE_STATUS_FOR_ACHIVED_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
            queries.put(ARCHIVE_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);            
        }
        
        // Complements the preceding branch, so exactly one of the two blocks runs for any flag
        // value.
        if(!includeActive) {
            queries.put(ARCHIVE_EVENTS_EXCLUDE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
            
        }

        return queries;

    }
    
    /**
     * Always returns a map with one entry, built the same way as in getQueries.
     */
    public static Map<String, List<Object>> getArchiveAPIAQueries(final Timestamp before, final int batchSize) {
        final Map<String, List<Object>> queries = new LinkedHashMap<>();
        final List<Object> parameters = Arrays.asList(new Timestamp(0), before);
        
        queries.put(ARCHIVE_APIA_OUTBOUND.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
        
        return queries;
    }

    /**
     * Returns one entry, chosen by includeActive, that pairs audit query text with the shared
     * parameter list.
     */
    public static Map<String, List<Object>> getArchiveAuditEventQueries(final Timestamp before, final boolean includeActive, final int batchSize) {
        
        final Map<String, List<Object>> queries = new LinkedHashMap<>();
        final List<Object> parameters = Arrays.asList(new Timestamp(0), before);
        if(includeActive) {
            queries.put(ARCHIVE_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
        }
        
        if(!includeActive) {
            queries.put(ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);
        }

        return queries;
        
    }

    
    /**
     * Always returns a single entry and takes no includeActive flag.
     */
    public static Map<String, List<Object>> getArchiveOrphanedAuditEventQueries(final Timestamp before, final int batchSize) {
        
        final Map<String, List<Object>> queries = new LinkedHashMap<>();
        final List<Object> parameters = Arrays.asList(new Timestamp(0), before);
        
        queries.put(ARCHIVE_ORPHANED_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(batchSize)), parameters);

        return queries;
        
    }

    /** First step of unmasking a stored constant: a single-character value gets its character flipped. */
    private static char[] toMaskedChars(final String value) {
        final char[] chars = value.toCharArray();
        // Only a one-character value gets this extra XOR with 0x57 before decode applies its key.
        // Longer or empty values pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    /** Second step: each character is XORed with a repeating five-value key. */
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key follows the character's index modulo 5. For example, index 7 gives 7 % 5 =
            // 2, which selects key 61.
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance, so equal decoded constants share one
        // String object.
        return new String(chars).intern();
    }
    
}
