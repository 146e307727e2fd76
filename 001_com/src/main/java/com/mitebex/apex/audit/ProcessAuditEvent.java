/*
 * Builds audit records tied to one event by its id, and serves as the base class of
 * NotificationAuditEvent. The factories create an event of a given type for a company, set the
 * event id, and then attach one of the following: an audit message, a message list through either
 * of two inherited setters, or the event's status, last acting user and creation date. toString
 * appends one decoded label, the event id, a space and any non-empty audit message to the parent's
 * text.
 */
package com.mitebex.apex.audit;

import java.util.Date;
import java.util.List;

/**
 * ProcessAuditEvents are for audits associated to a particular AlarmPointEvent.  For example,
 * each of the ProcessAuditEvents of Event type has a corresponding eventId which is the id of
 * the AlarmPointEvent that the audit refers to.
 */
public class ProcessAuditEvent extends AlarmPointAuditEvent {
    /**
     * Primitive, so it is 0 when no factory or setter sets it; the other fields here start null.
     */
    private long eventId;
    /**
     * No factory sets the node id; only setNodeId changes it.
     */
    private Long nodeId;
    private String lastActionUser;
    private String eventStatus;
    private Date eventCreationDate;

    /**
     * Package-private, which NotificationAuditEvent's no-argument constructor needs, since it
     * calls this one implicitly from the same package.
     */
    ProcessAuditEvent() {
    }

    public ProcessAuditEvent(Long companyId) {
        super(companyId);
    }
    public ProcessAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getLastActionUser() {
        return lastActionUser;
    }

    public void setLastActionUser(String lastActionUser) {
        this.lastActionUser = lastActionUser;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public Date getEventCreationDate() {
        return eventCreationDate;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date object show up in this
     * event.
     */
    public void setEventCreationDate(Date eventCreationDate) {
        this.eventCreationDate = eventCreationDate;
    }

    public static ProcessAuditEvent createEvent(long eventId, AlarmPointAuditEventType apAuditEventType, Long companyId) {
        ProcessAuditEvent event = new ProcessAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        return event;
    }

    public static ProcessAuditEvent createEvent(long eventId, AlarmPointAuditEventType apAuditEventType, String auditMessage,
                                                Long companyId) {
        ProcessAuditEvent event = new ProcessAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        event.setAuditMessage(auditMessage);
        return event;
    }

    /**
     * The only factory that fills the status, last action user and creation date; it attaches no
     * audit message.
     */
    public static ProcessAuditEvent createEvent(long eventId, String eventStatus, String lastActionUser, Date eventCreationDate,
                                                AlarmPointAuditEventType apAuditEventType, Long companyId) {
        ProcessAuditEvent event = new ProcessAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        event.setEventStatus(eventStatus);
        event.setLastActionUser(lastActionUser);
        event.setEventCreationDate(eventCreationDate);
        return event;
    }

    public static ProcessAuditEvent createEvent(long eventId, AlarmPointAuditEventType apAuditEventType,
                                                List<String> auditMessages, Long companyId) {
        ProcessAuditEvent event = new ProcessAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        event.setAuditMessage(auditMessages);
        return event;
    }

    /**
     * Unlike the createEvent overload above, which takes the same arguments, this one passes the
     * list to the inherited setMessageList rather than to setAuditMessage(List), so the two
     * factories feed different setters.
     */
    public static ProcessAuditEvent createEventWithMessageList(long eventId, AlarmPointAuditEventType apAuditEventType,
                                                               List<String> messageList, Long companyId) {
        ProcessAuditEvent event = new ProcessAuditEvent(apAuditEventType, companyId);
        event.setEventId(eventId);
        event.setMessageList(messageList);
        return event;
    }

    // Restores the obfuscated label string.
    private static String decode(String encoded) {
        // Same position-based XOR with five keys of its own; for example, index 6 gives 6 % 5 = 1
        // and uses key 109.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // This group of variables and labels here is used only by the toString method
    private static final String[] labels = new String[]{decode("")};
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        buffer.append(labels[0]);
        buffer.append(getEventId());
        buffer.append(" ");
        // The message is appended only if it is non-null and non-empty, so otherwise the text ends
        // with the space after the event id.
        if (getAuditMessage() != null && getAuditMessage().length() > 0) {
            buffer.append(getAuditMessage());
        }
        return buffer.toString();
    }
}
