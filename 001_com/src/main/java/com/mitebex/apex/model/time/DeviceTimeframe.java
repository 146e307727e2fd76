package com.mitebex.apex.model.time;

import com.mitebex.apex.model.Device;

/** The timeframe in which a device may be notified. */
public interface DeviceTimeframe extends Timeframe
{
    Device getDevice();

    void setDevice(Device device);
}
