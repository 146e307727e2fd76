package com.mitebex.apex.dao.nosql;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the NoSQL (Elasticsearch) clients ({@link java.text.MessageFormat} patterns).
 */
public enum LogMessages implements LogMessage {
    CONNECTION_FAILED("Connection to the Elasticsearch host {0} failed"),
    FAILED_QUERY_NODES("Failed to query the Elasticsearch nodes: {0}");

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
