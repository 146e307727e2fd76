package com.mitebex.apex.model.time;

import com.mitebex.foundation.log.LogMessage;

/**
 * Keys of the log messages of the time model; each message is its plain key.
 */
public enum LogMessages implements LogMessage {
    INVALID_CALEN,
    INVALID_COMP_GRP,
    INVALID_DATED_END,
    INVALID_DATE_DUR,
    INVALID_DATE_PART,
    INVALID_DATE_RULE,
    INVALID_FREQ,
    INVALID_MOUTH,
    INVALID_NAME_LIST,
    INVALID_WEEKDAY,
    INVALID_WEEKDAYL,
    NULL_WEEKDAY;

    /** Returns the key. */
    @Override
    public String getLogMessage() {
        return name();
    }
}
