package com.mitebex.foundation.component.communication;

import org.apache.log4j.Logger;

/**
 * Stand-in for the message bus that links this back end to its event engines: those run as other
 * programs, so nothing subscribes here. Each posted message is logged and dropped.
 */
public class LoggingMessageBus implements MessageBus {

    private static final Logger LOGGER = Logger.getLogger(LoggingMessageBus.class);

    /** Logs the message; no subscriber receives it. */
    public void post(MessageBusMessageImpl message) {
        LOGGER.info("Posted " + message.getClass().getSimpleName() + " (priority " + message.getPriority()
                + ", routing " + message.getMessageProperties() + ")");
    }
}
