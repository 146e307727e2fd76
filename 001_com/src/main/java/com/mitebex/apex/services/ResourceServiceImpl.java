package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.ResourceDAO;
import com.mitebex.apex.dao.VoiceMessageDAO;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.apex.model.messaging.VoiceMessageImpl;
import com.mitebex.apex.model.resource.ResourceItemDetail;
import com.mitebex.apex.model.resource.ResourceItemDetailImpl;
import com.mitebex.apex.services.node.ResourceService;

import java.util.List;
import java.util.UUID;

/**
 * Resource service: resource item details through the resource DAO, and the file names under which
 * recordings and organization resources are stored.
 */
public class ResourceServiceImpl extends AlarmPointObject implements ResourceService {

    private ResourceDAO resourceDAO;
    private VoiceMessageDAO voiceMessageDAO;

    /** Sets the resource DAO. */
    public void setResourceDAO(ResourceDAO resourceDAO) {
        this.resourceDAO = resourceDAO;
    }

    /** Sets the voice message DAO, which stores the runtime copies of recordings. */
    public void setVoiceMessageDAO(VoiceMessageDAO voiceMessageDAO) {
        this.voiceMessageDAO = voiceMessageDAO;
    }

    /** {@inheritDoc} */
    public ResourceItemDetail createResourceItemDetail() {
        return new ResourceItemDetailImpl();
    }

    /** {@inheritDoc} */
    public void attachResourceItemDetail(ResourceItemDetail detail) {
        resourceDAO.attachResourceItemDetail(detail);
    }

    /** Saves the detail (attaches it) and writes the pending changes. */
    public void persistResourceItemDetail(ResourceItemDetail detail) {
        resourceDAO.attachResourceItemDetail(detail);
        resourceDAO.persistResourceItemDetail(detail);
    }

    /** {@inheritDoc} */
    public ResourceItemDetail getResourceDetail(long orgId, String domain, String phrase) {
        return resourceDAO.getResourceDetail(orgId, domain, phrase);
    }

    /** {@inheritDoc} */
    public List<ResourceItemDetail> getResourceDetailsWithFallback(long orgId, String domain, String phrase) {
        return resourceDAO.getResourceDetailsWithFallback(orgId, domain, phrase);
    }

    /**
     * Copies the voice message of the recording under a new unique name (the recording name and a random id), for
     * one delivery of a message, and returns that name.
     */
    public String createRuntimeResourceForRebScenarios(String recordingName) {
        VoiceMessage recording = voiceMessageDAO.findRebScenarioOrRuntimeVoiceMessageByPhrase(recordingName);
        String runtimeName = recordingName + "-" + UUID.randomUUID();
        VoiceMessageImpl copy = new VoiceMessageImpl(runtimeName, recording.getOrganizationId(), recording.getDomain(),
                recording.getLanguage());
        copy.setDependencyType(recording.getDependencyType());
        copy.setDependencyId(recording.getDependencyId());
        copy.setRecording(recording.getRecording());
        voiceMessageDAO.attachVoiceMessage(copy);
        return runtimeName;
    }

    /**
     * Returns the base file name of a recording: its name, trimmed and in lower case, made safe to store
     * (see {@link #makeDatastoreFileName(String)}).
     */
    public static String buildRecordingFileName(String recordingName) {
        return makeDatastoreFileName(recordingName.trim().toLowerCase());
    }

    /**
     * Returns a name safe to use as a file or folder name in the data store: every character that is not
     * a letter, digit, dash or underscore becomes an underscore.
     */
    public static String makeDatastoreFileName(String name) {
        StringBuilder builder = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            builder.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
        }
        return builder.toString();
    }
}
