package com.quabelor.reb.client.panel;

import com.mitebex.apex.component.device.engine.phone.PlayType;
import com.quabelor.reb.helper.NullUtil;

import java.io.Serializable;

/** One step of a voice script: what is played and how. */
public abstract class VoiceScriptStep implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Kinds of voice script step. */
    public enum VoiceScriptStepType {
        PLAY_PROPERTY, PLAY_PERSON_PROPERTY, PLAY_PHRASE
    }

    private long id;
    private VoiceScriptStepType voiceScriptStepType;
    private PlayType playType = PlayType.PHRASE;

    /** Creates a step of the given kind. */
    protected VoiceScriptStep(VoiceScriptStepType voiceScriptStepType) {
        NullUtil.assertNotNull(voiceScriptStepType, "voiceScriptStepType must not be null");
        this.voiceScriptStepType = voiceScriptStepType;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the kind of step. */
    public VoiceScriptStepType getVoiceScriptStepType() {
        return voiceScriptStepType;
    }

    /** Returns how the text is played. */
    public PlayType getPlayType() {
        return playType;
    }

    /** Sets how the text is played. */
    public void setPlayType(PlayType playType) {
        NullUtil.assertNotNull(playType, "playType must not be null");
        this.playType = playType;
    }
}
