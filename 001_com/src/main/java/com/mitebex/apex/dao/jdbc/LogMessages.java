package com.mitebex.apex.dao.jdbc;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the JDBC data access objects ({@link java.text.MessageFormat} patterns).
 */
public enum LogMessages implements LogMessage {
    ARCHIVE_TABLE_FOUND("Found table {0}"),
    ARCHIVING_AUDIT_EVENTS_DISABLED("Archiving of audit events is disabled"),
    BATCH_COMPLETED("Job {0}: batch {1} of {2} completed at {3}"),
    BATCH_STARTED("Job {0}: batch {1} of {2} started at {3}"),
    CLEAR_ALL_BY_DBMS_PROCEDURE_FAILED("Clearing all data by the database procedure failed: {0}"),
    INVALID_B2CEVENT_ID("No B2C event found with id {0}"),
    MULTIPLE_B2CEVENTS_ID("More than one B2C event found with id {0}"),
    NO_B2CEVENT_ID("The database returned no B2C event id"),
    RETRIVING_ARCHIVE_TABLES("Retrieving the archive tables"),
    RETRIVING_REVISION_TABLES("Retrieving the revision tables");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    @Override
    public String getLogMessage() {
        return logMessage;
    }
}
