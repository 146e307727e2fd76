package com.mitebex.apex.audit;

/**
 * Audit event of a phone call: the call, the number called and the conference it belongs to.
 */
public class PhoneCallAuditEvent extends NotificationAuditEvent {
    private static final long serialVersionUID = 1L;

    private String callId;
    private String countryCode;
    private String phoneNumber;
    private Long conferenceId;

    /** Creates an empty audit event. */
    public PhoneCallAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public PhoneCallAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    /** Returns the id of the call. */
    public String getCallId() {
        return callId;
    }

    /** Sets the id of the call. */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    /** Returns the country code. */
    public String getCountryCode() {
        return countryCode;
    }

    /** Sets the country code. */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Returns the phone number. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number. */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Returns the conference id. */
    public Long getConferenceId() {
        return conferenceId;
    }

    /** Sets the conference id. */
    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }
}
