package com.mitebex.apex.web.reports.alerts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.Alert;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientAlert;
import com.mitebex.apex.model.notifications.group.GroupAlert;

/**
 * Makes report alerts from notification audit events: a group alert for a group notification,
 * a recipient alert otherwise, holding the event and the audit events.
 */
public class AlertFactory {

    /** Makes the alert of one notification audit event. */
    public Alert createAlert(NotificationAuditEvent auditEvent) {
        return createAlert(null, auditEvent);
    }

    /** Makes the alert of a notification of the event from its audit event. */
    public Alert createAlert(Event event, NotificationAuditEvent auditEvent) {
        return createAlert(event, auditEvent == null
                ? Collections.<NotificationAuditEvent>emptyList() : Collections.singletonList(auditEvent));
    }

    /** Makes the alert of a notification of the event from its audit events (the first one decides the kind). */
    public Alert createAlert(Event event, List<NotificationAuditEvent> auditEvents) {
        List<NotificationAuditEvent> events = auditEvents == null
                ? new ArrayList<NotificationAuditEvent>() : new ArrayList<NotificationAuditEvent>(auditEvents);
        NotificationAuditEvent first = events.isEmpty() ? null : events.get(0);
        Alert alert = first != null && first.getCategory() == NotificationCategory.GROUP
                ? new GroupAlert() : new RecipientAlert();
        alert.setEvent(event);
        alert.setAuditEvents(events);
        return alert;
    }
}
