package com.mitebex.apex.model.reports;

/**
 * A row of the notification details of a scenario status summary: a person or device notification.
 */
public interface NotificationDetailsReportRow {

    /** Returns the id. */
    String getId();

    /** Sets the id. */
    void setId(String id);

    /** Returns the parent id. */
    String getParentId();

    /** Sets the parent id. */
    void setParentId(String parentId);

    /** Returns the recipient. */
    String getRecipient();

    /** Sets the recipient. */
    void setRecipient(String recipient);

    /** Returns the person name. */
    String getPersonName();

    /** Sets the person name. */
    void setPersonName(String personName);

    /** Returns the group name. */
    String getGroupName();

    /** Sets the group name. */
    void setGroupName(String groupName);

    /** Returns the dynamic team name. */
    String getDynamicTeamName();

    /** Sets the dynamic team name. */
    void setDynamicTeamName(String dynamicTeamName);

    /** Returns the status. */
    String getStatus();

    /** Sets the status. */
    void setStatus(String status);

    /** Returns the response. */
    String getResponse();

    /** Sets the response. */
    void setResponse(String response);

    /** Returns the completed time. */
    String getCompletedTime();

    /** Sets the completed time. */
    void setCompletedTime(String completedTime);

    /** Returns the name the rows are sorted by: the person name, else the recipient. */
    String getScenarioStatusSummarySortName();
}
