package com.mitebex.apex.dao;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;

import java.util.Collection;
import java.util.List;

/** Data access for the notifications sent to recipients (persons, devices, groups and teams). */
public interface RecipientNotificationDAO
{
    /** Returns the recipient notification with the id, or null. */
    RecipientNotification getNotification(long recipientNotificationId);

    /** Returns the notifications of the subscriptions. */
    Collection<RecipientNotification> getSubscribedNotifications(Collection<?> subscriptions);

    /** Returns the target names of all recipients of the source notification. */
    List<String> getRelatedRecipients(SourceNotification notification);

    /** Tells whether the recipient is related to the notification with the id. */
    boolean isRecipientRelated(String relation, long notificationId, Recipient recipient);

    /** Returns the target names of the recipients that the notification is linked to. */
    List<String> getLinkedRecipients(SourceNotification notification);

    /** Returns the target names of the recipients that the notification was delivered to. */
    List<String> getDeliveredRecipients(SourceNotification notification);

    /** Returns the target names of the recipients that the notification was delinked from. */
    List<String> getDelinkedRecipients(SourceNotification notification);

    /** Counts the active children of the parent notification other than the child. */
    int countActiveChildrenNotifications(Notification childNotification, Notification parentNotification);

    /** Returns the notifications of the recipient. */
    List<RecipientNotification> retrieveRelatedNotifications(Recipient recipient);

    /** Returns the ids of the notifications of the recipient. */
    List<Long> getNotificationIdsByRecipient(Recipient recipient);

    /** Tells whether the recipient with the target name responded to the notification. */
    boolean hasRecipientResponded(long notificationId, String targetName);
}
