package com.quabelor.reb.client.panel;

import java.io.Serializable;

/** The device filter stored for a message panel: the selected and visible devices, as text. */
public class MessagePanelDeviceFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long messagePanelId;
    private String selectedDevices;
    private String visibleDevices;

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

    /** Returns the selected devices. */
    public String getSelectedDevices() {
        return selectedDevices;
    }

    /** Sets the selected devices. */
    public void setSelectedDevices(String selectedDevices) {
        this.selectedDevices = selectedDevices;
    }

    /** Returns the visible devices. */
    public String getVisibleDevices() {
        return visibleDevices;
    }

    /** Sets the visible devices. */
    public void setVisibleDevices(String visibleDevices) {
        this.visibleDevices = visibleDevices;
    }
}
