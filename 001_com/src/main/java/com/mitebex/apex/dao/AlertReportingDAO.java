package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.notifications.RecipientAlert;

/** Data access operations, implemented by AlertReportingDAOImpl. */
public interface AlertReportingDAO
{
    /** Get person active alert count. */
    long getPersonActiveAlertCount(Person person);

    /** Get recipient notification. */
    RecipientAlert getRecipientNotification(long eventId);
}
