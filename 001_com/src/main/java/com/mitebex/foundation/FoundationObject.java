package com.mitebex.foundation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

import com.mitebex.foundation.exceptions.FoundationRuntimeException;
import com.mitebex.foundation.log.LogMessage;
import com.mitebex.foundation.log.LogProxy;

/**
 * Base of the foundation classes: gives subclasses log helpers that write to the logger of their class,
 * and the lists of equality and required values.
 */
public class FoundationObject {

    private transient Logger logger;
    private transient LogProxy logProxy;

    /** Returns the logger: the one set, else the logger of this object's class. */
    protected Logger getLogger() {
        if (logger == null) {
            logger = Logger.getLogger(getClass());
        }
        return logger;
    }

    /** Sets the logger that the log helpers write to. */
    protected void setLogger(Logger logger) {
        this.logger = logger;
        this.logProxy = null;
    }

    /** Returns the log proxy that writes to {@link #getLogger()}. */
    protected LogProxy getFoundationLogProxy() {
        if (logProxy == null) {
            logProxy = new LogProxy(getLogger());
        }
        return logProxy;
    }

    /** Returns the text of a message with its arguments filled in. */
    public String logString(LogMessage message, Object... args) {
        return getFoundationLogProxy().logString(message, args);
    }

    /** Logs a message at TRACE level. */
    protected void logTrace(LogMessage message, Object... args) {
        getFoundationLogProxy().logTrace(message, args);
    }

    /** Logs a message at DEBUG level. */
    protected void logDebug(LogMessage message, Object... args) {
        getFoundationLogProxy().logDebug(message, args);
    }

    /** Logs a message at INFO level. */
    protected void logInfo(LogMessage message, Object... args) {
        getFoundationLogProxy().logInfo(message, args);
    }

    /** Logs a message at WARN level. */
    protected void logWarn(LogMessage message, Object... args) {
        getFoundationLogProxy().logWarn(message, args);
    }

    /** Logs a message at ERROR level. */
    protected void logError(LogMessage message, Object... args) {
        getFoundationLogProxy().logError(message, args);
    }

    /** Logs a message at ERROR level with the stack trace of the throwable. */
    protected void logThrowable(Throwable t, LogMessage message, Object... args) {
        getFoundationLogProxy().logThrowable(t, message, args);
    }

    /** Logs the stack trace of a throwable. */
    protected void logStackTrace(Throwable t) {
        getFoundationLogProxy().logStackTrace(t);
    }

    /** Returns the given values (those that make two objects equal) as a modifiable list. */
    protected List<Object> createEquatesList(Object... values) {
        List<Object> equates = new ArrayList<Object>();
        if (values != null) {
            for (Object value : values) {
                equates.add(value);
            }
        }
        return equates;
    }

    /**
     * Returns the given required values as a list after checking that each is set
     * (not null, not a blank text, not an empty collection).
     *
     * @throws FoundationRuntimeException naming the position of the first missing value
     */
    protected List<Object> createRequiredList(Object... values) {
        List<Object> required = new ArrayList<Object>();
        if (values == null) {
            return required;
        }
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            boolean missing = value == null
                    || (value instanceof String && ((String) value).trim().length() == 0)
                    || (value instanceof Collection && ((Collection<?>) value).isEmpty());
            if (missing) {
                throw new FoundationRuntimeException(getClass().getSimpleName()
                        + ": required value " + (i + 1) + " of " + values.length + " is not set");
            }
            required.add(value);
        }
        return required;
    }
}
