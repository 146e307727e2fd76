package com.quabelor.reb.client.panel;

import java.io.Serializable;

/** A recipient preset on a message panel. */
public class MessagePanelRecipient implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long messagePanelId;
    private long recipientId;
    private String targetName;

    /** Creates an empty recipient. */
    public MessagePanelRecipient() {
    }

    /** Creates a recipient of the panel. */
    public MessagePanelRecipient(long messagePanelId, long recipientId, String targetName) {
        this.messagePanelId = messagePanelId;
        this.recipientId = recipientId;
        this.targetName = targetName;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the panel id. */
    public long getMessagePanelId() {
        return messagePanelId;
    }

    /** Sets the panel id. */
    public void setMessagePanelId(long messagePanelId) {
        this.messagePanelId = messagePanelId;
    }

    /** Returns the recipient id. */
    public long getRecipientId() {
        return recipientId;
    }

    /** Sets the recipient id. */
    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    /** Returns the recipient target name. */
    public String getTargetName() {
        return targetName;
    }

    /** Sets the recipient target name. */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
