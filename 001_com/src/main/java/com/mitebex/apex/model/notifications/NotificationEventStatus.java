package com.mitebex.apex.model.notifications;

/**
 * What a notification event reports to its target notification.
 */
public enum NotificationEventStatus {
    ESCALATE,
    TIMED_OUT,
    SUSPEND,
    RESUME
}
