package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.TextProperty;
import com.quabelor.reb.client.properties.Translation;

import java.util.ArrayList;
import java.util.List;

/** A text property value with its translations and an optional voice recording. */
public class TextPropertyValue extends PropertyValue {

    private static final long serialVersionUID = 1L;

    private List<Translation> value = new ArrayList<Translation>();
    private String recording;
    private String recordingName;
    private boolean recordingLaunched;

    protected TextPropertyValue() {
    }

    /** Creates a value of the given property. */
    public TextPropertyValue(TextProperty property) {
        super(property);
    }

    @Override
    public TextProperty getProperty() {
        return (TextProperty) super.getProperty();
    }

    /** Returns the translations. */
    public List<Translation> getValue() {
        return value;
    }

    /** Sets the translations (null becomes empty). */
    public void setValue(List<Translation> value) {
        this.value = value == null ? new ArrayList<Translation>() : value;
    }

    /** Returns the recording, or null. */
    public String getRecording() {
        return recording;
    }

    /** Sets the recording. */
    public void setRecording(String recording) {
        this.recording = recording;
    }

    /** Returns the name of the recording resource, or null. */
    public String getRecordingName() {
        return recordingName;
    }

    /** Sets the name of the recording resource. */
    public void setRecordingName(String recordingName) {
        this.recordingName = recordingName;
    }

    /** True when a recording was started but not finished. */
    public boolean isRecordingLaunched() {
        return recordingLaunched;
    }

    /** Sets whether a recording was started but not finished. */
    public void setRecordingLaunched(boolean recordingLaunched) {
        this.recordingLaunched = recordingLaunched;
    }

    /** Returns the first non-empty translation, or null. */
    @Override
    public String getValueAsString() {
        for (Translation translation : value) {
            if (translation.getValue() != null && translation.getValue().trim().length() > 0) {
                return translation.getValue();
            }
        }
        return null;
    }
}
