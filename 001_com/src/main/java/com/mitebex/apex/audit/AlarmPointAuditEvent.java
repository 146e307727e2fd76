package com.mitebex.apex.audit;

import com.mitebex.foundation.audit.AuditEvent;
import com.mitebex.foundation.log.LogMessage;
import com.mitebex.foundation.log.LogProxy;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;

/**
 * Base of the audit events of the system: type, organization, time and message.
 */
public class AlarmPointAuditEvent extends AuditEvent {
    private static final long serialVersionUID = 1L;

    /** Separator of the lines of an audit message built from a list. */
    public static final String MESSAGE_SEPARATOR = "\n";

    private long id;
    private AlarmPointAuditEventType apAuditEventType;
    private Long companyId;
    private Date timestamp = new Date();
    private String auditMessage;
    private String tokenMessage;
    private List<String> messageList;
    private boolean initiationOrConclusion;

    /** Creates an empty audit event. */
    protected AlarmPointAuditEvent() {
    }

    /** Creates an audit event of the organization. */
    protected AlarmPointAuditEvent(Long companyId) {
        this.companyId = companyId;
    }

    /** Creates an audit event of the given type for the organization. */
    public AlarmPointAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        this(companyId);
        this.apAuditEventType = apAuditEventType;
    }

    /** Creates an audit event of the given type for the organization. */
    public static AlarmPointAuditEvent createEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        return new AlarmPointAuditEvent(apAuditEventType, companyId);
    }

    /** Creates an audit event of the given type and message for the organization. */
    public static AlarmPointAuditEvent createEvent(AlarmPointAuditEventType apAuditEventType, String auditMessage,
            Long companyId) {
        AlarmPointAuditEvent event = new AlarmPointAuditEvent(apAuditEventType, companyId);
        event.setAuditMessage(auditMessage);
        return event;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the audit event type. */
    public AlarmPointAuditEventType getApAuditEventType() {
        return apAuditEventType;
    }

    /** Sets the audit event type. */
    public void setApAuditEventType(AlarmPointAuditEventType apAuditEventType) {
        this.apAuditEventType = apAuditEventType;
    }

    /** Returns the organization id. */
    public Long getCompanyId() {
        return companyId;
    }

    /** Sets the organization id. */
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    /** Returns when the event happened. */
    public Date getTimestamp() {
        return timestamp;
    }

    /** Sets when the event happened. */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /** Returns the audit message. */
    public String getAuditMessage() {
        return auditMessage;
    }

    /** Sets the audit message. */
    public void setAuditMessage(String auditMessage) {
        this.auditMessage = auditMessage;
    }

    /** Sets the audit message from the given lines, one line each. */
    public void setAuditMessage(List<String> auditMessages) {
        if (auditMessages == null) {
            this.auditMessage = null;
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : auditMessages) {
            if (builder.length() > 0) {
                builder.append(MESSAGE_SEPARATOR);
            }
            builder.append(line);
        }
        this.auditMessage = builder.toString();
    }

    /** Returns the message lines (arguments) of the event. */
    public List<String> getMessageList() {
        return messageList;
    }

    /** Sets the message lines (arguments) of the event. */
    public void setMessageList(List<String> messageList) {
        this.messageList = messageList;
    }

    /** Returns the token message (the structured data of the event). */
    public String getTokenMessage() {
        return tokenMessage;
    }

    /** Sets the token message (the structured data of the event). */
    public void setTokenMessage(String tokenMessage) {
        this.tokenMessage = tokenMessage;
    }

    /** Tells whether the event starts or ends a process. */
    public boolean isInitiationOrConclusion() {
        return initiationOrConclusion;
    }

    /** Sets whether the event starts or ends a process. */
    public void setInitiationOrConclusion(boolean initiationOrConclusion) {
        this.initiationOrConclusion = initiationOrConclusion;
    }

    /** Writes a log message at the given level. */
    protected void log(Level level, LogMessage message, Object[] args) {
        LogProxy proxy = new LogProxy(getClass());
        if (proxy.getLogger().isEnabledFor(level)) {
            proxy.getLogger().log(level, proxy.logString(message, args));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getApAuditEventType() + " " + getId() + " " + getCompanyId() + " ";
    }
}
