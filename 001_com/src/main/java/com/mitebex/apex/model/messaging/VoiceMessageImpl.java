package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * Persistent implementation of {@link VoiceMessage}.
 */
public class VoiceMessageImpl extends AlarmPointModelObject implements VoiceMessage {

    private static final long serialVersionUID = 1L;

    private String phrase;
    private long organizationId;
    private String domain;
    private String language;
    private String dependencyType;
    private long dependencyId;
    private byte[] recording;

    /** Creates an empty voice message (for Hibernate). */
    public VoiceMessageImpl() {
    }

    /** Creates a voice message for a phrase of a domain, owned by an organization, in a language. */
    public VoiceMessageImpl(String phrase, long organizationId, String domain, String language) {
        this.phrase = phrase;
        this.organizationId = organizationId;
        this.domain = domain;
        this.language = language;
    }

    @Override
    public String getPhrase() {
        return phrase;
    }

    @Override
    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    @Override
    public long getOrganizationId() {
        return organizationId;
    }

    @Override
    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getDependencyType() {
        return dependencyType;
    }

    @Override
    public void setDependencyType(String dependencyType) {
        this.dependencyType = dependencyType;
    }

    @Override
    public long getDependencyId() {
        return dependencyId;
    }

    @Override
    public void setDependencyId(long dependencyId) {
        this.dependencyId = dependencyId;
    }

    @Override
    public byte[] getRecording() {
        return recording;
    }

    @Override
    public void setRecording(byte[] recording) {
        this.recording = recording;
    }
}
