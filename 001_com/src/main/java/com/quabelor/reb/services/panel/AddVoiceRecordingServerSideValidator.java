package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.AddVoiceRecordingDTO;
import com.quabelor.reb.client.panel.validation.AddVoiceRecordingValidator;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

/** Checks a voice recording request on the server: the client checks of name and description, and a chosen phone. */
public class AddVoiceRecordingServerSideValidator {

    /** Id of the result about the chosen phone. */
    public static final String DEVICE_FIELD_ID = "selectedDevice";
    /** Message when no phone was chosen. */
    public static final String NO_DEVICE_MESSAGE = "A phone must be selected";

    private final AddVoiceRecordingValidator validator;

    /** Creates a validator with the client checks. */
    public AddVoiceRecordingServerSideValidator() {
        this(new AddVoiceRecordingValidator());
    }

    /** Creates a validator with the given client checks. */
    protected AddVoiceRecordingServerSideValidator(AddVoiceRecordingValidator validator) {
        this.validator = validator;
    }

    /** Checks the recording name, the description and that a phone was chosen. */
    public ValidationResults validateVoiceRecording(AddVoiceRecordingDTO voiceRecording) {
        ValidationResults results = new ValidationResults();
        results.addResult(validator.validateRecordingPhrase(voiceRecording.getName()));
        results.addResult(validator.validateDescription(voiceRecording.getDescription()));
        ValidationResult device = new ValidationResult(DEVICE_FIELD_ID);
        if (voiceRecording.getSelectedDevice() == null) {
            device.addErrorMessage(NO_DEVICE_MESSAGE);
        }
        results.addResult(device);
        return results;
    }
}
