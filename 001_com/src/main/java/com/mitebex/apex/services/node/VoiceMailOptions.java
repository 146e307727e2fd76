package com.mitebex.apex.services.node;

/**
 * What a voice call does when it reaches a voice mail: leave the content, ask for a call back, both,
 * or hang up. Each option is stored in event properties under its event value.
 */
public enum VoiceMailOptions {
    CONTENT("content"),
    CALLBACK("callback"),
    CONTENT_AND_CALLBACK("content_and_callback"),
    HANG_UP("hang_up");

    private final String eventValue;

    VoiceMailOptions(String eventValue) {
        this.eventValue = eventValue;
    }

    /** Returns the event value of the option, or null for no option. */
    public static String getEventValue(VoiceMailOptions option) {
        return option == null ? null : option.eventValue;
    }

    /** Returns the option stored under the event value (ignoring case), or null. */
    public static VoiceMailOptions getValue(String eventValue) {
        if (eventValue != null) {
            for (VoiceMailOptions option : values()) {
                if (option.eventValue.equalsIgnoreCase(eventValue.trim())) {
                    return option;
                }
            }
        }
        return null;
    }
}
