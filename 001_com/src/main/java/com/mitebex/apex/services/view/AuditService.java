package com.mitebex.apex.services.view;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.foundation.audit.AuditEvent;

/**
 * Saves audit events.
 */
public interface AuditService {

    /** Saves (or updates) an audit event. */
    void saveOrUpdateAuditEvent(AuditEvent event);

    /** Saves the audit event of a phone call to the number of the person by the node. */
    void savePhoneAuditEvent(String callId, String countryCode, String number, long personId, Long deviceId,
            Long notificationId, long nodeId, AlarmPointAuditEventType type, String auditMessage, long companyId);
}
