package com.mitebex.apex.services.node;

import com.mitebex.apex.model.resource.ResourceItemDetail;

import java.util.List;

/**
 * Manages resource items (recordings, files).
 */
public interface ResourceService {

    /** Creates a new, unsaved resource item detail. */
    ResourceItemDetail createResourceItemDetail();

    /** Attaches the detail to the current session. */
    void attachResourceItemDetail(ResourceItemDetail detail);

    /** Saves the detail. */
    void persistResourceItemDetail(ResourceItemDetail detail);

    /** Returns the detail of the phrase recorded in the domain of the organization. */
    ResourceItemDetail getResourceDetail(long orgId, String domain, String phrase);

    /** Returns the details of the phrase in the domain, falling back to the other recordings of the phrase. */
    List<ResourceItemDetail> getResourceDetailsWithFallback(long orgId, String domain, String phrase);

    /** Creates the runtime resource of the recording and returns its name. */
    String createRuntimeResourceForRebScenarios(String recordingName);
}
