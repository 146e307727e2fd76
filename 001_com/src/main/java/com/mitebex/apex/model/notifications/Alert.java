package com.mitebex.apex.model.notifications;

import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.model.event.Event;

import java.io.Serializable;
import java.util.List;

/**
 * A report alert: a notification of an event with the audit events that tell its story.
 */
public class Alert implements Serializable {

    private static final long serialVersionUID = 1L;

    private Event event;
    private List<NotificationAuditEvent> auditEvents;

    /** Returns the event. */
    public Event getEvent() {
        return event;
    }

    /** Sets the event. */
    public void setEvent(Event event) {
        this.event = event;
    }

    /** Returns the audit events. */
    public List<NotificationAuditEvent> getAuditEvents() {
        return auditEvents;
    }

    /** Sets the audit events. */
    public void setAuditEvents(List<NotificationAuditEvent> auditEvents) {
        this.auditEvents = auditEvents;
    }

    /** Returns the id of the notification, or -1 without audit events. */
    public long getNotificationId() {
        return auditEvents == null || auditEvents.isEmpty() ? -1L : auditEvents.get(0).getNotificationId();
    }
}
