/*
 * Models an instant messaging device whose only own data is an address. The constructor marks it
 * as an active device-category recipient. setAddress validates the value before storing it, and
 * both getDetails and getGlobalPIN expose that address, the latter wrapped in a fresh GlobalPIN.
 */
package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;

/**
 * Class which represents an instant messaging device
 */
public class InstantMsgDevice extends DeviceImpl {

    private static final long serialVersionUID = 4412653435693490398L;

    private String address;
    private static final String FIELD_ADDRESS = decode("");

    public InstantMsgDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so indexes 0
        // and 5 share a key. Running the routine twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // The inherited length check, with a maximum of 100 and labelled by FIELD_ADDRESS, runs
        // before the field is written.
        checkLength(FIELD_ADDRESS, address, null, 100);
        this.address = address;
    }

    @Override
    public String getDetails() {
        return getAddress();
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        // A new GlobalPIN is built on every call and carries only the address.
        GlobalPIN gpin = new GlobalPIN();
        gpin.setAddress(getAddress());

        return gpin;
    }
}
