package com.mitebex.apex.dao;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.team.TeamEscalationResult;
import java.util.Date;
import java.util.List;

/** Data access operations, implemented by NotificationEventDAOImpl. */
public interface NotificationEventDAO
{
    /** Save or update notification event. */
    void saveOrUpdateNotificationEvent(NotificationEvent notificationEvent);

    /** Delete notification event. */
    void deleteNotificationEvent(long notificationEventId);

    /** Delete notification event. */
    void deleteNotificationEvent(NotificationEvent notificationEvent);

    /** Get pending notification events. */
    List<NotificationEvent> getPendingNotificationEvents(Node node, int maxResults);

    /** Delete expired notification events. */
    int deleteExpiredNotificationEvents(Date dateFrom);

    /** Delete all notification events. */
    void deleteAllNotificationEvents(long notificationId);

    /** Delete all notification events for event. */
    void deleteAllNotificationEventsForEvent(long eventId);

    /** Delete all notification events for recipient. */
    void deleteAllNotificationEventsForRecipient(Recipient recipient);

    /** Get notification event. */
    NotificationEvent getNotificationEvent(long notificationEventId);

    /** Get all notification events. */
    List<Long> getAllNotificationEvents(long targetedNotificationId);

    /** Process escalated event now. */
    TeamEscalationResult processEscalatedEventNow(long eventId);

    /** Remove escalated event. */
    boolean removeEscalatedEvent(long eventId);
}
