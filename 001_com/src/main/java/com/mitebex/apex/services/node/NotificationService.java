package com.mitebex.apex.services.node;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.component.broker.process.scriptObjects.EventScriptObject;
import com.mitebex.apex.component.broker.process.scriptObjects.impl.InteractionContext;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.component.communication.messages.DelinkNotificationsMessage;
import com.mitebex.apex.component.communication.messages.GenerateNotificationsMessage;
import com.mitebex.apex.component.communication.messages.ProcessNotificationResponseMessage;
import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.dao.ResponseOrder;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.TokenizedLiveNotification;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.OrgQuotas;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.NotificationEventContext;
import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.model.notifications.group.GroupNotification;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.model.notifications.team.TeamEscalationResult;
import com.mitebex.apex.model.notifications.team.TeamNotification;
import com.mitebex.apex.model.time.Group;
import com.mitebex.foundation.interpreter.invoqscript.ScriptInterpreterFactory;
import com.mitebex.foundation.utility.MRUTable;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates, delivers and delinks notifications.
 */
public interface NotificationService {

    /** Names of the event domains the system itself uses; event lists can leave them out. */
    String[] SYSTEM_EVENT_DOMAINS = new String[0];

    /** Returns the live notification by id. */
    LiveNotification getLiveNotificationById(long liveNotificationId);

    /** Saves or updates the live notification. */
    void saveOrUpdateLiveNotification(LiveNotification notification);

    /** Returns the device notification. */
    DeviceNotification getDeviceNotification(long deviceNotificationId);

    /** Saves or updates the device notification. */
    void saveOrUpdateDeviceNotification(DeviceNotification notification);

    /** Returns the recipient notification. */
    RecipientNotification getRecipientNotification(long recipientNotificationId);

    /** Returns the subscribed notifications. */
    Collection<RecipientNotification> getSubscribedNotifications(GroupableRecipient recipient);

    /** Returns the person notification. */
    PersonNotification getPersonNotification(long notificationId);

    /** Returns the active person notification ids. */
    List<Long> getActivePersonNotificationIds(long target, ResponseOrder responseOrder);

    /** Returns the active person notifications. */
    List<PersonNotification> getActivePersonNotifications(Person person);

    /** Returns the device notifications. */
    Collection<DeviceNotification> getDeviceNotifications(Device device);

    /** Saves or updates the person notification. */
    void saveOrUpdatePersonNotification(PersonNotification notification);

    /** Returns the team notification. */
    TeamNotification getTeamNotification(long teamNotificationId);

    /** Saves or updates the team notification. */
    void saveOrUpdateTeamNotification(TeamNotification notification);

    /** Returns the group notification. */
    GroupNotification getGroupNotification(long groupNotificationId);

    /** Returns the active related group notifications. */
    Collection<GroupNotification> getActiveRelatedGroupNotifications(Person person);

    /** Returns the active group notifications. */
    List<GroupNotification> getActiveGroupNotifications(Group group);

    /** Saves or updates the group notification. */
    void saveOrUpdateGroupNotification(GroupNotification notification);

    /** Returns the source notification. */
    SourceNotification getSourceNotification(long sourceNotificationId);

    /** Returns the source notification by subscription id. */
    List<SourceNotification> getSourceNotificationBySubscriptionId(long subscriptionId);

    /** Saves or updates the source notification. */
    void saveOrUpdateSourceNotification(SourceNotification notification);

    /** Returns the all notifications for person. */
    List<LiveNotification> getAllNotificationsForPerson(Person person);

    /** Saves or updates the notification. */
    void saveOrUpdateNotification(Notification notification);

    /** Returns the notification. */
    Notification getNotification(long notificationId);

    /** Deletes notification event. */
    void deleteNotificationEvent(long notificationEventId);

    /** Deletes notification event. */
    void deleteNotificationEvent(NotificationEvent ne);

    /** Saves or updates the notification event. */
    void saveOrUpdateNotificationEvent(NotificationEvent notificationEvent);

    /** Processes notification event. */
    boolean processNotificationEvent(NotificationEvent notificationEvent);

