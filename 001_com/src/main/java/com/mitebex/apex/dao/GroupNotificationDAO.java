package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.group.GroupNotification;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.Group;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by GroupNotificationDAOImpl. */
public interface GroupNotificationDAO
{
    /** Get notification. */
    GroupNotification getNotification(long id);

    /** Save or update notification. */
    void saveOrUpdateNotification(GroupNotification notification);

    /** Get active related group notifications. */
    Collection<GroupNotification> getActiveRelatedGroupNotifications(Person supervisor);

    /** Get active notifications. */
    List<GroupNotification> getActiveNotifications(Group group);

    /** Unattempted child count. */
    int unattemptedChildCount(GroupNotification notification, Notification individualNotification);

    /** Non failed child count. */
    int nonFailedChildCount(GroupNotification notification, Notification individualNotification);

    /** Count active notifications. */
    int countActiveNotifications(Person supervisor);

    /** Get active notifications. */
    List<GroupNotification> getActiveNotifications(Person supervisor, int page, int pageSize);

    /** Count past group notifications. */
    int countPastGroupNotifications(List<SearchCriteria> whereCriteria, Map<String, String> propertyMap, Person supervisor);

    /** Get past group notifications. */
    List<GroupNotification> getPastGroupNotifications(List<SearchCriteria> whereCriteria, int page, int pageSize, Map<String, String> propertyMap, Person supervisor);
}
