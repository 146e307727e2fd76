package com.mitebex.apex.model.notifications;

import com.mitebex.foundation.type.Priority;

/**
 * The priority of a notification; devices only receive notifications at or above their threshold.
 */
public enum NotificationPriority {
    LOW,
    MEDIUM,
    HIGH;

    /** Returns the message priority of the same name. */
    public Priority toPriority() {
        return Priority.valueOf(name());
    }
}
