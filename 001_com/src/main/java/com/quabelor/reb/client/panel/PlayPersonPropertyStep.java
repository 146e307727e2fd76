package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.NullUtil;

/** A voice script step that plays a property of the recipient person. */
public class PlayPersonPropertyStep extends VoiceScriptStep {

    private static final long serialVersionUID = 1L;

    private String propertyName;

    /** Creates an empty step. */
    public PlayPersonPropertyStep() {
        super(VoiceScriptStepType.PLAY_PERSON_PROPERTY);
    }

    /** Creates a step for the named person property. */
    public PlayPersonPropertyStep(String propertyName) {
        this();
        setPropertyName(propertyName);
    }

    /** Returns the property name. */
    public String getPropertyName() {
        return propertyName;
    }

    /** Sets the property name. */
    public void setPropertyName(String propertyName) {
        NullUtil.assertNotNull(propertyName, "propertyName must not be null");
        this.propertyName = propertyName;
    }
}
