package com.mitebex.apex.model.notifications.live;

/**
 * The states of a live notification, from its creation to the end of its delivery.
 */
public enum LiveNotificationState {
    CREATED,
    QUEUED,
    QUEUED_SUSPENDED,
    PROCESSING,
    DELIVERED,
    FAILED,
    TERMINATED;

    /** Returns true for the states in which the notification still waits for or is in delivery. */
    public boolean isActive() {
        return this == CREATED || this == QUEUED || this == QUEUED_SUSPENDED || this == PROCESSING;
    }
}
