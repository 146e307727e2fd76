package com.quabelor.reb.client.reporting.drillthrough;

import java.io.Serializable;

/** A device of a person shown in the person delivery report. */
public class PersonDeliveryPersonDeviceData implements Serializable {

    private static final long serialVersionUID = 1L;

    private long deviceId;
    private String deviceName;
    private String targetName;

    /** Creates an empty row. */
    public PersonDeliveryPersonDeviceData() {
    }

    /** Creates a row. */
    public PersonDeliveryPersonDeviceData(long deviceId, String deviceName, String targetName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.targetName = targetName;
    }

    /** Returns the device id. */
    public long getDeviceId() {
        return deviceId;
    }

    /** Returns the device name. */
    public String getDeviceName() {
        return deviceName;
    }

    /** Returns the target name of the owner. */
    public String getTargetName() {
        return targetName;
    }
}
