package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.SourceNotificationDAO;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/** Hibernate implementation of the SourceNotificationDAO interface. */
public class SourceNotificationDAOImpl extends HibernateDaoSupport implements SourceNotificationDAO {

    private static final String SOURCE_NOTIFICATIONS_BY_SUBSCRIPTION = "select distinct n from EventImpl e"
            + " join e.subscriptions s join e.sourceNotifications n where s.id = :subscriptionId";

    /** Returns the notification with the id if it is a source notification, or null. */
    @Override
    public SourceNotification getNotification(long sourceNotificationId) {
        Object notification = NotificationDAOImpl.unproxy(
                getHibernateTemplate().get(NotificationBase.class, sourceNotificationId));
        return notification instanceof SourceNotification ? (SourceNotification) notification : null;
    }

    /** Returns the source notifications of the events raised for the subscription. */
    @Override
    @SuppressWarnings("unchecked")
    public List<SourceNotification> getSourceNotificationBySubscriptionId(long subscriptionId) {
        return getHibernateTemplate().findByNamedParam(SOURCE_NOTIFICATIONS_BY_SUBSCRIPTION, "subscriptionId", subscriptionId);
    }

    @Override
    public void saveOrUpdateNotification(SourceNotification notification) {
        getHibernateTemplate().saveOrUpdate(notification);
    }

    @Override
    public List<Long> getRelatedRecipientNotificationIds(long sourceNotificationId, List<String> recipientNames) {
        List<Long> ids = new ArrayList<Long>();
        SourceNotification source = getNotification(sourceNotificationId);
        if (source == null) {
            return ids;
        }
        for (RecipientNotification notification : RecipientNotificationDAOImpl.recipientNotifications(source)) {
            Recipient recipient = notification.getRecipient();
            if (recipient != null && recipientNames.contains(recipient.getTargetName())) {
                ids.add(notification.getId());
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Long> getSourceNotificationIdsByEventId(long eventId) {
        return getHibernateTemplate().findByNamedParam(
                "select n.id from NotificationBase n where n.eventId = :eventId and n.category = :category order by n.id",
                new String[] {"eventId", "category"}, new Object[] {eventId, NotificationCategory.SOURCE});
    }

    @Override
    public List<Long> getRecipientNotificationIds(long sourceNotificationId, Recipient recipient) {
        List<Long> ids = new ArrayList<Long>();
        SourceNotification source = getNotification(sourceNotificationId);
        if (source == null || recipient == null) {
            return ids;
        }
        for (RecipientNotification notification : RecipientNotificationDAOImpl.recipientNotifications(source)) {
            if (notification.getRecipientId() == recipient.getId()) {
                ids.add(notification.getId());
            }
        }
        return ids;
    }
}
