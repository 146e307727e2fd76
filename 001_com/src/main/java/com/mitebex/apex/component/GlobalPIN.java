package com.mitebex.apex.component;

import com.mitebex.apex.model.devices.PhoneNumber;

import java.io.Serializable;

/**
 * The global address of a device: the phone number, PIN or address under which it is reached.
 */
public class GlobalPIN implements Serializable {
    private static final long serialVersionUID = 1L;

    private PhoneNumber phoneNumber;
    private String address;
    private String pin;

    /** Returns the phone number. */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number. */
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Returns the address. */
    public String getAddress() {
        return address;
    }

    /** Sets the address. */
    public void setAddress(String address) {
        this.address = address;
    }

    /** Returns the PIN. */
    public String getPin() {
        return pin;
    }

    /** Sets the PIN. */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /** Returns the phone number (followed by the PIN, if any), or else the address. */
    @Override
    public String toString() {
        if (phoneNumber != null) {
            return pin == null ? phoneNumber.toString() : phoneNumber + " " + pin;
        }
        return address == null ? "" : address;
    }
}
