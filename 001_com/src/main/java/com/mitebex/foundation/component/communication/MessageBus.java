package com.mitebex.foundation.component.communication;

/**
 * A bus that delivers messages to their subscribers.
 */
public interface MessageBus {

    /** Posts a message on the bus. */
    void post(MessageBusMessageImpl message);
}
