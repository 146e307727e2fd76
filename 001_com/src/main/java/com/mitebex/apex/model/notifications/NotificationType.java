package com.mitebex.apex.model.notifications;

/**
 * The purpose of a notification: a plain one, or the one that announces the start or the end of an event.
 */
public enum NotificationType {
    STANDARD,
    INITIATION,
    CONCLUSION;

    /** Returns true if the text is the name of a notification type. */
    public static boolean isValidNotificationType(String name) {
        if (name == null) {
            return false;
        }
        for (NotificationType type : values()) {
            if (type.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
