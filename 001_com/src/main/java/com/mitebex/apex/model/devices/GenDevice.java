package com.mitebex.apex.model.devices;

/**
 * Class which represents a generic device, addressed by a free-form address.
 */
public class GenDevice extends AddressDevice {

    private static final long serialVersionUID = 1L;
}
