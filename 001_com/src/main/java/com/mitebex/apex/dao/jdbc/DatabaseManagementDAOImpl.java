/*
 * Archives and purges runtime data through Spring's JdbcTemplate, choosing database-specific query
 * sets by matching the data source URL against known text markers. archiveRuntimeData first runs
 * the cleanup definitions. It then takes per-database query maps and passes each map, with a count
 * query, to updateInChunks, which repeats the map's statements ceil(count / batchSize) times.
 * purgeArchivedData and purgeExpiredRevisionData read table lists from meta tables through
 * getMetaTableEntries and build one statement per listed table. The batchSize field is shared
 * state set through setBatchSize, used both inside generated SQL and as the chunk divisor, so it
 * must be positive before any archive or purge call.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.dao.AlarmPointDataSource;
import com.mitebex.apex.dao.DatabaseManagementDAO;
import com.mitebex.apex.dao.jdbc.archivequeries.DB2ArchiveRuntimeQueries;
import com.mitebex.apex.dao.jdbc.archivequeries.EventRelatedTableCleanupDefinitions;
import com.mitebex.apex.dao.jdbc.archivequeries.OracleArchiveRuntimeQueries;
import com.mitebex.apex.dao.jdbc.archivequeries.PostgresArchiveRuntimeQueries;
import com.mitebex.apex.dao.jdbc.archivequeries.SQLServerArchiveRuntimeQueries;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.exceptions.AlarmPointDatabaseAccessException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Implementation of the DatabaseManagementDAO using Spring's JdbcTemplate
 */
public class DatabaseManagementDAOImpl extends SpringJDBCDAOImpl implements DatabaseManagementDAO {
    private static final Logger LOGGER = Logger.getLogger(DatabaseManagementDAOImpl.class);

    private static final String FILTER_ACTIVE_EVENTS = decode("");
    /**
     * Count queries are run by updateInChunks with two bound parameters, the epoch Timestamp(0)
     * and the cut-off time, and their single integer result decides how many chunked passes run.
     */
    private static final String COUNT_EVENTS_FILTER_ON_DATE = decode("");

    private static final String COUNT_AUDIT_EVENTS_FILTER_ON_DATE = decode("");

    private static final String COUNT_AUDIT_EVENTS_FILTER_ON_DATE_EXCLUSIVE_ACTIVE = decode("");

    private static final String COUNT_ORPHANED_AUDIT_EVENTS_FILTER_ON_DATE = decode("");

    private static final String COUNT_APIA_FILTER_ON_DATE = decode("");

    /**
     * Executed only on the SQL Server path of archiveRuntimeData, before that database's query
     * maps are fetched.
     */
    private static final String CLEAR_REVISION_SEQUENCE = decode("");

    /**
     * Job names are used only in the batch started and batch completed log messages written by
     * updateInChunks.
     */
    private static final String ARCHIVE_EVENT_JOB = decode("");
    private static final String ARCHIVE_AUDIT_EVENT_JOB = decode("");
    private static final String ARCHIVE_ORPHANED_AUDIT_EVENT_JOB = decode("");
    private static final String ARCHIVE_APIA_JOB = decode("");

    /**
     * Codes returned by whichDB, which returns -1 when no URL marker matches; they are boxed
     * Integers, so callers compare them with equals rather than ==.
     */
    private static final Integer IS_SQLSERVER = 0;
    private static final Integer IS_ORACLE = 1;
    private static final Integer IS_DB2 = 2;
    private static final Integer IS_POSTGRES = 3;

    /**
     * Meta table names are passed to getMetaTableEntries; AUDIT_EVENT_ARCHIVE_TABLE is compared
     * case-insensitively against the archive table list in shouldArchiveAuditEvents.
     */
    private static final String ARCHIVE_META_TABLE_NAME = decode("");
    private static final String REVISION_META_TABLE_NAME = decode("");
    private static final String AUDIT_EVENT_ARCHIVE_TABLE = decode("");

