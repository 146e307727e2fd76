package com.mitebex.apex.model.notifications;

/**
 * The names of the fields that notification and response commodities carry.
 */
public enum NotificationVariable {
    REPLY,
    TIMESTAMP,
    DEVICECLASSIFICATION,
    NOTIFICATION_KEY,
    RECIPIENT_TARGET,
    PERSON_TARGET,
    DEVICE_TARGET,
    GROUP_TARGET,
    RESPONDER_TARGET,
    RESPONDER_TARGET_FULLNAME,
    RECIPIENT_NOTIFICATION_ID,
    LIVE_NOTIFICATION_ID,
    DEVICE_NOTIFICATION_ID,
    PERSON_NOTIFICATION_ID,
    TEAM_NOTIFICATION_ID,
    TEAM_NOTIFICATION_IDS,
    GROUP_NOTIFICATION_ID
}
