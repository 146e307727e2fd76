package com.mitebex.apex.services.node;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.notifications.ContactSession;
import com.mitebex.apex.model.notifications.SessionType;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.services.OrgCapacity;
import java.util.Date;
import java.util.Map;

/**
 * Creates and manages contact sessions (phone lines) and checks line capacity.
 */
public interface ContactSessionService {

    /** This method returns true if session is not expired for given person in contact sessions else returns false. */
    boolean isSessionValid(Person person);

    /** This method used to either save or update the SessionObject. */
    void saveOrUpdateSession(ContactSession session);

    /** This method deletes the contact session with the given id. */
    void deleteSessionById(long sessionId);

    /** This method used to check for valid session id and returns true if its valid else false for invalid. */
    boolean isContactSession(long sessionId);

    /** This method used to get the contact session object for valid session Id. */
    ContactSession getContactSession(long sessionId);

    /** Deletes all contact sessions. */
    void deleteAllContactSessions(long personId);

    /** This method creates a contact session. */
    ContactSession createContactSession(long nodeId, LiveNotification n);

    /** Populates a contact session based on the person's information. */
    ContactSession populateContactSession(ContactSession contactSession, long personId, long nodeId);

    /** Deletes expired contact sessions. */
    void deleteExpiredContactSessions(Date deleteFromTime);

    /** Deletes expired contact sessions. */
    void deleteExpiredContactSessions(Date deleteFromTime, boolean forceDeletion);

    /** Returns the count of sessions by org. */
    Map<Long, Long> getCountOfSessionsByOrg(SessionType sessionType);

    /** Returns the count of sessions. */
    Long getCountOfSessions(long orgId);

    /** Checks if there are enough device engine threads in the system and, optionally, enough outbound lines for... */
    OrgCapacity checkForAvailableCapacity(MessageProtocol protocol, long orgId, boolean checkOutboundLines);
}
