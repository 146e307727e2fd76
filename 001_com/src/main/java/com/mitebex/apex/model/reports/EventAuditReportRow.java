package com.mitebex.apex.model.reports;

/**
 * A row of the event audit report.
 */
public interface EventAuditReportRow {

    /** Returns the time stamp. */
    String getTimeStamp();

    /** Sets the time stamp. */
    void setTimeStamp(String timeStamp);

    /** Returns the message. */
    String getMessage();

    /** Sets the message. */
    void setMessage(String message);
}
