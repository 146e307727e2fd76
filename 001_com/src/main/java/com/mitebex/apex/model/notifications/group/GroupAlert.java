package com.mitebex.apex.model.notifications.group;

import com.mitebex.apex.model.notifications.RecipientAlert;

/**
 * A report alert about a notification sent to a group.
 */
public class GroupAlert extends RecipientAlert {

    private static final long serialVersionUID = 1L;

    private String groupName;

    /** Returns the group name. */
    public String getGroupName() {
        return groupName;
    }

    /** Sets the group name. */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
