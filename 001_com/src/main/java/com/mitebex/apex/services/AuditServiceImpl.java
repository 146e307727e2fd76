package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.PhoneCallAuditEvent;
import com.mitebex.apex.dao.AuditDAO;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.foundation.audit.AuditEvent;

/**
 * Audit service: saves audit events through the audit DAO.
 */
public class AuditServiceImpl extends AlarmPointObject implements AuditService {

    private AuditDAO auditDAO;

    /** Sets the audit DAO. */
    public void setAuditDAO(AuditDAO auditDAO) {
        this.auditDAO = auditDAO;
    }

    /** {@inheritDoc} */
    public void saveOrUpdateAuditEvent(AuditEvent event) {
        auditDAO.saveOrUpdateAuditEvent(event);
    }

    /** {@inheritDoc} */
    public void savePhoneAuditEvent(String callId, String countryCode, String number, long personId, Long deviceId,
            Long notificationId, long nodeId, AlarmPointAuditEventType type, String auditMessage, long companyId) {
        PhoneCallAuditEvent event = new PhoneCallAuditEvent(type, Long.valueOf(companyId));
        event.setCallId(callId);
        event.setNodeId(Long.valueOf(nodeId));
        event.setCountryCode(countryCode);
        event.setPhoneNumber(number);
        event.setPersonId(Long.valueOf(personId));
        event.setDeviceId(deviceId);
        if (notificationId != null) {
            event.setNotificationId(notificationId.longValue());
        }
        event.setAuditMessage(auditMessage);
        auditDAO.saveOrUpdateAuditEvent(event);
    }
}
