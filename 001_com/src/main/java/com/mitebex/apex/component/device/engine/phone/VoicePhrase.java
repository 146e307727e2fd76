package com.mitebex.apex.component.device.engine.phone;

import java.io.Serializable;

/**
 * A phrase to play in a language. Phrases are equal when their values match regardless of case and their
 * languages match.
 */
public class VoicePhrase implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String value;
    private final String language;

    /** Creates the phrase in the language. */
    public VoicePhrase(String value, String language) {
        this.value = value;
        this.language = language;
    }

    /** Returns the phrase. */
    public String getValue() {
        return value;
    }

    /** Returns the language. */
    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoicePhrase)) {
            return false;
        }
        VoicePhrase other = (VoicePhrase) obj;
        return (value == null ? other.value == null : value.equalsIgnoreCase(other.value))
                && (language == null ? other.language == null : language.equalsIgnoreCase(other.language));
    }

    @Override
    public int hashCode() {
        return (value == null ? 0 : value.toLowerCase().hashCode()) * 31
                + (language == null ? 0 : language.toLowerCase().hashCode());
    }

    @Override
    public String toString() {
        return value + " (" + language + ")";
    }
}
