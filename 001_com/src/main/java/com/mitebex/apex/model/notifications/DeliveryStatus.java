package com.mitebex.apex.model.notifications;

/**
 * The delivery outcome of a notification, as the notification reports show it.
 */
public enum DeliveryStatus {
    PENDING,
    DELIVERED,
    RESPONDED,
    FAILED,
    NOT_NOTIFIED
}
