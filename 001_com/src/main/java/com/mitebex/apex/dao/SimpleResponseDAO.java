package com.mitebex.apex.dao;

import java.util.Date;
import java.util.List;

/** Data access operations, implemented by SimpleResponseDAOImpl. */
public interface SimpleResponseDAO
{
    /** Clear expired response choices. */
    void clearExpiredResponseChoices(Date expiryDate);

    /** Get next response choices for number. */
    List<String> getNextResponseChoicesForNumber(String aPhoneNumber, long aNotificationId, long anEventId, List<String> someResponseChoices);

    /** Update response choices. */
    void updateResponseChoices(List<String> simpleResponseChoices, String phoneNumber, long notificationId, long eventId, List<String> responseChoices);

    /** Get response choices for notification. */
    List<String> getResponseChoicesForNotification(long notificationId);

    /** Get response for simple response choice. */
    String getResponseForSimpleResponseChoice(Integer responseChoice, long notificationId);

    /** Get notification id for response. */
    long getNotificationIdForResponse(String aPhoneNumber, Integer responseChoice);
}
