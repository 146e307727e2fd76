package com.mitebex.apex.audit.messages;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the audit events.
 */
public enum LogMessages implements LogMessage {
    TRUNCATING_RESPONSE("Response longer than {0} characters truncated: {1}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
