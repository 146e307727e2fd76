package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.foundation.utility.StringUtility;

/**
 * Class which represents a text phone (SMS) device.
 */
public class TextPhoneDevice extends DeviceImpl {

    private static final long serialVersionUID = 1L;

    private String country;
    private String phoneNumber;

    /** Basic constructor. */
    public TextPhoneDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /** Returns the country code, or null if none is set. */
    public String getCountry() {
        return country;
    }

    /** Sets the country code; an empty value clears it. */
    public void setCountry(String country) {
        this.country = StringUtility.isEmptyString(country) ? null : country;
    }

    /** Returns the phone number. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number. */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getDetails() {
        return getPhoneNumber();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();
        PhoneNumber number = new PhoneNumber();
        number.setCountryCode(getCountry());
        number.setNumber(getPhoneNumber());
        gpin.setPhoneNumber(number);
        return gpin;
    }
}
