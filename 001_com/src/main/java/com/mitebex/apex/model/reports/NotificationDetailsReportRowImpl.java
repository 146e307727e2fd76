package com.mitebex.apex.model.reports;

import java.io.Serializable;

/**
 * Implementation of {@link NotificationDetailsReportRow}.
 */
public class NotificationDetailsReportRowImpl implements NotificationDetailsReportRow, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String parentId;
    private String recipient;
    private String personName;
    private String groupName;
    private String dynamicTeamName;
    private String status;
    private String response;
    private String completedTime;

    /** Returns the id. */
    @Override
    public String getId() {
        return id;
    }

    /** Sets the id. */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    /** Returns the parent id. */
    @Override
    public String getParentId() {
        return parentId;
    }

    /** Sets the parent id. */
    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** Returns the recipient. */
    @Override
    public String getRecipient() {
        return recipient;
    }

    /** Sets the recipient. */
    @Override
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /** Returns the person name. */
    @Override
    public String getPersonName() {
        return personName;
    }

    /** Sets the person name. */
    @Override
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /** Returns the group name. */
    @Override
    public String getGroupName() {
        return groupName;
    }

    /** Sets the group name. */
    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** Returns the dynamic team name. */
    @Override
    public String getDynamicTeamName() {
        return dynamicTeamName;
    }

    /** Sets the dynamic team name. */
    @Override
    public void setDynamicTeamName(String dynamicTeamName) {
        this.dynamicTeamName = dynamicTeamName;
    }

    /** Returns the status. */
    @Override
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    /** Returns the response. */
    @Override
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    /** Returns the completed time. */
    @Override
    public String getCompletedTime() {
        return completedTime;
    }

    /** Sets the completed time. */
    @Override
    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    @Override
    public String getScenarioStatusSummarySortName() {
        if (personName != null) {
            return personName;
        }
        return recipient == null ? "" : recipient;
    }
}
