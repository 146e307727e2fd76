package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;

/**
 * Base of the devices that are reached at a free-form address (BES, generic and virtual devices).
 */
public abstract class AddressDevice extends DeviceImpl {

    private static final long serialVersionUID = 1L;

    private String address;

    /** Creates an active device. */
    protected AddressDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /** Returns the address. */
    public String getAddress() {
        return address;
    }

    /** Sets the address. */
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getDetails() {
        return getAddress();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();
        gpin.setAddress(getAddress());
        return gpin;
    }
}
