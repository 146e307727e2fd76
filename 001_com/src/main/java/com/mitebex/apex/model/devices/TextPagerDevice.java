package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.foundation.utility.StringUtility;

/**
 * Class which represents a text (alphanumeric) pager.
 */
public class TextPagerDevice extends DeviceImpl {

    private static final long serialVersionUID = 1L;

    private String pin;
    private PhoneNumber phoneNumber;

    /** Basic constructor. */
    public TextPagerDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /** Returns the pager PIN. */
    public String getPin() {
        return pin;
    }

    /** Sets the pager PIN. */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /** Returns the phone number of the paging service. */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number of the paging service. */
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getDetails() {
        return getGlobalPIN().toString();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();
        if (getPhoneNumber() != null) {
            gpin.setPhoneNumber(getPhoneNumber());
        }
        if (!StringUtility.isEmptyString(getPin())) {
            gpin.setPin(getPin());
        }
        return gpin;
    }
}
