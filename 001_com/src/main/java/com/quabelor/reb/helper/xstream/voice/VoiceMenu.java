package com.quabelor.reb.helper.xstream.voice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A voice menu: a prompt and the choices offered. */
public class VoiceMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private VoicePrompt prompt;
    private List<MenuChoice> choices = new ArrayList<MenuChoice>();

    /** Returns the prompt. */
    public VoicePrompt getPrompt() {
        return prompt;
    }

    /** Sets the prompt. */
    public void setPrompt(VoicePrompt prompt) {
        this.prompt = prompt;
    }

    /** Adds a choice. */
    public void addMenuChoice(MenuChoice choice) {
        getChoices().add(choice);
    }

    /** Returns the choices. */
    public List<MenuChoice> getChoices() {
        if (choices == null) {
            choices = new ArrayList<MenuChoice>();
        }
        return choices;
    }
}
