package com.quabelor.reb.helper.xstream.voice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A voice prompt: the phrases said one after the other. */
public class VoicePrompt implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SayAs> phrases = new ArrayList<SayAs>();

    /** Adds a phrase. */
    public void addPhrase(SayAs phrase) {
        getPhrases().add(phrase);
    }

    /** Returns the phrases. */
    public List<SayAs> getPhrases() {
        if (phrases == null) {
            phrases = new ArrayList<SayAs>();
        }
        return phrases;
    }
}
