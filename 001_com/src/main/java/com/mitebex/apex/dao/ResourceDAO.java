package com.mitebex.apex.dao;

import com.mitebex.apex.component.broker.resource.ResourceIdentifier;
import com.mitebex.apex.component.device.engine.phone.VoicePhrase;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.apex.model.resource.ResourceCategory;
import com.mitebex.apex.model.resource.ResourceCategoryType;
import com.mitebex.apex.model.resource.ResourceItem;
import com.mitebex.apex.model.resource.ResourceItemDetail;
import com.mitebex.apex.model.resource.ResourceSet;
import com.mitebex.apex.model.resource.ResourceSetType;
import com.mitebex.apex.model.resource.ResourceValue;
import com.mitebex.apex.services.view.LicenseService;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by ResourceDAOImpl. */
public interface ResourceDAO
{
    /** Get resource categories. */
    List<ResourceCategory> getResourceCategories();

    /** Get resource category by type. */
    ResourceCategory getResourceCategoryByType(ResourceCategoryType resourceCategoryType);

    /** Count resource categories by type. */
    long countResourceCategoriesByType(ResourceCategoryType resourceCategoryType, Date last);

    /** Get resource set by type. */
    ResourceSet getResourceSetByType(ResourceSetType resourceSetType);

    /** Get resource item count. */
    int getResourceItemCount();

    /** Get resource item by identifier. */
    ResourceItem getResourceItemByIdentifier(ResourceIdentifier id);

    /** Save or update resource item. */
    void saveOrUpdateResourceItem(ResourceItem resourceItem);

    /** Delete resource item. */
    void deleteResourceItem(ResourceItem resourceItem);

    /** Get current version. */
    Long getCurrentVersion();

    /** Remove resource item details. */
    void removeResourceItemDetails(List<String> resourceItemDetailsToDelete);

    /** Get resource item updated since. */
    Collection<ResourceItem> getResourceItemUpdatedSince(Date date);

    /** Get resource item detail count by domain. */
    int getResourceItemDetailCountByDomain(EventDomain eventDomain);

    /** Get all phrase resource item details. */
    List<ResourceItemDetail> getAllPhraseResourceItemDetails(Map<String, String> params);

    /** Get resource item details. */
    List<ResourceItemDetail> getResourceItemDetails();

    /** Get resource item detail. */
    ResourceItemDetail getResourceItemDetail(long resourceItemDetailId);

    /** Get resource item detail. */
    ResourceItemDetail getResourceItemDetail(String resourceIdentifier, String domain);

    /** Get resource item detail. */
    ResourceItemDetail getResourceItemDetail(String resourceIdentifier, long orgId, String domain);

    /** Attach resource category. */
    ResourceCategory attachResourceCategory(ResourceCategory resourceCategory);

    /** Attach resource set. */
    ResourceSet attachResourceSet(ResourceSet resourceSet);

    /** Attach resource item detail. */
    ResourceItemDetail attachResourceItemDetail(ResourceItemDetail resourceItemDetail);

    /** Attach resource value. */
    ResourceValue attachResourceValue(ResourceValue resourceValue);

    /** Persist resource item. */
    void persistResourceItem(ResourceItem resourceItem);

    /** Persist resource category. */
    void persistResourceCategory(ResourceCategory resourceCategory);

    /** Persist resource set. */
    void persistResourceSet(ResourceSet resourceSet);

    /** Persist resource item detail. */
    void persistResourceItemDetail(ResourceItemDetail resourceItemDetail);

    /** Delete resource item detail. */
    void deleteResourceItemDetail(ResourceItemDetail resourceItemDetail);

    /** Get utcdate. */
    Timestamp getUTCDate();

    /** Get resource item by item identifier. */
    ResourceItem getResourceItemByItemIdentifier(String identifier, String domain, ResourceSetType setType);

    /** Get resource item by item identifier. */
    ResourceItem getResourceItemByItemIdentifier(String itemIdentifier, long orgId, String domain, ResourceSetType setType);

    /** Get resource item by item identifier no filter. */
    List<ResourceItem> getResourceItemByItemIdentifierNoFilter(String itemIdentifier, long orgId, String domain, ResourceSetType setType);

    /** Get resource item detail. */
    ResourceItemDetail getResourceItemDetail(VoiceMessage voiceMessage);

    /** Get recording. */
    ResourceValue getRecording(long orgId, String eventDomain, String language, String recordingPhrase);

    /** Get recording with fallback. */
    ResourceValue getRecordingWithFallback(long orgId, String domain, String language, String recordingPhrase);

    /** Is phrase in use. */
    boolean isPhraseInUse(String resourceRefId, long orgId, String eventDomain, String phrase);

    /** Get recording org ids. */
    List<Long> getRecordingOrgIds();

    /** Find phrases with matching term. */
    List<ResourceItemDetail> findPhrasesWithMatchingTerm(long useOrgId, String eventDomain, String searchText, int numberOfResults, String voiceEngineLanguageId);

    /** Count phrases with matching term. */
    int countPhrasesWithMatchingTerm(long orgId, String domain, String searchTerm, String language);

    /** Check phrases have existing recordings. */
    List<Boolean> checkPhrasesHaveExistingRecordings(long useOrgId, String eventDomain, List<String> listOfPhrases, String voiceEngineLanguageId);

    /** Check phrases have existing recordings. */
    List<Boolean> checkPhrasesHaveExistingRecordings(long orgId, String domain, List<VoicePhrase> phrases);

    /** Get recordings for user language. */
    List<VoicePhrase> getRecordingsForUserLanguage(long orgId, String domain, List<VoicePhrase> phrases, String defaultLanguage);

    /** Get resource detail. */
    ResourceItemDetail getResourceDetail(long orgId, String domain, String phrase);

    /** Get resource details with fallback. */
    List<ResourceItemDetail> getResourceDetailsWithFallback(long orgId, String domain, String phrase);

    /** Get latest version. */
    Long getLatestVersion(long orgId, String domain, String phrase, String language);

    /** Get license service. */
    LicenseService getLicenseService();
}
