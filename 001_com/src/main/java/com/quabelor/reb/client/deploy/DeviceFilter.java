package com.quabelor.reb.client.deploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The devices and device groups that a message may go to, each marked selected and/or visible. */
public class DeviceFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Separator of the names in {@link #getSelectedDeviceNamesAsString()}. */
    public static final String NAME_SEPARATOR = ",";

    public static int z;

    private List<DeviceName> deviceNames = new ArrayList<DeviceName>();
    private List<DeviceNameGroup> deviceNameGroups = new ArrayList<DeviceNameGroup>();

    /** Creates an empty filter. */
    public DeviceFilter() {
    }

    /** Creates a filter with the given devices and groups. */
    public DeviceFilter(List<DeviceName> deviceNames, List<DeviceNameGroup> deviceNameGroups) {
        setDeviceNames(deviceNames);
        setDeviceNameGroups(deviceNameGroups);
    }

    /** Returns the devices. */
    public List<DeviceName> getDeviceNames() {
        return deviceNames;
    }

    /** Sets the devices (null becomes empty). */
    public void setDeviceNames(List<DeviceName> deviceNames) {
        this.deviceNames = deviceNames == null ? new ArrayList<DeviceName>() : deviceNames;
    }

    /** Returns the device groups. */
    public List<DeviceNameGroup> getDeviceNameGroups() {
        return deviceNameGroups;
    }

    /** Sets the device groups (null becomes empty). */
    public void setDeviceNameGroups(List<DeviceNameGroup> deviceNameGroups) {
        this.deviceNameGroups = deviceNameGroups == null ? new ArrayList<DeviceNameGroup>() : deviceNameGroups;
    }

    /** True when any device or device group is selected. */
    public boolean hasSelectedDevices() {
        for (DeviceName deviceName : deviceNames) {
            if (deviceName.isSelected()) {
                return true;
            }
        }
        for (DeviceNameGroup group : deviceNameGroups) {
            if (group.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /** True when any device or device group is visible. */
    public boolean hasVisibleDevices() {
        for (DeviceName deviceName : deviceNames) {
            if (deviceName.isVisible()) {
                return true;
            }
        }
        for (DeviceNameGroup group : deviceNameGroups) {
            if (group.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** Returns the names of the selected devices and groups, joined by {@link #NAME_SEPARATOR}. */
    public String getSelectedDeviceNamesAsString() {
        StringBuilder sb = new StringBuilder();
        for (DeviceName deviceName : deviceNames) {
            if (deviceName.isSelected()) {
                append(sb, deviceName.getName());
            }
        }
        for (DeviceNameGroup group : deviceNameGroups) {
            if (group.isSelected()) {
                append(sb, group.getName());
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name) {
        if (sb.length() > 0) {
            sb.append(NAME_SEPARATOR);
        }
        sb.append(name);
    }
}
