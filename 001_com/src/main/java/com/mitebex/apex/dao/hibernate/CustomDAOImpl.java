/*
 * Reads and writes custom attribute categories and attributes, custom fields and values, custom
 * messaging panels and custom pages through Hibernate, mostly scoped by an organization id, an
 * Organization entity or a set of administrative groups. Query text and parameter names are kept
 * in static constants unmasked by decode when the class loads; each finder binds its arguments to
 * those names or positions and returns the list, first row, unique result or count. Attribute
 * changes go through the owning category: the category is loaded, its attribute collection
 * changed, and the category passed to saveOrUpdate. Removals first ask the injected PersonDAO and
 * a dynamic-team count query whether the attribute is still in use, so setPersonDao must be called
 * before any removal method runs.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.attributes.Attribute;
import com.mitebex.apex.attributes.AttributeImpl;
import com.mitebex.apex.attributes.CustomAttributeCategory;
import com.mitebex.apex.attributes.CustomAttributeCategoryImpl;
import com.mitebex.apex.dao.CustomDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.CustomField;
import com.mitebex.apex.model.CustomFieldImpl;
import com.mitebex.apex.model.CustomPage;
import com.mitebex.apex.model.CustomPageImpl;
import com.mitebex.apex.model.CustomValue;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.CustomMessagingPanel;
import com.mitebex.apex.model.messaging.CustomMessagingPanelImpl;
import com.mitebex.apex.model.search.CustomAttributeSearchCriterionImpl;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Spring HibernateDaoSupport subclass, so a SessionFactory or HibernateTemplate must be set on it
 * before any method here can reach getHibernateTemplate() or getSession().
 */
public class CustomDAOImpl extends HibernateDaoSupport implements CustomDAO
{
    /**
     * Formats the message text for every exception thrown here on invalid input, by way of
     * getLogProxy().
     */
    private final LogProxy logProxy = new LogProxy(this.getClass());

    /**
     * Each query constant is run through decode once, during static initialization, so methods
     * only ever see the unmasked text; decode is a static method, so it is usable from these
     * initializers whatever their order.
     */
    private static final String QUERY_CUSTOM_MESSAGING_PANEL_NAME_BY_ROLE = decode("");

    private static final String QUERY_CHECK_IF_CUSTOM_FIELD_NAME_EXISTS = decode("");

    private static final String QUERY_CUSTOM_VALUE_BY_EXTERNAL_KEY = decode("");

    private static final String QUERY_ORG_ATTRIBUTES_IN_ORG = decode("");

    private static final String QUERY_CUSTOM_MESSAGING_PANELS_BY_ROLE = decode("");

    private static final String QUERY_ORG_ATTRIBUTE_IDS_IN_ORG = decode("");

    private static final String CLAUSE_BY_ROLE = decode("");

    private static final String QUERY_ALL_CUSTOM_PAGES_BY_ADMIN_GROUP = decode("");

    private static final String QUERY_CUSTOM_PAGES_BY_ID = decode("");

    private static final String QUERY_CUSTOM_ATTRIBUTE_BY_NAME_AND_VALUE = decode("");

    private static final String QUERY_CUSTOM_ATTRIBUTE_CATEGORIES_BY_ID = decode("");

    private static final String QUERY_ALL_CUSTOM_ATTRIBUTE_CATEGORY_IDS_IN_ORG = decode("");

    private static final String QUERY_CHECK_IF_CUSTOM_ATTRIBUTE_CATEGORY_NAME_EXISTS = decode("");

    private static final String QUERY_CHECK_IF_CUSTOM_MESSAGING_PANEL_NAME_EXISTS = decode("");

    private static final String QUERY_ALL_ACTIVE_CUSTOM_MESSAGING_PANELS = decode("");

    private static final String QUERY_ALL_CUSTOM_FIELD_IDS_IN_ORG = decode("");

    private static final String QUERY_ALL_CUSTOM_MESSAGING_PANELS = decode("");

    private static final String QUERY_FROM_CUSTOM_MESSAGING_PANEL = decode("");

    private static final String QUERY_ALL_CUSTOM_FIELDS_IN_ORG = decode("");

    private static final String QUERY_CUSTOM_MESSAGING_PANEL_BY_NAME = decode("");

    private static final String QUERY_ACTIVE_CUSTOM_MESSAGING_PANELS_BY_ROLE = decode("");

    private static final String QUERY_ALL_CUSTOM_ATTRIBUTE_CATEGORIES_IN_ORG = decode("");