    /** Populates source recipients. */
    int populateSourceRecipients(SourceNotification sourceNotification);

    /** Returns the real recipients. */
    List<Recipient> getRealRecipients(Organization organization, Collection<String> targetNames);

    /** Returns the recipients. */
    List<Recipient> getRecipients(Organization organization, Collection<String> targetNames);

    /** Finds recipient. */
    Recipient findRecipient(String recipientName, Organization organization);

    /** Finds recipient. */
    Recipient findRecipient(SourceNotification sourceNotification, String name);

    /** Populates source recipients. */
    int populateSourceRecipients(long sourceNotificationId);

    /** Returns the pending notification events. */
    List<NotificationEvent> getPendingNotificationEvents(Node node, int limit);

    /** Deletes expired notification events. */
    void deleteExpiredNotificationEvents(Date notificationEventExpirationTime);

    /** Returns the associated script object keys. */
    Set<String> getAssociatedScriptObjectKeys(long eventId);

    /** Returns the event script object by person notification id. */
    EventScriptObject getEventScriptObjectByPersonNotificationId(ScriptInterpreterFactory factory, long personNotificationId);

    /** Returns the event script object. */
    EventScriptObject getEventScriptObject(ScriptInterpreterFactory factory, long eventId);

    /** Returns the associated script object keys by notification. */
    Set<String> getAssociatedScriptObjectKeysByNotification(long notificationId);

    /** Returns the all related recipients. */
    List<String> getAllRelatedRecipients(SourceNotification notification);

    /** Tells whether it is recipient related. */
    boolean isRecipientRelated(long notificationId, final String targetName);

    /** Returns the all linked recipients. */
    List<String> getAllLinkedRecipients(SourceNotification notification);

    /** Returns the all delivered recipients. */
    List<String> getAllDeliveredRecipients(SourceNotification notification);

    /** Returns the all delinked recipients. */
    List<String> getAllDelinkedRecipients(SourceNotification notification);

    /** Returns the related recipient notification ids. */
    List<Long> getRelatedRecipientNotificationIds(long notificationId, List<String> recipientNames);

    /** Returns the notification content. */
    NotificationCommodity getNotificationContent(long notificationId, DeviceType deviceType);

    /** Returns the notification content with no response. */
    NotificationCommodity getNotificationContentWithNoResponse(long notificationId, DeviceType deviceType);

    /** Returns the person notification id. */
    long getPersonNotificationId(long notificationId);

    /** Returns the notification voice content. */
    NotificationCommodity getNotificationVoiceContent(long notificationId);

    /** Injects response message. */
    void injectResponseMessage(long targetNotificationId, NotificationEventStatus status, String reply, Person person, final String deviceType);

    /** Injects response message. */
    void injectResponseMessage(long targetNotificationId, NotificationEventStatus status, String reply, Person person, final DeviceType deviceType);

    /** Injects response message. */
    void injectResponseMessage(long targetNotificationId, NotificationEventStatus status, String reply, Person person, final DeviceType deviceType, final Long recipientId, final String deviceName);

    /** Injects response message. */
    void injectResponseMessage(ProcessNotificationResponseMessage message);

    /** Returns the new incident id. */
    String getNewIncidentId();

    /** Returns the new scheduled message incident id. */
    String getNewScheduledMessageIncidentId();

    /** Returns the new phone call out incident id. */
    String getNewPhoneCallOutIncidentId();

    /** Returns the new validation incident id. */
    String getNewValidationIncidentId();

    /** Returns the new temporary replacement incident id. */
    String getNewTemporaryReplacementIncidentId();

    /** Returns the new error response incident id. */
    String getNewErrorResponseIncidentId();

    /** Returns the generic device responses incident id. */
    String getGenericDeviceResponsesIncidentId();

    /** Injects new message. */
    Event injectNewMessage(Person person, Collection<String> targetNames, String message, String phoneNumber);

    /** Injects new message. */
    Event injectNewMessage(Person person, Collection<String> targetNames, String message, String phoneNumber, Collection<String> deviceFilters, String incidentId, String resourceId, Map<String, String> props, String mostEventName);

