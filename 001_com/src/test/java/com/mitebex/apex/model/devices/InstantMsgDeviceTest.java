package com.mitebex.apex.model.devices;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import org.junit.Test;

/**
 * The address of an instant messaging device.
 */
public class InstantMsgDeviceTest {

    private static String text(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append('a');
        }
        return sb.toString();
    }

    @Test
    public void addressOfAHundredCharactersIsAccepted() {
        InstantMsgDevice device = new InstantMsgDevice();
        device.setAddress(text(100));
        assertEquals(100, device.getAddress().length());
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void longerAddressIsRefused() {
        new InstantMsgDevice().setAddress(text(101));
    }
}