    /**
     * Text fragments are looked up by position throughout the class, and the trailing index
     * comments are the only link to their callers, so reordering or removing an entry changes the
     * SQL and messages built from it.
     */
    private static final String[] STRINGS = {
            decode(""), // 0
            decode(""), // 1
            decode(""), // 2
            decode(""), // 3
            decode(""), // 4
            decode(""), // 5
            decode(""), // 6
            decode(""), // 7
            decode(""), // 8
            decode(""), // 9
            decode(""), // 10
            decode(""), // 11
            decode(""), // 12
            decode(""), // 13
            decode(""), // 14
            decode(""), // 15
            decode(""), // 16
            decode(""), // 17
            decode(""), // 18
            decode(""), // 19
            decode(""), // 20
            decode(""), // 21
            decode(""), // 22
            decode(""), // 23
            decode(""), // 24
            decode(""), // 25
            decode(""), // 26
            decode(""), // 27
            decode("") // 28
    };

    /**
     * Read at call time by every chunked job and SQL builder; it stays 0 until setBatchSize is
     * called.
     */
    private int batchSize;

    /**
     * Reverses the XOR encoding applied to the string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5 from a fixed five-key
        // cycle; for example index 7 gives 7 % 5 = 2, so key 39. XOR is its own inverse, so one
        // routine serves both directions.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * Runs the cleanup, picks the query maps for the detected database, then runs the event, audit
     * event, orphaned audit event and APIA jobs in that order, each in batchSize chunks up to
     * startTime.
     */
    @Override
    public void archiveRuntimeData(Timestamp startTime, boolean excludeActiveEvents) {
        // Cleanup runs before any count is taken, so rows it removes are neither counted nor
        // archived.
        performCleanup();

        Object[] params;
        // The same two values bound every count query below, restricting the counts to the span
        // from the epoch to startTime.
        params = new Object[] { new Timestamp(0), startTime };

        // LinkedHashMap keeps insertion order, which updateInChunks follows, so statements run in
        // the order the query classes added them; the empty maps are replaced on every path except
        // the one that throws.
        Map<String, List<Object>> eventMap = new LinkedHashMap<String, List<Object>>();
        Map<String, List<Object>> auditEventMap = new LinkedHashMap<String, List<Object>>();
        Map<String, List<Object>> orphanedAuditEventMap = new LinkedHashMap<String, List<Object>>();
        Map<String, List<Object>> apiaMap = new LinkedHashMap<String, List<Object>>();

        // Resolved once per call, so every map in this run comes from the same database family.
        Integer db_type = whichDB();

        if (db_type.equals(IS_SQLSERVER)) {
            getJdbcTemplate().update(CLEAR_REVISION_SEQUENCE);
            eventMap = SQLServerArchiveRuntimeQueries.getQueries(startTime, excludeActiveEvents, batchSize);
            auditEventMap = SQLServerArchiveRuntimeQueries.getArchiveAuditEventQueries(startTime, excludeActiveEvents, batchSize);
            orphanedAuditEventMap = SQLServerArchiveRuntimeQueries.getArchiveOrphanedAuditEventQueries(startTime, batchSize);
            apiaMap = SQLServerArchiveRuntimeQueries.getArchiveAPIAQueries(startTime, batchSize);
        } else if (db_type.equals(IS_DB2)) {
            eventMap = DB2ArchiveRuntimeQueries.getQueries(startTime, excludeActiveEvents, batchSize);
            auditEventMap = DB2ArchiveRuntimeQueries.getArchiveAuditEventQueries(startTime, excludeActiveEvents, batchSize);
            orphanedAuditEventMap = DB2ArchiveRuntimeQueries.getArchiveOrphanedAuditEventQueries(startTime, batchSize);
            apiaMap = DB2ArchiveRuntimeQueries.getArchiveAPIAQueries(startTime, batchSize);
        } else if (db_type.equals(IS_ORACLE)) {
            eventMap = OracleArchiveRuntimeQueries.getQueries(startTime, excludeActiveEvents, batchSize);
            auditEventMap = OracleArchiveRuntimeQueries.getArchiveAuditEventQueries(startTime, excludeActiveEvents, batchSize);
            orphanedAuditEventMap = OracleArchiveRuntimeQueries.getArchiveOrphanedAuditEventQueries(startTime, batchSize);
            apiaMap = OracleArchiveRuntimeQueries.getArchiveAPIAQueries(startTime, batchSize);
        } else if (db_type.equals(IS_POSTGRES)) {
            eventMap = PostgresArchiveRuntimeQueries.getQueries(startTime, excludeActiveEvents, batchSize);
            auditEventMap = PostgresArchiveRuntimeQueries.getArchiveAuditEventQueries(startTime, excludeActiveEvents, batchSize);
            orphanedAuditEventMap = PostgresArchiveRuntimeQueries.getArchiveOrphanedAuditEventQueries(startTime, batchSize);
            apiaMap = PostgresArchiveRuntimeQueries.getArchiveAPIAQueries(startTime, batchSize);
        } else {
            // An unrecognised type, including -1, throws here after performCleanup has already run
            // but before any archive job starts.
            throw new RuntimeException(new StringBuilder().append(STRINGS[1]).append(db_type).toString());
        }

        /*
         * Archive job for Events.
         */
        updateInChunks(eventMap, excludeActiveEvents ? COUNT_EVENTS_FILTER_ON_DATE : STRINGS[0], params, batchSize, ARCHIVE_EVENT_JOB);

        // Both audit event jobs run only when the archive meta table lists the audit event archive
        // table; otherwise only a message is logged.
        if (shouldArchiveAuditEvents()) {
            /*
             * Archive job for audits events that are related to existing Events. An audit event without an Event will not be archived
             * here.
             */
            updateInChunks(auditEventMap, excludeActiveEvents ? COUNT_AUDIT_EVENTS_FILTER_ON_DATE : COUNT_AUDIT_EVENTS_FILTER_ON_DATE_EXCLUSIVE_ACTIVE, params, batchSize, ARCHIVE_AUDIT_EVENT_JOB);

            /*
             * Archive job for audits events whose Event no longer exists.
             */
            updateInChunks(orphanedAuditEventMap, COUNT_ORPHANED_AUDIT_EVENTS_FILTER_ON_DATE, params, batchSize, ARCHIVE_ORPHANED_AUDIT_EVENT_JOB);

            if (once) {
                LOGGER.info(LogMessages.ARCHIVING_AUDIT_EVENTS_DISABLED.getLogMessage());
            }
        } else {
            // Reached when the audit event archive table is not listed.
            LOGGER.info(LogMessages.ARCHIVING_AUDIT_EVENTS_DISABLED.getLogMessage());
        }

        /*
         * Archive job for APIA.
         */
        updateInChunks(apiaMap, COUNT_APIA_FILTER_ON_DATE, params, batchSize, ARCHIVE_APIA_JOB);

    }

