package com.mitebex.apex.model.reports;

import java.io.Serializable;

/**
 * The response performance of one recipient over a period: counts of events, responses and escalations, and response times.
 */
public class PerformanceAggregateStat implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long recipientId;
    private String displayName;
    private String recipientType;
    private Long orgId;
    private String orgName;
    private Long eventCount;
    private Long responseCount;
    private Long managementEscalationCount;
    private Long peerEscalationCount;
    private Long positiveResponseCount;
    private Long negativeResponseCount;
    private Double meantTimeToRespondInMins;
    private Double maxTimeToRespondInMins;

    /** Returns the recipient id. */
    public Long getRecipientId() {
        return recipientId;
    }

    /** Sets the recipient id. */
    public void setRecipientId(Long recipientId) {
        this.recipientId = recipientId;
    }

    /** Returns the display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** Sets the display name. */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Returns the recipient type. */
    public String getRecipientType() {
        return recipientType;
    }

    /** Sets the recipient type. */
    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    /** Returns the org id. */
    public Long getOrgId() {
        return orgId;
    }

    /** Sets the org id. */
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /** Returns the org name. */
    public String getOrgName() {
        return orgName;
    }

    /** Sets the org name. */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /** Returns the event count. */
    public Long getEventCount() {
        return eventCount;
    }

    /** Sets the event count. */
    public void setEventCount(Long eventCount) {
        this.eventCount = eventCount;
    }

    /** Returns the response count. */
    public Long getResponseCount() {
        return responseCount;
    }

    /** Sets the response count. */
    public void setResponseCount(Long responseCount) {
        this.responseCount = responseCount;
    }

    /** Returns the management escalation count. */
    public Long getManagementEscalationCount() {
        return managementEscalationCount;
    }

    /** Sets the management escalation count. */
    public void setManagementEscalationCount(Long managementEscalationCount) {
        this.managementEscalationCount = managementEscalationCount;
    }

    /** Returns the peer escalation count. */
    public Long getPeerEscalationCount() {
        return peerEscalationCount;
    }

    /** Sets the peer escalation count. */
    public void setPeerEscalationCount(Long peerEscalationCount) {
        this.peerEscalationCount = peerEscalationCount;
    }

    /** Returns the positive response count. */
    public Long getPositiveResponseCount() {
        return positiveResponseCount;
    }

    /** Sets the positive response count. */
    public void setPositiveResponseCount(Long positiveResponseCount) {
        this.positiveResponseCount = positiveResponseCount;
    }

    /** Returns the negative response count. */
    public Long getNegativeResponseCount() {
        return negativeResponseCount;
    }

    /** Sets the negative response count. */
    public void setNegativeResponseCount(Long negativeResponseCount) {
        this.negativeResponseCount = negativeResponseCount;
    }

    /** Returns the meant time to respond in mins. */
    public Double getMeantTimeToRespondInMins() {
        return meantTimeToRespondInMins;
    }

    /** Sets the meant time to respond in mins. */
    public void setMeantTimeToRespondInMins(Double meantTimeToRespondInMins) {
        this.meantTimeToRespondInMins = meantTimeToRespondInMins;
    }

    /** Returns the max time to respond in mins. */
    public Double getMaxTimeToRespondInMins() {
        return maxTimeToRespondInMins;
    }

    /** Sets the max time to respond in mins. */
    public void setMaxTimeToRespondInMins(Double maxTimeToRespondInMins) {
        this.maxTimeToRespondInMins = maxTimeToRespondInMins;
    }
}
