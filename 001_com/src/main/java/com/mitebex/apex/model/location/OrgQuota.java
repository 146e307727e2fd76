package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.List;

/**
 * One quota of an organization: a type name and a value (-1 means unlimited).
 */
public class OrgQuota extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    /** The value of an unlimited quota. */
    public static final int UNLIMITED = -1;

    private Organization organization;
    private String quotaType;
    private Integer quotaValue;

    /** Creates an empty quota. */
    public OrgQuota() {
    }

    /** Creates a quota of the organization. */
    public OrgQuota(Organization organization, String quotaType, Integer quotaValue) {
        this.organization = organization;
        this.quotaType = quotaType;
        this.quotaValue = quotaValue;
    }

    /** Returns the organization. */
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /** Returns the name of the quota type. */
    public String getQuotaType() {
        return quotaType;
    }

    /** Sets the name of the quota type. */
    public void setQuotaType(String quotaType) {
        this.quotaType = quotaType;
    }

    /** Returns the value. */
    public Integer getQuotaValue() {
        return quotaValue;
    }

    /** Sets the value. */
    public void setQuotaValue(Integer quotaValue) {
        this.quotaValue = quotaValue;
    }

    /** Returns true if the quota has no limit. */
    public boolean isUnlimited() {
        return quotaValue != null && quotaValue.intValue() == UNLIMITED;
    }

    /** Returns true if the given count has reached the quota (never for an unlimited quota). */
    public boolean meetsOrExceedsValue(int count) {
        if (isUnlimited()) {
            return false;
        }
        return count >= (quotaValue == null ? 0 : quotaValue.intValue());
    }

    /** Quotas are unique by organization and type. */
    @Override
    public List<Object> registerMyEquates() {
        return createEquatesList(getOrganization(), getQuotaType());
    }
}