    /** Injects new message. */
    Event injectNewMessage(Person person, Collection<String> targetNames, String message, String phoneNumber, Collection<String> deviceFilters);

    /** Injects new message. */
    Event injectNewMessage(Person person, Collection<String> targetNames, String message, String phoneNumber, Collection<String> deviceTypes, Collection<String> deviceFilters, String incidentId, String resourceId, Map<String, String> props, String mostEventName);

    /** Injects temporary replacement message. */
    Event injectTemporaryReplacementMessage(Person person, Collection<String> targetNames, String message, String phoneNumber, String priorityOrUrgency);

    /** Injects validation message. */
    void injectValidationMessage(Person person, Device device, String totalTime, String daysToAttempt, String phoneNumber, int recordingStatus);

    /** Inserts generic device response event. */
    Event insertGenericDeviceResponseEvent(Device device, String reply);

    /** Inserts smsdeactivation response event. */
    Event insertSMSDeactivationResponseEvent(long eventId, Device device, Set<Person> oecPersons, String message, final String deactivateEvent);

    /** Initiates phone recording call out. */
    void initiatePhoneRecordingCallOut(Person person, Long deviceId, long incidentId, String registrationId);

    /** Initiates phone recording call out. */
    void initiatePhoneRecordingCallOut(Person person, Long deviceId, long incidentId, String registrationId, boolean playIntro);

    /** Initiates phone recording call out. */
    void initiatePhoneRecordingCallOut(Person person, Long deviceId, String customRecordingPrompt, String phoneNumber, boolean playIntro, long recordingId, String message);

    /** Initiates phone recording call out. */
    void initiatePhoneRecordingCallOut(Person person, Long deviceId, String customRecordingPrompt, String phoneNumber, boolean playIntro, long recordingId, String message, boolean requireResponse);

    /** Initiates phone recording call out. */
    long initiatePhoneRecordingCallOut(Person person, Long deviceId, String customRecordingPrompt, String phoneNumber, boolean playIntro, long recordingId, String message, boolean requireResponse, boolean bypassPhoneIntro, String phoneIntroText);

    /** Injects event message. */
    void injectEventMessage(Event event);

    /** Injects error response. */
    void injectErrorResponse(String deliveredContent, String reason, long id, Device targetedDevice, String replyText);

    /** Injects error response. */
    void injectErrorResponse(String reason, Device targetedDevice, String replyText, Organization organization);

    /** Returns the all live notifications. */
    List<LiveNotification> getAllLiveNotifications(List<Long> notificationIds);

    /** Returns the all live notifications for read only. */
    List<LiveNotification> getAllLiveNotificationsForReadOnly(List<Long> notificationIds);

    /** Sets the presentation script for notification. */
    boolean setPresentationScriptForNotification(SourceNotification notification, String presentationScriptName);

    /** Sets the presentation script for notification. */
    boolean setPresentationScriptForNotification(SourceNotification notification, String presentationScriptName, DeviceType type);

    /** Sets the response script for notification. */
    boolean setResponseScriptForNotification(SourceNotification notification, String responseScriptName);

    /** Sets the device filter for notification. */
    void setDeviceFilterForNotification(SourceNotification notification, DeviceType deviceType, boolean set);

    /** Sets the validated device filter for notification. */
    void setValidatedDeviceFilterForNotification(SourceNotification sourceNotification, DeviceType deviceType);

    /** Sets the generic content for notification. */
    void setGenericContentForNotification(SourceNotification sourceNotification, NotificationCommodity notificationCommodity);

    /** Sets the device content for notification. */
    void setDeviceContentForNotification(SourceNotification sourceNotification, NotificationCommodity notificationCommodity, DeviceType deviceType);

    /** Performs notification. */
    GenerateNotificationsMessage performNotification(long notificationId, Date startTime, boolean outOfCoverage);

    /** Returns the stake holders for notification. */
    List<String> getStakeHoldersForNotification(SourceNotification notification);

    /** Returns the linked recipients for notification. */
    List<String> getLinkedRecipientsForNotification(SourceNotification notification);

