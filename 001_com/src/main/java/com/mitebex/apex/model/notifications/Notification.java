package com.mitebex.apex.model.notifications;

import com.mitebex.apex.model.event.Event;

import java.util.Date;
import java.util.Set;

/**
 * A notification of an event: a node of the tree that starts at the source notification and
 * reaches down through recipient (team, group, person, device) notifications to the live
 * notifications that are delivered.
 */
public interface Notification {

    /** Returns the database id. */
    long getId();

    /** Sets the database id. */
    void setId(long id);

    /** Returns the category (the level of the tree this notification stands at). */
    NotificationCategory getCategory();

    /** Returns the type (initiation, conclusion or a plain notification). */
    NotificationType getType();

    /** Sets the type. */
    void setType(NotificationType type);

    /** Returns true if this notification announces the start of an event. */
    boolean isInitiation();

    /** Returns true if this notification announces the end of an event. */
    boolean isConclusion();

    /** Returns true if this is an initiation or a conclusion notification. */
    boolean isInitiationOrConclusion();

    /** Returns true if this notification is sent to a recipient. */
    boolean isRecipientNotification();

    /** Returns true if this notification is sent to a person. */
    boolean isPersonNotification();

    /** Returns the event the notification belongs to. */
    Event getEvent();

    /** Sets the event the notification belongs to. */
    void setEvent(Event event);

    /** Returns the id of the event the notification belongs to. */
    long getEventId();

    /** Returns the name of the company the event belongs to. */
    String getCompanyName();

    /** Returns the priority. */
    NotificationPriority getPriority();

    /** Sets the priority. */
    void setPriority(NotificationPriority priority);

    /** Returns the time the notification was created. */
    Date getCreateTime();

    /** Sets the time the notification was created. */
    void setCreateTime(Date createTime);

    /** Returns the parent notification (null for a source notification). */
    Notification getParent();

    /** Sets the parent notification. */
    void setParent(Notification parent);

    /** Returns the id of the parent notification, or null if there is none. */
    Long getParentId();

    /** Returns the root (source) notification of the tree. */
    Notification getRoot();

    /** Returns the direct children. */
    Set<Notification> getChildren();

    /** Sets the direct children. */
    void setChildren(Set<Notification> children);

    /** Adds a child and makes this notification its parent. */
    void addChild(Notification child);

    /** Returns all descendants: the children, their children and so on. */
    Set<Notification> getChildrenRecursive();

    /** Applies a notification event (a response, a time-out, an escalation ...) to this notification. */
    void process(NotificationEvent event);

    /** Returns the notifications that a notification event creates or changes. */
    Set<Notification> publish(NotificationEvent event);

    /** Returns true while the notification is in one of its active states. */
    boolean isActiveState();

    /** Returns true once the notification has been completed. */
    boolean isCompleted();

    /** Returns true once the notification has been terminated. */
    boolean isTerminated();

    /** Terminates the notification. */
    void terminate();
}
