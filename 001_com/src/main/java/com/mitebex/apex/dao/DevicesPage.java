package com.mitebex.apex.dao;

import com.mitebex.apex.model.Device;
import java.util.Collection;
import java.util.List;

/** A page of devices with the page count and total. */
public interface DevicesPage extends ListPage {

    /** Get devices. */
    List<Device> getDevices();

    /** Set devices. */
    void setDevices(List<Device> list);

    /** Add devices. */
    void addDevices(Collection<Device> coll);
}
