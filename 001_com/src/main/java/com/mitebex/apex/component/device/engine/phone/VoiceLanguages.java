package com.mitebex.apex.component.device.engine.phone;

/**
 * The languages the phone engine can speak, with their ISO 639 language codes.
 */
public enum VoiceLanguages {
    ENGLISH("en"),
    FRENCH("fr"),
    GERMAN("de"),
    SPANISH("es"),
    ITALIAN("it"),
    PORTUGUESE("pt"),
    DUTCH("nl"),
    JAPANESE("ja"),
    CHINESE("zh");

    private final String code;

    VoiceLanguages(String code) {
        this.code = code;
    }

    /** Returns the language code. */
    public String getCode() {
        return code;
    }

    /**
     * Returns the voice language (its name) for a language or locale code such as "fr" or "fr_CA",
     * or null when the phone engine does not speak it.
     */
    public static String getVoiceLanguageFromCode(String code) {
        if (code == null) {
            return null;
        }
        String language = code.trim().toLowerCase();
        int separator = language.indexOf('_') >= 0 ? language.indexOf('_') : language.indexOf('-');
        if (separator >= 0) {
            language = language.substring(0, separator);
        }
        for (VoiceLanguages voiceLanguage : values()) {
            if (voiceLanguage.code.equals(language)) {
                return voiceLanguage.name();
            }
        }
        return null;
    }
}
