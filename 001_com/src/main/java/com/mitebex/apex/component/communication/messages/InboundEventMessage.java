package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.type.Priority;

import java.util.List;

/**
 * A bus message that carries inbound events (by id) of one incident.
 */
public interface InboundEventMessage {

    /** Adds the id of an event. */
    void addEventId(String id);

    /** Returns the ids of the events. */
    List<String> getEventIds();

    /** Returns the incident id. */
    String getIncidentId();

    /** Sets the incident id. */
    void setIncidentId(String incidentId);

    /** Sets the name of the organization the message belongs to. */
    void setCompanyName(String companyName);

    /** Sets the priority of the message. */
    void setPriority(Priority priority);
}
