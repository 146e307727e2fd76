package com.mitebex.apex.dao;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.notifications.source.SourceNotification;

import java.util.List;

/** Data access for source notifications (the notifications that events start). */
public interface SourceNotificationDAO
{
    /** Returns the source notification with the id, or null. */
    SourceNotification getNotification(long sourceNotificationId);

    /** Returns the source notifications of the subscription. */
    List<SourceNotification> getSourceNotificationBySubscriptionId(long subscriptionId);

    /** Saves a new source notification or updates a stored one. */
    void saveOrUpdateNotification(SourceNotification notification);

    /** Returns the ids of the recipient notifications of the source notification sent to the named recipients. */
    List<Long> getRelatedRecipientNotificationIds(long sourceNotificationId, List<String> recipientNames);

    /** Returns the ids of the source notifications of the event. */
    List<Long> getSourceNotificationIdsByEventId(long eventId);

    /** Returns the ids of the recipient notifications of the source notification sent to the recipient. */
    List<Long> getRecipientNotificationIds(long sourceNotificationId, Recipient recipient);
}
