package com.mitebex.apex.audit.messages;

/**
 * Token message of an event termination: when the event ended.
 */
public class EventTerminateMessage extends AuditTokenMessage {
    private long terminationMs;

    /** Creates the message of an event that ended at the given time. */
    public EventTerminateMessage(long terminationMs) {
        this.terminationMs = terminationMs;
    }

    /** Reads the message from a token message. */
    public EventTerminateMessage(String tokenMessage) {
        this.terminationMs = fromTokenMessage(tokenMessage, EventTerminateMessage.class).terminationMs;
    }

    /** Returns when the event ended (milliseconds since the epoch). */
    public long getTerminationMs() {
        return terminationMs;
    }
}
