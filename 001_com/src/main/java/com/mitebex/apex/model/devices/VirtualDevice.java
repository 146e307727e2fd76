package com.mitebex.apex.model.devices;

/**
 * Class which represents a virtual device (a user of the web or mobile client).
 */
public class VirtualDevice extends AddressDevice {

    private static final long serialVersionUID = 1L;
}
