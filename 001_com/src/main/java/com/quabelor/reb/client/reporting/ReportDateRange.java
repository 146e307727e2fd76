package com.quabelor.reb.client.reporting;

import java.io.Serializable;
import java.util.Date;

/** A date range of a report; either end may be open (null). */
public class ReportDateRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date startDate;
    private Date endDate;

    /** Creates an open range. */
    public ReportDateRange() {
    }

    /** Creates a range. */
    public ReportDateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /** Returns the start, or null. */
    public Date getStartDate() {
        return startDate;
    }

    /** Sets the start. */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** Returns the end, or null. */
    public Date getEndDate() {
        return endDate;
    }

    /** Sets the end. */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