    /** Returns the delinked recipients for notification. */
    List<String> getDelinkedRecipientsForNotification(SourceNotification notification);

    /** Returns the delivered recipients for notification. */
    List<String> getDeliveredRecipientsForNotification(SourceNotification notification);

    /** Links recipients for notification. */
    void linkRecipientsForNotification(SourceNotification notification, List<String> recipients);

    /** Processes parent for delink. */
    boolean processParentForDelink(long notificationId, NodeComponentContext context);

    /** Refreshes notification. */
    void refreshNotification(Notification childNotification);

    /** Delinks. */
    void delink(long eventId, long targetNotificationId, List<String> recipients, NodeComponentContext context, boolean audit);

    /** Delinks. */
    void delink(long eventId, long targetNotificationId, List<String> recipients, NodeComponentContext context, long requestId);

    /** Delinks notification. */
    void delinkNotification(long eventId, long notificationId, NodeComponentContext context);

    /** Handles delivered. */
    void delivered(long srcNotificationId, long targetNotificationId, List<String> recipients, NodeComponentContext context);

    /** Deletes notification. */
    void deleteNotification(Notification notification);

    /** Deletes all notification events. */
    void deleteAllNotificationEvents(long notificationId);

    /** Returns the notification event. */
    NotificationEvent getNotificationEvent(long notificationEventId);

    /** Orphans notifications. */
    boolean orphanNotifications(Recipient recipient);

    /** Injects delink message. */
    void injectDelinkMessage(List<Long> notificationIds);

    /** Injects deliver message. */
    void injectDeliverMessage(List<Long> notificationIds);

    /** Returns the live notification id. */
    Long getLiveNotificationId(String id);

    /** Saves tokenized live notification. */
    void saveTokenizedLiveNotification(List<TokenizedLiveNotification> tokenizedLiveNotifications);

    /** Handles un attempted child count. */
    int unAttemptedChildCount(TeamNotification recipientNotification, Notification parent);

    /** Handles non failed child count. */
    int nonFailedChildCount(TeamNotification recipientNotification, Notification parent);

    /** Handles unattempted child count. */
    int unattemptedChildCount(GroupNotification recipientNotification, Notification parent);

    /** Handles non failed child count. */
    int nonFailedChildCount(GroupNotification recipientNotification, Notification parent);

    /** Flushes. */
    void flush();

    /** Clears. */
    void clear();

    /** Tells whether it is person delinked. */
    boolean isPersonDelinked(long notificationId);

    /** Delinks event notifications. */
    void delinkEventNotifications(long eventId);

    /** Deletes all notification events for event. */
    void deleteAllNotificationEventsForEvent(long eventId);

    /** Returns the recipient notification ids. */
    List<Long> getRecipientNotificationIds(long sourceNotificationId, String tokenName);

    /** Delinks person notifications. */
    void delinkPersonNotifications(Person person);

    /** Delinks device notifications. */
    void delinkDeviceNotifications(Device device);

    /** Fails. */
    void fail(LiveNotification live, String queryResult, NotificationEventStatus status);

    /** Casts to group notification. */
    GroupNotification castToGroupNotification(Notification notification);

    /** Casts to team notification. */
    TeamNotification castToTeamNotification(Notification notification);

    /** Casts to person notification. */
    PersonNotification castToPersonNotification(Notification notification);

    /** Casts to device notification. */
    DeviceNotification castToDeviceNotification(Notification notification);

    /** Tells whether it is duplicate. */
    boolean isDuplicate(DeviceNotification deviceNotification, SourceNotification sourceNotification);

    /** Returns the recipient. */
    Recipient getRecipient(long recipientId);

    /** Audits notification. */
    boolean auditNotification(final String message, final long auditId);

    /** Audits notification. */
    boolean auditNotification(final long notificationId, final AlarmPointAuditEventType eventType);

    /** Audits notification. */
    boolean auditNotification(final long notificationId, final AlarmPointAuditEventType eventType, final String... messages);

    /** Returns the all notifications events. */
    List<Long> getAllNotificationsEvents(long notificationId);

