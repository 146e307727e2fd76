package com.quabelor.reb.client.panel;

import java.io.Serializable;

/** A response choice text in one language. */
public class Choice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String languageCode;

    /** Creates an empty choice. */
    public Choice() {
    }

    /** Creates a choice. */
    public Choice(String value, String languageCode) {
        this.value = value;
        this.languageCode = languageCode;
    }

    /** Returns the text. */
    public String getValue() {
        return value;
    }

    /** Returns the language code. */
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String toString() {
        return value + "[" + languageCode + "]";
    }
}
