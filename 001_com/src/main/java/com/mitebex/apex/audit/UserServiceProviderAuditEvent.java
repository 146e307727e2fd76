package com.mitebex.apex.audit;

/**
 * Audit event of a user service provider (its state changes).
 */
public class UserServiceProviderAuditEvent extends AlarmPointAuditEvent {
    private static final long serialVersionUID = 1L;

    private String status;

    /** Creates an empty audit event. */
    public UserServiceProviderAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public UserServiceProviderAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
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