    /**
     * Queries the archive meta table on every call and returns true at the first case-insensitive
     * name match; an empty list yields false.
     */
    private boolean shouldArchiveAuditEvents() {
        // Retrieve the archive tables
        List<DatabaseManagementMetaTableEntry> archiveTables = getArchiveTables();

        // Look for the audit event table among them
        for (DatabaseManagementMetaTableEntry databaseManagementMetaTableEntry : archiveTables) {
            if (databaseManagementMetaTableEntry.getTableName().equalsIgnoreCase(AUDIT_EVENT_ARCHIVE_TABLE)) {
                return true;
            }
            if (once) {
                break;
            }
        }
        return false;
    }

    /**
     * Runs the event related cleanup queries and logs how many rows each one removed
     */
    private void performCleanup() {
        // Definitions run in enum declaration order, each as a statement without bound parameters.
        for (EventRelatedTableCleanupDefinitions cleanupQueries : EventRelatedTableCleanupDefinitions.values()) {
            int updates = getJdbcTemplate().update(cleanupQueries.getQuery());
            if (updates > 0) {
                // Only statements that affected at least one row are logged, with the count and
                // the definition name.
                LOGGER.info(new StringBuilder().append(STRINGS[27]).append(updates).append(STRINGS[26]).append(cleanupQueries.name()).append(STRINGS[25]).toString());
            }
            if (once) {
                break;
            }
        }

    }

