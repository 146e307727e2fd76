package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.RecipientNotificationDAO;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.RecipientNotificationBase;
import com.mitebex.apex.model.notifications.source.SourceNotification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate implementation of the RecipientNotificationDAO interface. The recipients of a source notification
 * are those of the recipient notifications in its tree: delivered once an attempt was made, delinked once
 * terminated.
 */
public class RecipientNotificationDAOImpl extends HibernateDaoSupport implements RecipientNotificationDAO {

    private static final String SOURCE_NOTIFICATIONS_BY_SUBSCRIPTIONS = "select distinct n from EventImpl e"
            + " join e.subscriptions s join e.sourceNotifications n where s.id in (:subscriptionIds)";

    @Override
    public RecipientNotification getNotification(long recipientNotificationId) {
        return (RecipientNotification) getHibernateTemplate().get(RecipientNotificationBase.class, recipientNotificationId);
    }

    /** Returns the recipient notifications under the source notifications of the events raised for the subscriptions. */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<RecipientNotification> getSubscribedNotifications(Collection<?> subscriptions) {
        Set<RecipientNotification> found = new LinkedHashSet<RecipientNotification>();
        List<Long> subscriptionIds = new ArrayList<Long>();
        for (Object subscription : subscriptions) {
            subscriptionIds.add(((Subscription) subscription).getId());
        }
        if (subscriptionIds.isEmpty()) {
            return found;
        }
        List<SourceNotification> sources = getHibernateTemplate().findByNamedParam(SOURCE_NOTIFICATIONS_BY_SUBSCRIPTIONS,
                "subscriptionIds", subscriptionIds);
        for (SourceNotification source : sources) {
            for (Notification notification : source.getChildrenRecursive()) {
                Object unproxied = NotificationDAOImpl.unproxy(notification);
                if (unproxied instanceof RecipientNotification) {
                    found.add((RecipientNotification) unproxied);
                }
            }
        }
        return found;
    }

    @Override
    public List<String> getRelatedRecipients(SourceNotification notification) {
        return recipientNames(notification, false, false);
    }

    /** Tells whether the recipient has a recipient notification in the tree of the notification (any relation). */
    @Override
    public boolean isRecipientRelated(String relation, long notificationId, Recipient recipient) {
        Notification notification = (Notification) getHibernateTemplate().get(NotificationBase.class, notificationId);
        if (notification == null || recipient == null) {
            return false;
        }
        for (RecipientNotification recipientNotification : recipientNotifications(notification)) {
            if (recipientNotification.getRecipientId() == recipient.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getLinkedRecipients(SourceNotification notification) {
        return new ArrayList<String>(notification.getTargetedRecipients());
    }

    @Override
    public List<String> getDeliveredRecipients(SourceNotification notification) {
        return recipientNames(notification, true, false);
    }

    @Override
    public List<String> getDelinkedRecipients(SourceNotification notification) {
        return recipientNames(notification, false, true);
    }

    /** Counts the children of the parent, other than the child, that are in an active state. */
    @Override
    public int countActiveChildrenNotifications(Notification childNotification, Notification parentNotification) {
        int count = 0;
        for (Notification sibling : parentNotification.getChildren()) {
            if (sibling.getId() != childNotification.getId() && sibling.isActiveState()) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RecipientNotification> retrieveRelatedNotifications(Recipient recipient) {
        return getHibernateTemplate().findByNamedParam(
                "from RecipientNotificationBase n where n.recipient.id = :id order by n.id", "id", recipient.getId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Long> getNotificationIdsByRecipient(Recipient recipient) {
        return getHibernateTemplate().findByNamedParam(
                "select n.id from RecipientNotificationBase n where n.recipient.id = :id order by n.id", "id",
                recipient.getId());
    }

    /** Tells whether a recipient notification of the target name in the notification's tree has a response. */
    @Override
    public boolean hasRecipientResponded(long notificationId, String targetName) {
        Notification notification = (Notification) getHibernateTemplate().get(NotificationBase.class, notificationId);
        if (notification == null) {
            return false;
        }
        for (RecipientNotification recipientNotification : recipientNotifications(notification)) {
            Recipient recipient = recipientNotification.getRecipient();
            if (recipient != null && recipient.getTargetName() != null
                    && recipient.getTargetName().equals(targetName)
                    && recipientNotification.getLastResponseValue() != null) {
                return true;
            }
        }
        return false;
    }

    /** Returns the notification and its descendants that are recipient notifications. */
    static List<RecipientNotification> recipientNotifications(Notification notification) {
        List<RecipientNotification> found = new ArrayList<RecipientNotification>();
        List<Notification> all = new ArrayList<Notification>();
        all.add(notification);
        all.addAll(notification.getChildrenRecursive());
        for (Notification each : all) {
            Object unproxied = NotificationDAOImpl.unproxy(each);
            if (unproxied instanceof RecipientNotification) {
                found.add((RecipientNotification) unproxied);
            }
        }
        return found;
    }

    /** Returns the target names (each once) of the recipients in the tree, optionally only delivered or delinked. */
    private static List<String> recipientNames(Notification notification, boolean deliveredOnly, boolean delinkedOnly) {
        Set<String> names = new LinkedHashSet<String>();
        for (RecipientNotification recipientNotification : recipientNotifications(notification)) {
            Recipient recipient = recipientNotification.getRecipient();
            if (recipient == null
                    || (deliveredOnly && recipientNotification.getNumberOfAttemptsMade() == 0)
                    || (delinkedOnly && !recipientNotification.isTerminated())) {
                continue;
            }
            names.add(recipient.getTargetName());
        }
        return new ArrayList<String>(names);
    }
}
