package com.mitebex.apex.audit;

/**
 * Audit event of a data synchronizer run, at synchronizer, organization, table, row or field level.
 */
public class SynchronizerAuditEvent extends AlarmPointAuditEvent {
    private static final long serialVersionUID = 1L;

    private String eventId;
    private String tenantId;
    private String levelType;
    private String statusType;
    private String syncEventType;
    private String name;

    /** Creates an empty audit event. */
    public SynchronizerAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public SynchronizerAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    /** Returns the event id. */
    public String getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /** Returns the tenant id. */
    public String getTenantId() {
        return tenantId;
    }

    /** Sets the tenant id. */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /** Returns the level type. */
    public String getLevelType() {
        return levelType;
    }

    /** Sets the level type. */
    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    /** Returns the status type. */
    public String getStatusType() {
        return statusType;
    }

    /** Sets the status type. */
    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    /** Returns the sync event type. */
    public String getSyncEventType() {
        return syncEventType;
    }

    /** Sets the sync event type. */
    public void setSyncEventType(String syncEventType) {
        this.syncEventType = syncEventType;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }
}
