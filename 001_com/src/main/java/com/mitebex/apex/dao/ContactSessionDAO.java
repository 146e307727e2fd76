package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.notifications.ContactSession;
import com.mitebex.apex.model.notifications.QuotaUsage;
import com.mitebex.apex.model.notifications.SessionType;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by ContactSessionDAOImpl. */
public interface ContactSessionDAO
{
    /** Is session valid. */
    boolean isSessionValid(Person person);

    /** Delete session. */
    void deleteSession(long sessionId);

    /** Save or update session. */
    void saveOrUpdateSession(ContactSession session);

    /** Get contact session. */
    ContactSession getContactSession(long uid);

    /** Check and save unique person contact session. */
    boolean checkAndSaveUniquePersonContactSession(ContactSession session);

    /** Retrieve all contact sessions. */
    List<ContactSession> retrieveAllContactSessions(long nodeId);

    /** Retrieve expired contact sessions. */
    List<ContactSession> retrieveExpiredContactSessions(Date date);

    /** Get count of sessions by org. */
    Map<Long,Long> getCountOfSessionsByOrg(SessionType sessionType);

    /** Get count of sessions. */
    Long getCountOfSessions(long channel_id);

    /** Get number of live notification. */
    int getNumberOfLiveNotification(long personId);

    /** Get sip line usage. */
    List<QuotaUsage> getSipLineUsage();

    /** Get pstn line usage. */
    long getPstnLineUsage();
}
