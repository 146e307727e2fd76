package com.mitebex.foundation.log;

import java.text.MessageFormat;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Writes {@link LogMessage}s to the log4j logger of a class, formatting their arguments.
 */
public class LogProxy {

    private final Logger logger;

    /** Creates a proxy that logs for the given class. */
    public LogProxy(Class<?> owner) {
        this(Logger.getLogger(owner));
    }

    /** Creates a proxy that writes to the given logger. */
    public LogProxy(Logger logger) {
        this.logger = logger;
    }

    /** Returns the underlying log4j logger. */
    public Logger getLogger() {
        return logger;
    }

    /** Formats a message pattern with its arguments; a pattern that cannot be parsed is returned with the arguments appended. */
    static String format(String pattern, Object... args) {
        if (pattern == null) {
            pattern = "";
        }
        if (args == null || args.length == 0) {
            return pattern;
        }
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            StringBuilder text = new StringBuilder(pattern);
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
            return text.toString();
        }
    }

    /** Returns the text of a message with its arguments filled in. */
    public String logString(LogMessage message, Object... args) {
        return format(message == null ? null : message.getLogMessage(), args);
    }

    /** Logs a message at TRACE level. */
    public void logTrace(LogMessage message, Object... args) {
        log(Level.TRACE, null, message, args);
    }

    /** Logs a message at DEBUG level. */
    public void logDebug(LogMessage message, Object... args) {
        log(Level.DEBUG, null, message, args);
    }

    /** Logs a message at INFO level. */
    public void logInfo(LogMessage message, Object... args) {
        log(Level.INFO, null, message, args);
    }

    /** Logs a message at WARN level. */
    public void logWarn(LogMessage message, Object... args) {
        log(Level.WARN, null, message, args);
    }

    /** Logs a message at ERROR level. */
    public void logError(LogMessage message, Object... args) {
        log(Level.ERROR, null, message, args);
    }

    /** Logs a message at ERROR level together with the stack trace of the throwable. */
    public void logThrowable(Throwable t, LogMessage message, Object... args) {
        log(Level.ERROR, t, message, args);
    }

    /** Logs the stack trace of a throwable at ERROR level. */
    public void logStackTrace(Throwable t) {
        logger.error(t == null ? null : t.toString(), t);
    }

    /** Tells whether DEBUG messages are written. */
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    private void log(Level level, Throwable t, LogMessage message, Object... args) {
        if (logger.isEnabledFor(level)) {
            logger.log(level, logString(message, args), t);
        }
    }
}
