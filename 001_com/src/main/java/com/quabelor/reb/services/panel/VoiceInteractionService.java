package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.AddVoiceRecordingDTO;
import com.quabelor.reb.exceptions.ValidationException;

/** Starts voice recordings by phone. */
public interface VoiceInteractionService {

    /** Start voice recording. */
    long startVoiceRecording(long loggedInPersonID, long clientID, AddVoiceRecordingDTO voiceRecordingDTO) throws ValidationException;
}
