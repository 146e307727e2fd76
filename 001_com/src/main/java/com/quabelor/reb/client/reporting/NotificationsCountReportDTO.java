package com.quabelor.reb.client.reporting;

import java.io.Serializable;
import java.util.Date;

/** Counts of notifications by status over a period. */
public class NotificationsCountReportDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pending;
    private int delivered;
    private int responded;
    private int failed;
    private int total;
    private Date startDate;
    private Date endDate;

    /** Returns the pending count. */
    public int getPending() {
        return pending;
    }

    /** Sets the pending count. */
    public void setPending(int pending) {
        this.pending = pending;
    }

    /** Returns the delivered count. */
    public int getDelivered() {
        return delivered;
    }

    /** Sets the delivered count. */
    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    /** Returns the responded count. */
    public int getResponded() {
        return responded;
    }

    /** Sets the responded count. */
    public void setResponded(int responded) {
        this.responded = responded;
    }

    /** Returns the failed count. */
    public int getFailed() {
        return failed;
    }

    /** Sets the failed count. */
    public void setFailed(int failed) {
        this.failed = failed;
    }

    /** Returns the total count. */
    public int getTotal() {
        return total;
    }

    /** Sets the total count. */
    public void setTotal(int total) {
        this.total = total;
    }

    /** Returns the start of the period. */
    public Date getStartDate() {
        return startDate;
    }

    /** Sets the start of the period. */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** Returns the end of the period. */
    public Date getEndDate() {
        return endDate;
    }

    /** Sets the end of the period. */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