    private static final String QUERY_ALL_CUSTOM_ATTRIBUTES_BY_CATEGORY = decode("");

    private static final String QUERY_CUSTOM_PAGES_IN_ORG = decode("");

    /**
     * Fourteen positional entries, each decoded like the constants above. By their use below,
     * index 1 is bound to org ids, 8 to lists of ids, 2 and 4 to groups of roles, 3 to an
     * Organization, 0 is a whole positional query, 9 is a text placed in a result map, 10 to 12
     * feed the dynamic-team count, and 13 is a property for a Criteria restriction.
     */
    private static final String[] STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Injected through setPersonDao; the removal methods dereference it without a null check.
     */
    private PersonDAO personDao;

    /**
     * Unmasks a string constant stored in masked form.
     */
    private static String decode(String masked)
    {
        // Works on a copy of the characters, so the argument string is not changed.
        char[] chars = masked.toCharArray();

        // XOR is its own inverse, so running a value through this loop twice gives the starting
        // text back; masking and unmasking are the same operation.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters: position i uses the key picked by i % 5, so
            // positions 0, 5 and 10 share one key, 1, 6 and 11 the next, and so on.
            switch (i % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning returns the canonical instance from the JVM string pool, so equal constants
        // share one String object.
        return new String(chars).intern();
    }

    /**
     * Takes the session bound to the current context by the SessionFactory, which needs a context
     * session (usually an open transaction); the other methods that use getSession() get theirs
     * from HibernateDaoSupport instead.
     */
    private Session getCurrentSession()
    {
        return this.getHibernateTemplate().getSessionFactory().getCurrentSession();
    }

    /* Begin Functions to Access Custom Fields
     ******************************************************************************************
     */

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CustomField> getAllCustomFieldsInOrg(long orgId)
    {
        // Same pattern for the six org-scoped finders below: create the query, bind orgId to the
        // named parameter STRINGS[1], and return Hibernate's raw list under an unchecked cast to
        // the declared element type.
        Query query = getSession().createQuery(QUERY_ALL_CUSTOM_FIELDS_IN_ORG);
        query.setParameter(STRINGS[1], orgId);
        return query.list();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Collection<CustomAttributeCategory> getAllCustomAttributeCategoriesInOrg(long orgId)
    {
        Query query = getSession().createQuery(QUERY_ALL_CUSTOM_ATTRIBUTE_CATEGORIES_IN_ORG);
        query.setParameter(STRINGS[1], orgId);
        return query.list();
    }
 
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Attribute> getAllCustomAttributesInOrg(long orgId)
    {
        Query query = getSession().createQuery(QUERY_ORG_ATTRIBUTES_IN_ORG);
        query.setParameter(STRINGS[1], orgId);
        return query.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Long> getAllCustomFieldIDsInOrg(long orgId)
    {
        Query query = getSession().createQuery(QUERY_ALL_CUSTOM_FIELD_IDS_IN_ORG);
        query.setParameter(STRINGS[1], orgId);
        return query.list();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Long> getAllCustomAttributeCategoryIDsInOrg(long orgId)
    {
        Query query = getSession().createQuery(QUERY_ALL_CUSTOM_ATTRIBUTE_CATEGORY_IDS_IN_ORG);
        query.setParameter(STRINGS[1], orgId);
        return query.list();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Long> getAllCustomAttributeIDsInOrg(long orgId)
    {
        Query query = getSession().createQuery(QUERY_ORG_ATTRIBUTE_IDS_IN_ORG);
        query.setParameter(STRINGS[1], orgId);
        return query.list();        
    }

    /*
    ******************************************************************************************
    End Functions to Access Custom Fields
    */

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CustomAttributeCategory> getAttributeCategories(Collection<String> catIds)
    {
        // Copies the result into a fresh ArrayList, so callers get a list they can change without
        // touching the query result; catIds must not be null, since getLongIds iterates it.
        Collection<CustomAttributeCategory> catList = new ArrayList<CustomAttributeCategory>();

        List<CustomAttributeCategory> categories = getCurrentSession().createQuery(
                        QUERY_CUSTOM_ATTRIBUTE_CATEGORIES_BY_ID)
                        .setParameterList(STRINGS[8], getLongIds(catIds))
                        .list();
        
        if (categories != null)
        {
            catList.addAll(categories);
        }
        
        return catList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Attribute> getAttributesForSelectedCategories(Collection<String> catIds)
    {
        // Null or empty catIds skips the query and returns an empty list, so the IN-list parameter
        // is never bound to nothing here.
        List<Attribute> attList = new ArrayList<Attribute>();

        if (catIds != null && !catIds.isEmpty())
        {
            List<Attribute> attributes = getCurrentSession().createQuery(
                            QUERY_ALL_CUSTOM_ATTRIBUTES_BY_CATEGORY)
                            .setParameterList(STRINGS[8], getLongIds(catIds))
                            .list();

            if (attributes != null)
            {
                attList.addAll(attributes);
            }
        }

        return attList;
    }
    
    /**
     * Converts string ids to Longs for IN-list parameters; the HashSet drops duplicates, so ["5",
     * "05", "7"] becomes {5, 7}. A non-numeric id such as "x" makes Long.valueOf throw
     * NumberFormatException.
     */
    private Collection<Long> getLongIds(Collection<String> ids)
    {
        Collection<Long> longIds = new HashSet<Long>();
        
        for (String id : ids)
        {
            longIds.add(Long.valueOf(id));
        }
        
        return longIds;
    }
    
    @Override
    public Attribute getCustomAttribute(String customAttribute)
    {
        // A non-numeric id throws NumberFormatException from parseLong; a numeric id with no row
        // makes get return null.
        if (customAttribute != null)
        {
            // Retrieve the AttributeImpl object using the specified customAttribute identifier
            Attribute attribute = getHibernateTemplate().get(AttributeImpl.class,
                    Long.valueOf(Long.parseLong(customAttribute)));
            return attribute;
        }
        else
        {
            // Do not attempt to retrieve anything.  Simply return null to the caller.
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Attribute> getCustomAttributes(Collection<String> customAttribute)
    {
        // An empty input returns a HashSet without querying, while a non-empty one returns a
        // TreeSet; a null collection throws NullPointerException on isEmpty().
        if (customAttribute.isEmpty())
        {
            return new HashSet<Attribute>();
        }

        Collection<Long> customAttributeIds = new HashSet<Long>();

        for (String customAttributeId : customAttribute)
        {
            customAttributeIds.add(Long.parseLong(customAttributeId));
        }

        // A TreeSet orders and de-duplicates by Attribute's natural ordering, so the attribute
        // objects must be mutually comparable or addAll throws ClassCastException.
        Collection<Attribute> attributes = new TreeSet<Attribute>();

        // Uses a Criteria query with an IN restriction on the property named by STRINGS[13], bound
        // to the parsed id set.
        List<Attribute> attributeList = getCurrentSession().createCriteria(AttributeImpl.class)
                .add(Restrictions.in(STRINGS[13], customAttributeIds))
                .list();

        if (attributeList.size() > 0)
        {
            attributes.addAll(attributeList);
        }

        return attributes;
    }

    @Override
    public CustomAttributeCategory getCustomAttributeCategory(String customAttributeCategoryId)
    {
        // A null id returns null without touching the session; a non-numeric id throws
        // NumberFormatException.
        if (customAttributeCategoryId != null)
        {
            // Retrieve the CustomAttributeCategoryImpl object using the specified customAttributeCategory identifier
            CustomAttributeCategory customAttributeCategory = getHibernateTemplate().get(
                                                                    CustomAttributeCategoryImpl.class,
                                                                    Long.valueOf(Long.parseLong(customAttributeCategoryId)));
            return customAttributeCategory;
        }
        else
        {
            // Do not attempt to retrieve anything.  Simply return null to the caller.
            return null;
        }
    }

    @Override
    public void addCustomAttribute(String categoryId, String customAttribute)
    {
        // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
        CustomAttributeCategory attributeCategory = getCustomAttributeCategory(categoryId);

        // If the a category with the specified identifier was found, associate it with the attribute
        // and persist the changes.  If the category does not exist, there is no need to do anything.
        // A category should exist in order for a user to add a new attribute.
        if (attributeCategory != null)
        {
            // The association is set on both sides, attribute to category and category to
            // attribute, before saving; only the category is passed to saveOrUpdate, the new
            // attribute is not saved on its own.
            Attribute attribute = new AttributeImpl();
            attribute.setName(customAttribute);
            
            attribute.setCategory(attributeCategory);
            attributeCategory.addAttribute(attribute);

            getHibernateTemplate().saveOrUpdate(attributeCategory);
        }
    }

    /**
     * Returns the people found holding the attribute; a non-empty result means nothing was removed
     * and tells the caller who blocks the removal.
     */
    @Override
    public Collection<Person> removeCustomAttribute(String categoryId, Attribute customAttribute)
    {
        // Check if there are any people assigned to this attribute
        Collection<Person> people = getPersonDao().findPersonWithCustomAttribute(
                customAttribute);

        // Only remove the attribute if no people were returned as assigned to it
        if (people.size() <= 0 && categoryId != null)
        {
            // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
            CustomAttributeCategory attributeCategory = getCustomAttributeCategory(categoryId);

            // If the category does not exist, there is no need to do anything.
            if (attributeCategory != null)
            {
                attributeCategory.removeAttribute(customAttribute);
                getHibernateTemplate().saveOrUpdate(attributeCategory);
            }
        }

        return people;
    }

    @Override
    public void addCustomAttributes(String categoryId, Collection<Attribute> customAttributesList)
    {
        // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
        CustomAttributeCategory attributeCategory = getCustomAttributeCategory(categoryId);

        // If the a category with the specified identifier was found, associate it with the attribute
        // and persist the changes.  If the category does not exist, there is no need to do anything.
        // A category should exist in order for a user to add a new attribute.
        if (attributeCategory != null)
        {
            attributeCategory.addAttributes(customAttributesList);

            getHibernateTemplate().saveOrUpdate(attributeCategory);
        }
    }

    /**
     * String-id variant: the people check runs on the id, then both the category and the attribute
     * are loaded before removal.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Person> removeCustomAttribute(String categoryId, String customAttributeId)
    {
        // Check if there are any people assigned to this attribute
        Collection<Person> people = getPersonDao().findPersonWithCustomAttributeId(
                customAttributeId);

        // Only remove the attribute if no people were returned as assigned to it
        if (people.size() <= 0 && categoryId != null)
        {
            // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
            CustomAttributeCategory attributeCategory = getCustomAttributeCategory(categoryId);

            // Retrieve a persistent instance of the Attribute object
            Attribute customAttribute = getCustomAttribute(customAttributeId);

            // If the category or the attribute does not exist, there is no need to do anything.
            if (attributeCategory != null && customAttribute != null)
            {
                Collection<Attribute> attributeList = attributeCategory.getAttributes();

                // Removes straight from the category's attribute collection instead of calling
                // removeAttribute, so it depends on Attribute's equals matching the loaded
                // instance.
                attributeList.remove(customAttribute);
                getHibernateTemplate().saveOrUpdate(attributeCategory);
            }
        }

        return people;
    }

    @Override
    public Map<String, String> removeCustomAttributes(String categoryId,
            Collection<String> customAttributeIds)
    {
        // Maps an attribute's canonical name to the reason it was kept; an empty map on return
        // means the removal went ahead.
        Map<String, String> attributes = new HashMap<String, String>();

        // Null ids return the empty map and change nothing; categoryId is not null-checked and is
        // dereferenced at the removal step.
        if (customAttributeIds != null)
        {
            // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
            CustomAttributeCategory attributeCategory = getCustomAttributeCategory(categoryId);

            Collection<Attribute> attributeList = new TreeSet<Attribute>();
    
            for (String customAttributeId : customAttributeIds)
            {
                // Retrieve a persistent instance of the Attribute object
                Attribute customAttribute = getCustomAttribute(customAttributeId);
                // Check if there are any people assigned to this attribute
                Collection<Person> people = getPersonDao().findPersonWithCustomAttributeId(customAttributeId);
                // Check if there are any dynamic teams based on this attribute
                int num = findDynamicTeamWithCustomAttributeId(customAttribute);
                // Example: for ids ["3", "4"], attribute 3 with no people and no teams goes into
                // attributeList, while attribute 4 with a holder adds an entry to the map; the map
                // is then non-empty, so neither is removed.
                if (people.isEmpty() && num <= 0)
                {
                    attributeList.add(customAttribute);
                }
                else
                {
                    // The map key is the canonical name, so when several people hold one attribute
                    // each put overwrites the last and only one display name is kept.
                    for (Person person : people)
                    {
                        attributes.put(customAttribute.getCanonicalName(), 
                                person.getDisplayName());
                    }
                    if(num > 0)
                    {
                        // A team reference overwrites any person entry for the same attribute with
                        // the text in STRINGS[9].
                        attributes.put(customAttribute.getCanonicalName(), 
                        STRINGS[9]);
                        attributeList.add(customAttribute);
                    }
                }
            }
            
            // All or nothing: the category is only changed when no id in the batch was blocked;
            // one blocked id leaves every attribute in place.
            if(attributes.isEmpty())
            {
                attributeCategory.getAttributes().removeAll(attributeList);
                getHibernateTemplate().saveOrUpdate(attributeCategory);
            }
        }

        return attributes;
    }
    
    /**
     * Builds a count query with the shared query builder over the search-criterion entity named by
     * STRINGS[11], adds one condition on the property STRINGS[12], and binds the attribute entity
     * to STRINGS[10].
     */
    public int findDynamicTeamWithCustomAttributeId(Attribute customAttribute)
    {
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        
        AlarmPointQueryBuilder queryBuilder = new AlarmPointQueryBuilder();
        queryBuilder.setEntityName(STRINGS[11]);
        // Alias off and select on shape the text the builder produces; the builder needs the
        // session to create the Query it returns.
        queryBuilder.setUseAlias(false);
        queryBuilder.setIncludeSelect(true);
        queryBuilder.setEntityClass(CustomAttributeSearchCriterionImpl.class);
        queryBuilder.setHibernateSession(session);
        
        String[] property = new String[1];
        property[0] = STRINGS[12];
        queryBuilder.and(property[0]);

        Query query = queryBuilder.getCountQuery();
        query.setParameter(STRINGS[10], customAttribute);

        // A count query returns a Long; intValue narrows it to int for the caller's > 0 test.
        return ((Long) query.uniqueResult()).intValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String> removeCustomAttributes(String categoryId)
    {
        Map<String, String> attributes = new HashMap<String, String>();

        // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
        CustomAttributeCategory attributeCategory = getCustomAttributeCategory(categoryId);

        // An unknown or null-resolving category returns an empty map without querying people or
        // teams.
        if (attributeCategory != null)
        {
            Collection<Attribute> catAttributes = attributeCategory.getAttributes();
            Collection<String> customAttributeIds = new TreeSet<String>();

            // Collects every attribute id of the category as a string and hands the set to the
            // batch removal, which loads the category a second time.
            for (Attribute attribute : catAttributes)
            {
                customAttributeIds.add(Long.toString(attribute.getId()));
            }

            attributes = removeCustomAttributes(categoryId, customAttributeIds);
        }

        return attributes;
    }

    @Override
    public void saveOrUpdateCustomAttributeCategory(CustomAttributeCategory attributeCategory)
    {
        // Null arguments are ignored here and in the two save methods below rather than passed to
        // Hibernate.
        if (attributeCategory != null)
        {
            getHibernateTemplate().saveOrUpdate(attributeCategory);
        }
    }

    @Override
    public void updateCustomAttributeName(String attributeNameId, String attributeName)
    {
        // The id is looked up as a category, so this call renames the CustomAttributeCategory with
        // that id; null arguments or an unknown id do nothing.
        if (attributeNameId != null && attributeName != null)
        {
            // Retrieve a persistent instance of the CustomAttributeCategoryImpl object
            CustomAttributeCategory attributeCategory = getCustomAttributeCategory(attributeNameId);

            // If the category does not exist, there is no need to do anything.
            if (attributeCategory != null)
            {
                attributeCategory.setName(attributeName);
                getHibernateTemplate().saveOrUpdate(attributeCategory);
            }
        }
    }

    @Override
    public void saveOrUpdateCustomAttribute(Attribute customAttribute)
    {
        if (customAttribute != null)
        {
            getHibernateTemplate().saveOrUpdate(customAttribute);
        }
    }

    @Override
    public void saveOrUpdateCustomField(CustomField customField)
    {
        if (customField != null)
        {
            getHibernateTemplate().saveOrUpdate(customField);
        }
    }

    @Override
    public CustomField getCustomField(String customField)
    {
        // Parses and delegates to the long overload; a non-numeric string throws
        // NumberFormatException.
        return getCustomField(Long.parseLong(customField));
    }

    @Override
    public CustomValue getCustomValueByExternalKey(String externalKey, long orgId)
    {
        // Binds the external key to STRINGS[5] and the org id to STRINGS[1].
        Query query = getSession().createQuery(QUERY_CUSTOM_VALUE_BY_EXTERNAL_KEY);
        query.setParameter(STRINGS[5], externalKey);
        query.setParameter(STRINGS[1], orgId);
        
        @SuppressWarnings("unchecked")
        List<CustomValue> customValueList = query.list();
        // With several matches the first row in query order is returned; no match gives null.
        if (customValueList != null && customValueList.size() > 0)
        {
            return customValueList.get(0);
        }
        return null;
    }

    @Override
    public CustomField getCustomField(long customField)
    {
        // Boxes the id for get, which returns null when no row exists.
        CustomField customfield = getHibernateTemplate().get(CustomFieldImpl.class,
                new Long(customField));

        return customfield;
    }

    @Override
    public CustomField getCustomFieldByName(String fieldName, Long organizationId)
    {
        if (fieldName != null)
        {
            // STRINGS[0] is a query with positional parameters, bound in order to fieldName and
            // then organizationId.
            String queryString = STRINGS[0];
            @SuppressWarnings("unchecked")
            List<CustomField> customFieldList = getHibernateTemplate().find(queryString,
                (Object[])new Object[]{fieldName,organizationId});
            if (customFieldList.size() > 0)
            {
                return customFieldList.get(0);
            }
        }

        // Either no custom field name was provided or matching record(s) for the specified
        // custom field name were not found
        return null;
    }

    @Override
    public CustomMessagingPanel getCustomMessagingPanel(String customMessagingPanelName, Organization organization)
    {
        // A null organization throws rather than returning null; a name with no match returns
        // null.
        if (organization == null)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_ORG));
        }

        Query query = getSession().createQuery(QUERY_CUSTOM_MESSAGING_PANEL_BY_NAME);

        // Binds the panel name to STRINGS[6] and the organization entity to STRINGS[3], the same
        // names the other panel queries use.
        query.setParameter(STRINGS[6], customMessagingPanelName);
        query.setEntity(STRINGS[3], organization);
        
        @SuppressWarnings("unchecked")
        List<CustomMessagingPanel> panelList = query.list();

        if (panelList.isEmpty())
        {
            return null;
        }
        else
        {
            return panelList.get(0);
        }

    }

    @Override
    public CustomMessagingPanel getCustomMessagingPanel(String customMessagingPanelName, Organization organization,
            Person person)
    {
        if (organization == null)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_ORG));
        }

        if (person == null)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_PERSON));
        }

        // Like the two-argument lookup, but the query also takes the person's administrative
        // groups as an IN-list.
        Query query = getSession().createQuery(QUERY_CUSTOM_MESSAGING_PANEL_NAME_BY_ROLE);
        
        query.setParameter(STRINGS[6], customMessagingPanelName);
        query.setEntity(STRINGS[3], organization);
        // Unlike the collection variant below, an empty group set is not checked for here before
        // it is bound.
        query.setParameterList(STRINGS[2], person.getAdministrativeGroups());

        @SuppressWarnings("unchecked")
        List<CustomMessagingPanel> panelList = query.list();

        if (panelList.isEmpty())
        {
            return null;

        }
        else
        {
            return panelList.get(0);
        }

    }

