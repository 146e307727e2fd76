package com.mitebex.apex.dao;

import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.Alert;
import com.mitebex.apex.model.notifications.group.GroupAlert;
import com.mitebex.apex.model.time.DateRange;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.web.reports.alerts.AlertPage;
import java.util.List;

/** Data access operations, implemented by PastAlertReportingDAOImpl. */
public interface PastAlertReportingDAO
{
    /** Get past person audit events. */
    AlertPage getPastPersonAuditEvents(Person person, DateRange daterange, Group group, int beginPage, int fetchSize, boolean isCurrent);

    /** Get past group audit events. */
    AlertPage getPastGroupAuditEvents(Person person, DateRange daterange, Group group, int beginPage, int fetchSize, boolean isCurrent);

    /** Get notification. */
    Alert getNotification(long auditEventId);

    /** Get group notification. */
    GroupAlert getGroupNotification(long auditEventId);

    /** Get all audit events. */
    List<NotificationAuditEvent> getAllAuditEvents(long auditEventId);

    /** Get child audit events. */
    List<NotificationAuditEvent> getChildAuditEvents(long auditEventId);

    /** Get creation event. */
    NotificationAuditEvent getCreationEvent(long auditEventId);

    /** Get root children creation events. */
    List<NotificationAuditEvent> getRootChildrenCreationEvents(long auditEventId);

    /** Get event. */
    Event getEvent(long eventId);
}
