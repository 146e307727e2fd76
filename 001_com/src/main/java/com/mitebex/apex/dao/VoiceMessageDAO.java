package com.mitebex.apex.dao;

import com.mitebex.apex.model.messaging.VoiceMessage;
import java.util.List;

/** Data access operations, implemented by VoiceMessageDAOImpl. */
public interface VoiceMessageDAO
{
    /** Attach voice message. */
    VoiceMessage attachVoiceMessage(VoiceMessage voiceMessage);

    /** Persist voice message. */
    void persistVoiceMessage(VoiceMessage voiceMessage);

    /** Find the voice message of a message panel recording, or a runtime copy of one, by its phrase. */
    VoiceMessage findRebScenarioOrRuntimeVoiceMessageByPhrase(String phrase);

    /** Update event id for runtime voice messages. */
    void updateEventIdForRuntimeVoiceMessages(long eventId, List<String> voiceMessagePhrases);
}
