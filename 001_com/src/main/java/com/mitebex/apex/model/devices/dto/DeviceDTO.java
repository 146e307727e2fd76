package com.mitebex.apex.model.devices.dto;

import java.io.Serializable;

/**
 * Transfers the state of a device to and from the web service layer.
 */
public class DeviceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String deviceStatus;

    /** Returns the device id. */
    public long getId() {
        return id;
    }

    /** Sets the device id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the device status name. */
    public String getDeviceStatus() {
        return deviceStatus;
    }

    /** Sets the device status name. */
    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
