package com.quabelor.reb.client.reporting.drillthrough;

import com.mitebex.apex.audit.AlarmPointAuditEventType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** The delivery status of a person for an event. */
public enum PersonDeliveryStatus implements PersonDeliveryStatusConstant {
    PENDING, DELIVERED, RESPONDED, FAILED;

    @Override
    public String getStatus() {
        return name();
    }

    static Map<AlarmPointAuditEventType, PersonDeliveryStatus> statusByAuditEventType() {
        Map<AlarmPointAuditEventType, PersonDeliveryStatus> map = new HashMap<AlarmPointAuditEventType, PersonDeliveryStatus>();
        for (AlarmPointAuditEventType type : DELIVERED_AUDIT_EVENT_TYPES) {
            map.put(type, DELIVERED);
        }
        for (AlarmPointAuditEventType type : FAILED_AUDIT_EVENT_TYPES) {
            map.put(type, FAILED);
        }
        for (AlarmPointAuditEventType type : RESPONDED_AUDIT_EVENT_TYPES) {
            map.put(type, RESPONDED);
        }
        return map;
    }

    static Map<PersonDeliveryStatus, Integer> displayOrder() {
        Map<PersonDeliveryStatus, Integer> map = new EnumMap<PersonDeliveryStatus, Integer>(PersonDeliveryStatus.class);
        map.put(RESPONDED, 0);
        map.put(DELIVERED, 1);
        map.put(FAILED, 2);
        map.put(PENDING, 3);
        return map;
    }
}
