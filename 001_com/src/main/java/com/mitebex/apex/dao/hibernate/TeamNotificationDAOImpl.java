package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.TeamNotificationDAO;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.team.TeamNotification;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate implementation of the TeamNotificationDAO interface. Like the group notification counts, the child
 * counts are over the children of the team notification other than the given notification.
 */
public class TeamNotificationDAOImpl extends HibernateDaoSupport implements TeamNotificationDAO {

    /** Returns the notification with the id if it is a team notification, or null. */
    @Override
    public TeamNotification getNotification(long teamNotificationId) {
        Object notification = NotificationDAOImpl.unproxy(
                getHibernateTemplate().get(NotificationBase.class, teamNotificationId));
        return notification instanceof TeamNotification ? (TeamNotification) notification : null;
    }

    @Override
    public void saveOrUpdateNotification(TeamNotification notification) {
        getHibernateTemplate().saveOrUpdate(notification);
    }

    /** Counts the children of the team notification, other than the given one, with no attempt made. */
    @Override
    public int unAttemptedChildCount(TeamNotification recipientNotification, Notification parent) {
        int count = 0;
        for (Notification child : recipientNotification.getChildren()) {
            if (isOther(child, parent) && child instanceof RecipientNotification
                    && ((RecipientNotification) child).getNumberOfAttemptsMade() == 0) {
                count++;
            }
        }
        return count;
    }

    /** Counts the children of the team notification, other than the given one, that were not terminated unanswered. */
    @Override
    public int nonFailedChildCount(TeamNotification recipientNotification, Notification parent) {
        int count = 0;
        for (Notification child : recipientNotification.getChildren()) {
            if (isOther(child, parent) && !(child.isTerminated() && !child.isCompleted())) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<TeamNotification> retrieveRelatedNotifications(Team team) {
        return getHibernateTemplate().findByNamedParam(
                "from RecipientNotificationBase n where n.category = :category and n.recipient.id = :id order by n.id",
                new String[] {"category", "id"}, new Object[] {NotificationCategory.TEAM, team.getId()});
    }

    private static boolean isOther(Notification child, Notification notification) {
        return notification == null || child.getId() != notification.getId();
    }
}
