package com.mitebex.apex.dao;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.TokenizedLiveNotification;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.model.notifications.live.LiveNotificationState;
import java.util.List;

/** Data access operations, implemented by LiveNotificationDAOImpl. */
public interface LiveNotificationDAO
{
    /** Get notification. */
    LiveNotification getNotification(long notificationId);

    /** Save or update notification. */
    void saveOrUpdateNotification(LiveNotification notification);

    /** Get all notifications for person. */
    List<LiveNotification> getAllNotificationsForPerson(Person person);

    /** Get all live notifications. */
    List<LiveNotification> getAllLiveNotifications(List<Long> idList);

    /** Get all live notifications for read only. */
    List<LiveNotification> getAllLiveNotificationsForReadOnly(List<Long> idList);

    /** Update live notification. */
    void updateLiveNotification(LiveNotification liveNotification);

    /** Query expired notifications. */
    List<LiveNotification> queryExpiredNotifications(List<LiveNotificationState> eligibleStates, long personId, long expire);

    /** Get live notification id. */
    Long getLiveNotificationId(String token);

    /** Save tokenized live notification. */
    void saveTokenizedLiveNotification(List<TokenizedLiveNotification> toknizedNotifications);

    /** Get live notifications. */
    List<LiveNotification> getLiveNotifications(Event event, LiveNotificationState state);

    /** Find queryable notifications. */
    List<LiveNotification> findQueryableNotifications(MessageProtocol protocol, long personPK, int maxResults);
}
