/*
 * Builds ordered maps from SQL statement text to bind values for archiving runs. The static
 * initializer decodes each statement once, when the class loads. Each public getter then swaps the
 * batch-size token for `limit` and pairs every statement with the same two timestamps: the epoch
 * and `toDate`. Because the maps are `LinkedHashMap`s, a caller that iterates them gets the
 * statements in insertion order. If two substituted statements are identical strings, the map
 * holds only one entry, in the first one's position.
 */
package com.mitebex.apex.dao.jdbc.archivequeries;

import com.mitebex.apex.model.event.EventStatus;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostgresArchiveRuntimeQueries {

    /**
     * Marker that every getter replaces with `limit`. Static fields initialize in textual order,
     * so this is set before the static block reads it when building the status-update statement.
     */
    private static final String BATCH_SIZE_TOKEN = decodeString(toMaskedChars(""));


    private static final String ARCHIVE_SCRIPT_OBJ_1;
    private static final String ARCHIVE_SCRIPT_OBJ_2;
    private static final String ARCHIVE_SCRIPT_OBJ_3;
    private static final String ARCHIVE_INTEPRETER;

    private static final String ARCHIVE_EVENTS;
    private static final String ARCHIVE_EVENTS_EXCLUDE_ACTIVE;

    private static final String ARCHIVE_AUDIT_EVENTS;
    private static final String ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE;
    private static final String ARCHIVE_ORPHANED_AUDIT_EVENTS;

    private static final String UPDATE_STATUS_FOR_ACHIVED_EVENTS;
    private static final String ARCHIVE_APIA_OUTBOUND;

    static {
        String temp = "";
        ARCHIVE_SCRIPT_OBJ_1 = decodeString(toMaskedChars(temp));
        temp = "";
        ARCHIVE_SCRIPT_OBJ_2 = decodeString(toMaskedChars(temp));
        temp = "";
        ARCHIVE_SCRIPT_OBJ_3 = decodeString(toMaskedChars(temp));
        temp = "";
        ARCHIVE_INTEPRETER = decodeString(toMaskedChars(temp));


        temp = "";
        ARCHIVE_EVENTS = decodeString(toMaskedChars(temp));
        temp = "";
        ARCHIVE_EVENTS_EXCLUDE_ACTIVE = decodeString(toMaskedChars(temp));


        temp = "";
        ARCHIVE_AUDIT_EVENTS = decodeString(toMaskedChars(temp));
        temp = "";
        ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE = decodeString(toMaskedChars(temp));
        temp = "";
        ARCHIVE_ORPHANED_AUDIT_EVENTS = decodeString(toMaskedChars(temp));

        temp = "";
        StringBuilder sBuilder = new StringBuilder();

        // Assembled from the decoded text, the enum constant's name, the decoded text again and
        // the batch token. The token is appended so that the later `replace` puts the batch size
        // at the end of this statement too.
        UPDATE_STATUS_FOR_ACHIVED_EVENTS =
                sBuilder.append(decodeString(toMaskedChars(temp)))
                        .append(EventStatus.TERMINATED_EXTERNAL.name())
                        .append(decodeString(toMaskedChars(temp)))
                        .append(BATCH_SIZE_TOKEN)
                        .append("\n")
                        .append("")
                        .toString();


        temp = "";
        ARCHIVE_APIA_OUTBOUND = decodeString(toMaskedChars(temp));
    }

    public static Map<String, List<Object>> getQueries(Timestamp toDate, boolean takeBackup, int limit) {
        Map<String, List<Object>> dynamicQueries = new LinkedHashMap<>();
        // `new Timestamp(0)` is the epoch, so the range runs from 1970-01-01 UTC up to `toDate`.
        // This one fixed-size list is shared by every entry, so changing an element through one
        // entry changes it for all of them.
        List<Object> prepStmtVals = Arrays.asList((Object) new Timestamp(0), toDate);
        // With a backup, six statements are queued in this order and the status update comes
        // before the events statement. Without a backup, only the exclude-active variant runs.
        if (takeBackup) {
            dynamicQueries.put(ARCHIVE_SCRIPT_OBJ_1.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
            dynamicQueries.put(ARCHIVE_SCRIPT_OBJ_2.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
            dynamicQueries.put(ARCHIVE_SCRIPT_OBJ_3.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
            dynamicQueries.put(ARCHIVE_INTEPRETER.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
            dynamicQueries.put(UPDATE_STATUS_FOR_ACHIVED_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
            dynamicQueries.put(ARCHIVE_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
        } else {
            dynamicQueries.put(ARCHIVE_EVENTS_EXCLUDE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
        }
        return dynamicQueries;
    }

    /**
     * Returns a single-entry map that uses the same epoch-to-`toDate` bounds and batch
     * substitution as the other getters.
     */
    public static Map<String, List<Object>> getArchiveAPIAQueries(Timestamp toDate, int limit) {
        Map<String, List<Object>> dynamicQueries = new LinkedHashMap<>();
        List<Object> prepStmtVals = Arrays.asList((Object) new Timestamp(0), toDate);
        dynamicQueries.put(ARCHIVE_APIA_OUTBOUND.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
        return dynamicQueries;
    }

    public static Map<String, List<Object>> getArchiveAuditEventQueries(Timestamp toDate, boolean takeBackup, int limit) {
        Map<String, List<Object>> dynamicQueries = new LinkedHashMap<>();
        List<Object> prepStmtVals = Arrays.asList((Object) new Timestamp(0), toDate);
        // Chooses exactly one audit statement, so the map always holds one entry.
        if (takeBackup) {
            dynamicQueries.put(ARCHIVE_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
        } else {
            dynamicQueries.put(ARCHIVE_AUDIT_EVENTS_EXCLUSIVE_ACTIVE.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
        }
        return dynamicQueries;
    }

    /**
     * Returns a single-entry map, with the orphaned-audit statement bound to the epoch and
     * `toDate`.
     */
    public static Map<String, List<Object>> getArchiveOrphanedAuditEventQueries(Timestamp toDate, int limit) {
        Map<String, List<Object>> dynamicQueries = new LinkedHashMap<>();
        List<Object> prepStmtVals = Arrays.asList((Object) new Timestamp(0), toDate);
        dynamicQueries.put(ARCHIVE_ORPHANED_AUDIT_EVENTS.replace(BATCH_SIZE_TOKEN, String.valueOf(limit)), prepStmtVals);
        return dynamicQueries;
    }

    // Single-character strings get their only character pre-masked; longer ones pass through.
    private static char[] toMaskedChars(String data) {
        char[] dataAsChars = data.toCharArray();
        // The nested ternary maps length 0 to case 0, length 1 to case 1 and length 2 or more to
        // case 2, so only the single-character case changes anything.
        switch (dataAsChars.length < 2 ? dataAsChars.length == 0 ? 0 : 1 : 2) {
            case 1:
                // For example, 0x61 XOR 0x75 gives 0x14; `decodeString` then XORs position 0 with
                // 2, giving 0x16.
                dataAsChars[0] = (char) (dataAsChars[0] ^ 0x75);
                break;
            default:
                break;
        }
        return dataAsChars;
    }

    // XORs every character with a repeating five-value key.
    private static String decodeString(char[] data) {
        int dataLength = data.length;
        // `copy` aliases `data`, so decoding happens in place. That works here because
        // `toMaskedChars` returns a fresh array from `toCharArray`.
        char[] copy = data;
        int index = 0;
        while (index < dataLength) {
            // The key repeats every five positions, so position 7 uses key index 2 and the value
            // 64.
            copy[index] = (char) (copy[index] ^ maskToChar(index % 5));
            index++;
        }
        // `intern` returns the canonical pooled instance of the decoded text.
        return new String(copy).intern();
    }

    /**
     * Callers pass `index % 5` with a non-negative index, so `i` ranges from 0 to 4. Value 4, or
     * any other value, falls through to the default of 117.
     */
    private static char maskToChar(int i) {
        switch (i) {
            case 0:
                return 2;
            case 1:
                return 91;
            case 2:
                return 64;
            case 3:
                return 50;
            default:
                return 117;
        }
    }

}
