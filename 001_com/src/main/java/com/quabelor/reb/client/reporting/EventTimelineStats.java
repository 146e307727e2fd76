package com.quabelor.reb.client.reporting;

import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.event.EventStatus;

import java.io.Serializable;
import java.util.Date;

/** When an event was created and terminated, and its status. */
public class EventTimelineStats implements Serializable {

    private static final long serialVersionUID = 1L;

    private long eventId;
    private Date createdDate;
    private Long terminatedDate;
    private EventStatus messageStatus;

    /** Reads the event id and creation time from the event's creation audit. */
    public EventTimelineStats(ProcessAuditEvent createEvent) throws AlarmPointInvalidDataException {
        if (createEvent == null) {
            throw new AlarmPointInvalidDataException("no creation audit event");
        }
        Date created = createEvent.getEventCreationDate() != null ? createEvent.getEventCreationDate()
            : createEvent.getTimestamp();
        if (created == null) {
            throw new AlarmPointInvalidDataException("creation audit event without a date: " + createEvent.getEventId());
        }
        this.eventId = createEvent.getEventId();
        this.createdDate = new Date(created.getTime());
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Returns when the event was created. */
    public Date getCreatedDate() {
        return createdDate;
    }

    /** Returns when the event was terminated (milliseconds), or null. */
    public Long getTerminatedDate() {
        return terminatedDate;
    }

    /** Sets when the event was terminated (milliseconds). */
    public void setTerminatedDate(Long terminatedDate) {
        this.terminatedDate = terminatedDate;
    }

    /** Returns the event status. */
    public EventStatus getMessageStatus() {
        return messageStatus;
    }

    /** Sets the event status. */
    public void setMessageStatus(EventStatus messageStatus) {
        this.messageStatus = messageStatus;
    }
}
