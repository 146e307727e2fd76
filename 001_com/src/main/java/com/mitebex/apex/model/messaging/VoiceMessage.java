package com.mitebex.apex.model.messaging;

/**
 * A recorded voice message (a phrase of a domain, in a language) that voice devices play.
 */
public interface VoiceMessage {

    /** Returns the database id. */
    long getId();

    /** Returns the phrase (the name of the recording). */
    String getPhrase();

    /** Sets the phrase. */
    void setPhrase(String phrase);

    /** Returns the id of the organization that owns the recording. */
    long getOrganizationId();

    /** Sets the id of the organization that owns the recording. */
    void setOrganizationId(long organizationId);

    /** Returns the domain of the recording. */
    String getDomain();

    /** Sets the domain of the recording. */
    void setDomain(String domain);

    /** Returns the language of the recording. */
    String getLanguage();

    /** Sets the language of the recording. */
    void setLanguage(String language);

    /** Returns the name of the {@link VoiceMessageDependencyType} the recording depends on. */
    String getDependencyType();

    /** Sets the name of the {@link VoiceMessageDependencyType} the recording depends on. */
    void setDependencyType(String dependencyType);

    /** Returns the id of the object the recording depends on. */
    long getDependencyId();

    /** Sets the id of the object the recording depends on. */
    void setDependencyId(long dependencyId);

    /** Returns the recorded audio. */
    byte[] getRecording();

    /** Sets the recorded audio. */
    void setRecording(byte[] recording);
}