    @Override
    public Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization, Person person)
    {
        // Defaults to active = false, which selects the non-active query constant.
        return getCustomMessagingPanels(organization, person, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization, Person person,
            boolean active)
    {
        if (organization == null)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_ORG));
        }

        if (person == null)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_PERSON));
        }

        Set<AdministrativeGroup> groups = person.getAdministrativeGroups();

        // A person with no administrative groups gets an immutable empty list without a query
        // being run.
        if (groups.isEmpty())
        {
            return Collections.emptyList();
        }

        String hql;
        // active = true selects the active-panel query; false selects
        // QUERY_CUSTOM_MESSAGING_PANELS_BY_ROLE.
        if (active)
        {
            hql = QUERY_ACTIVE_CUSTOM_MESSAGING_PANELS_BY_ROLE;
        }
        else
        {
            hql = QUERY_CUSTOM_MESSAGING_PANELS_BY_ROLE;
        }

        Query query = getSession().createQuery(hql);

        query.setEntity(STRINGS[3], organization);
        query.setParameterList(STRINGS[2], groups);

        return query.list();
    }

    @Override
    public Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization)
    {
        // Defaults to active = false, as the person-scoped overload does.
        return getCustomMessagingPanels(organization, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CustomMessagingPanel> getCustomMessagingPanels(Organization organization, boolean active)
    {
        // Same org check as the other panel finders; no group filter is applied here.
        if (organization == null)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_ORG));
        }

        String hql;
        if (active)
        {
            hql = QUERY_ALL_ACTIVE_CUSTOM_MESSAGING_PANELS;
        }
        else
        {
            hql = QUERY_ALL_CUSTOM_MESSAGING_PANELS;
        }

        Query query = getSession().createQuery(hql);

        query.setEntity(STRINGS[3], organization);

        return query.list();
    }

    @Override
    public CustomMessagingPanel getCustomMessagingPanel(long customMessagingPanelId)
    {
        // Boxes the id for get, which returns null when no panel has that id.
        CustomMessagingPanel customMessagingPanel = getHibernateTemplate().get(CustomMessagingPanelImpl.class,
                new Long(customMessagingPanelId));
        return customMessagingPanel;
    }

    @Override
    public CustomMessagingPanel attachCustomMessagingPanel(CustomMessagingPanel customMessagingPanel)
    {
        // A null panel throws with the panel-specific message instead of reaching Hibernate.
        if (customMessagingPanel == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.INVALID_CUSTOM_PANEL));
        }

        try
        {
            // saveOrUpdate makes the passed object itself persistent, so on success the caller's
            // instance is returned.
            getHibernateTemplate().saveOrUpdate(customMessagingPanel);
            return customMessagingPanel;
        }
        catch (DataAccessException e)
        {
            // On any Spring DataAccessException the state is copied onto a persistent instance by
            // merge, and that instance is returned; callers must keep using the return value,
            // because the argument stays detached.
            return (CustomMessagingPanel) getHibernateTemplate().merge(customMessagingPanel);
        }

    }

    @Override
    public void persistCustomMessagingPanel(CustomMessagingPanel customMessagingPanel)
    {
        // Writes pending changes to the database, then clears the session, which detaches every
        // loaded entity; clearing first would drop unflushed changes.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();

    }

    @Override
    public void deleteCustomMessagingPanel(CustomMessagingPanel customMessagingPanel)
    {
        if (customMessagingPanel == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.INVALID_CUSTOM_PANEL_REMOVE));
        }

        // The panel is taken out of its event domain's collection before deletion, so the owner in
        // memory no longer holds the deleted panel; getEventDomain must be non-null.
        customMessagingPanel.getEventDomain().removeCustomMessagingPanel(customMessagingPanel);

        getHibernateTemplate().delete(customMessagingPanel);
    }

    public PersonDAO getPersonDao()
    {
        return personDao;
    }

    public void setPersonDao(PersonDAO personDao)
    {
        // Setter used for injection; without it, the removal methods fail on the first PersonDAO
        // call.
        this.personDao = personDao;
    }

    @Override
    public boolean checkIfCustomFieldNameExists(String customFieldName, Long customFieldId, Organization organization)
    {
        // Validate input parameters
        if (StringUtility.isEmptyString(customFieldName))
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_NAME));
        }

        if (customFieldId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_CUSTOM_ID));
        }

        if (organization == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_COMPANY));
        }

        Query query = getSession().createQuery(QUERY_CHECK_IF_CUSTOM_FIELD_NAME_EXISTS);

        // Positional order is name, id, organization and must match the placeholders in
        // QUERY_CHECK_IF_CUSTOM_FIELD_NAME_EXISTS.
        query.setParameter(0, customFieldName);
        query.setParameter(1, customFieldId);
        query.setParameter(2, organization);

        Long count = (Long) query.uniqueResult();

        // Return true if there was a least one match
        return (count != null && count >= 1);

    }

    @Override
    public boolean checkIfCustomAttributeCategoryNameExists(String customAttributeCategoryName, Long customAttributeId,
            Long customAttributeCompanyId)
    {
        // Validate input parameters
        if (StringUtility.isEmptyString(customAttributeCategoryName))
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_NAME));
        }

        if (customAttributeId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_ATTRIBUTE));
        }

        if (customAttributeCompanyId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_COMPANY));
        }
        
        Query query = getSession().createQuery(QUERY_CHECK_IF_CUSTOM_ATTRIBUTE_CATEGORY_NAME_EXISTS);

        // The order here is company id, name, attribute id, which differs from the other two name
        // checks and must match this query's own placeholders.
        query.setParameter(0, customAttributeCompanyId);
        query.setParameter(1, customAttributeCategoryName);
        query.setParameter(2, customAttributeId);

        Long count = (Long) query.uniqueResult();

        // Return true if there was a least one match
        return (count != null && count >= 1);

    }

    @Override
    public boolean checkIfCustomMessagingPanelNameExists(String customMessagingPanelName, Long customMessagingPanelId,
            Organization organization)
    {
        // Validate input parameters
        if (StringUtility.isEmptyString(customMessagingPanelName))
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_NAME));
        }

        if (customMessagingPanelId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_CUSTOM_MESSAGING_PANEL_ID));
        }
        
        // The organization is not null-checked here, unlike the custom-field check, and is bound
        // as given.
        Query query = getSession().createQuery(QUERY_CHECK_IF_CUSTOM_MESSAGING_PANEL_NAME_EXISTS);

        query.setParameter(0, customMessagingPanelName);
        query.setParameter(1, customMessagingPanelId);
        query.setParameter(2, organization);

        Long count = (Long) query.uniqueResult();

        // Return true if there was a least one match
        return (count != null && count >= 1);

    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CustomPage> getCustomPages(Collection<String> pageIds)
    {
        Collection<CustomPage> pageList = new ArrayList<CustomPage>();

        // Same pattern as getAttributeCategories: pageIds are parsed and de-duplicated, and the
        // result is copied into a new list; null pageIds throws in getLongIds.
        List<CustomPage> pages = getCurrentSession().createQuery(
                                        QUERY_CUSTOM_PAGES_BY_ID)
                                        .setParameterList(STRINGS[8], getLongIds(pageIds))
                                        .list();
        
        if (pages != null) {
            pageList.addAll(pages);
        }
        
        return pageList;
    }
    
    @Override
    public CustomPage getCustomPage(String customPageId)
    {
        // A null id returns null; a non-numeric id throws NumberFormatException; an unknown
        // numeric id gives null from get.
        if (customPageId == null)
        {
            // Do not attempt to retrieve anything.  Simply return null to the caller.
            return null;
        }

        // Retrieve the CustomPageImpl object using the specified custom page identifier
        CustomPage customPage = getHibernateTemplate().get(
                CustomPageImpl.class, Long.valueOf(Long.parseLong(customPageId)));
        return customPage;
    }

    @Override
    public CustomPage attachCustomPage(CustomPage customPage)
    {
        if (customPage == null)
        {
            // A null page throws the could-not-save exception rather than the invalid-argument one
            // used for panels.
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
                    LogMessages.INVALID_CUSTOM_PAGE));
        }

        try
        {
            getHibernateTemplate().saveOrUpdate(customPage);
            return customPage;
        }
        catch (DuplicateKeyException e)
        {
            return (CustomPage) getHibernateTemplate().merge(customPage);
        }
    }

    @Override
    public void persistCustomPage(CustomPage customPage)
    {
        if (customPage == null)
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
                    LogMessages.INVALID_CUSTOM_PAGE_PERSIST));
        }

        // Same flush-then-clear sequence as persistCustomMessagingPanel, after a null check on the
        // page.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();

    }

    @Override
    public void saveOrUpdateCustomPage(CustomPage customPage)
    {
        // No null check here or in deleteCustomPage; the argument goes straight to
        // HibernateTemplate.
        getHibernateTemplate().saveOrUpdate(customPage);
    }

    @Override
    public void deleteCustomPage(CustomPage customPage)
    {
        getHibernateTemplate().delete(customPage);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<CustomPage> getCustomPagesInOrg(Organization currentOrg)
    {
        // The organization is the single positional parameter of QUERY_CUSTOM_PAGES_IN_ORG.
        return getHibernateTemplate().find(QUERY_CUSTOM_PAGES_IN_ORG, currentOrg);
    }

    @Override
    public Collection<CustomPage> getCustomPagesForRoles(Collection<AdministrativeGroup> roles)
    {
        // Null roles throw; an empty collection is not checked and is bound as an IN-list to
        // STRINGS[4].
        if (roles == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(
                    LogMessages.INVALID_ROLE));
        }
        
        Query query = getSession().createQuery(QUERY_ALL_CUSTOM_PAGES_BY_ADMIN_GROUP);
        query.setParameterList(STRINGS[4], roles);
        
        @SuppressWarnings("unchecked")
        Collection<CustomPage> pages = query.list();
        
        return pages;
        
    }

    private LogProxy getLogProxy()
    {
        // Single shared instance created with the object, used only to build exception messages.
        return this.logProxy;
    }

    @Override
    public Attribute getAttributeByCategoryAndValue(long orgId, String catName, String atr)
    {
       // Binds the org id, category name and attribute value to STRINGS[1], STRINGS[6] and
       // STRINGS[7].
       Query query = getSession().createQuery(QUERY_CUSTOM_ATTRIBUTE_BY_NAME_AND_VALUE);
       query.setParameter(STRINGS[1], orgId);
       query.setParameter(STRINGS[6], catName);
       query.setParameter(STRINGS[7], atr);
       
       // uniqueResult gives null when nothing matches and throws Hibernate's
       // NonUniqueResultException when more than one row matches.
       return (Attribute)query.uniqueResult();
    }
}
