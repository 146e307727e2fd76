package com.mitebex.apex.services.node;

import com.mitebex.apex.model.event.Event;

import java.util.Hashtable;

/**
 * Creates, reads and deletes events.
 */
public interface EventService {

    /** Creates and saves an event of a message panel with its properties. */
    Event addEvent(long companyId, String companyName, String applicationName, String messagePanelName,
            String senderTargetName, String domainName, long messagePanelId, long presentationId,
            Hashtable<String, String> eventProperties, boolean conferenceStartEvent, Long conferenceId);

    /** Returns the event of that id. */
    Event getEvent(long id);

    /** Returns the id of the event of the person notification. */
    long getEventIdByPersonNotificationId(long personNotificationId);

    /** Returns the id of the node that owns the event. */
    Long getEventOwner(long id);

    /** Saves the event at once. */
    void persistNow(Event event);

    /** Saves (or updates) the event. */
    void saveOrUpdateEvent(Event event);

    /** Asks for the deletion of the event by the user. */
    void sendDeleteEvent(long eventId, String user, String origin);

    /** Asks for the deletion of the events of the incident. */
    void sendDeleteIncident(String incidentId);
}
