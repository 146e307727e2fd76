package com.mitebex.apex.model.reports;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.messaging.DurationDisplayType;
import com.mitebex.apex.model.messaging.EnhancedMessageCompletionStatus;
import com.mitebex.apex.model.messaging.EnhancedMessageImpl;
import com.mitebex.apex.model.notifications.DeliveryStatus;
import com.mitebex.apex.web.reports.NotificationReport;
import com.mitebex.apex.web.reports.NotificationReportRow;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The scenario status summary: its required parts, the duration in display units and the status.
 */
public class ScenarioStatusSummaryPageImplTest {

    private static EventSummaryPage summary(final String status) {
        return new EventSummaryPage() {
            public String getEventId() { return "1"; }
            public void setEventId(String eventId) { }
            public String getIncidentId() { return "INC-1"; }
            public void setIncidentId(String incidentId) { }
            public String getStatus() { return status; }
            public void setStatus(String s) { }
            public String getTimeStamp() { return ""; }
            public void setTimeStamp(String timeStamp) { }
        };
    }

    private static ScenarioStatusSummaryPageImpl page(EventSummaryPage summary, EnhancedMessageImpl message) {
        return new ScenarioStatusSummaryPageImpl(summary, message, new HashMap<String, List<String>>(),
                new HashMap<String, List<Recipient>>(), null);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void refusesMissingEnhancedMessage() {
        page(summary("ACTIVE"), null);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void refusesMissingFillCounts() {
        new ScenarioStatusSummaryPageImpl(summary("ACTIVE"), new EnhancedMessageImpl(), null,
                Collections.<String, List<Recipient>>emptyMap(), null);
    }

    @Test
    public void durationIsShownInTheDisplayUnit() {
        EnhancedMessageImpl message = new EnhancedMessageImpl();
        message.setDuration(3 * 60 * 60);
        message.setDurationDisplay(DurationDisplayType.HOURS);
        assertEquals("3", page(summary("ACTIVE"), message).getDuration());

        message.setDurationDisplay(DurationDisplayType.MINUTES);
        assertEquals("180", page(summary("ACTIVE"), message).getDuration());
    }

    @Test
    public void statusIsTheCompletionStatusOnceThereIsOne() {
        EnhancedMessageImpl message = new EnhancedMessageImpl();
        assertEquals("ACTIVE", page(summary("ACTIVE"), message).getStatus());

        message.setCompletionStatus(EnhancedMessageCompletionStatus.HALTED);
        assertEquals("HALTED", page(summary("ACTIVE"), message).getStatus());
    }

    private static NotificationReportRow row(long id, DeliveryStatus status) {
        return new NotificationReportRow(id, null, "", "PERSON", null, "person " + id, null, null, status, null,
                null, null, false, false, false);
    }

    @Test
    public void notifiedCountAddsOneWayAndTwoWaySuccesses() {
        Map<NotificationReportRow, List<NotificationReportRow>> tree =
                new LinkedHashMap<NotificationReportRow, List<NotificationReportRow>>();
        tree.put(row(1L, DeliveryStatus.DELIVERED), Collections.<NotificationReportRow>emptyList());
        tree.put(row(2L, DeliveryStatus.RESPONDED), Collections.<NotificationReportRow>emptyList());
        tree.put(row(3L, DeliveryStatus.RESPONDED), Collections.<NotificationReportRow>emptyList());
        tree.put(row(4L, DeliveryStatus.FAILED), Collections.<NotificationReportRow>emptyList());
        tree.put(row(5L, DeliveryStatus.PENDING), Collections.<NotificationReportRow>emptyList());

        ScenarioStatusSummaryPageImpl page = new ScenarioStatusSummaryPageImpl(summary("ACTIVE"),
                new EnhancedMessageImpl(), new HashMap<String, List<String>>(),
                new HashMap<String, List<Recipient>>(), new NotificationReport(tree));
        assertEquals(5, page.getRecipientCount());
        assertEquals(3, page.getNotifiedCount());
        assertEquals("1", page.getFailed());
        assertEquals(1, page.getNotYetNotifiedCount());
    }
}
