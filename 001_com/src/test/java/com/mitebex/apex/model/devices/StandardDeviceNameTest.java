package com.mitebex.apex.model.devices;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Standard device names sort by device type, then by name.
 */
public class StandardDeviceNameTest {

    private static StandardDeviceName standard(DeviceType type, String name) {
        StandardDeviceName deviceName = new StandardDeviceName();
        deviceName.setType(type);
        deviceName.setName(name);
        return deviceName;
    }

    @Test
    public void sortsByTypeThenName() {
        StandardDeviceName voiceWork = standard(DeviceType.VOICE, "Work Phone");
        StandardDeviceName emailWork = standard(DeviceType.EMAIL, "Work Email");
        StandardDeviceName voiceHome = standard(DeviceType.VOICE, "Home Phone");
        StandardDeviceName emailHome = standard(DeviceType.EMAIL, "Home Email");

        List<StandardDeviceName> sorted = Arrays.asList(
                new TreeSet<StandardDeviceName>(Arrays.asList(voiceWork, emailWork, voiceHome, emailHome))
                        .toArray(new StandardDeviceName[0]));
        assertEquals(Arrays.asList(emailHome, emailWork, voiceHome, voiceWork), sorted);
    }
}
