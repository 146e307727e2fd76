package com.mitebex.apex.model.resource;

import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.SortedSet;

/** The description of a resource and its items in each resource set. */
public interface ResourceItemDetail
{
    long getId();

    boolean isNew();

    Long getUniqueIdentifier();

    String getDescription();

    void setDescription(String description);

    String getEventDomain();

    void setEventDomain(String eventDomain);

    String getRecordingPhrase();

    void setRecordingPhrase(String recordingPhrase);

    String getResourceIdentifier();

    void setResourceIdentifier(String resourceIdentifier);

    boolean isCacheable();

    void setCacheable(boolean isCacheable);

    boolean isTransient();

    void setTransient(boolean isTransient);

    Date getLastUpdated();

    void setLastUpdated(Date lastUpdated);

    Set<ResourceItem> getItems();

    SortedSet<ResourceItem> getSortedItems();

    void setItems(Set<ResourceItem> items);

    void addItem(ResourceItem item);

    String getEventDomainName();

    boolean isCommon();

    boolean isGlobal();

    SortedSet<String> getRecordedLanguages();

    SortedSet<String> getValidLanguages(Collection<String> searchCriteria);

    String getBaseFileName();

    void setBaseFileName(String baseFileName);

    ResourceItemType getResourceItemType();

    void setResourceItemType(ResourceItemType resourceItemType);

    boolean getIsDeleted();

    void setIsDeleted(boolean value);

    long getOrgId();

    void setOrgId(long orgId);
}