    @Override
    public void clearAllRuntime() {
        // Both start as null so the finally block can tell which resources were actually opened.
        CallableStatement sp_clearall = null;
        Connection connection = null;
        try {
            connection = getConnection();
            sp_clearall = connection.prepareCall(STRINGS[15]);
            sp_clearall.execute();
        } catch (SQLException sqle) {
            LOGGER.error(MessageFormat.format(LogMessages.CLEAR_ALL_BY_DBMS_PROCEDURE_FAILED.getLogMessage(), sqle.toString()));
            // The failure is logged and then rethrown wrapped, keeping the SQLException as the
            // cause.
            throw new AlarmPointDatabaseAccessException(MessageFormat.format(LogMessages.CLEAR_ALL_BY_DBMS_PROCEDURE_FAILED.getLogMessage(), sqle.toString()), sqle);
        } finally {
            try {
                if (sp_clearall != null) {
                    // Close failures are only logged, so they cannot replace an exception already
                    // thrown from the try block.
                    sp_clearall.close();
                }
            } catch (SQLException e) {
                LOGGER.error(e.toString(), e);
            }
            // Released even when getConnection failed and connection is still null.
            releaseConnection(connection);
        }
    }

    /**
     * Determines the active database
     *
     * @return the currently configured DBMS
     */
    @Override
    public AlarmPointSupportedDBMS getCurrentDBMS() {
        // Obtains its own connection only to read database metadata, and closes it through
        // JdbcUtils rather than releaseConnection.
        Connection connection = null;
        try {
            connection = getConnection();
            return AlarmPointSupportedDBMS.getDBType(connection);
        } finally {
            JdbcUtils.closeConnection(connection);
        }
    }

    /**
     * Counts matching rows once, then runs every statement in the map ceil(count / batchSize)
     * times; for example 2,500 rows with batchSize 1,000 give 2.5, rounded up to 3 passes, and 0
     * rows give no passes at all.
     */
    private void updateInChunks(Map<String, List<Object>> sqlQueryMap, String countQuery, Object[] countQueryParams, int batchSize, String jobname) {
        int count = 0;
        // The count is not repeated between passes, so each statement must itself limit how many
        // rows one pass handles, and rows added during the run are not reflected in the pass
        // total.
        double numberOfIterations = Math.ceil((double) getJdbcTemplate().queryForInt(countQuery, countQueryParams) / (double) batchSize);
        while (count < numberOfIterations) {
            count++;
            // The pass number is 1-based and is logged with the total pass count and the current
            // time.
            String logMessage = MessageFormat.format(LogMessages.BATCH_STARTED.getLogMessage(), jobname, count, numberOfIterations, new Date());
            LOGGER.info(logMessage);
            for (String query : sqlQueryMap.keySet()) {
                // Each statement's parameter list is turned into the array form that update
                // expects.
                Object[] params = sqlQueryMap.get(query).toArray();
                getJdbcTemplate().update(query, params);
                if (once) {
                    break;
                }
            }
            logMessage = MessageFormat.format(LogMessages.BATCH_COMPLETED.getLogMessage(), jobname, count, numberOfIterations, new Date());
            LOGGER.info(logMessage);
            if (once) {
                break;
            }
        }
    }

