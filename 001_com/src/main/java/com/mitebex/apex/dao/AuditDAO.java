package com.mitebex.apex.dao;

import com.mitebex.apex.audit.DatasyncJobDetailsAuditEvent;
import com.mitebex.apex.audit.PhoneCallAuditEvent;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.audit.ProtocolServiceProviderAuditEvent;
import com.mitebex.apex.audit.SynchronizerAuditEvent;
import com.mitebex.apex.audit.UserServiceProviderAuditEvent;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.reports.SynchronizerFailureAuditRow;
import com.mitebex.apex.model.reports.SynchronizerTableAuditRow;
import com.mitebex.apex.web.reports.AuditReportRow;
import com.mitebex.apex.web.reports.NotificationReportRow;
import com.mitebex.foundation.audit.AuditEvent;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Data access operations, implemented by AuditDAOImpl. */
public interface AuditDAO
{
    /** Save or update audit event. */
    void saveOrUpdateAuditEvent(AuditEvent event);

    /** Save or update audit events. */
    void saveOrUpdateAuditEvents(Collection<AuditEvent> events);

    /** Get synchronizer level events. */
    List<SynchronizerAuditEvent> getSynchronizerLevelEvents(String tenantId);

    /** Get event audit data. */
    List<AuditReportRow> getEventAuditData(Event event, TimeZone tz, boolean mspView, boolean usePartition);

    /** Get notification id tree. */
    Map<Long, List<Long>> getNotificationIdTree(Event event, boolean usePartition);

    /** Get synchronization table counts. */
    List<SynchronizerTableAuditRow> getSynchronizationTableCounts(String eventId);

    /** Get synchroniation table failures. */
    List<SynchronizerFailureAuditRow> getSynchroniationTableFailures(String syncName, String tenantId, String tableName);

    /** Get process audit events. */
    List<ProcessAuditEvent> getProcessAuditEvents(long eventId);

    /** Get process audit events. */
    List<ProcessAuditEvent> getProcessAuditEvents(long eventId, String tableName);

    /** Get phone audit events for notification. */
    List<PhoneCallAuditEvent> getPhoneAuditEventsForNotification(long notificationId);

    /** Get last user service provider audit event. */
    UserServiceProviderAuditEvent getLastUserServiceProviderAuditEvent(long userServiceProviderId);

    /** Get last protocol service provider audit event. */
    ProtocolServiceProviderAuditEvent getLastProtocolServiceProviderAuditEvent(long protocolServiceProviderId);

    /** Get sync job details audit event. */
    List<DatasyncJobDetailsAuditEvent> getSyncJobDetailsAuditEvent(String eventId);

    /** Get notification data tree. */
    Map<NotificationReportRow, List<NotificationReportRow>> getNotificationDataTree(Event event, boolean mspView, TimeZone tz, boolean usePartition);

    /** Is event archived. */
    boolean isEventArchived(Event event);

    /** Get event report data size. */
    long getEventReportDataSize(Event event, boolean mspView, boolean usePartition);

    /** Get event report data. */
    List<AuditReportRow> getEventReportData(Event event, TimeZone tz, boolean mspView, boolean usePartition, int offset, int limit, boolean asc);

    /** Get total number of audit events for recipient. */
    int getTotalNumberOfAuditEventsForRecipient(Event event, boolean isEventArchived, boolean mspView, long recipientId);

    /** Get earliest audit event id. */
    long getEarliestAuditEventId(Event event, boolean isEventArchived);

    /** Get oldest audit event id. */
    long getOldestAuditEventId(Event event, boolean isEventArchived);

    /** Get number of older audit events for recipient. */
    int getNumberOfOlderAuditEventsForRecipient(Event event, boolean isEventArchived, boolean mspView, long recipientId, long audEvntId, boolean inclusive);

    /** Get numer of earlier audit events for recipient. */
    int getNumerOfEarlierAuditEventsForRecipient(Event event, boolean isEventArchived, boolean mspView, long recipientId, long audEvntId, boolean inclusive);

    /** Get next page number for recipient. */
    int getNextPageNumberForRecipient(Event event, boolean isEventArchived, boolean isSysOps, long recipientId, long auditEventId, int pageSize, boolean showOlderEvents, boolean inclusive);

    /** Get next audit event row index. */
    int getNextAuditEventRowIndex(Event event, boolean isEventArchived, boolean mspView, long recipientId, long cursorId, boolean showOlderEvents, boolean inclusive);

    /** Get parent recipient. */
    Recipient getParentRecipient(Event event, boolean isEventArchived, boolean mspView, long recipientId);

    /** Get grand parent recipient. */
    Recipient getGrandParentRecipient(Event event, boolean isEventArchived, boolean mspView, long recipientId);

    /** Wait for persist. */
    void waitForPersist(long timeout, long interval, TimeUnit units) throws TimeoutException, InterruptedException;
}
