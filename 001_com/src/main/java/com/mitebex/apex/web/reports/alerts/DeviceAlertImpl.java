package com.mitebex.apex.web.reports.alerts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.device.DeviceAlert;

/**
 * A device notification alert: the event and the audit events of the device notification.
 */
public class DeviceAlertImpl implements DeviceAlert, Serializable {

    private static final long serialVersionUID = 1L;

    private final Event event;
    private final List<NotificationAuditEvent> auditEvents;

    /** Creates the alert for an event from the audit events of one device notification. */
    public DeviceAlertImpl(Event event, List<NotificationAuditEvent> auditEvents) {
        this.event = event;
        this.auditEvents = auditEvents == null
                ? new ArrayList<NotificationAuditEvent>() : new ArrayList<NotificationAuditEvent>(auditEvents);
    }

    /** Returns the event. */
    public Event getEvent() {
        return event;
    }

    /** Returns the audit events of the device notification. */
    public List<NotificationAuditEvent> getAuditEvents() {
        return Collections.unmodifiableList(auditEvents);
    }

    /** Returns the id of the device notification, or -1 without audit events. */
    public long getNotificationId() {
        return auditEvents.isEmpty() ? -1L : auditEvents.get(0).getNotificationId();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DeviceAlertImpl)) {
            return false;
        }
        DeviceAlertImpl that = (DeviceAlertImpl) other;
        return !auditEvents.isEmpty() && getNotificationId() == that.getNotificationId();
    }

    @Override
    public int hashCode() {
        return auditEvents.isEmpty() ? System.identityHashCode(this) : Long.valueOf(getNotificationId()).hashCode();
    }
}