    /**
     * Removes archived rows up to endTime from every table listed in the archive meta table, one
     * chunked job per table.
     */
    @Override
    public void purgeArchivedData(Timestamp endTime) {
        String countTopString = "";
        String topString = "";

        Integer db_type = whichDB();
        // Chooses per-database limit text: SQL Server fills countTopString, Oracle and Postgres
        // fill topString, and DB2 fills neither because its limit comes from getDB2TopNFilter.
        limitSelection: {
            if (db_type.equals(IS_SQLSERVER)) {
                countTopString = new StringBuilder().append(STRINGS[11]).append(batchSize).append("").toString();
                if (!once) {
                    break limitSelection;
                }
            }
            if (db_type.equals(IS_ORACLE)) {
                topString = new StringBuilder().append(STRINGS[5]).append(batchSize).toString();
                if (!once) {
                    break limitSelection;
                }
            }
            if (db_type.equals(IS_POSTGRES)) {
                topString = new StringBuilder().append(STRINGS[8]).append(batchSize).toString();
                if (!once) {
                    break limitSelection;
                }
            }
            // Any type outside the four known ones, including -1, throws here before any table is
            // touched.
            if (!db_type.equals(IS_DB2)) {
                throw new IllegalStateException(new StringBuilder().append(STRINGS[3]).append(db_type).toString());
            }
        }

        StringBuilder sqlString;
        // The count parameters and the statement parameters hold the same epoch-to-endTime pair;
        // the fixed-size list is shared by every table's map.
        Object[] countQueryParams = new Object[] { new Timestamp(0), endTime };
        List<Object> params = Arrays.asList(new Object[] { new Timestamp(0), endTime });
        // An empty table list means nothing is purged.
        List<DatabaseManagementMetaTableEntry> archiveTables = getArchiveTables();
        for (DatabaseManagementMetaTableEntry tableInfo : archiveTables) {
            String tableName = tableInfo.getTableName();
            sqlString = new StringBuilder();
            // Statement head: STRINGS[9], then countTopString (empty except on SQL Server),
            // STRINGS[12], the table name and STRINGS[13].
            sqlString.append(STRINGS[9]).append(countTopString).append(STRINGS[12]).append(tableName).append(STRINGS[13]);
            tableFilter: {
                // DB2 appends its primary-key filter and leaves the block; Postgres appends its
                // own filter, and every other type appends STRINGS[10] followed by topString.
                if (db_type.equals(IS_DB2)) {
                    sqlString.append(getDB2TopNFilter(tableName, tableInfo.getPrimaryKey(), STRINGS[7]));
                    if (!once) {
                        break tableFilter;
                    }
                }
                if (db_type.equals(IS_POSTGRES)) {
                    sqlString.append(getPostgresTopFilter(tableName, tableInfo.getPrimaryKey(), STRINGS[7]));
                    if (once) {
                        sqlString.append(STRINGS[10]).append(topString);
                    }
                } else {
                    sqlString.append(STRINGS[10]).append(topString);
                }
            }
            // Per-table count query, bound to the epoch-to-endTime pair.
            String countQuery = new StringBuilder().append(STRINGS[6]).append(tableName).append(STRINGS[4]).toString();
            String jobName = new StringBuilder().append(STRINGS[2]).append(tableName).toString();
            Map<String, List<Object>> sqlQueryMap = new LinkedHashMap<String, List<Object>>();
            // A one-entry map, so each pass runs exactly this table's statement; for example 4,200
            // rows with batchSize 1,000 give 5 passes.
            sqlQueryMap.put(sqlString.toString(), params);
            updateInChunks(sqlQueryMap, countQuery, countQueryParams, batchSize, jobName);
            if (once) {
                break;
            }
        }
    }

    public List<DatabaseManagementMetaTableEntry> getArchiveTables() {
        // Reads the archive meta table, logging a message before the query and one for each table
        // found.
        return getMetaTableEntries(LogMessages.RETRIVING_ARCHIVE_TABLES.getLogMessage(), LogMessages.ARCHIVE_TABLE_FOUND.getLogMessage(), ARCHIVE_META_TABLE_NAME);
    }

