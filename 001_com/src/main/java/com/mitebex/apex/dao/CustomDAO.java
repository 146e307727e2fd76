package com.mitebex.apex.dao;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.attributes.Attribute;
import com.mitebex.apex.attributes.CustomAttributeCategory;
import com.mitebex.apex.model.CustomField;
import com.mitebex.apex.model.CustomPage;
import com.mitebex.apex.model.CustomValue;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.CustomMessagingPanel;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by CustomDAOImpl. */
public interface CustomDAO
{
    /** Get all custom fields in org. */
    Collection<CustomField> getAllCustomFieldsInOrg(long orgId);

    /** Get all custom attribute categories in org. */
    Collection<CustomAttributeCategory> getAllCustomAttributeCategoriesInOrg(long orgId);

    /** Get all custom attributes in org. */
    Collection<Attribute> getAllCustomAttributesInOrg(long orgId);

    /** Get all custom field ids in org. */
    Collection<Long> getAllCustomFieldIDsInOrg(long orgId);

    /** Get all custom attribute category ids in org. */
    Collection<Long> getAllCustomAttributeCategoryIDsInOrg(long orgId);

    /** Get all custom attribute ids in org. */
    Collection<Long> getAllCustomAttributeIDsInOrg(long orgId);

    /** Get attribute categories. */
    Collection<CustomAttributeCategory> getAttributeCategories(Collection<String> catIds);

    /** Get attributes for selected categories. */
    List<Attribute> getAttributesForSelectedCategories(Collection<String> catIds);

    /** Get custom attribute. */
    Attribute getCustomAttribute(String customAttribute);

    /** Get custom attributes. */
    Collection<Attribute> getCustomAttributes(Collection<String> customAttribute);

    /** Get custom attribute category. */
    CustomAttributeCategory getCustomAttributeCategory(String customAttributeCategoryId);

    /** Add custom attribute. */
    void addCustomAttribute(String categoryId, String customAttribute);

    /** Remove custom attribute. */
    Collection<Person> removeCustomAttribute(String categoryId, Attribute customAttribute);

    /** Add custom attributes. */
    void addCustomAttributes(String categoryId, Collection<Attribute> customAttributesList);

    /** Remove custom attribute. */
    Collection<Person> removeCustomAttribute(String categoryId, String customAttributeId);

    /** Remove custom attributes. */
    Map<String, String> removeCustomAttributes(String categoryId, Collection<String> customAttributeIds);

    /** Remove custom attributes. */
    Map<String, String> removeCustomAttributes(String categoryId);

    /** Save or update custom attribute category. */
    void saveOrUpdateCustomAttributeCategory(CustomAttributeCategory attributeCategory);

    /** Update custom attribute name. */
    void updateCustomAttributeName(String attributeNameId, String attributeName);

    /** Save or update custom attribute. */
    void saveOrUpdateCustomAttribute(Attribute customAttribute);

    /** Save or update custom field. */
    void saveOrUpdateCustomField(CustomField customField);

    /** Get custom field. */
    CustomField getCustomField(String customField);

    /** Get custom value by external key. */
    CustomValue getCustomValueByExternalKey(String externalKey, long orgId);

    /** Get custom field. */
    CustomField getCustomField(long customField);

    /** Get custom field by name. */
    CustomField getCustomFieldByName(String fieldName, Long organizationId);

    /** Get custom messaging panel. */
    CustomMessagingPanel getCustomMessagingPanel(String customMessagingPanelName, Organization organization);

    /** Get custom messaging panel. */
    CustomMessagingPanel getCustomMessagingPanel(String customMessagingPanelName, Organization organization, Person person);

    /** Get custom messaging panels. */
    Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization, Person person);

    /** Get custom messaging panels. */
    Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization, Person person, boolean active);

    /** Get custom messaging panels. */
    Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization);

    /** Get custom messaging panels. */
    Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization, boolean active);

    /** Get custom messaging panel. */
    CustomMessagingPanel getCustomMessagingPanel(long customMessagingPanelId);

    /** Attach custom messaging panel. */
    CustomMessagingPanel attachCustomMessagingPanel(CustomMessagingPanel customMessagingPanel);

    /** Persist custom messaging panel. */
    void persistCustomMessagingPanel(CustomMessagingPanel customMessagingPanel);

    /** Delete custom messaging panel. */
    void deleteCustomMessagingPanel(CustomMessagingPanel customMessagingPanel);

    /** Check if custom field name exists. */
    boolean checkIfCustomFieldNameExists(String customFieldName, Long customFieldId, Organization organization);

    /** Check if custom attribute category name exists. */
    boolean checkIfCustomAttributeCategoryNameExists(String customAttributeCategoryName, Long customAttributeId, Long customAttributeCompanyId);

    /** Check if custom messaging panel name exists. */
    boolean checkIfCustomMessagingPanelNameExists(String customMessagingPanelName, Long customMessagingPanelId, Organization organization);

    /** Get custom pages. */
    Collection<CustomPage> getCustomPages(Collection<String> pageIds);

    /** Get custom page. */
    CustomPage getCustomPage(String customPageId);

    /** Attach custom page. */
    CustomPage attachCustomPage(CustomPage customPage);

    /** Persist custom page. */
    void persistCustomPage(CustomPage customPage);

    /** Save or update custom page. */
    void saveOrUpdateCustomPage(CustomPage customPage);

    /** Delete custom page. */
    void deleteCustomPage(CustomPage customPage);

    /** Get custom pages in org. */
    List<CustomPage> getCustomPagesInOrg(Organization currentOrg);

    /** Get custom pages for roles. */
    Collection<CustomPage> getCustomPagesForRoles(Collection<AdministrativeGroup> roles);

    /** Get attribute by category and value. */
    Attribute getAttributeByCategoryAndValue(long orgId, String catName, String atr);
}
