package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;

/**
 * Base of the devices that are reached at a phone number (fax and voice devices).
 */
public abstract class PhoneNumberDevice extends DeviceImpl {

    private static final long serialVersionUID = 1L;

    private PhoneNumber phoneNumber;

    /** Creates an active device. */
    protected PhoneNumberDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /** Returns the phone number; an empty one is created when none is set. */
    public PhoneNumber getPhoneNumber() {
        if (phoneNumber == null) {
            phoneNumber = new PhoneNumber();
        }
        return phoneNumber;
    }

    /** Sets the phone number. */
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getDetails() {
        return getPhoneNumber().toString();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();
        gpin.setPhoneNumber(getPhoneNumber());
        return gpin;
    }
}
