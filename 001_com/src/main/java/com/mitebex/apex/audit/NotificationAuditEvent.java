/*
 * Builds audit records for notification activity: each static factory creates an event of a given
 * audit type for a company, copies identifiers from a Notification through updateAuditEvent, and
 * then adds person, device, response text, audit messages or an initiation flag. The constructor
 * that takes a type also derives the person delivery status and its two ordering numbers from that
 * type, so every factory gets them at creation. Recipient events built without a notification
 * carry notification id -1. toString joins the key fields into one line, each preceded by an entry
 * of the labels array, which decode fills once when the class is initialised.
 */
package com.mitebex.apex.audit;

import com.mitebex.apex.audit.messages.LogMessages;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatus;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatusConstant;

import java.util.List;

import org.apache.log4j.Level;

public class NotificationAuditEvent extends ProcessAuditEvent {
    /**
     * Upper bound on the stored response length, enforced only by setResponse; it is static but
     * not final, so any assignment to it changes the limit for every instance.
     */
    private static int MAX_RESPONSE_LENGTH = 256;

    /**
     * Primitive, so it reads 0 until set; the factories set it either from the notification or to
     * INVALID_NOTIFICATION_ID.
     */
    private long notificationId;
    /**
     * Primitive, 0 by default; updateAuditEvent sets 0 for live and source notifications and the
     * recipient's id for recipient notifications.
     */
    private long recipientId;
    private Long personId;
    private Long deviceId;
    private String response;
    /**
     * This field and the two order fields below are filled together by the typed constructor;
     * setting any one of them through its setter does not update the other two.
     */
    private PersonDeliveryStatus personDeliveryStatus;
    private Integer personDeliveryStatusOrder;
    private Integer personStatusDisplayOrder;

    /**
     * Notification id given to events that concern a recipient rather than a notification; see
     * createRecipientAuditEvent.
     */
    private static final long INVALID_NOTIFICATION_ID = -1;
    private Long parentNotificationId;
    private Long sourceNotificationId;
    /**
     * notificationContent and notificationActions are not filled by any factory in this class;
     * they only change through their setters.
     */
    private String notificationContent;
    private String notificationActions;
    private NotificationCategory category;
    /**
     * For live notifications this holds the device id, not a recipient id; see updateAuditEvent.
     */
    private Long notificationRecipientId;
    /**
     * Starts as false rather than null, but the setter accepts null, and isTrackPerformance then
     * returns null.
     */
    private Boolean trackPerformance = false;

    /**
     * Skips the delivery-status lookup done by the typed constructor, so the status and both order
     * fields stay null.
     */
    public NotificationAuditEvent() {
    }

    /**
     * Also skips the delivery-status lookup, leaving the status and both order fields null.
     */
    public NotificationAuditEvent(Long companyId) {
        super(companyId);
    }

    public NotificationAuditEvent(AlarmPointAuditEventType type, Long companyId) {
        super(type, companyId);
        // If this type should set the person delivery status, set the order.
        if (type != null && PersonDeliveryStatusConstant.PERSON_DELIVERY_STATUS_MAP.containsKey(type)) {
            this.personDeliveryStatus = PersonDeliveryStatusConstant.PERSON_DELIVERY_STATUS_MAP.get(type);
            this.personDeliveryStatusOrder = personDeliveryStatus.ordinal();
            this.personStatusDisplayOrder = PersonDeliveryStatusConstant.PERSON_DELIVERY_STATUS_DISPLAY_ORDER_MAP.
                    get(this.personDeliveryStatus);
        }
    }

    /**
     * Builds an event about a recipient when there is no notification object: the notification id
     * becomes -1, and the delivery status still comes from the type through the constructor.
     */
    public static NotificationAuditEvent createRecipientAuditEvent(long eventId, long recipientId,
                                                                   AlarmPointAuditEventType apAuditEventType, Long companyId) {
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        event.setNotificationId(INVALID_NOTIFICATION_ID);
        event.setRecipientId(recipientId);
        return event;
    }

    /**
     * Same as the overload above, with an audit message attached as well.
     */
    public static NotificationAuditEvent createRecipientAuditEvent(long eventId, long recipientId,
                                                                   AlarmPointAuditEventType apAuditEventType, String auditMessage,
                                                                   Long companyId) {
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        event.setNotificationId(INVALID_NOTIFICATION_ID);
        event.setRecipientId(recipientId);
        event.setAuditMessage(auditMessage);
        return event;
    }

