package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.Group;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by PersonNotificationDAOImpl. */
public interface PersonNotificationDAO
{
    /** Get notification. */
    PersonNotification getNotification(long notificationId);

    /** Save or update notification. */
    void saveOrUpdateNotification(PersonNotification notification);

    /** Get active notification ids. */
    List<Long> getActiveNotificationIds(long id, ResponseOrder order);

    /** Get active notifications. */
    List<PersonNotification> getActiveNotifications(Person recipient);

    /** Count active person notifications. */
    int countActivePersonNotifications(Person recipient);

    /** Count past person notifications. */
    int countPastPersonNotifications(Person recipient, Group recipientGroup, SearchCriteria searchCriteria, Map<String, String> options);

    /** Get active person notifications. */
    List<PersonNotification> getActivePersonNotifications(Person recipient, int offset, int max);

    /** Get past person notifications. */
    List<PersonNotification> getPastPersonNotifications(Person recipient, Group recipientGroup, SearchCriteria searchCriteria, int offset, int max, Map<String, String> options);

    /** Is delinked. */
    boolean isDelinked(long id);
}
