package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.QuotaType;
import com.mitebex.apex.model.devices.DeviceType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An organization (company): its settings, quotas, event domains and password policy.
 */
public class Organization extends AlarmPointModelObject implements Comparable<Organization> {

    private static final long serialVersionUID = 1L;

    /** Id of the default organization. */
    public static final long DEFAULT_ORG_ID = 1;

    private String name;
    private String description;
    private String hostnamePrefix;
    private String callInNumber;
    private boolean auditEnabled;
    private boolean active = true;
    private boolean samlEnabled;
    private OrgState state = OrgState.ACTIVE;
    private OrgPasswordPolicy passwordPolicy;
    private Set<OrgQuota> orgQuotas;
    private Set<EventDomain> eventDomains;
    private Set<DeviceType> validDeviceTypes;

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description. */
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Returns the host name prefix of the organization's web addresses. */
    public String getHostnamePrefix() {
        return hostnamePrefix;
    }

    /** Sets the host name prefix. */
    public void setHostnamePrefix(String hostnamePrefix) {
        this.hostnamePrefix = hostnamePrefix;
    }

    /** Returns the phone number that recipients call in on. */
    public String getCallInNumber() {
        return callInNumber;
    }

    /** Sets the phone number that recipients call in on. */
    public void setCallInNumber(String callInNumber) {
        this.callInNumber = callInNumber;
    }

    /** Returns true if security events of the organization are audited. */
    public boolean isAuditEnabled() {
        return auditEnabled;
    }

    /** Sets whether security events are audited. */
    public void setAuditEnabled(boolean auditEnabled) {
        this.auditEnabled = auditEnabled;
    }

    /** Returns true if the organization's users may log in. */
    public boolean isActive() {
        return active;
    }

    /** Sets whether the organization's users may log in. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Returns true if the organization's users log in through SAML single sign-on. */
    public boolean isSamlEnabled() {
        return samlEnabled;
    }

    /** Sets whether the organization's users log in through SAML single sign-on. */
    public void setSamlEnabled(boolean samlEnabled) {
        this.samlEnabled = samlEnabled;
    }

    /** Returns the state of the organization. */
    public OrgState getState() {
        return state;
    }

    /** Sets the state of the organization. */
    public void setState(OrgState state) {
        this.state = state;
    }

    /** Returns the password policy. */
    public OrgPasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    /** Sets the password policy. */
    public void setPasswordPolicy(OrgPasswordPolicy passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    /** Returns the quotas. */
    public Set<OrgQuota> getOrgQuotas() {
        if (orgQuotas == null) {
            orgQuotas = new HashSet<OrgQuota>();
        }
        return orgQuotas;
    }

    /** Sets the quotas. */
    public void setOrgQuotas(Set<OrgQuota> orgQuotas) {
        this.orgQuotas = orgQuotas;
    }

    /** Returns the quota of the given type, or null if the organization has none. */
    public OrgQuota getQuota(QuotaType quotaType) {
        for (OrgQuota quota : getOrgQuotas()) {
            if (quota.getQuotaType() != null && quota.getQuotaType().equalsIgnoreCase(quotaType.getName())) {
                return quota;
            }
        }
        return null;
    }

    /** Returns the event domains. */
    public Set<EventDomain> getEventDomains() {
        if (eventDomains == null) {
            eventDomains = new HashSet<EventDomain>();
        }
        return eventDomains;
    }

    /** Sets the event domains. */
    public void setEventDomains(Set<EventDomain> eventDomains) {
        this.eventDomains = eventDomains;
    }

    /** Returns true if one of the event domains is not saved yet. */
    public boolean hasNewEventDomains() {
        for (EventDomain domain : getEventDomains()) {
            if (domain.getId() == 0) {
                return true;
            }
        }
        return false;
    }

    /** Returns the device types that the organization's users may have. */
    public Set<DeviceType> getValidDeviceTypes() {
        if (validDeviceTypes == null) {
            validDeviceTypes = new HashSet<DeviceType>();
        }
        return validDeviceTypes;
    }

    /** Sets the device types that the organization's users may have. */
    public void setValidDeviceTypes(Set<DeviceType> validDeviceTypes) {
        this.validDeviceTypes = validDeviceTypes;
    }

    /** Returns true if the organization is not saved yet. */
    public boolean isNew() {
        return getId() == 0;
    }

    /** Organizations are unique by name. */
    @Override
    public List<Object> registerMyEquates() {
        return getName() == null ? null : createEquatesList(getName().toLowerCase());
    }

    /** Orders organizations by name, ignoring case. */
    @Override
    public int compareTo(Organization other) {
        String mine = getName() == null ? "" : getName();
        String theirs = other == null || other.getName() == null ? "" : other.getName();
        return mine.compareToIgnoreCase(theirs);
    }
}
