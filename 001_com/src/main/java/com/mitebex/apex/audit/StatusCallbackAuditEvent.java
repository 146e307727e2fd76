package com.mitebex.apex.audit;

/**
 * Audit event of a status callback sent for a notification.
 */
public class StatusCallbackAuditEvent extends NotificationAuditEvent {
    private static final long serialVersionUID = 1L;

    /** Creates an empty audit event. */
    public StatusCallbackAuditEvent() {
    }

    /** Creates the audit event of a status callback of the event and notification. */
    public StatusCallbackAuditEvent(long eventId, Long notificationId, AlarmPointAuditEventType apAuditEventType,
            Long companyId) {
        super(apAuditEventType, companyId);
        setEventId(eventId);
        if (notificationId != null) {
            setNotificationId(notificationId.longValue());
        }
    }
}