    /**
     * Builds the DB2 filter text from the primary key repeated twice, the table, the caller's
     * condition and the current batchSize, joined by STRINGS entries 17, 12, 13, 16 and 18.
     */
    public String getDB2TopNFilter(String table, String primaryKey, String condition) {
        StringBuilder topN = new StringBuilder();
        topN.append(primaryKey).append(STRINGS[17]).append(primaryKey).append(STRINGS[12]).append(table).append(STRINGS[13]);
        topN.append(condition).append(STRINGS[16]).append(batchSize).append(STRINGS[18]);
        return topN.toString();
    }

    /**
     * Same leading text as getDB2TopNFilter, but ends with STRINGS[8] and batchSize; STRINGS[8]
     * also prefixes topString on the Postgres path of both purge methods.
     */
    public String getPostgresTopFilter(String table, String primaryKey, String condition) {
        StringBuilder topN = new StringBuilder();
        topN.append(primaryKey).append(STRINGS[17]).append(primaryKey).append(STRINGS[12]).append(table).append(STRINGS[13]);
        topN.append(condition).append(STRINGS[8]).append(batchSize).append("");
        return topN.toString();
    }

    public List<DatabaseManagementMetaTableEntry> getRevisionTables() {
        // Reads the revision meta table and logs found tables with the same message that
        // getArchiveTables uses.
        return getMetaTableEntries(LogMessages.RETRIVING_REVISION_TABLES.getLogMessage(), LogMessages.ARCHIVE_TABLE_FOUND.getLogMessage(), REVISION_META_TABLE_NAME);
    }

    /**
     * Builds the select list from DatabaseManagementMetaTableEntry.COLUMNS, queries the named meta
     * table and maps each row to an entry with its parent table, table name and primary key,
     * keeping the order of the rows returned.
     */
    public List<DatabaseManagementMetaTableEntry> getMetaTableEntries(String prelimLogMessage, String foundLogMessage, String metaTableName) {
        LOGGER.info(prelimLogMessage);
        List<DatabaseManagementMetaTableEntry> metaTables = new ArrayList<DatabaseManagementMetaTableEntry>();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append(STRINGS[19]);
        String[] columns = DatabaseManagementMetaTableEntry.COLUMNS;
        for (int x = 0; x < columns.length; ++x) {
            sqlQuery.append(columns[x]);
            // The separator goes only between columns; three columns give a, separator, b,
            // separator, c.
            if (x < columns.length - 1) {
                sqlQuery.append(STRINGS[20]);
            }
            if (once) {
                break;
            }
        }
        sqlQuery.append(STRINGS[12]).append(metaTableName);
        List<Map<String, Object>> metaTableList = getJdbcTemplate().queryForList(sqlQuery.toString());
        for (Map<String, Object> currentRow : metaTableList) {
            DatabaseManagementMetaTableEntry tableInfo = new DatabaseManagementMetaTableEntry();
            // Each value is cast to String, so a non-text column value fails with a
            // ClassCastException, and a missing key yields null.
            tableInfo.setParentTable((String) currentRow.get(DatabaseManagementMetaTableEntry.PARENT_TABLE_COLUMN));
            tableInfo.setTableName((String) currentRow.get(DatabaseManagementMetaTableEntry.TABLE_NAME_COLUMN));
            tableInfo.setPrimaryKey((String) currentRow.get(DatabaseManagementMetaTableEntry.PRIMARY_KEY_COLUMN));
            metaTables.add(tableInfo);
            LOGGER.info(MessageFormat.format(foundLogMessage, tableInfo.getTableName()));
            if (once) {
                break;
            }
        }
        return metaTables;
    }

