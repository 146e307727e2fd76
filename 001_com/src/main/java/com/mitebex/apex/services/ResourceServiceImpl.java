package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.ResourceDAO;
import com.mitebex.apex.model.resource.ResourceItemDetail;
import com.mitebex.apex.model.resource.ResourceItemDetailImpl;
import com.mitebex.apex.services.node.ResourceService;

import java.util.List;

/**
 * Resource service: resource item details through the resource DAO, and the file names under which
 * recordings and organization resources are stored.
 */
public class ResourceServiceImpl extends AlarmPointObject implements ResourceService {

    private ResourceDAO resourceDAO;

    /** Sets the resource DAO. */
    public void setResourceDAO(ResourceDAO resourceDAO) {
        this.resourceDAO = resourceDAO;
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

    /** Not available: nothing in 001_com tells how a runtime copy of a recording is made and named. */
    public String createRuntimeResourceForRebScenarios(String recordingName) {
        throw new UnsupportedOperationException("runtime resources of recordings are not available");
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
