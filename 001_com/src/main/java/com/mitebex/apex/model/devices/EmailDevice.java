package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;

/**
 * Class which represents an email device.
 */
public class EmailDevice extends DeviceImpl {

    private static final long serialVersionUID = 1L;

    private String emailAddress;

    /** Basic constructor. */
    public EmailDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /** Returns the email address. */
    public String getEmailAddress() {
        return emailAddress;
    }

    /** Sets the email address. */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public String getDetails() {
        return getEmailAddress();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();
        gpin.setAddress(getEmailAddress());
        return gpin;
    }
}
