package com.quabelor.reb.client.properties;

import java.io.Serializable;

/** The text of a property value in one language. */
public class Translation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String language;
    private String value;

    /** Creates an empty translation. */
    public Translation() {
    }

    /** Creates a translation. */
    public Translation(String language, String value) {
        this.language = language;
        this.value = value;
    }

    /** Returns the language code. */
    public String getLanguage() {
        return language;
    }

    /** Sets the language code. */
    public void setLanguage(String language) {
        this.language = language;
    }

    /** Returns the text. */
    public String getValue() {
        return value;
    }

    /** Sets the text. */
    public void setValue(String value) {
        this.value = value;
    }
}
