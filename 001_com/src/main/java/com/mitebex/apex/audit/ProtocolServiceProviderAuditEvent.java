package com.mitebex.apex.audit;

/**
 * Audit event of a protocol service provider (its state changes).
 */
public class ProtocolServiceProviderAuditEvent extends AlarmPointAuditEvent {
    private static final long serialVersionUID = 1L;

    private String status;

    /** Creates an empty audit event. */
    public ProtocolServiceProviderAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public ProtocolServiceProviderAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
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
