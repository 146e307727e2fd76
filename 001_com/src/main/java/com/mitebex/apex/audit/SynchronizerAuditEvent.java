package com.mitebex.apex.audit;

/**
 * Audit event of a data synchronizer run, at synchronizer, organization, table, row or field level.
 */
public class SynchronizerAuditEvent extends AlarmPointAuditEvent {
    private static final long serialVersionUID = 1L;

    private String eventId;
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

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }
}
