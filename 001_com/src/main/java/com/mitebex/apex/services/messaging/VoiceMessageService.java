package com.mitebex.apex.services.messaging;

import com.mitebex.apex.model.messaging.VoiceMessage;

import java.util.List;

/**
 * Stores voice messages.
 */
public interface VoiceMessageService {

    /** Attaches the voice message to the current session and returns the attached one. */
    VoiceMessage attachVoiceMessage(VoiceMessage voiceMessage);

    /** Saves the voice message. */
    void persistVoiceMessage(VoiceMessage voiceMessage);

    /** Sets the event of the runtime voice messages of the given resources. */
    void updateEventIdForRuntimeVoiceMessages(long eventId, List<String> runtimeResourceNames);
}
