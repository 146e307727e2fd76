package com.mitebex.apex.model;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.devices.DeviceName;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.model.location.OrgTimeZone;
import com.mitebex.apex.model.time.DeviceTimeframe;

import java.util.Date;

/**
 * A device of a person: a recipient through which notifications are delivered.
 */
public interface Device extends GroupableRecipient {

    /** Returns the name of the device (the name of its device name). */
    String getName();

    /** Sets the device name. */
    void setDeviceName(DeviceName deviceName);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the address details of the device for display. */
    String getDetails();

    /** Returns the address of the device as a global PIN. */
    GlobalPIN getGlobalPIN();

    /** Returns the device type. */
    DeviceType getType();

    /** Sets the device type. */
    void setType(DeviceType type);

    /** Returns the owner. */
    Person getOwner();

    /** Sets the owner. */
    void setOwner(Person owner);

    /** Returns the time zone of the owner's site. */
    OrgTimeZone getOwnerOrgTimeZone();

    /** Returns the service provider that delivers to the device. */
    OrgUserServiceProvider getProvider();

    /** Sets the service provider that delivers to the device. */
    void setProvider(OrgUserServiceProvider provider);

    /** Returns the timeframe in which the device receives notifications. */
    DeviceTimeframe getDeviceTimeframe();

    /** Sets the timeframe in which the device receives notifications. */
    void setDeviceTimeframe(DeviceTimeframe deviceTimeframe);

    /** Removes the included rule with the given id from the device timeframe. */
    void removeInclusiveRule(long ruleId);

    /** Returns the position of the device among its owner's devices (-1 if not set). */
    int getSequence();

    /** Sets the position of the device among its owner's devices. */
    void setSequence(int sequence);

    /** Puts the device after the other devices of its owner. */
    void setNextSequence();

    /** Returns the status. */
    DeviceStatus getStatus();

    /** Sets the status. */
    void setStatus(DeviceStatus status);

    /** Returns true if the device is active. */
    boolean isActive();

    /** Returns the test status. */
    DeviceTestStatus getTestStatus();

    /** Sets the test status. */
    void setTestStatus(DeviceTestStatus testStatus);

    /** Returns the code that the owner enters to validate the device. */
    Integer getValidationCode();

    /** Sets the validation code. */
    void setValidationCode(Integer validationCode);

    /** Returns the time of the last update. */
    Date getLastUpdate();

    /** Returns the name shown in type-ahead lists. */
    String getTypeAheadDisplayName();
}
