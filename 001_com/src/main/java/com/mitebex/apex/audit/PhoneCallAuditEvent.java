package com.mitebex.apex.audit;

/**
 * Audit event of a phone call: who was called on which number, in which conference, and how the call ended.
 */
public class PhoneCallAuditEvent extends NotificationAuditEvent {
    private static final long serialVersionUID = 1L;

    private Long conferenceId;
    private String phoneNumber;
    private String callStatus;
    private Long callDurationSeconds;

    /** Creates an empty audit event. */
    public PhoneCallAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public PhoneCallAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    /** Returns the conference id. */
    public Long getConferenceId() {
        return conferenceId;
    }

    /** Sets the conference id. */
    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }

    /** Returns the phone number. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number. */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Returns the call status. */
    public String getCallStatus() {
        return callStatus;
    }

    /** Sets the call status. */
    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    /** Returns the call duration seconds. */
    public Long getCallDurationSeconds() {
        return callDurationSeconds;
    }

    /** Sets the call duration seconds. */
    public void setCallDurationSeconds(Long callDurationSeconds) {
        this.callDurationSeconds = callDurationSeconds;
    }
}
