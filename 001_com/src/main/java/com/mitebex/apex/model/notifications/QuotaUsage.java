package com.mitebex.apex.model.notifications;

import java.io.Serializable;

/**
 * The use of SIP lines by an organization against its reserved capacity (a row of the SIP usage query).
 */
public class QuotaUsage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long quotaOrgId;
    private Long sessionOrgId;
    private Long minInbound;
    private Long minOutbound;
    private Long usedInbound;
    private Long usedOutbound;

    /** Returns the quota org id. */
    public Long getQuotaOrgId() {
        return quotaOrgId;
    }

    /** Sets the quota org id. */
    public void setQuotaOrgId(Long quotaOrgId) {
        this.quotaOrgId = quotaOrgId;
    }

    /** Returns the session org id. */
    public Long getSessionOrgId() {
        return sessionOrgId;
    }

    /** Sets the session org id. */
    public void setSessionOrgId(Long sessionOrgId) {
        this.sessionOrgId = sessionOrgId;
    }

    /** Returns the min inbound. */
    public Long getMinInbound() {
        return minInbound;
    }

    /** Sets the min inbound. */
    public void setMinInbound(Long minInbound) {
        this.minInbound = minInbound;
    }

    /** Returns the min outbound. */
    public Long getMinOutbound() {
        return minOutbound;
    }

    /** Sets the min outbound. */
    public void setMinOutbound(Long minOutbound) {
        this.minOutbound = minOutbound;
    }

    /** Returns the used inbound. */
    public Long getUsedInbound() {
        return usedInbound;
    }

    /** Sets the used inbound. */
    public void setUsedInbound(Long usedInbound) {
        this.usedInbound = usedInbound;
    }

    /** Returns the used outbound. */
    public Long getUsedOutbound() {
        return usedOutbound;
    }

    /** Sets the used outbound. */
    public void setUsedOutbound(Long usedOutbound) {
        this.usedOutbound = usedOutbound;
    }
}
