package com.mitebex.apex.model.notifications.group;

import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotificationBase;

/**
 * Persistent implementation of {@link GroupNotification}.
 */
public class GroupNotificationImpl extends RecipientNotificationBase implements GroupNotification {

    private static final long serialVersionUID = 1L;

    /** Creates a group notification. */
    public GroupNotificationImpl() {
        super(NotificationCategory.GROUP);
    }
}