    /**
     * Requires a non-null notification whose getEvent() is non-null, because the company id is
     * read through it first; every createEvent overload below does the same.
     */
    public static NotificationAuditEvent createEvent(Notification notification,
                                                     AlarmPointAuditEventType apAuditEventType) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        return event;
    }

    public static NotificationAuditEvent createEvent(Notification notification, AlarmPointAuditEventType apAuditEventType,
                                                     String auditMessage) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setAuditMessage(auditMessage);
        return event;
    }

    public static NotificationAuditEvent createEvent(Notification notification,
                                                     AlarmPointAuditEventType apAuditEventType, List<String> auditMessages) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setAuditMessage(auditMessages);
        return event;
    }

    /**
     * Person and device are recorded, but the response stays null, unlike the overloads that take
     * responseText.
     */
    public static NotificationAuditEvent createEvent(Notification notification, Long personId, Long deviceId,
                                                     AlarmPointAuditEventType apAuditEventType) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        // Purposely do *not* set Response Text.
        return event;
    }

    /**
     * The response text goes to both the response field and the audit message. setResponse
     * truncates it to MAX_RESPONSE_LENGTH, but setAuditMessage is handed the original text, so for
     * a 300-character reply the response keeps 256 characters while the audit message is passed
     * all 300.
     */
    public static NotificationAuditEvent createEvent(Notification notification, Long personId, Long deviceId,
                                                     String responseText, AlarmPointAuditEventType apAuditEventType) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        event.setResponse(responseText);
        event.setAuditMessage(responseText);
        return event;
    }

    /**
     * Note the argument order: here the String follows the type and is only an audit message,
     * whereas the overload above takes the String before the type as response text.
     */
    public static NotificationAuditEvent createEvent(Notification notification, Long personId, Long deviceId,
                                                     AlarmPointAuditEventType apAuditEventType, String auditMessage) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setAuditMessage(auditMessage);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        return event;
    }

    /**
     * List form: the messages go to the inherited setAuditMessage(List) instead of a single
     * string.
     */
    public static NotificationAuditEvent createEvent(Notification notification, Long personId, Long deviceId,
                                                     AlarmPointAuditEventType apAuditEventType, List<String> auditMessages) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        event.setAuditMessage(auditMessages);
        return event;
    }

    /**
     * From here on, the overloads repeat the earlier ones and also pass the boolean to the
     * inherited setInitiationOrConclusion.
     */
    public static NotificationAuditEvent createEvent(Notification notification,
                                                     AlarmPointAuditEventType apAuditEventType,
                                                     boolean initiation) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setInitiationOrConclusion(initiation);

        return event;
    }

    public static NotificationAuditEvent createEvent(Notification notification,
                                                     AlarmPointAuditEventType apAuditEventType,
                                                     String auditMessage, boolean initiation) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setAuditMessage(auditMessage);
        event.setInitiationOrConclusion(initiation);

        return event;
    }

    public static NotificationAuditEvent createEvent(Notification notification, Long personId,
                                                     Long deviceId, AlarmPointAuditEventType apAuditEventType,
                                                     boolean initiation) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        event.setInitiationOrConclusion(initiation);
        return event;
    }

    /**
     * As in the response overload without the flag, setResponse truncates the response, while the
     * audit message receives the full text.
     */
    public static NotificationAuditEvent createEvent(Notification notification, Long personId,
                                                     Long deviceId, String responseText,
                                                     AlarmPointAuditEventType apAuditEventType,
                                                     boolean initiation) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        event.setResponse(responseText);
        event.setAuditMessage(responseText);
        event.setInitiationOrConclusion(initiation);
        return event;
    }

    /**
     * Audit-message counterpart of the overload above; again, a String placed after the type is a
     * message, not a response.
     */
    public static NotificationAuditEvent createEvent(Notification notification, Long personId,
                                                     Long deviceId, AlarmPointAuditEventType apAuditEventType,
                                                     String auditMessage, boolean initiation) {
        long companyId = notification.getEvent().getCompanyId();
        NotificationAuditEvent event = new NotificationAuditEvent(apAuditEventType, companyId);
        updateAuditEvent(event, notification);
        event.setAuditMessage(auditMessage);
        event.setPersonId(personId);
        event.setDeviceId(deviceId);
        event.setInitiationOrConclusion(initiation);
        return event;
    }

    /**
     * Copies the event, notification and parent ids and the category, then fills the source and
     * recipient ids according to the notification's runtime type. The checks run in order and each
     * matching branch ends the method, so a class that passes more than one check takes the first
     * branch. A notification of none of the three types leaves sourceNotificationId and
     * notificationRecipientId null and recipientId at 0.
     */
    private static void updateAuditEvent(NotificationAuditEvent newEvent, Notification notification) {
        newEvent.setEventId(notification.getEventId());
        newEvent.setNotificationId(notification.getId());
        newEvent.setParentNotificationId(notification.getParentId());
        newEvent.setCategory(notification.getCategory());
        // Live notifications are keyed by device: the source is the root notification's id, the
        // notification-recipient field holds the device id, and recipientId is 0.
        if (notification instanceof LiveNotification) {
            LiveNotification liveNotification = (LiveNotification)notification;
            newEvent.setSourceNotificationId(liveNotification.getRoot().getId());
            newEvent.setRecipientId(0L);
            newEvent.setNotificationRecipientId(liveNotification.getDeviceId());
            return;
        }

        // A source notification is its own source and has no recipient, so both recipient ids are
        // 0.
        if (notification instanceof SourceNotification) {
            newEvent.setSourceNotificationId(((SourceNotification)notification).getId());
            newEvent.setRecipientId(0L);
            newEvent.setNotificationRecipientId(0L);
            return;
        }

        // Here recipientId and notificationRecipientId both receive the same recipient id.
        if (notification instanceof RecipientNotification) {
            RecipientNotification recipientNotification = (RecipientNotification)notification;
            newEvent.setSourceNotificationId(recipientNotification.getRootNotificationId());
            newEvent.setRecipientId(recipientNotification.getRecipientId());
            newEvent.setNotificationRecipientId(recipientNotification.getRecipientId());
        }
    }

    // Restores the obfuscated label strings.
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument string itself is not altered.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five fixed keys picked by its position modulo 5;
            // for example, index 7 gives 7 % 5 = 2 and uses key 11. XOR undoes itself, so running
            // the output through the same keys returns the input.
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 99;
                    break;
            }
            // All keys are below 128, so only the low seven bits of a character can change, and
            // the cast back to char loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    // This group of variables and labels here is used only by the toString method
    private static final String[] labels = new String[]{
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Builds its own line instead of calling super.toString(). The labels are read out of array
     * order (5, 2, 1, 7, 6, 0, 8, 4, 3), so reordering the array literal changes which text
     * precedes which field. toString is called on the event type directly, so that type must be
     * non-null; a null person, device, response, status or message prints as "null" through
     * StringBuffer.append.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getApAuditEventType().toString());
        buffer.append(labels[5]);
        buffer.append(getId());
        buffer.append(" ");
        buffer.append(labels[2]);
        buffer.append(getEventId());

        buffer.append(" ");
        buffer.append(labels[1]);
        // Prints -1 for events built by createRecipientAuditEvent.
        buffer.append(getNotificationId());

        buffer.append(" ");
        buffer.append(labels[7]);
        buffer.append(getRecipientId());

        buffer.append(" ");
        buffer.append(labels[6]);
        buffer.append(getPersonId());

        buffer.append(" ");
        buffer.append(labels[0]);
        buffer.append(getDeviceId());

        buffer.append(" ");
        buffer.append(labels[8]);
        buffer.append(getResponse());

        buffer.append(" ");
        buffer.append(labels[4]);
        buffer.append(getPersonDeliveryStatus());

        buffer.append(" ");
        buffer.append(labels[3]);
        buffer.append(getAuditMessage());
        return buffer.toString();
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        // Text longer than MAX_RESPONSE_LENGTH is cut to its first 256 characters after a warning
        // that carries the limit and the full text; null and shorter text are stored unchanged.
        if (response != null && response.length() > MAX_RESPONSE_LENGTH) {
            log(Level.WARN, LogMessages.TRUNCATING_RESPONSE, new Object[]{MAX_RESPONSE_LENGTH, response});
            this.response = response.substring(0, MAX_RESPONSE_LENGTH);
            return;
        }

        this.response = response;
    }

    public PersonDeliveryStatus getPersonDeliveryStatus() {
        return personDeliveryStatus;
    }

    /**
     * Changing the status here leaves personDeliveryStatusOrder and personStatusDisplayOrder as
     * they were, so set those as well whenever the status changes.
     */
    public void setPersonDeliveryStatus(PersonDeliveryStatus personDeliveryStatus) {
        this.personDeliveryStatus = personDeliveryStatus;
    }

    public Integer getPersonDeliveryStatusOrder() {
        return personDeliveryStatusOrder;
    }

    public void setPersonDeliveryStatusOrder(Integer personDeliveryStatusOrder) {
        this.personDeliveryStatusOrder = personDeliveryStatusOrder;
    }

    public Integer getPersonStatusDisplayOrder() {
        return personStatusDisplayOrder;
    }

    public void setPersonStatusDisplayOrder(Integer personStatusDisplayOrder) {
        this.personStatusDisplayOrder = personStatusDisplayOrder;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public Long getParentNotificationId() {
        return parentNotificationId;
    }

    public void setParentNotificationId(Long parentNotificationId) {
        this.parentNotificationId = parentNotificationId;
    }

    public Long getSourceNotificationId() {
        return sourceNotificationId;
    }

    public void setSourceNotificationId(Long sourceNotificationId) {
        this.sourceNotificationId = sourceNotificationId;
    }

    public String getNotificationActions() {
        return notificationActions;
    }

    public void setNotificationActions(String notificationActions) {
        this.notificationActions = notificationActions;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public Long getNotificationRecipientId() {
        return notificationRecipientId;
    }

    public void setNotificationRecipientId(Long notificationRecipientId) {
        this.notificationRecipientId = notificationRecipientId;
    }

    public Boolean isTrackPerformance() {
        return trackPerformance;
    }

    public void setTrackPerformance(Boolean trackPerformance) {
        this.trackPerformance = trackPerformance;
    }
}
