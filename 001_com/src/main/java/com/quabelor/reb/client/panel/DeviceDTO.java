package com.quabelor.reb.client.panel;

import java.io.Serializable;

/** A device offered for a voice recording. */
public class DeviceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;

    /** Creates an empty device. */
    public DeviceDTO() {
    }

    /** Creates a device. */
    public DeviceDTO(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Returns the device id. */
    public long getId() {
        return id;
    }

    /** Sets the device id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the device name. */
    public String getName() {
        return name;
    }

    /** Sets the device name. */
    public void setName(String name) {
        this.name = name;
    }
}
