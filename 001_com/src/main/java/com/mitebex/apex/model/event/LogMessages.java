package com.mitebex.apex.model.event;

import com.mitebex.foundation.log.LogMessage;

/**
 * Keys of the log messages of the event model; each message is its plain key.
 */
public enum LogMessages implements LogMessage {
    EVENT_TOKEN_TRUNCATED,
    METHOD_DURATION,
    PREDICATE_FAILED_LIST_VALIDATION,
    PREDICATE_FAILED_PATTERN_VALIDATION,
    PREDICATE_FAILED_REQUIRED_VALIDATION;

    /** Returns the key. */
    @Override
    public String getLogMessage() {
        return name();
    }
}
