package com.mitebex.apex.services.messaging;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.VoiceMessageDAO;
import com.mitebex.apex.model.messaging.VoiceMessage;

import java.util.List;

/**
 * Voice message service: voice messages through the voice message DAO.
 */
public class VoiceMessageServiceImpl extends AlarmPointObject implements VoiceMessageService {

    private VoiceMessageDAO voiceMessageDAO;

    /** Sets the voice message DAO. */
    public void setVoiceMessageDAO(VoiceMessageDAO voiceMessageDAO) {
        this.voiceMessageDAO = voiceMessageDAO;
    }

    /** {@inheritDoc} */
    public VoiceMessage attachVoiceMessage(VoiceMessage voiceMessage) {
        return voiceMessageDAO.attachVoiceMessage(voiceMessage);
    }

    /** {@inheritDoc} */
    public void persistVoiceMessage(VoiceMessage voiceMessage) {
        voiceMessageDAO.persistVoiceMessage(voiceMessage);
    }

    /** {@inheritDoc} */
    public void updateEventIdForRuntimeVoiceMessages(long eventId, List<String> runtimeResourceNames) {
        voiceMessageDAO.updateEventIdForRuntimeVoiceMessages(eventId, runtimeResourceNames);
    }
}
