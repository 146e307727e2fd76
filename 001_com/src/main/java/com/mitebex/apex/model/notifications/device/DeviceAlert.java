package com.mitebex.apex.model.notifications.device;

import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.model.event.Event;

import java.util.List;

/**
 * A report alert about one device notification.
 */
public interface DeviceAlert {

    /** Returns the event. */
    Event getEvent();

    /** Returns the audit events of the device notification. */
    List<NotificationAuditEvent> getAuditEvents();

    /** Returns the id of the device notification. */
    long getNotificationId();
}
