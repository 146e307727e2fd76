package com.mitebex.apex.model.resource;

/** The kinds of resource set: text, or voice recordings of one language. */
public enum ResourceSetType
{
    TEXT(null),
    VOICE_EN("en"),
    VOICE_FR("fr"),
    VOICE_DE("de"),
    VOICE_ES("es"),
    VOICE_IT("it"),
    VOICE_NL("nl"),
    VOICE_PT("pt");

    private final String voiceLanguage;

    private ResourceSetType(String voiceLanguage)
    {
        this.voiceLanguage = voiceLanguage;
    }

    /** @return the language of the recordings of this set, or null for a set that holds no voice */
    public String getVoiceLanguage()
    {
        return voiceLanguage;
    }

    /** @return the voice set of the language (case ignored), or null if there is none */
    public static ResourceSetType getVoiceLanguageSetType(String language)
    {
        for (ResourceSetType type : values())
        {
            if (type.voiceLanguage != null && type.voiceLanguage.equalsIgnoreCase(language))
            {
                return type;
            }
        }
        return null;
    }
}
