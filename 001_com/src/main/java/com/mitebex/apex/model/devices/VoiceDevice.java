package com.mitebex.apex.model.devices;

/**
 * Class which represents a voice (telephone) device.
 */
public class VoiceDevice extends PhoneNumberDevice {

    private static final long serialVersionUID = 1L;
}
