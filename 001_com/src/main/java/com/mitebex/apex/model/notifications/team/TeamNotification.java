package com.mitebex.apex.model.notifications.team;

import com.mitebex.apex.model.notifications.RecipientNotification;

import java.util.List;

/**
 * A notification sent to a team: its members are notified in escalation order.
 */
public interface TeamNotification extends RecipientNotification {

    /** Returns the notifications of the team members, in escalation order. */
    List<RecipientNotification> getEscalationNotifications();
}
