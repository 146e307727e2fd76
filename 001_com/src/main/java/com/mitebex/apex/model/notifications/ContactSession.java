package com.mitebex.apex.model.notifications;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.devices.PhoneNumber;

import java.util.Date;

/**
 * A voice contact session with a person: the call, the phone number, the script run and its state.
 */
public class ContactSession extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private long personId;
    private long nodeId;
    private long orgId;
    private long providerId;
    private String targetName;
    private String deviceTargetName;
    private PhoneNumber phoneNumber;
    private String callUid;
    private String contactScript;
    private Long scriptPackageVersionId;
    private Status status;
    private SessionType sessionType;
    private Date createTime;
    private Date lastActiveTime;
    private Date expiryTime;

    /** Returns the person id. */
    public long getPersonId() {
        return personId;
    }

    /** Sets the person id. */
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    /** Returns the node id. */
    public long getNodeId() {
        return nodeId;
    }

    /** Sets the node id. */
    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    /** Returns the org id. */
    public long getOrgId() {
        return orgId;
    }

    /** Sets the org id. */
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /** Returns the provider id. */
    public long getProviderId() {
        return providerId;
    }

    /** Sets the provider id. */
    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    /** Returns the target name. */
    public String getTargetName() {
        return targetName;
    }

    /** Sets the target name. */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /** Returns the device target name. */
    public String getDeviceTargetName() {
        return deviceTargetName;
    }

    /** Sets the device target name. */
    public void setDeviceTargetName(String deviceTargetName) {
        this.deviceTargetName = deviceTargetName;
    }

    /** Returns the phone number. */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number. */
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Returns the call uid. */
    public String getCallUid() {
        return callUid;
    }

    /** Sets the call uid. */
    public void setCallUid(String callUid) {
        this.callUid = callUid;
    }

    /** Returns the contact script. */
    public String getContactScript() {
        return contactScript;
    }

    /** Sets the contact script. */
    public void setContactScript(String contactScript) {
        this.contactScript = contactScript;
    }

    /** Returns the script package version id. */
    public Long getScriptPackageVersionId() {
        return scriptPackageVersionId;
    }

    /** Sets the script package version id. */
    public void setScriptPackageVersionId(Long scriptPackageVersionId) {
        this.scriptPackageVersionId = scriptPackageVersionId;
    }

    /** Returns the status. */
    public Status getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(Status status) {
        this.status = status;
    }

    /** Returns the session type. */
    public SessionType getSessionType() {
        return sessionType;
    }

    /** Sets the session type. */
    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    /** Returns the create time. */
    public Date getCreateTime() {
        return createTime;
    }

    /** Sets the create time. */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /** Returns the last active time. */
    public Date getLastActiveTime() {
        return lastActiveTime;
    }

    /** Sets the last active time. */
    public void setLastActiveTime(Date lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /** Returns the expiry time. */
    public Date getExpiryTime() {
        return expiryTime;
    }

    /** Sets the expiry time. */
    public void setExpiryTime(Date expiryTime) {
        this.expiryTime = expiryTime;
    }

    /** Returns true once the session is connected to a call. */
    public boolean isSessionConnected() {
        return status == Status.CONNECTED;
    }

    /** Returns true if the session has an expiry time that has passed. */
    public boolean isExpired() {
        return expiryTime != null && expiryTime.before(new Date());
    }

    /**
     * The states of a contact session.
     */
    public enum Status {
        PROCESS,
        CONNECTED,
        DISCONNECTED
    }
}
