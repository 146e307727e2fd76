package com.mitebex.apex.audit;

/**
 * Audit event of a user service provider (its state changes).
 */
public class UserServiceProviderAuditEvent extends AlarmPointAuditEvent {
    private static final long serialVersionUID = 1L;

    private long userServiceProviderId;
    private String status;

    /** Creates an empty audit event. */
    public UserServiceProviderAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public UserServiceProviderAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    /** Returns the user service provider id. */
    public long getUserServiceProviderId() {
        return userServiceProviderId;
    }

    /** Sets the user service provider id. */
    public void setUserServiceProviderId(long userServiceProviderId) {
        this.userServiceProviderId = userServiceProviderId;
    }

    /** Returns the status. */
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(String status) {
        this.status = status;
    }
}
