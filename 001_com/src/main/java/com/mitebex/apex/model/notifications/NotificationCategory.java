package com.mitebex.apex.model.notifications;

/**
 * The level of a notification in the notification tree of an event.
 */
public enum NotificationCategory {
    SOURCE,
    TEAM,
    GROUP,
    PERSON,
    DEVICE,
    LIVE;

    /** Returns the name stored for this category. */
    public String getName() {
        return name();
    }
}
