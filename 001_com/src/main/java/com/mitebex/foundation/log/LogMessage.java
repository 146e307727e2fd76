package com.mitebex.foundation.log;

import java.text.MessageFormat;

/**
 * A log message pattern (a {@link MessageFormat} pattern) that the log helpers format and write.
 * The {@code LogMessages} of each package implement it.
 */
public interface LogMessage {

    /** Returns the message pattern. */
    String getLogMessage();

    /** Returns the message pattern formatted with the given arguments. */
    default String getLogMessage(Object... args) {
        return LogProxy.format(getLogMessage(), args);
    }
}
