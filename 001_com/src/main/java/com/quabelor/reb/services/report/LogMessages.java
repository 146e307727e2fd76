package com.quabelor.reb.services.report;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the report data access objects ({@link java.text.MessageFormat} patterns).
 */
public enum LogMessages implements LogMessage {
    CREATION_EVENT_NOT_FOUND("No creation audit event found for message {0}"),
    CREATION_MESSAGE_INVALID("Invalid creation audit message {0} for message {1}");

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
