package com.quabelor.reb.services.deploy.statusupdate;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.event.Event;

/** Gathers the data of status update messages about an event. */
public interface ApplicationStatusUpdateService {

    /** Returns the form data of the presentation. */
    ApplicationStatusUpdateEngineFormData getEngineFormDataByPresentationId(long presentationId);

    /** Returns the event data for the recipient. */
    ApplicationStatusUpdateEventData getEventData(Event event, Recipient recipient);

    /** Returns the delivery summary of the event. */
    ApplicationStatusUpdateSummaryData getSummaryData(long eventId);
}
