package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.broker.process.scriptObjects.impl.InteractionContext;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.dao.NotificationDAO;
import com.mitebex.apex.model.notifications.ConclusionNotificationContextKey;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.model.notifications.group.GroupNotification;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.notifications.team.TeamNotification;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;

import java.util.List;
import java.util.Map;

import org.hibernate.proxy.HibernateProxy;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/** Hibernate implementation of the NotificationDAO interface. */
public class NotificationDAOImpl extends HibernateDaoSupport implements NotificationDAO {

    private static final String NOTIFICATION_OWNER = "select e.node.id from EventImpl e, NotificationBase n"
            + " where n.id = :notificationId and e.id = n.eventId";

    @Override
    public <T> T get(long id, Class<T> notificationClass) {
        return notificationClass.cast(getHibernateTemplate().get(notificationClass, id));
    }

    @Override
    public void saveOrUpdate(Notification notification) {
        getHibernateTemplate().saveOrUpdate(notification);
    }

    @Override
    public void refresh(Notification notification) {
        getHibernateTemplate().refresh(notification);
    }

    @Override
    public void delete(Notification notification) {
        getHibernateTemplate().delete(notification);
    }

    @Override
    public void flush() {
        getHibernateTemplate().flush();
    }

    @Override
    public void clear() {
        getHibernateTemplate().clear();
    }

    @Override
    public InteractionContext getInteractionContext(long notificationId) {
        throw new UnsupportedOperationException("Interaction contexts of notifications are not stored");
    }

    @Override
    public GroupNotification castToGroupNotification(Notification notification) {
        return (GroupNotification) unproxy(notification);
    }

    @Override
    public TeamNotification castToTeamNotification(Notification notification) {
        return (TeamNotification) unproxy(notification);
    }

    @Override
    public PersonNotification castToPersonNotification(Notification notification) {
        return (PersonNotification) unproxy(notification);
    }

    @Override
    public DeviceNotification castToDeviceNotification(Notification notification) {
        return (DeviceNotification) unproxy(notification);
    }

    /** Returns the id of the node that owns the event of the notification, or null. */
    @Override
    public Long getNotificationOwner(long notificationId) {
        List<?> owners = getHibernateTemplate().findByNamedParam(NOTIFICATION_OWNER, "notificationId", notificationId);
        return owners.isEmpty() ? null : (Long) owners.get(0);
    }

    @Override
    public boolean isNotificationBypassPhoneIntro(List<Long> liveNotificationIds) {
        throw new UnsupportedOperationException("The phone introduction bypass is not stored");
    }

    @Override
    public boolean isNotificationBypassPhoneIntroConst(List<Long> liveNotificationIds) {
        throw new UnsupportedOperationException("The phone introduction bypass is not stored");
    }

    @Override
    public boolean isNotificationBypassPhoneIntroSet(List<Long> liveNotificationIds) {
        throw new UnsupportedOperationException("The phone introduction bypass is not stored");
    }

    @Override
    public Map<String, CommodityField> getSerializableTransientContent(LiveNotification liveNotification) {
        throw new UnsupportedOperationException("The transient content of live notifications is not known");
    }

    @Override
    public ConclusionNotificationContextKey prepareConclusionInteractionContextKeys(long notificationId) {
        throw new UnsupportedOperationException("Conclusion interaction context keys are not stored");
    }

    @Override
    public InteractionContext getConclusionInteractionContext(PersonNotification personNotification,
                                                              ScriptObjectProxy scriptObjectProxy,
                                                              ScriptPackageVersion scriptPackageVersion, long processId) {
        return new InteractionContext(personNotification, scriptObjectProxy, scriptPackageVersion, processId);
    }

    /** Returns the object behind a Hibernate proxy, or the object itself. */
    static Object unproxy(Object object) {
        if (object instanceof HibernateProxy) {
            return ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation();
        }
        return object;
    }
}
