package com.mitebex.apex.services.node;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.communication.messages.EventDeleteMessage;
import com.mitebex.apex.component.communication.messages.InboundEventMessage;
import com.mitebex.apex.component.communication.messages.InboundEventMessageImpl;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.MessageDAO;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;

import java.util.Hashtable;
import java.util.Map;

/**
 * Event service: reads and saves events through the event DAO; new events and deletion requests are handed
 * to the event engine as messages through the message DAO.
 */
public class EventServiceImpl extends AlarmPointObject implements EventService {

    private EventDAO eventDAO;
    private MessageDAO messageDAO;
    private ConferenceService conferenceService;

    /** Sets the event DAO. */
    public void setEventDAO(EventDAO eventDAO) {
        this.eventDAO = eventDAO;
    }

    /** Sets the conference service, which gives a conference event its bridge. */
    public void setConferenceService(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    /** Sets the message DAO through which messages reach the event engine. */
    public void setMessageDAO(MessageDAO messageDAO) {
        this.messageDAO = messageDAO;
    }

    /**
     * Creates the event of the message panel in the domain of the organization, with the sender and the
     * event properties as its data, saves it and hands it to the event engine. A conference start event gets a
     * hosted bridge, or, with a conference id, is linked to that existing conference.
     */
    public Event addEvent(long companyId, String companyName, String applicationName, String messagePanelName,
            String senderTargetName, String domainName, long messagePanelId, long presentationId,
            Hashtable<String, String> eventProperties, boolean conferenceStartEvent, Long conferenceId) {
        EventImpl event = new EventImpl();
        event.setCompanyId(companyId);
        event.setCompanyName(companyName);
        event.setDomainName(domainName);
        event.setSender(senderTargetName);
        event.setMessagePanelId(Long.valueOf(messagePanelId));
        event.setPresentationId(Long.valueOf(presentationId));
        if (eventProperties != null) {
            for (Map.Entry<String, String> property : eventProperties.entrySet()) {
                event.getEventCommodity().addData(property.getKey(), property.getValue());
            }
        }
        eventDAO.saveOrUpdateEvent(event);
        if (conferenceId != null) {
            event.setConference(conferenceService.findByConferenceId(conferenceId));
            eventDAO.saveOrUpdateEvent(event);
        } else if (conferenceStartEvent) {
            conferenceService.createHostedConferenceBridge(event.getId());
        }

        InboundEventMessage message = new InboundEventMessageImpl();
        message.setCompanyName(companyName);
        message.addEventId(Long.toString(event.getId()));
        message.setIncidentId(event.getIncidentId());
        message.setPriority(event.getPriority());
        messageDAO.injectMessage(message);
        return event;
    }

    /** {@inheritDoc} */
    public Event getEvent(long id) {
        return eventDAO.getEvent(id);
    }

    /** {@inheritDoc} */
    public long getEventIdByPersonNotificationId(long personNotificationId) {
        return eventDAO.getEventIdByPersonNotificationId(personNotificationId);
    }

    /** {@inheritDoc} */
    public Long getEventOwner(long id) {
        return eventDAO.getEventOwner(id);
    }

    /** {@inheritDoc} */
    public void persistNow(Event event) {
        eventDAO.saveOrUpdateEvent(event);
        eventDAO.persistEvent(event);
    }

    /** {@inheritDoc} */
    public void saveOrUpdateEvent(Event event) {
        eventDAO.saveOrUpdateEvent(event);
    }

    /** Sends the event engine a request to delete the event, made by the user from the origin. */
    public void sendDeleteEvent(long eventId, String user, String origin) {
        EventDeleteMessage message = new EventDeleteMessage();
        message.addEventId(eventId);
        message.setLastActionUser(user);
        message.setOrigin(origin);
        messageDAO.injectMessage(message);
    }

    /** Sends the event engine a request to delete the events of the incident. */
    public void sendDeleteIncident(String incidentId) {
        messageDAO.injectMessage(new EventDeleteMessage(incidentId));
    }
}
