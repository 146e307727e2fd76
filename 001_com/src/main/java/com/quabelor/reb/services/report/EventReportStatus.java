package com.quabelor.reb.services.report;

import java.io.Serializable;

/** The number of status callbacks sent for an event. */
public class EventReportStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long eventId;
    private Long numCallbackSent;

    /** Returns the event id. */
    public Long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /** Returns the number of callbacks sent. */
    public Long getNumCallbackSent() {
        return numCallbackSent;
    }

    /** Sets the number of callbacks sent. */
    public void setNumCallbackSent(Long numCallbackSent) {
        this.numCallbackSent = numCallbackSent;
    }
}
