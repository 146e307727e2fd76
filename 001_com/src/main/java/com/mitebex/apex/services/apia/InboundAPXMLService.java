package com.mitebex.apex.services.apia;

import com.mitebex.apex.component.hub.ape2.foundation.APMessage;
import com.mitebex.apex.model.location.Organization;

/**
 * Handles inbound APXML messages.
 */
public interface InboundAPXMLService {

    /** Set the flag for logging creating an event to audit table. */
    void setLogAudit(boolean logAudit);

    /** Parses message. */
    APMessage parseMessage(String apxml);

    /** Processes. */
    APMessage process(String apxml, Organization organization, String source);

    /** Processes. */
    APMessage process(APMessage apMessage, Organization organization, String source);

    /** Create an error response. */
    APMessage createErrorResponse(String incomingMessage, String errorCode, String errorMessage, String errorDetails);
}
