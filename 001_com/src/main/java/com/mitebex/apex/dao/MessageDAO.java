package com.mitebex.apex.dao;

/** Puts messages on the server's message bus (by way of the database). */
public interface MessageDAO
{
    /** Injects a bus message (a {@code MessageBusMessageImpl} or an {@code InboundEventMessage}). */
    void injectMessage(Object message);
}