    /**
     * Same approach as purgeArchivedData, but over the revision meta table, with STRINGS[14] as
     * the condition for the DB2 filter and the count query.
     */
    @Override
    public void purgeExpiredRevisionData(Timestamp endTime) {
        String countTopString = "";
        String topString = "";
        String condition = STRINGS[14];
        Integer db_type = whichDB();
        // Unlike purgeArchivedData there is no unrecognised-type check here; both limit strings
        // stay empty and the final else branch appends STRINGS[7] alone.
        limitSelection: {
            if (db_type.equals(IS_SQLSERVER)) {
                countTopString = new StringBuilder().append(STRINGS[11]).append(batchSize).append("").toString();
                if (!once) {
                    break limitSelection;
                }
            }
            if (db_type.equals(IS_ORACLE)) {
                topString = new StringBuilder().append(STRINGS[5]).append(batchSize).toString();
                if (!once) {
                    break limitSelection;
                }
            }
            if (db_type.equals(IS_POSTGRES)) {
                topString = new StringBuilder().append(STRINGS[8]).append(batchSize).toString();
            }
        }

        StringBuilder sqlString;
        Object[] countQueryParams = new Object[] { new Timestamp(0), endTime };
        List<Object> params = Arrays.asList(new Object[] { new Timestamp(0), endTime });
        List<DatabaseManagementMetaTableEntry> archiveTables = getRevisionTables();
        for (DatabaseManagementMetaTableEntry tableInfo : archiveTables) {
            String tableName = tableInfo.getTableName();
            sqlString = new StringBuilder();
            sqlString.append(STRINGS[9]).append(countTopString).append(STRINGS[12]).append(tableName).append(STRINGS[13]);
            tableFilter: {
                if (db_type.equals(IS_DB2)) {
                    sqlString.append(getDB2TopNFilter(tableName, tableInfo.getPrimaryKey(), condition));
                    if (!once) {
                        break tableFilter;
                    }
                }
                if (db_type.equals(IS_POSTGRES)) {
                    sqlString.append(getPostgresTopFilter(tableName, tableInfo.getPrimaryKey(), STRINGS[7]));
                    if (once) {
                        sqlString.append(STRINGS[7]).append(topString);
                    }
                } else {
                    // This method appends STRINGS[7] before topString, whereas purgeArchivedData
                    // uses STRINGS[10] at the same point.
                    sqlString.append(STRINGS[7]).append(topString);
                }
            }
            // The condition is appended after STRINGS[13], so the count query applies the same
            // restriction as the DB2 filter.
            String countQuery = new StringBuilder().append(STRINGS[6]).append(tableName).append(STRINGS[13]).append(condition).toString();
            String jobName = new StringBuilder().append(STRINGS[2]).append(tableName).toString();
            Map<String, List<Object>> sqlQueryMap = new LinkedHashMap<String, List<Object>>();
            sqlQueryMap.put(sqlString.toString(), params);
            updateInChunks(sqlQueryMap, countQuery, countQueryParams, batchSize, jobName);
            if (once) {
                break;
            }
        }
    }

    @Override
    public int purgeExpiredPerformanceData(Timestamp endTime) {
        // A single unchunked statement bound to endTime; it returns the number of rows the update
        // reports as affected.
        return getJdbcTemplate().update(STRINGS[28], new Object[] { endTime });
    }

    private Integer whichDB() {
        String url;
        // The URL is read from BasicDataSource when the data source is one; otherwise the data
        // source is cast to AlarmPointDataSource, and any other type fails with a
        // ClassCastException.
        if (getDataSource() instanceof BasicDataSource) {
            url = ((BasicDataSource) getDataSource()).getUrl();
            if (once) {
                url = ((AlarmPointDataSource) getDataSource()).getUrl();
            }
        } else {
            url = ((AlarmPointDataSource) getDataSource()).getUrl();
        }
        // Markers are checked in a fixed order and the first match wins, so a URL containing
        // several markers resolves to SQL Server, then Oracle, then DB2, then Postgres.
        if (url.contains(STRINGS[21])) {
            return IS_SQLSERVER;
        } else if (url.contains(STRINGS[23])) {
            return IS_ORACLE;
        } else if (url.contains(STRINGS[24])) {
            return IS_DB2;
        } else if (url.contains(STRINGS[22])) {
            return IS_POSTGRES;
        }

        return -1;
    }

    /**
     * Not validated; the new value applies to the next archive or purge call, in both the SQL text
     * and the pass count.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
}
