package com.mitebex.apex.model.messaging;

/**
 * What a recorded voice message belongs to, and so when it may be deleted.
 */
public enum VoiceMessageDependencyType {
    ORGANIZATION,
    EVENT,
    REBSCENARIO,
    REB_RESPONSE_CHOICE;

    /** Returns the name stored for this type. */
    public String getName() {
        return name();
    }
}
