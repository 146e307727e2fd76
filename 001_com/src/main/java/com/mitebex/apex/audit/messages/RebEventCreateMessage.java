package com.mitebex.apex.audit.messages;

/**
 * Token message of an event creation: when the event was created and after how long it expires.
 */
public class RebEventCreateMessage extends AuditTokenMessage {
    private long createdMs;
    private long expireMs;

    /** Creates the message of an event created at the given time that expires after the given milliseconds. */
    public RebEventCreateMessage(long createdMs, long expireMs) {
        this.createdMs = createdMs;
        this.expireMs = expireMs;
    }
}
