package com.mitebex.apex.component.hub;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the message hub.
 */
public enum LogMessages implements LogMessage {
    LEGACY_TRANSFORM_ERROR("Legacy transform error: {0}"),
    METHOD_EMPTY("Method empty"),
    METHOD_NULL("Method null"),
    METHOD_UNDEFINED("Method undefined");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
