package com.quabelor.reb.client.reporting.drillthrough;

import com.mitebex.apex.audit.AlarmPointAuditEventType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The delivery status of a person, and which audit event types lead to which status. */
public interface PersonDeliveryStatusConstant {

    /** Audit event types that mean a notification was delivered. */
    List<AlarmPointAuditEventType> DELIVERED_AUDIT_EVENT_TYPES = Collections.unmodifiableList(Arrays.asList(
        AlarmPointAuditEventType.DEVICE_NOTIFICATION_CREATED));

    /** Audit event types that mean a notification failed. */
    List<AlarmPointAuditEventType> FAILED_AUDIT_EVENT_TYPES = Collections.unmodifiableList(Arrays.asList(
        AlarmPointAuditEventType.DEVICE_CREATE_CONTACT_SESSION_FAILED,
        AlarmPointAuditEventType.DEVICE_NOTIFICATION_CONTENT_GENERATION_ERROR,
        AlarmPointAuditEventType.LIVE_NOTIFICATION_TIMED_OUT));

    /** Audit event types that mean a notification was responded to. */
    List<AlarmPointAuditEventType> RESPONDED_AUDIT_EVENT_TYPES = Collections.unmodifiableList(Arrays.asList(
        AlarmPointAuditEventType.LIVE_NOTIFICATION_REPLY_RECEIVED,
        AlarmPointAuditEventType.NOTIFICATION_RESPONSE_INJECTED,
        AlarmPointAuditEventType.RESPONSE));

    /** The status that each of the above audit event types leads to. */
    Map<AlarmPointAuditEventType, PersonDeliveryStatus> PERSON_DELIVERY_STATUS_MAP =
        Collections.unmodifiableMap(PersonDeliveryStatus.statusByAuditEventType());

    /** The order in which statuses are shown (lower first). */
    Map<PersonDeliveryStatus, Integer> PERSON_DELIVERY_STATUS_DISPLAY_ORDER_MAP =
        Collections.unmodifiableMap(PersonDeliveryStatus.displayOrder());

    /** Returns the status as reported to callbacks. */
    String getStatus();
}
