package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.NullUtil;

/** A voice script step that plays a fixed phrase. */
public class PlayPhraseStep extends VoiceScriptStep {

    private static final long serialVersionUID = 1L;

    private String phrase = "";

    /** Creates an empty phrase step. */
    public PlayPhraseStep() {
        super(VoiceScriptStepType.PLAY_PHRASE);
    }

    /** Creates a step for the phrase. */
    public PlayPhraseStep(String phrase) {
        this();
        setPhrase(phrase);
    }

    /** Returns the phrase. */
    public String getPhrase() {
        return phrase;
    }

    /** Sets the phrase (null becomes empty). */
    public void setPhrase(String phrase) {
        this.phrase = NullUtil.nullCleanString(phrase);
    }
}
