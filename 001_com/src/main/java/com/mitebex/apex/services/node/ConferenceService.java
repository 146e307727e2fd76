package com.mitebex.apex.services.node;

import com.mitebex.apex.audit.PhoneCallAuditEvent;
import com.mitebex.apex.model.messaging.Conference;
import java.util.Date;
import java.util.List;

/**
 * Manages conference calls and their participants.
 */
public interface ConferenceService {

    /** Finds by bridge number. */
    Conference findByBridgeNumber(String bridgeNumber);

    /** Finds by event id. */
    Conference findByEventId(long eventId);

    /** Finds by conference id. */
    Conference findByConferenceId(long conferenceId);

    /** Finds by initiator. */
    List<Conference> findByInitiator(long initiatorId);

    /** Returns the initiating scenario name. */
    String getInitiatingScenarioName(long conferenceId);

    /** Returns the participants by conference id. */
    List<PhoneCallAuditEvent> getParticipantsByConferenceId(long conferenceId);

    /** Returns the participants by event id. */
    List<PhoneCallAuditEvent> getParticipantsByEventId(long eventId);

    /** Returns the participant end time. */
    Date getParticipantEndTime(long participantId);

    /** Handles end bridge. */
    void endBridge(String bridgeNumber);

    /** Creates hosted conference bridge. */
    Conference createHostedConferenceBridge(long eventId);

    /** Returns the company id by conference id. */
    Long getCompanyIdByConferenceId(long conferenceId);

    /** Saves. */
    void save(Conference conf);
}
