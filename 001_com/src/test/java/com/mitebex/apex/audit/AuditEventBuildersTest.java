package com.mitebex.apex.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/**
 * The audit event builders fill in the event's type, organization, target ids and message.
 */
public class AuditEventBuildersTest {

    @Test
    public void personEventJoinsTheMessageLines() {
        PersonAuditEvent event = PersonAuditEvent.createEvent(42L, AlarmPointAuditEventType.PERSON_DELETED,
                Arrays.asList("first line", "second line"), Long.valueOf(7L));

        assertEquals(42L, event.getPersonId());
        assertEquals(AlarmPointAuditEventType.PERSON_DELETED, event.getApAuditEventType());
        assertEquals(Long.valueOf(7L), event.getCompanyId());
        assertEquals("first line\nsecond line", event.getAuditMessage());
    }

    @Test
    public void processEventKeepsTheMessageListApartFromTheMessage() {
        ProcessAuditEvent event = ProcessAuditEvent.createEventWithMessageList(5L,
                AlarmPointAuditEventType.EVENT_INVALID_PREDICATE_FAILED_LIST_VALIDATION, Arrays.asList("color", "red"),
                Long.valueOf(3L));

        assertEquals(5L, event.getEventId());
        assertEquals(Arrays.asList("color", "red"), event.getMessageList());
        assertNull(event.getAuditMessage());

        ProcessAuditEvent withMessage = ProcessAuditEvent.createEvent(6L, AlarmPointAuditEventType.EVENT_TERMINATED,
                "ended", Long.valueOf(3L));
        assertEquals(6L, withMessage.getEventId());
        assertEquals("ended", withMessage.getAuditMessage());
    }

    @Test
    public void recipientEventHasNoNotificationAndTheDeliveryStatusOfItsType() {
        NotificationAuditEvent event = NotificationAuditEvent.createRecipientAuditEvent(9L, 11L,
                AlarmPointAuditEventType.DEVICE_NOTIFICATION_CREATED, Long.valueOf(2L));

        assertEquals(9L, event.getEventId());
        assertEquals(11L, event.getRecipientId());
        assertEquals(-1L, event.getNotificationId());
        assertEquals(Long.valueOf(2L), event.getCompanyId());
        assertEquals(Integer.valueOf(event.getPersonDeliveryStatus().ordinal()), event.getPersonDeliveryStatusOrder());
    }
}
