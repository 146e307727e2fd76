package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;

/**
 * Class which represents an Apple push notification device.
 */
public class ApplePushDevice extends DeviceImpl {

    private static final long serialVersionUID = 1L;

    private String apnToken;
    private String appleDeviceId;

    /** Basic constructor. */
    public ApplePushDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /** Returns the Apple push notification token. */
    public String getApnToken() {
        return apnToken;
    }

    /** Sets the Apple push notification token (kept in lower case, as it is looked up). */
    public void setApnToken(String apnToken) {
        this.apnToken = apnToken == null ? null : apnToken.toLowerCase();
    }

    /** Returns the Apple device id. */
    public String getAppleDeviceId() {
        return appleDeviceId;
    }

    /** Sets the Apple device id. */
    public void setAppleDeviceId(String appleDeviceId) {
        this.appleDeviceId = appleDeviceId;
    }

    @Override
    public String getDetails() {
        return getAppleDeviceId();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();
        gpin.setAddress(getApnToken());
        return gpin;
    }
}
