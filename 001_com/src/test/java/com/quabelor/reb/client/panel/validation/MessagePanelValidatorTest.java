package com.quabelor.reb.client.panel.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.deploy.DeviceFilter;
import com.quabelor.reb.client.deploy.DeviceName;
import com.quabelor.reb.client.deploy.DeviceNameGroup;
import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.PanelSection;
import com.quabelor.reb.client.panel.PanelSectionType;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class MessagePanelValidatorTest {

    private final MessagePanelValidator validator = new MessagePanelValidator();

    private static MessagePanel panel(String name, String description) {
        MessagePanel panel = new MessagePanel(1L, name);
        panel.setDescription(description);
        return panel;
    }

    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'm');
        return new String(chars);
    }

    @Test
    public void nameIsRequiredAndAtMost100Characters() {
        assertTrue(validator.validateName(panel(null, null)).isError());
        assertFalse(validator.validateName(panel(text(100), null)).isError());
        assertTrue(validator.validateName(panel(text(101), null)).isError());
    }

    @Test
    public void descriptionIsAtMost2000Characters() {
        assertFalse(validator.validateDescription(panel("p", text(2000))).isError());
        assertTrue(validator.validateDescription(panel("p", text(2001))).isError());
    }

    @Test
    public void hasTypeLooksForASectionOfTheType() {
        PanelSection recipients = new PanelSection(1L, "to", PanelSectionType.RECIPIENTS);
        assertTrue(validator.validateHasType(Arrays.asList(recipients), PanelSectionType.RECIPIENTS));
        assertFalse(validator.validateHasType(Arrays.asList(recipients), PanelSectionType.CONFERENCE_BRIDGE));
        assertFalse(validator.validateHandlingSection(Arrays.asList(recipients)).isError());
    }

    @Test
    public void deviceFilterNeedsASelectedOrVisibleDevice() {
        DeviceName hidden = new DeviceName(1L, "Work Email", "work email", null, null, false, false);
        DeviceFilter filter = new DeviceFilter(Arrays.asList(hidden), Collections.<DeviceNameGroup>emptyList());
        assertTrue(validator.validateDeviceFilter(filter).isError());
        DeviceNameGroup visibleGroup = new DeviceNameGroup(1, "Phones", "Phones", false, true);
        filter.setDeviceNameGroups(Arrays.asList(visibleGroup));
        assertFalse(validator.validateDeviceFilter(filter).isError());
    }
}
