package com.quabelor.reb.client.scenario;

import java.io.Serializable;

/** The text of a scenario property value in one language. */
public class RebScenarioTranslation implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String languageCode;
    private String textValue;

    /** Creates an empty translation. */
    public RebScenarioTranslation() {
    }

    /** Creates a translation. */
    public RebScenarioTranslation(String languageCode, String textValue) {
        this.languageCode = languageCode;
        this.textValue = textValue;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the language code. */
    public String getLanguageCode() {
        return languageCode;
    }

    /** Sets the language code. */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /** Returns the text. */
    public String getTextValue() {
        return textValue;
    }

    /** Sets the text. */
    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
