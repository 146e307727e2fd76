package com.mitebex.apex.dao;

import com.mitebex.apex.component.broker.process.scriptObjects.impl.InteractionContext;
import com.mitebex.apex.component.communication.CommodityField;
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

/** Data access for notifications of every kind, and the session operations that the notification service needs. */
public interface NotificationDAO
{
    /** Returns the notification of the class with the id, or null. */
    <T> T get(long id, Class<T> notificationClass);

    /** Saves a new notification or updates a stored one. */
    void saveOrUpdate(Notification notification);

    /** Reloads the notification from the database. */
    void refresh(Notification notification);

    /** Deletes the notification. */
    void delete(Notification notification);

    /** Writes the pending changes of the session to the database. */
    void flush();

    /** Empties the session. */
    void clear();

    /** Returns the interaction context of the notification, or null. */
    InteractionContext getInteractionContext(long notificationId);

    /** Returns the notification as a group notification (unproxied). */
    GroupNotification castToGroupNotification(Notification notification);

    /** Returns the notification as a team notification (unproxied). */
    TeamNotification castToTeamNotification(Notification notification);

    /** Returns the notification as a person notification (unproxied). */
    PersonNotification castToPersonNotification(Notification notification);

    /** Returns the notification as a device notification (unproxied). */
    DeviceNotification castToDeviceNotification(Notification notification);

    /** Returns the id of the owner of the notification, or null. */
    Long getNotificationOwner(long notificationId);

    /** Tells whether one of the live notifications bypasses the phone introduction. */
    boolean isNotificationBypassPhoneIntro(List<Long> liveNotificationIds);

    /** Tells whether one of the live notifications bypasses the phone introduction by a constant. */
    boolean isNotificationBypassPhoneIntroConst(List<Long> liveNotificationIds);

    /** Tells whether the phone introduction bypass is set for one of the live notifications. */
    boolean isNotificationBypassPhoneIntroSet(List<Long> liveNotificationIds);

    /** Returns the transient content of the live notification that can be serialized. */
    Map<String, CommodityField> getSerializableTransientContent(LiveNotification liveNotification);

    /** Returns the keys of the conclusion interaction context of the notification, or null. */
    ConclusionNotificationContextKey prepareConclusionInteractionContextKeys(long notificationId);

    /** Returns the conclusion interaction context of the person notification. */
    InteractionContext getConclusionInteractionContext(PersonNotification personNotification,
                                                       ScriptObjectProxy scriptObjectProxy,
                                                       ScriptPackageVersion scriptPackageVersion, long processId);
}
