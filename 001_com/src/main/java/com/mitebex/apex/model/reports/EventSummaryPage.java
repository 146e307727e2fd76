package com.mitebex.apex.model.reports;

/**
 * The summary of an event for reports.
 */
public interface EventSummaryPage {

    /** Returns the event id. */
    String getEventId();

    /** Sets the event id. */
    void setEventId(String eventId);

    /** Returns the incident id. */
    String getIncidentId();

    /** Sets the incident id. */
    void setIncidentId(String incidentId);

    /** Returns the status. */
    String getStatus();

    /** Sets the status. */
    void setStatus(String status);

    /** Returns the time stamp. */
    String getTimeStamp();

    /** Sets the time stamp. */
    void setTimeStamp(String timeStamp);
}
