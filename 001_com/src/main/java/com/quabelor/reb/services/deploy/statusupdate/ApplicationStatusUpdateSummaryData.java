package com.quabelor.reb.services.deploy.statusupdate;

import java.util.LinkedHashMap;
import java.util.Map;

/** Delivery counts of an event and how often each response was given. */
public class ApplicationStatusUpdateSummaryData {

    private long userCount;
    private long deliveredCount;
    private long failedCount;
    private long pendingCount;
    private Map<String, Long> responseCounts = new LinkedHashMap<String, Long>();

    /** Returns the number of users notified. */
    public long getUserCount() {
        return userCount;
    }

    /** Sets the number of users notified. */
    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    /** Returns the number of delivered notifications. */
    public long getDeliveredCount() {
        return deliveredCount;
    }

    /** Sets the number of delivered notifications. */
    public void setDeliveredCount(long deliveredCount) {
        this.deliveredCount = deliveredCount;
    }

    /** Returns the number of failed notifications. */
    public long getFailedCount() {
        return failedCount;
    }

    /** Sets the number of failed notifications. */
    public void setFailedCount(long failedCount) {
        this.failedCount = failedCount;
    }

    /** Returns the number of pending notifications. */
    public long getPendingCount() {
        return pendingCount;
    }

    /** Sets the number of pending notifications. */
    public void setPendingCount(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    /** Returns the count of each response text. */
    public Map<String, Long> getResponseCounts() {
        return responseCounts;
    }

    /** Sets the count of each response text. */
    public void setResponseCounts(Map<String, Long> responseCounts) {
        this.responseCounts = responseCounts;
    }
}
