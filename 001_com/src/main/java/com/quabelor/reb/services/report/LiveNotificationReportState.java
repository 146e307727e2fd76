package com.quabelor.reb.services.report;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatusConstant;

import java.util.Collections;
import java.util.List;

/** The states of the live notifications report, each with the audit event types it includes. */
public enum LiveNotificationReportState {
    PENDING(Collections.<AlarmPointAuditEventType>emptyList()),
    DELIVERED(PersonDeliveryStatusConstant.DELIVERED_AUDIT_EVENT_TYPES),
    RESPONDED(PersonDeliveryStatusConstant.RESPONDED_AUDIT_EVENT_TYPES),
    FAILURE(PersonDeliveryStatusConstant.FAILED_AUDIT_EVENT_TYPES);

    private final List<AlarmPointAuditEventType> included;

    LiveNotificationReportState(List<AlarmPointAuditEventType> included) {
        this.included = included;
    }

    /** Returns the audit event types included in the state. */
    public List<AlarmPointAuditEventType> getIncluded() {
        return included;
    }
}