    /** Returns the parent notification list. */
    List<Long> getParentNotificationList(Notification childNotification);

    /** Returns the children notification list. */
    List<Long> getChildrenNotificationList(Notification parentNotification);

    /** Delinks notification except. */
    void delinkNotificationExcept(long sourceNotificationId, NodeComponentContext context, List<Long> notificationIds);

    /** Processes delink all except. */
    void processDelinkAllExcept(DelinkNotificationsMessage delinkMessage, NodeComponentContext context);

    /** Returns the notification owner. */
    Long getNotificationOwner(long id);

    /** Returns the event owner. */
    Long getEventOwner(long id);

    /** Returns the count of active sipoutbound threads. */
    long getCountOfActiveSIPOutboundThreads();

    /** Returns the smsvalidation pattern. */
    String getSMSValidationPattern();

    /** Tells whether it is smsvalidation enabled. */
    boolean isSMSValidationEnabled();

    /** Returns the all org quota totals. */
    List<OrgQuotas> getAllOrgQuotaTotals();

    /** Rotates event based round robin teams. */
    void rotateEventBasedRoundRobinTeams(Team referencedTeam, List<GroupableRecipient> groupedRecipients);

    /** Processes escalated event now. */
    TeamEscalationResult processEscalatedEventNow(long eventId);

    /** Removes escalated event. */
    boolean removeEscalatedEvent(long notificationEventId);

    /** Sets the device filter for notification. */
    void setDeviceFilterForNotification(SourceNotification notification, List<String> deviceNames);

    /** Tells whether it is notification bypass phone intro. */
    boolean isNotificationBypassPhoneIntro(List<Long> liveNotificationIds);

    /** Tells whether it is notification bypass phone intro const. */
    boolean isNotificationBypassPhoneIntroConst(List<Long> liveNotificationIds);

    /** Tells whether it is notification bypass phone intro set. */
    boolean isNotificationBypassPhoneIntroSet(List<Long> liveNotificationIds);

    /** Finds associated person id. */
    Long findAssociatedPersonId(LiveNotification liveNotification);

    /** Processes expired notifications. */
    List<Long> processExpiredNotifications(MRUTable map, long now, long ttl, NotificationEventContext context);

    /** Handles suspend queued notifications. */
    List<Long> suspendQueuedNotifications(Event event, NotificationEventContext context);

    /** Handles resume queued notifications. */
    List<Long> resumeQueuedNotifications(Event event, NotificationEventContext context);

    /** Notifys next. */
    TeamEscalationResult notifyNext(long currentId, long nextId, long userId, String description);

    /** Returns the next allowed escalation id. */
    Long getNextAllowedEscalationId(TeamNotification team, long id);

    /** Delinks all except. */
    void delinkAllExcept(List<String> recipients, long destId, long eventId, SourceNotification notification, NodeComponentContext context);

    /** Requeues. */
    void requeue(final String tenant, final long timeInSeconds, final long notificationId, final long eventId, NodeComponentContext context);

    /** Terminates event. */
    void terminateEvent(Event event, NotificationEventContext context, String bucketName);

    /** Finds queryable notifications. */
    List<LiveNotification> findQueryableNotifications(MessageProtocol protocol, long createdOn, int ttl);

    /** Tells whether it has recipient responded. */
    boolean hasRecipientResponded(final long notificationId, final String targetName);

    /** Returns the event domain name. */
    String getEventDomainName(long notificationId);

    /** Returns the serializable transient content. */
    Map<String, CommodityField> getSerializableTransientContent(LiveNotification liveNotification);

    /** Tells whether it is conclusion notification. */
    boolean isConclusionNotification(long notificationId);

    /** Sets the notification type. */
    void setNotificationType(Notification notification, String toString);

    /** Orphans team notifications. */
    boolean orphanTeamNotifications(Team team);

    /** Returns the intended recipient display name by notification id. */
    String getIntendedRecipientDisplayNameByNotificationId(long notificationId);

    /** Returns the interaction context. */
    InteractionContext getInteractionContext(long notificationId);

    /** Returns the smsvalidation template. */
    String getSMSValidationTemplate();
}
