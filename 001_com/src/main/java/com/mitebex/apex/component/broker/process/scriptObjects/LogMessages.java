package com.mitebex.apex.component.broker.process.scriptObjects;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the script objects of the process broker.
 */
public enum LogMessages implements LogMessage {
    INVALID_HOST_FOR_URL_ALIAS("Invalid host for URL alias"),
    NO_RECIPIENT("No recipient: {0}"),
    REQUEUE_NOTIFICATION("Requeue notification: {0}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
