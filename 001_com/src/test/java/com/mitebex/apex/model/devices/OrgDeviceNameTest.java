package com.mitebex.apex.model.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

/**
 * Organization device names: their order, the type taken from the standard name, and the domain list.
 */
public class OrgDeviceNameTest {

    private static OrgDeviceName named(String name) {
        OrgDeviceName deviceName = new OrgDeviceName();
        deviceName.name = name;
        return deviceName;
    }

    @Test
    public void namesOfOneOrganizationSortIgnoringCase() {
        List<OrgDeviceName> names = new ArrayList<OrgDeviceName>();
        names.add(named("work email"));
        names.add(named("Home Phone"));
        names.add(named("cell"));
        Collections.sort(names);
        assertEquals("cell", names.get(0).getName());
        assertEquals("Home Phone", names.get(1).getName());
        assertEquals("work email", names.get(2).getName());
        assertEquals(0, named("Pager").compareTo(named("pager")));
    }

    @Test(expected = ClassCastException.class)
    public void comparingWithNothingFails() {
        named("cell").compareTo(null);
    }

    @Test
    public void typeComesFromTheStandardNameUnlessSet() {
        StandardDeviceName standard = new StandardDeviceName();
        standard.setType(DeviceType.TEXT_PHONE);
        OrgDeviceName deviceName = new OrgDeviceName();
        deviceName.setStandardDeviceName(standard);
        assertEquals(DeviceType.TEXT_PHONE, deviceName.getType());

        deviceName.setType(DeviceType.EMAIL);
        assertEquals(DeviceType.EMAIL, deviceName.getType());
    }

    @Test
    public void domainsAreTrimmedWhenAddedAndRemoved() {
        OrgDeviceName deviceName = new OrgDeviceName();
        deviceName.setDomainsList(new LinkedHashSet<String>());
        deviceName.addToDomainsList("  example.com ");
        deviceName.addToDomainsList("example.com");
        assertEquals(1, deviceName.getDomainsList().size());
        assertTrue(deviceName.getDomainsList().contains("example.com"));

        deviceName.removeFromDomainsList(" example.com");
        assertFalse(deviceName.getDomainsList().contains("example.com"));
    }
}
