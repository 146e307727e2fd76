package com.mitebex.apex.model.devices;

/**
 * The kinds of device a recipient can be notified on.
 */
public enum DeviceType {
    EMAIL("Email"),
    VOICE("Voice"),
    TEXT_PHONE("Text Phone"),
    TEXT_PAGER("Text Pager"),
    NUMERIC_PAGER("Numeric Pager"),
    VIRTUAL("Virtual"),
    IM("Instant Messaging"),
    GENERIC("Generic"),
    BES("BlackBerry"),
    APPLE_PUSH("Apple Push"),
    FAX("Fax"),
    BROWSER("Browser");

    /** The device types that users can see and add. */
    public static final DeviceType[] VIEWABLE_DEVICE_TYPES = {
            EMAIL, VOICE, TEXT_PHONE, TEXT_PAGER, NUMERIC_PAGER, VIRTUAL, IM, GENERIC, BES, APPLE_PUSH, FAX
    };

    private final String description;

    DeviceType(String description) {
        this.description = description;
    }

    /** Returns the name of this type (the constant name). */
    public String getName() {
        return name();
    }

    /** Returns a readable description of this type. */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the type whose name or description matches the given text (ignoring case and
     * surrounding blanks), or null if none does.
     */
    public static DeviceType convertToDeviceType(String name) {
        if (name == null) {
            return null;
        }
        String text = name.trim();
        for (DeviceType type : values()) {
            if (type.name().equalsIgnoreCase(text) || type.description.equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }
}
