package com.mitebex.apex.model.devices;

/**
 * Class which represents a BlackBerry Enterprise Server device; its address is the PIN or email of the handheld.
 */
public class BESDevice extends AddressDevice {

    private static final long serialVersionUID = 1L;
}
