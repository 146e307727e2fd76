package com.mitebex.apex.model.notifications;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.event.Event;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of the persistent notifications: the tree links (parent and children), the event, the
 * type and priority. The state handling is left to the subclasses.
 */
public abstract class NotificationBase extends AlarmPointModelObject implements Notification {

    private static final long serialVersionUID = 1L;

    private NotificationCategory category;
    private NotificationType type = NotificationType.STANDARD;
    private NotificationPriority priority = NotificationPriority.MEDIUM;
    private Event event;
    private long eventId;
    private Date createTime;
    private Notification parent;
    private Set<Notification> children;

    /** Creates a notification without a category. */
    protected NotificationBase() {
    }

    /** Creates a notification of the given category. */
    protected NotificationBase(NotificationCategory category) {
        this.category = category;
    }

    @Override
    public NotificationCategory getCategory() {
        return category;
    }

    /** Sets the category. */
    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    @Override
    public NotificationType getType() {
        return type;
    }

    @Override
    public void setType(NotificationType type) {
        this.type = type;
    }

    @Override
    public boolean isInitiation() {
        return type == NotificationType.INITIATION;
    }

    @Override
    public boolean isConclusion() {
        return type == NotificationType.CONCLUSION;
    }

    @Override
    public boolean isInitiationOrConclusion() {
        return isInitiation() || isConclusion();
    }

    @Override
    public boolean isRecipientNotification() {
        return this instanceof RecipientNotification;
    }

    @Override
    public boolean isPersonNotification() {
        return category == NotificationCategory.PERSON;
    }

    @Override
    public Event getEvent() {
        return event;
    }

    @Override
    public void setEvent(Event event) {
        this.event = event;
        if (event != null) {
            this.eventId = event.getId();
        }
    }

    @Override
    public long getEventId() {
        return event != null ? event.getId() : eventId;
    }

    /** Sets the id of the event (when the event itself is not loaded). */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getCompanyName() {
        return event == null ? null : event.getCompanyName();
    }

    @Override
    public NotificationPriority getPriority() {
        return priority;
    }

    @Override
    public void setPriority(NotificationPriority priority) {
        this.priority = priority;
    }

    @Override
    public Date getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public Notification getParent() {
        return parent;
    }

    @Override
    public void setParent(Notification parent) {
        this.parent = parent;
    }

    @Override
    public Long getParentId() {
        return parent == null ? null : Long.valueOf(parent.getId());
    }

    @Override
    public Notification getRoot() {
        Notification root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    @Override
    public Set<Notification> getChildren() {
        if (children == null) {
            children = new HashSet<Notification>();
        }
        return children;
    }

    @Override
    public void setChildren(Set<Notification> children) {
        this.children = children;
    }

    @Override
    public void addChild(Notification child) {
        child.setParent(this);
        getChildren().add(child);
    }

    @Override
    public Set<Notification> getChildrenRecursive() {
        Set<Notification> all = new LinkedHashSet<Notification>();
        collectChildren(this, all);
        return all;
    }

    /** Returns the notifications the event changes: this one, or none if it is terminated. */
    @Override
    public Set<Notification> publish(NotificationEvent event) {
        if (isTerminated()) {
            return Collections.emptySet();
        }
        Set<Notification> changed = new HashSet<Notification>();
        changed.add(this);
        return changed;
    }

    private static void collectChildren(Notification notification, Set<Notification> all) {
        for (Notification child : notification.getChildren()) {
            if (all.add(child)) {
                collectChildren(child, all);
            }
        }
    }
}
