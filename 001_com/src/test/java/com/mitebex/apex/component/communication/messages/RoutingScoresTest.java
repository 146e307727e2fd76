package com.mitebex.apex.component.communication.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.foundation.component.communication.RoutingCriteria;
import com.mitebex.foundation.component.communication.RoutingHelper;
import com.mitebex.foundation.component.communication.RoutingProperty;

import org.junit.After;
import org.junit.Test;

/**
 * Bus messages score the subscribers that may take them: the node that owns the notification or event
 * scores best, and a targeted subscriber is the only one to score at all.
 */
public class RoutingScoresTest {

    /** Three consumers; notification 77 and event 9 are owned by node 2. Counts the owner look-ups. */
    private static class Helper implements RoutingHelper {
        private final int consumers;
        private int lookups;

        Helper(int consumers) {
            this.consumers = consumers;
        }

        public int getNumberOfConsumers() {
            return consumers;
        }

        public Long getNotificationOwnerId(long notificationId) {
            lookups++;
            return notificationId == 77L ? Long.valueOf(2L) : null;
        }

        public Long getEventOwnerId(long eventId) {
            lookups++;
            return eventId == 9L ? Long.valueOf(2L) : null;
        }
    }

    private static RoutingCriteria criteria(RoutingProperty property, String value) {
        RoutingCriteria criteria = new RoutingCriteria();
        criteria.add(property, value);
        return criteria;
    }

    @After
    public void clearTargetedSubscriber() {
        InboundEventMessageImpl.setTargetedSubscriberURL(null);
    }

    @Test
    public void responseGoesBestToTheNodeThatOwnsTheNotification() {
        ProcessEventResponseMessage message = new ProcessEventResponseMessage();
        message.setSourceNotificationId(77L);
        Helper helper = new Helper(3);

        assertEquals(3, message.scoreSubscriber(criteria(RoutingProperty.NODE_ID, "2"), helper));
        assertEquals(1, message.scoreSubscriber(criteria(RoutingProperty.NODE_ID, "5"), helper));
        assertEquals("the owner is looked up once", 1, helper.lookups);
        assertEquals(1, message.scoreSubscriber(new RoutingCriteria(), helper));

        ProcessEventResponseMessage single = new ProcessEventResponseMessage();
        single.setSourceNotificationId(77L);
        Helper alone = new Helper(1);
        assertEquals(1, single.scoreSubscriber(criteria(RoutingProperty.NODE_ID, "2"), alone));
        assertEquals(0, alone.lookups);
    }

    @Test
    public void eventDeleteGoesBestToTheNodeThatOwnsTheFirstEvent() {
        Helper helper = new Helper(3);
        EventDeleteMessage message = new EventDeleteMessage("incident-1", 9L);

        assertEquals(3, message.scoreSubscriber(criteria(RoutingProperty.NODE_ID, "2"), helper));
        assertEquals(1, message.scoreSubscriber(criteria(RoutingProperty.NODE_ID, "3"), helper));
        assertEquals(1, message.scoreSubscriber(criteria(RoutingProperty.NODE_ID, "not-a-node"), helper));
        assertEquals(1, new EventDeleteMessage("incident-2").scoreSubscriber(
                criteria(RoutingProperty.NODE_ID, "2"), helper));
    }

    @Test
    public void inboundEventGoesOnlyToTheTargetedSubscriberWhenOneIsSet() {
        InboundEventMessageImpl message = new InboundEventMessageImpl();
        RoutingCriteria first = criteria(RoutingProperty.MESSAGE_BUS_URL, "tcp://node-1:61616");
        RoutingCriteria second = criteria(RoutingProperty.MESSAGE_BUS_URL, "tcp://node-2:61616");

        assertEquals(0, message.scoreSubscriber(null));
        assertEquals(0, message.scoreSubscriber(new RoutingCriteria()));
        assertTrue(message.scoreSubscriber(first) >= 1);

        InboundEventMessageImpl.setTargetedSubscriberURL("TCP://NODE-2:61616");
        assertEquals(0, message.scoreSubscriber(first));
        assertEquals(1, message.scoreSubscriber(second));
    }
}
