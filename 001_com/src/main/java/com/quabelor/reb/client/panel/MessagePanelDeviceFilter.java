package com.quabelor.reb.client.panel;

import java.io.Serializable;

/** The device filter stored for a message panel. */
public class MessagePanelDeviceFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long messagePanelId;

    /** Creates an empty filter. */
    public MessagePanelDeviceFilter() {
    }

    /** Creates a filter for the panel. */
    public MessagePanelDeviceFilter(long messagePanelId) {
        this.messagePanelId = messagePanelId;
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
}
