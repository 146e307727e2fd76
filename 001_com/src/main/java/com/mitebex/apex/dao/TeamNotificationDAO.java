package com.mitebex.apex.dao;

import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.team.TeamNotification;

import java.util.List;

/** Data access for team notifications. */
public interface TeamNotificationDAO
{
    /** Returns the team notification with the id, or null. */
    TeamNotification getNotification(long teamNotificationId);

    /** Saves a new team notification or updates a stored one. */
    void saveOrUpdateNotification(TeamNotification notification);

    /** Counts the children of the parent that were not yet attempted. */
    int unAttemptedChildCount(TeamNotification recipientNotification, Notification parent);

    /** Counts the children of the parent that did not fail. */
    int nonFailedChildCount(TeamNotification recipientNotification, Notification parent);

    /** Returns the notifications of the team. */
    List<TeamNotification> retrieveRelatedNotifications(Team team);
}
