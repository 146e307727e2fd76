package com.mitebex.apex.model.devices.dto;

/**
 * Transfers the state of an Apple push device.
 */
public class ApplePushDeviceDTO extends DeviceDTO {

    private static final long serialVersionUID = 1L;

    private String apnDeviceToken;
    private String appleDeviceId;

    /** Returns the Apple push notification token. */
    public String getApnDeviceToken() {
        return apnDeviceToken;
    }

    /** Sets the Apple push notification token. */
    public void setApnDeviceToken(String apnDeviceToken) {
        this.apnDeviceToken = apnDeviceToken;
    }

    /** Returns the Apple device id. */
    public String getAppleDeviceId() {
        return appleDeviceId;
    }

    /** Sets the Apple device id. */
    public void setAppleDeviceId(String appleDeviceId) {
        this.appleDeviceId = appleDeviceId;
    }
}
