package com.mitebex.apex.dao.hibernate.types;

import com.mitebex.apex.model.devices.DeviceType;

/** Maps {@link DeviceType} to a column holding the constant's name. */
public class DeviceTypeUserType extends AbstractEnumUserType<DeviceType> {

    /** Creates the type. */
    public DeviceTypeUserType() {
        super(DeviceType.class);
    }
}
