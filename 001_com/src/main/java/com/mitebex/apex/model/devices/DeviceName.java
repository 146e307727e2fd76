package com.mitebex.apex.model.devices;

/**
 * A named device of a given type: the standard names and the names an organization uses.
 */
public interface DeviceName {

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the device type. */
    DeviceType getType();

    /** Sets the device type. */
    void setType(DeviceType type);

    /** Returns the name of the device type. */
    String getTypeName();
}
