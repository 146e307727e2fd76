package com.mitebex.apex.model;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.devices.DeviceName;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.model.location.OrgTimeZone;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.notifications.NotificationPriority;
import com.mitebex.apex.model.time.DateRule;
import com.mitebex.apex.model.time.DeviceTimeframe;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * A device of a person. The device types extend it with their addresses.
 */
public class DeviceImpl extends GroupableRecipientImpl implements Device {

    private static final long serialVersionUID = 1L;

    private DeviceName deviceName;
    private String description;
    private DeviceType type;
    private Person owner;
    private OrgUserServiceProvider provider;
    private DeviceTimeframe deviceTimeframe;
    private int sequence = -1;
    private DeviceStatus status;
    private DeviceTestStatus testStatus = DeviceTestStatus.UNTESTED;
    private Integer validationCode;
    private int delay;
    private NotificationPriority priorityThreshhold;
    private boolean emergencyDevice;
    private boolean externallyOwned;
    private Date lastUpdate;

    /** Creates a device. */
    public DeviceImpl() {
        setCategory(RecipientCategory.DEVICE);
    }

    @Override
    public DeviceName getDeviceName() {
        return deviceName;
    }

    @Override
    public void setDeviceName(DeviceName deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String getName() {
        return deviceName == null ? null : deviceName.getName();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /** Returns the description; the device types return their address. */
    @Override
    public String getDetails() {
        return getDescription();
    }

    /** Returns null; the device types return their address. */
    @Override
    public GlobalPIN getGlobalPIN() {
        return null;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    @Override
    public void setType(DeviceType type) {
        this.type = type;
    }

    @Override
    public Person getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Person owner) {
        this.owner = owner;
    }

    @Override
    public OrgTimeZone getOwnerOrgTimeZone() {
        if (owner == null) {
            return null;
        }
        Site site = owner.getCurrentSite();
        return site == null ? null : site.getTimeZone();
    }

    @Override
    public OrgUserServiceProvider getProvider() {
        return provider;
    }

    @Override
    public void setProvider(OrgUserServiceProvider provider) {
        this.provider = provider;
    }

    @Override
    public DeviceTimeframe getDeviceTimeframe() {
        return deviceTimeframe;
    }

    @Override
    public void setDeviceTimeframe(DeviceTimeframe deviceTimeframe) {
        this.deviceTimeframe = deviceTimeframe;
    }

    @Override
    public void removeInclusiveRule(long ruleId) {
        if (deviceTimeframe == null || deviceTimeframe.getRules() == null) {
            return;
        }
        for (Iterator<DateRule> it = deviceTimeframe.getRules().getInclusiveRules().iterator(); it.hasNext();) {
            if (it.next().getId() == ruleId) {
                it.remove();
            }
        }
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** Sets the sequence to one more than the highest sequence of the owner's other devices (0 for the first). */
    @Override
    public void setNextSequence() {
        int next = 0;
        if (owner != null) {
            for (Device device : owner.getOwnedDevices()) {
                if (device != this && device.getSequence() >= next) {
                    next = device.getSequence() + 1;
                }
            }
        }
        this.sequence = next;
    }

    @Override
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    @Override
    public boolean isActive() {
        return status == DeviceStatus.ACTIVE;
    }

    @Override
    public DeviceTestStatus getTestStatus() {
        return testStatus;
    }

    @Override
    public void setTestStatus(DeviceTestStatus testStatus) {
        this.testStatus = testStatus;
    }

    @Override
    public Integer getValidationCode() {
        return validationCode;
    }

    @Override
    public void setValidationCode(Integer validationCode) {
        this.validationCode = validationCode;
    }

    /** Returns the delay in minutes before the device is notified. */
    public int getDelay() {
        return delay;
    }

    /** Sets the delay in minutes before the device is notified. */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /** Returns the lowest priority that the device is notified for. */
    public NotificationPriority getPriorityThreshhold() {
        return priorityThreshhold;
    }

    /** Sets the lowest priority that the device is notified for. */
    public void setPriorityThreshhold(NotificationPriority priorityThreshhold) {
        this.priorityThreshhold = priorityThreshhold;
    }

    /** Returns true if the device is used for emergencies. */
    public boolean isEmergencyDevice() {
        return emergencyDevice;
    }

    /** Sets whether the device is used for emergencies. */
    public void setEmergencyDevice(boolean emergencyDevice) {
        this.emergencyDevice = emergencyDevice;
    }

    /** Returns true if an outside system owns the device. */
    public boolean isExternallyOwned() {
        return externallyOwned;
    }

    /** Sets whether an outside system owns the device. */
    public void setExternallyOwned(boolean externallyOwned) {
        this.externallyOwned = externallyOwned;
    }

    @Override
    public Date getLastUpdate() {
        return lastUpdate;
    }

    /** Sets the time of the last update. */
    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /** Returns the owner's display name followed by the device name. */
    @Override
    public String getTypeAheadDisplayName() {
        String ownerName = owner == null ? getTargetName() : owner.getDisplayName();
        return getName() == null ? ownerName : ownerName + " " + getName();
    }

    /** Returns the owner's display name followed by the device name. */
    @Override
    public String getDisplayName() {
        return getTypeAheadDisplayName();
    }

    /** Devices are unique by owner target name and device name. */
    @Override
    public java.util.List<Object> registerMyEquates() {
        return getTargetName() == null || getName() == null ? null
                : createEquatesList(getOrganization(), getTargetName().toLowerCase(), getName());
    }

    /** Returns the comparator that orders devices by device name. */
    public static Comparator<Device> getDeviceNameComparator() {
        return new DeviceNameComparator();
    }

    /** Orders devices by device name, ignoring case. */
    public static class DeviceNameComparator implements Comparator<Device>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Device d1, Device d2) {
            String n1 = d1.getName() == null ? "" : d1.getName();
            String n2 = d2.getName() == null ? "" : d2.getName();
            return n1.compareToIgnoreCase(n2);
        }
    }
}
