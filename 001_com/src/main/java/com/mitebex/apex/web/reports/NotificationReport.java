package com.mitebex.apex.web.reports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.mitebex.apex.model.RecipientCategory;

/**
 * The notifications of an event as a tree (each notification with its child notifications), with the ids of
 * the notifications grouped by outcome. The outcome comes from the delivery status name:
 * {@code DELIVERED} is a one-way success, {@code RESPONDED} a two-way success, {@code PENDING} pending,
 * {@code FAILED} a failure, and any other status counts as not notified.
 */
public class NotificationReport implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String DELIVERED = "DELIVERED";
    static final String RESPONDED = "RESPONDED";
    static final String PENDING = "PENDING";
    static final String FAILED = "FAILED";

    private final Map<NotificationReportRow, List<NotificationReportRow>> notificationTree;
    private final List<Long> allIds = new ArrayList<Long>();
    private final List<Long> successOneWayIds = new ArrayList<Long>();
    private final List<Long> successTwoWayIds = new ArrayList<Long>();
    private final List<Long> pendingIds = new ArrayList<Long>();
    private final List<Long> failureIds = new ArrayList<Long>();
    private final List<Long> notNotifiedIds = new ArrayList<Long>();

    /** Creates the report from the tree of notifications (each row mapped to its children). */
    public NotificationReport(Map<NotificationReportRow, List<NotificationReportRow>> notificationTree) {
        this.notificationTree = notificationTree == null
                ? Collections.<NotificationReportRow, List<NotificationReportRow>>emptyMap() : notificationTree;
        for (NotificationReportRow row : this.notificationTree.keySet()) {
            classify(row);
        }
    }

    private void classify(NotificationReportRow row) {
        Long id = row.getNotificationId();
        allIds.add(id);
        String status = row.getStatus() == null ? null : row.getStatus().name();
        if (DELIVERED.equals(status)) {
            successOneWayIds.add(id);
        } else if (RESPONDED.equals(status)) {
            successTwoWayIds.add(id);
        } else if (PENDING.equals(status)) {
            pendingIds.add(id);
        } else if (FAILED.equals(status)) {
            failureIds.add(id);
        } else {
            notNotifiedIds.add(id);
        }
    }

    /** Returns each notification mapped to its child notifications. */
    public Map<NotificationReportRow, List<NotificationReportRow>> getNotificationTree() {
        return notificationTree;
    }

    /** Returns the ids of all notifications. */
    public List<Long> getAllIds() {
        return allIds;
    }

    /** Returns the ids of the notifications delivered without a response. */
    public List<Long> getSuccessOneWayIds() {
        return successOneWayIds;
    }

    /** Returns the ids of the notifications responded to. */
    public List<Long> getSuccessTwoWayIds() {
        return successTwoWayIds;
    }

    /** Returns the ids of the pending notifications. */
    public List<Long> getPendingIds() {
        return pendingIds;
    }

    /** Returns the ids of the failed notifications. */
    public List<Long> getFailureIds() {
        return failureIds;
    }

    /** Returns the ids of the notifications that reached nobody. */
    public List<Long> getNotNotifiedIds() {
        return notNotifiedIds;
    }

    /** Returns the notification whose children include the given one, or null. */
    public NotificationReportRow findParent(NotificationReportRow child) {
        for (Map.Entry<NotificationReportRow, List<NotificationReportRow>> entry : notificationTree.entrySet()) {
            if (entry.getValue() != null && entry.getValue().contains(child)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Returns the nearest ancestor notification that went to a group or a dynamic team, or null. */
    public NotificationReportRow findParentGroupDTNotification(NotificationReportRow row) {
        NotificationReportRow parent = findParent(row);
        int depth = 0;
        while (parent != null && depth++ <= notificationTree.size()) {
            String type = parent.getRecipientType();
            if (RecipientCategory.GROUP.toString().equalsIgnoreCase(type)
                    || RecipientCategory.DYNAMIC_TEAM.toString().equalsIgnoreCase(type)) {
                return parent;
            }
            parent = findParent(parent);
        }
        return null;
    }
}
