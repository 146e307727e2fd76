package com.quabelor.reb.helper.xstream.voice;

import java.io.Serializable;

/** One spoken phrase of a voice prompt: the text, how to play it, and its language. */
public class SayAs implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String text;
    private String lang;

    /** Creates an empty phrase. */
    public SayAs() {
    }

    /** Creates a phrase without language. */
    public SayAs(String type, String text) {
        this(type, text, null);
    }

    /** Creates a phrase. */
    public SayAs(String type, String text, String lang) {
        this.type = type;
        this.text = text;
        this.lang = lang;
    }

    /** Returns how the text is played (a play type name). */
    public String getType() {
        return type;
    }

    /** Sets how the text is played. */
    public void setType(String type) {
        this.type = type;
    }

    /** Returns the text. */
    public String getText() {
        return text;
    }

    /** Sets the text. */
    public void setText(String text) {
        this.text = text;
    }

    /** Returns the language code, or null. */
    public String getLang() {
        return lang;
    }

    /** Sets the language code. */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /** True when there is no text to say. */
    public boolean isEmpty() {
        return text == null || text.trim().length() == 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
