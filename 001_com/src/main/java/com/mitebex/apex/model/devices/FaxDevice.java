package com.mitebex.apex.model.devices;

/**
 * Class which represents a fax device.
 */
public class FaxDevice extends PhoneNumberDevice {

    private static final long serialVersionUID = 1L;
}
