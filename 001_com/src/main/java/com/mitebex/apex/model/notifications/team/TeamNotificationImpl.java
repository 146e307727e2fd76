package com.mitebex.apex.model.notifications.team;

import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.RecipientNotificationBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Persistent implementation of {@link TeamNotification}: its children are the notifications of the team members.
 */
public class TeamNotificationImpl extends RecipientNotificationBase implements TeamNotification {

    private static final long serialVersionUID = 1L;

    /** Creates a team notification. */
    public TeamNotificationImpl() {
        super(NotificationCategory.TEAM);
    }

    /** Returns the member notifications (the children), by escalation level, then in the order they were made. */
    @Override
    public List<RecipientNotification> getEscalationNotifications() {
        List<RecipientNotification> escalations = new ArrayList<RecipientNotification>();
        for (Notification child : getChildren()) {
            if (child instanceof RecipientNotification) {
                escalations.add((RecipientNotification) child);
            }
        }
        Collections.sort(escalations, new Comparator<RecipientNotification>() {
            @Override
            public int compare(RecipientNotification first, RecipientNotification second) {
                if (first.getEscalationLevel() != second.getEscalationLevel()) {
                    return first.getEscalationLevel() < second.getEscalationLevel() ? -1 : 1;
                }
                return Long.compare(first.getId(), second.getId());
            }
        });
        return escalations;
    }
}
