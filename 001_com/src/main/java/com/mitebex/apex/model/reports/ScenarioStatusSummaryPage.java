package com.mitebex.apex.model.reports;

import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.web.reports.NotificationReport;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The status summary of a sent scenario: its message, counts of notified recipients, responses and notification details.
 */
public interface ScenarioStatusSummaryPage {

    /** Returns true if the scenario was sent as a test. */
    boolean isTest();

    /** Returns the scenario name. */
    String getScenarioName();

    /** Returns the attributes. */
    Collection<Predicate> getAttributes();

    /** Returns the enhanced message id. */
    long getEnhancedMessageId();

    /** Returns the message. */
    String getMessage();

    /** Returns the incident id. */
    String getIncidentId();

    /** Returns the time stamp. */
    String getTimeStamp();

    /** Returns the recipient count. */
    int getRecipientCount();

    /** Returns the success one way count. */
    int getSuccessOneWayCount();

    /** Returns the success two way count. */
    int getSuccessTwoWayCount();

    /** Returns the not yet notified count. */
    int getNotYetNotifiedCount();

    /** Returns the not notified count. */
    int getNotNotifiedCount();

    /** Returns the failed. */
    String getFailed();

    /** Returns the notified count. */
    int getNotifiedCount();

    /** Returns the launcher. */
    String getLauncher();

    /** Returns the halter. */
    String getHalter();

    /** Returns the last action user. */
    String getLastActionUser();

    /** Returns the duration. */
    String getDuration();

    /** Returns the duration display. */
    String getDurationDisplay();

    /** Returns the event id. */
    String getEventId();

    /** Returns the misc required fill count. */
    String getMiscRequiredFillCount();

    /** Sets the misc current fill count. */
    void setMiscCurrentFillCount(int miscCurrentFillCount);

    /** Returns the misc current fill count. */
    String getMiscCurrentFillCount();

    /** Returns the fill count map. */
    Map<String, List<String>> getFillCountMap();

    /** Returns the all person notifications details. */
    Collection<NotificationDetailsReportRow> getAllPersonNotificationsDetails();

    /** Returns the filtered person notifications details. */
    Collection<NotificationDetailsReportRow> getFilteredPersonNotificationsDetails(String category);

    /** Returns the device notifications details by response. */
    Collection<NotificationDetailsReportRow> getDeviceNotificationsDetailsByResponse(String response);

    /** Returns the person notifications details by response. */
    Collection<NotificationDetailsReportRow> getPersonNotificationsDetailsByResponse(String response);

    /** Returns the filtered notifications details map. */
    Map<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>> getFilteredNotificationsDetailsMap(String category);

    /** Returns the notifications details map by response. */
    Map<NotificationDetailsReportRow, Collection<NotificationDetailsReportRow>> getNotificationsDetailsMapByResponse(String response);

    /** Returns the event summary page. */
    EventSummaryPage getEventSummaryPage();

    /** Returns the notification report. */
    NotificationReport getNotificationReport();

    /** Returns the status. */
    String getStatus();

    /** Returns the response tally map. */
    Map<String, List<Recipient>> getResponseTallyMap();

    /** Returns the possible responses. */
    Collection<String> getPossibleResponses();
}
