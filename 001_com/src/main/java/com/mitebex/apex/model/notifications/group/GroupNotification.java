package com.mitebex.apex.model.notifications.group;

import com.mitebex.apex.model.notifications.RecipientNotification;

/**
 * A notification sent to a group.
 */
public interface GroupNotification extends RecipientNotification {
}
