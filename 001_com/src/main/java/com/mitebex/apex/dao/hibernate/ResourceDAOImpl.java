/*
 * Data access for resource categories, resource sets, resource items, item details and recorded
 * voice phrases, run through the Hibernate session and template that Spring's HibernateDaoSupport
 * provides. Query texts and a table of parameter, filter and log-message names are built once when
 * the class loads, and every method picks its query and names from them by constant or index. Many
 * reads are bracketed by enabling and then disabling named session filters, so the session's
 * filter state is shared between calls and matters for their results. Search and phrase-check
 * methods build query text at run time, appending one indexed condition per term or phrase, then
 * bind one parameter per index. Lookups by item identifier consult the injected licenseService, so
 * it must be set before those calls.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.broker.resource.ResourceIdentifier;
import com.mitebex.apex.component.device.engine.phone.VoicePhrase;
import com.mitebex.apex.dao.ResourceDAO;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.apex.model.resource.ResourceCategory;
import com.mitebex.apex.model.resource.ResourceCategoryType;
import com.mitebex.apex.model.resource.ResourceItem;
import com.mitebex.apex.model.resource.ResourceItemDetail;
import com.mitebex.apex.model.resource.ResourceItemDetailImpl;
import com.mitebex.apex.model.resource.ResourceSet;
import com.mitebex.apex.model.resource.ResourceSetType;
import com.mitebex.apex.model.resource.ResourceValue;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.helper.NullUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.type.StringType;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.Assert;

/**
 * Implements ResourceDAO on top of HibernateDaoSupport, from which getSession,
 * getHibernateTemplate and logger come; the only injected collaborator is licenseService.
 */
public class ResourceDAOImpl extends HibernateDaoSupport implements ResourceDAO {

    /**
     * Read only by getResourceItemDetailByItemIdentifier to decide which value goes into one query
     * parameter; if it is never set, that lookup fails with a NullPointerException when it calls
     * getLicenseComponentRegistry.
     */
    private LicenseService licenseService;

    /**
     * Each query constant is final and assigned exactly once in the static initializer below; no
     * method changes them, so they are shared by every instance and thread.
     */
    private static final String QUERY_ALL_CATEGORIES;
    private static final String QUERY_ITEM_COUNT_UPDATED_SINCE;
    private static final String QUERY_ITEM_COUNT;
    private static final String QUERY_CATEGORY_BY_TYPE;
    private static final String QUERY_SET_BY_TYPE;
    private static final String QUERY_MAX_ITEM_VERSION;
    private static final String QUERY_ALL_RESOURCE_ITEM_DETAILS;
    private static final String ALL_PHRASE_RESOURCE_ITEM_DETAILS;
    private static final String QUERY_ALL_PHRASE_RESOURCE_ITEM_DETAILS;
    private static final String QUERY_FILTER_LANGUAGE;
    private static final String QUERY_FILTER_RECORDING_PHRASE_IN;
    private static final String QUERY_ORDERBY_EVENTDOMAIN_COMPANY;
    private static final String QUERY_FILTER_GLOBAL_AND_COMPANY_EVENTDOMAIN_BY_LANGUAGE;
    private static final String QUERY_FILTER_GLOBAL_AND_COMPANY_EVENTDOMAIN;
    private static final String QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN;
    private static final String QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN_LANGUAGE;
    private static final String QUERY_ALL_PHRASE_RESOURCE_ITEM_DETAILS_BY_COMPANY_DOMAIN_LANGUAGE;
    private static final String QUERY_FILTER_EVENT_DOMAIN;
    private static final String QUERY_FILTER_RECORDING_PHRASE;
    private static final String QUERY_FILTER_FILE_NAME;
    private static final String QUERY_FILTER_DESCRIPTION;
    private static final String QUERY_FILTER_GLOBAL_ONLY;
    private static final String QUERY_FILTER_COMPANY_NAME;
    private static final String QUERY_FILTER_COMPANY_COMMON;
    private static final String COUNT_ALL_PHRASE_RESOURCE_ITEM_DETAILS_BY_DOMAIN;
    private static final String QUERY_RESOURCE_ITEM_DETAILS_BY_VOICE_MSG;
    private static final String QUERY_RESOURCE_ITEM_DETAILS_BY_PHRASE_DOMAIN_ORG_LANGUAGE;
    private static final String QUERY_RESOURCE_VALUE_BY_PHRASE_DOMAIN_ORG_LANGUAGE;
    private static final String DELETE_RESOURCE_ITEM_DETAILS;
    private static final String DELETE_RESOURCE_ITEM_DETAIL;
    private static final String FLAG_RESOURCE_ITEM_DETAIL_DELETED;
    private static final String QUERY_UTC_DATE;
    private static final String QUERY_RESOURCE_ITEM_DETAILS_BY_RESRC_ID;
    private static final String QUERY_CHECK_IF_TARGET_NAME_IN_USE;
    private static final String QUERY_RESOURCE_DETAIL_BY_PHRASE_DOMAIN_ORG;
    private static final String QUERY_RESOURCE_DETAIL_BY_PHRASE_DOMAIN_ORG_WITH_FALLBACK;
    private static final String QUERY_VERSION_BY_PHRASE_DOMAIN_ORG_LANGUAGE;
    private static final String QUERY_RESOURCE_ITEMS_UPDATED_SINCE;
    private static final String QUERY_RECORDING_ORG_IDS;

    /**
     * Holds 44 names addressed only by index throughout the class: parameter names for
     * setParameter, filter names for enableFilter, and fragments of log messages and query text.
     * Because every call site uses a fixed position, moving or inserting an entry changes the
     * meaning of all later indexes.
     */
    private static final String[] strings;

    // Query texts and parameter names are stored masked and decoded when the class is loaded
    static {
        // Each constant is passed first through xorChars and then through decode, which rewrites
        // the characters in place and returns an interned String; none of these assignments reads
        // another constant, so their order among themselves does not matter.
        DELETE_RESOURCE_ITEM_DETAILS = decode(xorChars(""));
        QUERY_CATEGORY_BY_TYPE = decode(xorChars(""));
        QUERY_FILTER_EVENT_DOMAIN = decode(xorChars(""));
        QUERY_FILTER_COMPANY_NAME = decode(xorChars(""));
        QUERY_RESOURCE_ITEM_DETAILS_BY_VOICE_MSG = decode(xorChars(""));
        QUERY_FILTER_RECORDING_PHRASE = decode(xorChars(""));
        COUNT_ALL_PHRASE_RESOURCE_ITEM_DETAILS_BY_DOMAIN = decode(xorChars(""));
        QUERY_RESOURCE_DETAIL_BY_PHRASE_DOMAIN_ORG = decode(xorChars(""));
        QUERY_RESOURCE_VALUE_BY_PHRASE_DOMAIN_ORG_LANGUAGE = decode(xorChars(""));
        QUERY_UTC_DATE = decode(xorChars(""));
        QUERY_RESOURCE_ITEMS_UPDATED_SINCE = decode(xorChars(""));
        DELETE_RESOURCE_ITEM_DETAIL = decode(xorChars(""));
        QUERY_FILTER_FILE_NAME = decode(xorChars(""));
        QUERY_FILTER_RECORDING_PHRASE_IN = decode(xorChars(""));
        QUERY_ITEM_COUNT = decode(xorChars(""));
        QUERY_FILTER_GLOBAL_ONLY = decode(xorChars(""));
        QUERY_CHECK_IF_TARGET_NAME_IN_USE = decode(xorChars(""));
        QUERY_ALL_PHRASE_RESOURCE_ITEM_DETAILS = decode(xorChars(""));
        QUERY_RESOURCE_ITEM_DETAILS_BY_PHRASE_DOMAIN_ORG_LANGUAGE = decode(xorChars(""));
        QUERY_FILTER_COMPANY_COMMON = decode(xorChars(""));
        QUERY_FILTER_GLOBAL_AND_COMPANY_EVENTDOMAIN = decode(xorChars(""));
        FLAG_RESOURCE_ITEM_DETAIL_DELETED = decode(xorChars(""));
        QUERY_FILTER_DESCRIPTION = decode(xorChars(""));
        QUERY_ORDERBY_EVENTDOMAIN_COMPANY = decode(xorChars(""));
        QUERY_ITEM_COUNT_UPDATED_SINCE = decode(xorChars(""));
        QUERY_ALL_PHRASE_RESOURCE_ITEM_DETAILS_BY_COMPANY_DOMAIN_LANGUAGE = decode(xorChars(""));
        QUERY_VERSION_BY_PHRASE_DOMAIN_ORG_LANGUAGE = decode(xorChars(""));
        ALL_PHRASE_RESOURCE_ITEM_DETAILS = decode(xorChars(""));
        QUERY_RESOURCE_ITEM_DETAILS_BY_RESRC_ID = decode(xorChars(""));
        QUERY_ALL_CATEGORIES = decode(xorChars(""));
        QUERY_FILTER_GLOBAL_AND_COMPANY_EVENTDOMAIN_BY_LANGUAGE = decode(xorChars(""));
        QUERY_FILTER_LANGUAGE = decode(xorChars(""));
        QUERY_RECORDING_ORG_IDS = decode(xorChars(""));
        QUERY_RESOURCE_DETAIL_BY_PHRASE_DOMAIN_ORG_WITH_FALLBACK = decode(xorChars(""));
        QUERY_SET_BY_TYPE = decode(xorChars(""));
        QUERY_MAX_ITEM_VERSION = decode(xorChars(""));
        QUERY_ALL_RESOURCE_ITEM_DETAILS = decode(xorChars(""));
        QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN_LANGUAGE = decode(xorChars(""));

        // The table is sized to 44, and every slot is filled by the same xorChars-then-decode step
        // before the array is published to the final field.
        String[] arr_s = new String[44];
        for (int n1 = 0; n1 < arr_s.length; n1++) {
            arr_s[n1] = decode(xorChars(""));
        }
        strings = arr_s;

        // Assigned last because it appends the value of ResourceItem.VERSION_ITEM_DELETED to the
        // query text at class-load time, so this query's text carries that marker value as a
        // literal.
        QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN = decode(xorChars("")) + ResourceItem.VERSION_ITEM_DELETED;
    }

    @Override
    public List<ResourceCategory> getResourceCategories() {
        // Runs the category query with no parameters and casts the raw list; an empty table gives
        // an empty list.
        return (List<ResourceCategory>)getHibernateTemplate().find(QUERY_ALL_CATEGORIES);
    }

    @Override
    public ResourceCategory getResourceCategoryByType(ResourceCategoryType resourceCategoryType) {
        // Binds the enum constant's name as the only positional parameter; a null or empty result
        // gives null, and when several categories share the type only the first row returned is
        // used.
        List<ResourceCategory> list = (List<ResourceCategory>)getHibernateTemplate().find(QUERY_CATEGORY_BY_TYPE, resourceCategoryType.name());

        if (list == null || list.size() < 1) {
            return null;
        }
        return list.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public long countResourceCategoriesByType(ResourceCategoryType resourceCategoryType, Date last) {
        // A null date selects the native SQL count, whose scalar column must be declared with a
        // type so uniqueResult yields a Long; a non-null date selects the HQL count and binds it
        // under the name at strings[24], the same name getResourceItemUpdatedSince uses. The
        // category type argument is not bound into either query.
        Query query = null;
        if (last == null) {
            query = getSession().createSQLQuery(QUERY_ITEM_COUNT);
            ((SQLQuery)query).addScalar(strings[7], Hibernate.LONG);
        } else {
            query = getSession().createQuery(QUERY_ITEM_COUNT_UPDATED_SINCE);
            query.setParameter(strings[24], last);
        }

        return (Long)query.uniqueResult();
    }

    @Override
    public ResourceSet getResourceSetByType(ResourceSetType resourceSetType) {
        List<ResourceSet> list = (List<ResourceSet>)getHibernateTemplate().find(QUERY_SET_BY_TYPE, resourceSetType.name());

        if (list == null || list.size() < 1) {
            return null;
        }

        return list.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getResourceItemCount() {
        // Runs the same native count as countResourceCategoriesByType, but declares the scalar as
        // INTEGER so the result can be cast to Integer instead of Long.
        SQLQuery query = getSession().createSQLQuery(QUERY_ITEM_COUNT);
        query.addScalar(strings[7], Hibernate.INTEGER);
        return (Integer)query.uniqueResult();
    }

    @Override
    public ResourceItem getResourceItemByIdentifier(ResourceIdentifier id) {
        // Unpacks the identifier's item identifier, org id, domain and set type and delegates to
        // the four-argument lookup, so the same filtering and license-dependent binding apply.
        return getResourceItemByItemIdentifier(id.getItemIdentifier(), id.getOrgId(), id.getDomain(), id.getSetType());
    }

    @Override
    public void saveOrUpdateResourceItem(ResourceItem resourceItem) {
        getHibernateTemplate().saveOrUpdate(resourceItem);
    }

    @Override
    public void deleteResourceItem(ResourceItem resourceItem) {
        // A null item is a no-op rather than an error, so callers may pass the result of a lookup
        // that found nothing.
        if (resourceItem == null) {
            return;
        }

        getHibernateTemplate().delete(resourceItem);
    }

    @Override
    public Long getCurrentVersion() {
        // Takes the first row of the maximum-version query; a null or empty list leaves the
        // default of 0, so a store with no items reports version 0.
        List<Long> list = getHibernateTemplate().find(QUERY_MAX_ITEM_VERSION);
        Long version = 0L;
        if (list != null && list.size() > 0) {
            version = list.get(0);
        }

        return version;
    }

    @Override
    public void removeResourceItemDetails(List<String> resourceItemDetailsToDelete) {
        // Bulk HQL delete run directly against the database through executeUpdate, so entities
        // already loaded in the session are not updated by it. The string ids go through
        // getLongIds first, so duplicates collapse and any non-numeric id throws
        // NumberFormatException before the delete runs.
        Query query = getSession().createQuery(DELETE_RESOURCE_ITEM_DETAILS);
        query.setParameterList(strings[41], getLongIds(resourceItemDetailsToDelete), Hibernate.LONG);
        query.executeUpdate();
    }

    @Override
    public Collection<ResourceItem> getResourceItemUpdatedSince(Date date) {
        // Binds the date under the name at strings[24] and returns every item the query selects
        // for it.
        return getHibernateTemplate().findByNamedParam(QUERY_RESOURCE_ITEMS_UPDATED_SINCE, strings[24], date);
    }

    @Override
    public int getResourceItemDetailCountByDomain(EventDomain eventDomain) {
        // Binds the domain's organization id as a Long and the domain name upper-cased as a
        // string. The filter at strings[4] is enabled only around uniqueResult; Hibernate applies
        // session filters when a query executes, so creating the query before enabling the filter
        // is fine.
        Query query = getSession().createQuery(COUNT_ALL_PHRASE_RESOURCE_ITEM_DETAILS_BY_DOMAIN);
        query.setParameter(strings[3], Long.valueOf(eventDomain.getOrganization().getId()));
        query.setParameter(strings[43], eventDomain.getName().toUpperCase(), StringType.INSTANCE);

        getSession().enableFilter(strings[4]);
        int size = ((Long)query.uniqueResult()).intValue();
        getSession().disableFilter(strings[4]);

        return size;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResourceItemDetail> getAllPhraseResourceItemDetails(Map<String, String> params) {
        StringBuilder stringQueryBuilder = new StringBuilder();
        stringQueryBuilder.append(ResourceDAOImpl.QUERY_ALL_PHRASE_RESOURCE_ITEM_DETAILS);
        // The org id must be present in params as a numeric string; Long.valueOf throws
        // NumberFormatException for a missing key or non-numeric text.
        long orgId = Long.valueOf(params.get(ResourceDAOImpl.strings[39]));

        // Org 0 restricts to the global-only condition and leaves the domain entry in params, so a
        // domain value can still add its contains condition below.
        if (orgId == 0) {
            stringQueryBuilder.append(ResourceDAOImpl.QUERY_FILTER_GLOBAL_ONLY);
        } else {
            // For a real org the domain value picks the condition: equal (ignoring case) to
            // strings[25] gives the global-only condition, equal to strings[16] gives the
            // company-common condition with the org id, and anything else, or an empty value,
            // gives the company-name condition with the org id.
            String eventDomain = params.get(ResourceDAOImpl.strings[40]);
            if (!StringUtility.isEmptyString(eventDomain)) {
                if (eventDomain.equalsIgnoreCase(ResourceDAOImpl.strings[25])) {
                    stringQueryBuilder.append(ResourceDAOImpl.QUERY_FILTER_GLOBAL_ONLY);
                    // Removing the domain entry here, and after the strings[16] match, stops the
                    // contains condition below from also filtering on that special value; this
                    // changes the caller's map.
                    params.remove(ResourceDAOImpl.strings[40]);
                } else if (eventDomain.equalsIgnoreCase(ResourceDAOImpl.strings[16])) {
                    // The org id is a long, so it is appended as a bare number straight into the
                    // query text with no parameter binding and no quoting.
                    stringQueryBuilder.append(ResourceDAOImpl.QUERY_FILTER_COMPANY_COMMON).append(" ").append(orgId).append("");
                    params.remove(ResourceDAOImpl.strings[40]);
                } else {
                    stringQueryBuilder.append(ResourceDAOImpl.QUERY_FILTER_COMPANY_NAME).append(" ").append(orgId).append("");
                }
            } else {
                stringQueryBuilder.append(ResourceDAOImpl.QUERY_FILTER_COMPANY_NAME).append(" ").append(orgId).append("");
            }
        }
        // The four free-text conditions are embedded directly in the query text, so single quotes
        // are doubled first and the value is upper-cased; for example "O'Neil" becomes "O''NEIL".
        // Each empty or missing value adds nothing.
        String filter = escapeSingleQuote(params.get(ResourceDAOImpl.strings[40]));
        if (!StringUtility.isEmptyString(filter)) {
            appendContainsFilter(stringQueryBuilder, ResourceDAOImpl.QUERY_FILTER_EVENT_DOMAIN, filter.toUpperCase());
        }

        filter = escapeSingleQuote(params.get(ResourceDAOImpl.strings[36]));
        if (!StringUtility.isEmptyString(filter)) {
            appendContainsFilter(stringQueryBuilder, ResourceDAOImpl.QUERY_FILTER_RECORDING_PHRASE, filter.toUpperCase());
        }

        filter = escapeSingleQuote(params.get(ResourceDAOImpl.strings[38]));
        if (!StringUtility.isEmptyString(filter)) {
            appendContainsFilter(stringQueryBuilder, ResourceDAOImpl.QUERY_FILTER_FILE_NAME, filter.toUpperCase());
        }

        filter = escapeSingleQuote(params.get(ResourceDAOImpl.strings[37]));
        if (!StringUtility.isEmptyString(filter)) {
            appendContainsFilter(stringQueryBuilder, ResourceDAOImpl.QUERY_FILTER_DESCRIPTION, filter.toUpperCase());
        }

        // Both filters, strings[4] and strings[5], are enabled only while the list executes and
        // are then disabled in the reverse order of enabling.
        Query query = getSession().createQuery(stringQueryBuilder.toString());
        getSession().enableFilter(ResourceDAOImpl.strings[4]);
        getSession().enableFilter(ResourceDAOImpl.strings[5]);
        List<ResourceItemDetail> resourceItemList = query.list();
        getSession().disableFilter(ResourceDAOImpl.strings[5]);
        getSession().disableFilter(ResourceDAOImpl.strings[4]);

        return resourceItemList;
    }

    /**
     * Null passes through unchanged, and a string is only rebuilt when it actually contains a
     * quote; "it's" becomes "it''s", so the quote survives inside a quoted query literal.
     */
    private String escapeSingleQuote(String filter) {
        if (filter != null && filter.indexOf('\'') != -1) {
            return filter.replace("'", "''");
        }

        return filter;
    }

    /**
     * Appends the condition fragment, then the value wrapped between the fixed fragments at
     * strings[33] and strings[34]; the value must already be escaped, since it goes into the text
     * unbound.
     */
    private void appendContainsFilter(StringBuilder query, String filterName, String filterExpression) {
        query.append(filterName);
        query.append(strings[33]);
        query.append(filterExpression);
        query.append(strings[34]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResourceItemDetail> getResourceItemDetails() {
        // The strings[4] filter is on only for this single find, so other queries in the session
        // see unfiltered rows.
        getSession().enableFilter(strings[4]);
        List<ResourceItemDetail> allResourceItemDetails = getHibernateTemplate().find(QUERY_ALL_RESOURCE_ITEM_DETAILS);
        getSession().disableFilter(strings[4]);
        return allResourceItemDetails;
    }

    @Override
    public ResourceItemDetail getResourceItemDetail(long resourceItemDetailId) {
        // Primary-key load of the concrete ResourceItemDetailImpl class; HibernateTemplate.get
        // returns null when no row has that id.
        return (ResourceItemDetail)getHibernateTemplate().get(ResourceItemDetailImpl.class, resourceItemDetailId);
    }

    @Override
    public ResourceItemDetail getResourceItemDetail(String resourceIdentifier, String domain) {
        // Uses org id 0 for lookups that carry no organization.
        return getResourceItemDetail(resourceIdentifier, 0L, domain);
    }

    @Override
    public ResourceItemDetail getResourceItemDetail(String resourceIdentifier, long orgId, String domain) {
        // Binds identifier, org and domain, and always binds the name at strings[18] to
        // strings[16]; unlike getResourceItemDetailByItemIdentifier, the license service is not
        // consulted here.
        Query query = getSession().createQuery(QUERY_RESOURCE_ITEM_DETAILS_BY_RESRC_ID);
        query.setString(strings[26], resourceIdentifier);
        query.setLong(strings[3], orgId);
        query.setString(strings[1], domain);
        query.setString(strings[18], strings[16]);

        // The filter is disabled in finally so it is switched off even when uniqueResult throws,
        // for example because more than one row matched.
        getSession().enableFilter(strings[4]);
        try {
            return (ResourceItemDetail)query.uniqueResult();
        } finally {
            getSession().disableFilter(strings[4]);
        }
    }

    @Override
    public ResourceCategory attachResourceCategory(ResourceCategory resourceCategory) {
        // saveOrUpdate attaches the given instance; when Spring reports a DuplicateKeyException
        // the state is merged into the session's copy and that copy is returned, so callers must
        // keep using the returned object rather than their argument.
        try {
            getHibernateTemplate().saveOrUpdate(resourceCategory);
        } catch (DuplicateKeyException ex) {
            // object is already managed by the session so merge instead of attach
            return (ResourceCategory)getHibernateTemplate().merge(resourceCategory);
        }
        return resourceCategory;
    }

    @Override
    public ResourceSet attachResourceSet(ResourceSet resourceSet) {
        // Same attach-or-merge rule as attachResourceCategory: callers must continue with the
        // returned instance.
        try {
            getHibernateTemplate().saveOrUpdate(resourceSet);
        } catch (DuplicateKeyException ex) {
            // object is already managed by the session so merge instead of attach
            return (ResourceSet)getHibernateTemplate().merge(resourceSet);
        }
        return resourceSet;
    }

    @Override
    public ResourceItemDetail attachResourceItemDetail(ResourceItemDetail resourceItemDetail) {
        // Same attach-or-merge rule as attachResourceCategory: callers must continue with the
        // returned instance.
        try {
            getHibernateTemplate().saveOrUpdate(resourceItemDetail);
        } catch (DuplicateKeyException ex) {
            // object is already managed by the session so merge instead of attach
            return (ResourceItemDetail)getHibernateTemplate().merge(resourceItemDetail);
        }
        return resourceItemDetail;
    }

    @Override
    public ResourceValue attachResourceValue(ResourceValue resourceValue) {
        // Same attach-or-merge rule as attachResourceCategory: callers must continue with the
        // returned instance.
        try {
            getHibernateTemplate().saveOrUpdate(resourceValue);
        } catch (DuplicateKeyException ex) {
            // object is already managed by the session so merge instead of attach
            return (ResourceValue)getHibernateTemplate().merge(resourceValue);
        }
        return resourceValue;
    }

    @Override
    public void persistResourceItem(ResourceItem resourceItem) {
        // The argument is not used; flush writes every pending change in the session to the
        // database, and clear then detaches every entity, so objects the caller still holds are
        // detached afterwards and lazy loading on them will no longer go through this session.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }
    @Override
    public void persistResourceCategory(ResourceCategory resourceCategory) {
        // Same flush-then-clear as persistResourceItem; the argument is ignored and the whole
        // session is written and emptied.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }
    @Override
    public void persistResourceSet(ResourceSet resourceSet) {
        // Same flush-then-clear as persistResourceItem; the argument is ignored and the whole
        // session is written and emptied.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }
    @Override
    public void persistResourceItemDetail(ResourceItemDetail resourceItemDetail) {
        // Same flush-then-clear as persistResourceItem; the argument is ignored and the whole
        // session is written and emptied.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    @Override
    public void deleteResourceItemDetail(ResourceItemDetail resourceItemDetail) {
        // A detail with no items is removed as an entity. Otherwise two bulk updates run: the
        // first sets the ResourceItem.VERSION_ITEM_DELETED marker on rows tied to this detail, the
        // second flags the detail itself by id, so the rows remain in the database.
        if (resourceItemDetail.getItems().isEmpty()) {
            getHibernateTemplate().delete(resourceItemDetail);
        } else {
            getSession().createQuery(DELETE_RESOURCE_ITEM_DETAIL).setParameter(strings[28], ResourceItem.VERSION_ITEM_DELETED)
            .setParameter(strings[29], resourceItemDetail).executeUpdate();
            getSession().createQuery(FLAG_RESOURCE_ITEM_DETAIL_DELETED).setParameter(strings[19], Long.valueOf(resourceItemDetail.getId())).executeUpdate();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Timestamp getUTCDate() {
        // Asks the database for its current date through a query rather than reading the JVM
        // clock; the first row is returned, or null when none comes back.
        List<Timestamp> list = getSession().createQuery(QUERY_UTC_DATE).list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Get the ids in Long format as a set
     */
    private Collection<Long> getLongIds(Collection<String> ids) {
        // A HashSet is used, so duplicate ids collapse, for example "4","4","9" becomes {4, 9},
        // and order is not kept; any non-numeric string throws NumberFormatException.
        Collection<Long> longIds = new HashSet<Long>();

        for (String s : ids) {
            longIds.add(Long.valueOf(s));
        }

        return longIds;
    }

    @Override
    public ResourceItem getResourceItemByItemIdentifier(String identifier, String domain, ResourceSetType setType) {
        // Uses org id 0 for lookups that carry no organization.
        return getResourceItemByItemIdentifier(identifier, 0L, domain, setType);
    }

    @Override
    public ResourceItem getResourceItemByItemIdentifier(String itemIdentifier, long orgId, String domain, ResourceSetType setType) {
        ResourceItem result = null;
        // Runs the filtered detail lookup; with no match, or with no item of the requested set
        // type on the chosen detail, the result is null.
        List<ResourceItemDetail> resourceDetails = getResourceItemDetailByItemIdentifier(itemIdentifier, orgId, domain, setType, true);

        if (resourceDetails != null && !resourceDetails.isEmpty()) {
            int size = resourceDetails.size();
            // Several matching details are logged and the last one in the list is used; for
            // example, three matches log the count 3 and take the element at index 2.
            if (size > 1) {
                logger.warn(strings[20] + size + strings[23] + itemIdentifier + strings[22] + orgId + strings[21] + domain + "");
            }
            ResourceItemDetailImpl resourceItemDetail = (ResourceItemDetailImpl)resourceDetails.get(size - 1);
            result = getResourceItemWithResourceSetType(resourceItemDetail, setType);
        }

        return result;
    }

    @Override
    public List<ResourceItem> getResourceItemByItemIdentifierNoFilter(String itemIdentifier, long orgId, String domain, ResourceSetType setType) {
        List<ResourceItem> results = new ArrayList<ResourceItem>();
        // Runs the same lookup with the filters left untouched, then maps each detail to its item
        // of the requested set type; details that have no such item are skipped instead of added
        // as null.
        List<ResourceItemDetail> resourceDetails = getResourceItemDetailByItemIdentifier(itemIdentifier, orgId, domain, setType, false);

        if (resourceDetails != null && !resourceDetails.isEmpty()) {
            int size = resourceDetails.size();
            for (int i = 0; i < size; i++) {
                ResourceItem resourceItem = getResourceItemWithResourceSetType(resourceDetails.get(i), setType);
                if (resourceItem != null) {
                    results.add(resourceItem);
                }
            }
        }

        return results;
    }

    @Override
    public ResourceItemDetail getResourceItemDetail(VoiceMessage voiceMessage) {
        ResourceItemDetail result = null;
        // A null message gives null; otherwise the phrase and domain are bound, and uniqueResult
        // throws if more than one detail matches.
        if (voiceMessage == null) {
            return result;
        }

        Query query = getSession().createQuery(QUERY_RESOURCE_ITEM_DETAILS_BY_VOICE_MSG);
        query.setString(strings[6], voiceMessage.getPhrase());
        query.setString(strings[1], voiceMessage.getDomain());
        result = (ResourceItemDetail)query.uniqueResult();

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResourceValue getRecording(long orgId, String eventDomain, String language, String recordingPhrase) {
        // Only language and phrase are bound; org and domain are chosen in Java from the returned
        // rows, each of which is wrapped in DomainResourceValue.
        Query query = getSession().createQuery(QUERY_RESOURCE_ITEM_DETAILS_BY_PHRASE_DOMAIN_ORG_LANGUAGE);
        query.setString(strings[0], language);
        query.setString(strings[6], recordingPhrase);

        List<Object[]> list = query.list();
        if (list == null || list.size() == 0) {
            return null;
        }

        DomainResourceValue commonDomainResult = null;
        DomainResourceValue globalNoDomainResult = null;
        DomainResourceValue exactResult = null;
        // A null domain is treated as strings[25], so it can only match rows whose domain equals
        // that value.
        String domain = eventDomain != null ? eventDomain : strings[25];
        // A row with the requested domain and org ends the scan at once. Rows for the same org
        // whose domain equals strings[16], and org-0 rows whose domain equals strings[25], are
        // remembered, and a later row of the same kind replaces an earlier one. For org 5 and
        // domain SALES, an org-5 SALES row wins; without it, the last org-5 strings[16] row;
        // otherwise the last org-0 strings[25] row.
        for (Object[] resultsByRow : list) {
            DomainResourceValue drv = new DomainResourceValue(resultsByRow);

            if (domain.equalsIgnoreCase(drv.getEventDomain()) && drv.getOrgId() == orgId) {
                exactResult = drv;
                break;
            }

            if (strings[16].equalsIgnoreCase(drv.getEventDomain()) && drv.getOrgId() == orgId) {
                commonDomainResult = drv;
            } else if (drv.getOrgId() == 0 && strings[25].equalsIgnoreCase(drv.getEventDomain())) {
                globalNoDomainResult = drv;
            }
        }
        // priority is exact match, then the company's common domain, then the global default
        if (exactResult != null) {
            return exactResult.getValue();
        } else if (commonDomainResult != null) {
            return commonDomainResult.getValue();
        } else if (globalNoDomainResult != null) {
            return globalNoDomainResult.getValue();
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResourceValue getRecordingWithFallback(long orgId, String domain, String language, String recordingPhrase) {
    	// All four values are bound and the choice among matching rows is left to the query; the
    	// first row returned is used, or null when none match.
    	Query query = getSession().createQuery(QUERY_RESOURCE_VALUE_BY_PHRASE_DOMAIN_ORG_LANGUAGE);
    	query.setLong(strings[3], orgId);
    	query.setString(strings[1], domain);
    	query.setString(strings[0], language);
    	query.setString(strings[6], recordingPhrase);
    	List<ResourceValue> list = query.list();
    	if (list != null && list.size() != 0) {
    		return list.get(0);
    	}
    	return null;
    }

    @Override
    public boolean isPhraseInUse(String resourceRefId, long orgId, String eventDomain, String phrase) {
        // A null reference id becomes 0; a non-numeric id throws NumberFormatException.
        long id = 0;
        if (resourceRefId != null) {
            id = Long.valueOf(resourceRefId);
        }

        Query query = getSession().createQuery(QUERY_CHECK_IF_TARGET_NAME_IN_USE);
        query.setParameter(ResourceDAOImpl.strings[6], phrase, StringType.INSTANCE);
        query.setParameter(ResourceDAOImpl.strings[19], id);
        query.setParameter(ResourceDAOImpl.strings[3], orgId);
        query.setParameter(ResourceDAOImpl.strings[1], eventDomain, StringType.INSTANCE);
        // A boolean parameter tells the query whether the domain was null, since a null domain is
        // bound as a string value too.
        query.setParameter(ResourceDAOImpl.strings[17], eventDomain == null);
        query.setParameter(ResourceDAOImpl.strings[18], ResourceDAOImpl.strings[16], StringType.INSTANCE);

        // The filter is enabled only if it was off, and disabled in finally only in that case, so
        // a caller that already had it on keeps it on.
        boolean disableFilter = getSession().getEnabledFilter(ResourceDAOImpl.strings[4]) == null;
        if (disableFilter) {
            getSession().enableFilter(ResourceDAOImpl.strings[4]);
        }

        try {
            // The query returns a count, and any value above zero means the phrase is in use.
            return ((Long)query.uniqueResult()) > 0;
        } finally {
            if (disableFilter) {
                getSession().disableFilter(ResourceDAOImpl.strings[4]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Long> getRecordingOrgIds() {
        return (List<Long>)getHibernateTemplate().find(QUERY_RECORDING_ORG_IDS);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResourceItemDetail> findPhrasesWithMatchingTerm(long useOrgId, String eventDomain, String searchText, int numberOfResults, String voiceEngineLanguageId) {
        // An empty search text or a requested count below one returns the immutable empty list
        // without running a query.
        if (StringUtility.isEmptyString(searchText) || numberOfResults < 1) {
            return Collections.EMPTY_LIST;
        }

        // The text is split with the pattern at strings[2]; each resulting piece becomes one
        // indexed term condition and one bound parameter.
        String[] searchTerms = searchText.split(ResourceDAOImpl.strings[2]);

        // The ordering clause is appended after the term conditions, and that order decides which
        // row survives for each duplicate phrase below.
        String queryText = buildSearchTermQuery(ResourceDAOImpl.QUERY_ALL_PHRASE_RESOURCE_ITEM_DETAILS_BY_COMPANY_DOMAIN_LANGUAGE, searchTerms)
                + ResourceDAOImpl.QUERY_ORDERBY_EVENTDOMAIN_COMPANY;
        Query query = getSession().createQuery(queryText);
        query.setParameter(ResourceDAOImpl.strings[3], useOrgId);
        query.setParameter(ResourceDAOImpl.strings[1], NullUtil.nullCleanString(eventDomain));
        query.setParameter(ResourceDAOImpl.strings[0], voiceEngineLanguageId);

        // Fetches 3n-2 rows to leave room for duplicates; n=5 fetches 13 and n=1 fetches 1. If
        // many rows share phrases, fewer than n distinct phrases may come back.
        query.setMaxResults((3 * numberOfResults) - 2); // results will be condensed to only one of each unique phrase
        addSearchTermParameters(query, searchTerms);

        getSession().enableFilter(ResourceDAOImpl.strings[4]);
        getSession().enableFilter(ResourceDAOImpl.strings[5]);
        List<ResourceItemDetail> details = query.list();
        getSession().disableFilter(ResourceDAOImpl.strings[5]);
        getSession().disableFilter(ResourceDAOImpl.strings[4]);

        List<ResourceItemDetail> results = new ArrayList<ResourceItemDetail>();
        List<String> addedPhrases = new ArrayList<String>();
        // Keeps the first row seen for each phrase, compared upper-cased, and stops once
        // numberOfResults rows are collected; the list lookup is linear, which is acceptable for
        // the small capped row count.
        for (ResourceItemDetail detail : details) {
            if (results.size() == numberOfResults /*we have enough results*/) {
                break;
            }

            if (!addedPhrases.contains(detail.getRecordingPhrase().toUpperCase())) {
                results.add(detail);
                addedPhrases.add(detail.getRecordingPhrase().toUpperCase());
            }
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int countPhrasesWithMatchingTerm(long orgId, String domain, String searchTerm, String language) {
        // An empty search term gives 0. The count is the size of the fully loaded result list,
        // with no row cap and no removal of duplicate phrases, unlike findPhrasesWithMatchingTerm.
        if (StringUtility.isEmptyString(searchTerm)) {
            return 0;
        }

        String[] searchTerms = searchTerm.split(strings[2]);
        String queryText = buildSearchTermQuery(QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN_LANGUAGE, searchTerms);
        Query query = getSession().createQuery(queryText);
        query.setParameter(strings[3], orgId);
        query.setParameter(strings[1], NullUtil.nullCleanString(domain));
        query.setParameter(strings[0], language, StringType.INSTANCE);

        addSearchTermParameters(query, searchTerms);

        getSession().enableFilter(strings[4]);
        getSession().enableFilter(strings[5]);
        List<ResourceItemDetail> details = query.list();
        getSession().disableFilter(strings[5]);
        getSession().disableFilter(strings[4]);
        return details.size();
    }

    /**
     * Adds a condition to the query for each term in the search text
     */
    private String buildSearchTermQuery(String baseQuery, String[] searchTerms) {
        // For each term index i, three condition fragments are appended, each carrying i and
        // closed by strings[10], so one term is referenced three times. Indexes start at 0 to
        // match addSearchTermParameters; two terms give conditions for indexes 0 and 1.
        StringBuilder termQuery = new StringBuilder(baseQuery);
        for (int i = 0; i < searchTerms.length; ++i) {
            termQuery.append(ResourceDAOImpl.strings[11]).append(i).append(ResourceDAOImpl.strings[10]).append(ResourceDAOImpl.strings[9])
                    .append(i).append(ResourceDAOImpl.strings[10]).append(ResourceDAOImpl.strings[12]).append(i).append(ResourceDAOImpl.strings[10]);
        }

        return termQuery.toString();
    }

    /**
     * Set the parameters for each search term
     */
    private void addSearchTermParameters(Query query, String[] searchTerms) {
        // Binds term i under strings[35] followed by i, for i from 0, which must line up with the
        // indexes written by buildSearchTermQuery or the query will have unbound parameters.
        for (int i = 0; i < searchTerms.length; ++i) {
            query.setParameter(ResourceDAOImpl.strings[35] + i, searchTerms[i], StringType.INSTANCE);
        }
    }

    private String buildExactPhrasesFilter(int numberOfPhrases) {
        // Zero or a negative count adds no condition, though both callers return early on an empty
        // list before getting here.
        if (numberOfPhrases <= 0) {
            return "";
        } else {
            // Starts with the fixed opening fragment and then appends strings[31] plus each index
            // from 1 to n-1; for n=3 that adds indexes 1 and 2. Callers bind strings[6] plus every
            // index from 0 to n-1.
            StringBuilder query = new StringBuilder(ResourceDAOImpl.QUERY_FILTER_RECORDING_PHRASE_IN).append(ResourceDAOImpl.strings[32]);
            for (int i = 1; i < numberOfPhrases; ++i) {
                query.append(ResourceDAOImpl.strings[31]).append(i);
            }
            query.append("");
            return query.toString();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Boolean> checkPhrasesHaveExistingRecordings(long useOrgId, String eventDomain, List<String> listOfPhrases, String voiceEngineLanguageId) {
        // A null or empty list returns the immutable empty list without running a query.
        if (listOfPhrases == null || listOfPhrases.size() == 0) {
            return Collections.EMPTY_LIST;
        }

        String queryText = ResourceDAOImpl.QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN_LANGUAGE
                + buildExactPhrasesFilter(listOfPhrases.size());

        Query query = getSession().createQuery(queryText);
        query.setParameter(ResourceDAOImpl.strings[3], useOrgId);
        query.setParameter(ResourceDAOImpl.strings[1], NullUtil.nullCleanString(eventDomain), StringType.INSTANCE);
        query.setParameter(ResourceDAOImpl.strings[0], voiceEngineLanguageId, StringType.INSTANCE);

        for (int i = 0; i < listOfPhrases.size(); ++i) {
            // Phrases are upper-cased before binding, and the returned strings are matched against
            // the upper-cased input, so a phrase counts as found only if the query returns it in
            // exactly that upper-case form.
            query.setParameter(ResourceDAOImpl.strings[6] + i, listOfPhrases.get(i).toUpperCase(), StringType.INSTANCE);
        }

        getSession().enableFilter(ResourceDAOImpl.strings[4]);
        List<String> listOfExistingPhrases = query.list();
        getSession().disableFilter(ResourceDAOImpl.strings[4]);
        // One Boolean per input phrase, in input order; a phrase that appears twice in the input
        // gets two entries.
        List<Boolean> results = new ArrayList<Boolean>(listOfPhrases.size());
        for (String phrase : listOfPhrases) {
            results.add(listOfExistingPhrases.contains(phrase.toUpperCase()));
        }

        return results;
    }

    @Override
    public List<Boolean> checkPhrasesHaveExistingRecordings(long orgId, String domain, List<VoicePhrase> phrases) {
        // Each row is read as phrase at index 0 and language at index 1 and wrapped in a
        // VoicePhrase; the membership test below relies on VoicePhrase.equals.
        List<Object[]> recordingsData = getAllRecordings(orgId, domain, phrases);
        List<VoicePhrase> recordings = new ArrayList<VoicePhrase>();
        for (Object[] row : recordingsData) {
            recordings.add(new VoicePhrase((String)row[0], (String)row[1]));
        }
        List<Boolean> result = new ArrayList<Boolean>(phrases.size());
        for (VoicePhrase phrase : phrases) {
            result.add(recordings.contains(phrase));
        }
        return result;
    }

    @Override
    public List<VoicePhrase> getRecordingsForUserLanguage(long orgId, String domain, List<VoicePhrase> phrases, String defaultLanguage) {
        // Groups the recorded languages by phrase, both lower-cased, so phrase matching here
        // ignores case.
        List<Object[]> recordingsData = getAllRecordings(orgId, domain, phrases);
        Map<String, List<String>> recordings = new HashMap<String, List<String>>();
        for (Object[] row : recordingsData) {
            String phrase = ((String)row[0]).toLowerCase();
            String language = ((String)row[1]).toLowerCase();
            if (recordings.containsKey(phrase) == false) {
                List<String> recordedLanguages = new ArrayList<String>();
                recordedLanguages.add(language);
                recordings.put(phrase, recordedLanguages);
            } else {
                recordings.get(phrase).add(language);
            }
        }
        // The result has the same size and order as the input, with null for any phrase that has
        // no usable recording.
        List<VoicePhrase> result = new ArrayList<VoicePhrase>(phrases.size());
        for (VoicePhrase vp : phrases) {
            String phrase = vp.getValue();
            String languagePhrase = vp.getLanguage();
            // The phrase's own language is mapped through ResourceSetType.getVoiceLanguageSetType,
            // and that mapped value, lower-cased, is what must appear among the recorded
            // languages.
            String userLanguage = ResourceSetType.getVoiceLanguageSetType(languagePhrase).toString();
            if (recordings.containsKey(phrase.toLowerCase()) == false) {
                result.add(null);
                continue;
            }
            List<String> codes = recordings.get(phrase.toLowerCase());
            // When the phrase names a language, only that language is accepted and the defaults
            // below are never tried; a match returns the phrase with the language it named.
            if (!StringUtility.isEmptyString(languagePhrase)) { // User has chosen the language for the phrase
                boolean gotPhrase = codes.contains(userLanguage.toLowerCase());
                if (gotPhrase) { // Phrase recorded in users language
                    result.add(new VoicePhrase(phrase, languagePhrase));
                } else { // No phrase recorded for user language
                    result.add(null);
                }
                continue;
            } 
            // Without a phrase language the account default is tried first, then the language at
            // strings[30]. For example, phrase "Welcome" with default "FR" and a recording in "fr"
            // gives VoicePhrase("Welcome", "FR").
            if (codes.contains(defaultLanguage.toLowerCase())) { // Phrase recorded in account default language
            	result.add(new VoicePhrase(phrase, defaultLanguage));
            } else if (codes.contains(strings[30].toLowerCase())) { // Use phrases recorded in the fallback language
            	result.add(new VoicePhrase(phrase, strings[30]));
            } else { // No voice used
              result.add(null);
            }
        }
        return result;
    }

    @Override
    public ResourceItemDetail getResourceDetail(long orgId, String domain, String phrase) {
        // Spring's Assert.notNull throws IllegalArgumentException with the message from the table
        // when domain or phrase is null.
        Assert.notNull(domain, strings[13]);
        Assert.notNull(phrase, strings[15]);

        Query query = null;

        query = getSession().createQuery(QUERY_RESOURCE_DETAIL_BY_PHRASE_DOMAIN_ORG);
        query.setParameter(strings[6], phrase);
        query.setParameter(strings[3], orgId);
        query.setParameter(strings[1], domain);

        // The filter is enabled only when it was off, and disabled again in finally only in that
        // case, so the caller's filter state is kept.
        boolean disableFilter = getSession().getEnabledFilter(strings[4]) == null;
        if (disableFilter) {
            getSession().enableFilter(strings[4]);
        }

        try {
            ResourceItemDetail result = null;
            List<ResourceItemDetail> list = query.list();
            // A size of -1 marks a null list. Exactly one row is returned; more than one row is
            // logged and gives null instead of a pick, which differs from
            // getResourceItemByItemIdentifier, where the last match is used.
            int size = -1;
            if (list != null) {
                size = list.size();
            }

            if (size == 1) {
                result = list.get(0);
            } else if (size > 1) {
                logger.warn(strings[20] + list.size() + strings[27] + phrase + strings[22] + orgId + strings[21] + domain + "");
            }
            return result;
        } finally {
            if (disableFilter) {
                getSession().disableFilter(strings[4]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ResourceItemDetail> getResourceDetailsWithFallback(long orgId, String domain, String phrase) {
        Query query = null;
        List<ResourceItemDetail> results = new ArrayList<ResourceItemDetail>();
        try {
            // The fallback rules live in the query. The filter is disabled in finally without
            // checking whether it was on before, so a caller that had it enabled will find it off
            // afterwards.
            query = getSession().createQuery(QUERY_RESOURCE_DETAIL_BY_PHRASE_DOMAIN_ORG_WITH_FALLBACK);
            query.setParameter(strings[6], phrase);
            query.setParameter(strings[3], orgId);
            query.setParameter(strings[1], domain);
            getSession().enableFilter(strings[4]);
            results = query.list();
        } finally {
            getSession().disableFilter(strings[4]);
        }
        return results;
    }

    @Override
    public Long getLatestVersion(long orgId, String domain, String phrase, String language) {
        // The same non-null checks as getResourceDetail, with language also required.
        Assert.notNull(domain, strings[13]);
        Assert.notNull(phrase, strings[15]);
        Assert.notNull(language, strings[14]);

        Query query = null;
        // The -1 is replaced by whatever uniqueResult returns whenever the query runs, which is
        // null when no row matches; an exception propagates instead of returning -1.
        Long version = Long.valueOf(-1);
        boolean disableFilter = false;

        try {
            query = getSession().createQuery(QUERY_VERSION_BY_PHRASE_DOMAIN_ORG_LANGUAGE);
            query.setParameter(strings[6], phrase);
            query.setParameter(strings[3], orgId);
            query.setParameter(strings[1], domain);
            query.setParameter(strings[0], language);

            // As in getResourceDetail, the filter is touched only when it was off, so the caller's
            // setting is kept.
            disableFilter = getSession().getEnabledFilter(strings[4]) == null;
            if (disableFilter) {
                getSession().enableFilter(strings[4]);
            }

            version = (Long)query.uniqueResult();
        } finally {
            if (disableFilter) {
                getSession().disableFilter(strings[4]);
            }
        }

        return version;
    }

    @SuppressWarnings("unchecked")
    private List<Object[]> getAllRecordings(long orgId, String domain, List<VoicePhrase> phrases) {
        // A null or empty phrase list gives the immutable empty list. Otherwise each row carries
        // the phrase at index 0 and the language at index 1, which both calling methods rely on.
        if (phrases == null || phrases.size() == 0) {
            return Collections.EMPTY_LIST;
        }
        String queryText = ResourceDAOImpl.QUERY_RESOURCE_ITEM_DETAILS_PHRASES_BY_COMPANY_DOMAIN
                + buildExactPhrasesFilter(phrases.size());
        Query query = getSession().createQuery(queryText);
        query.setParameter(ResourceDAOImpl.strings[3], orgId);
        query.setParameter(ResourceDAOImpl.strings[1], NullUtil.nullCleanString(domain), StringType.INSTANCE);
        for (int i = 0; i < phrases.size(); ++i) {
            // Each phrase value is upper-cased and bound under strings[6] followed by its index,
            // matching the indexes written by buildExactPhrasesFilter.
            query.setParameter(ResourceDAOImpl.strings[6] + i, phrases.get(i).getValue().toUpperCase(), StringType.INSTANCE);
        }
        getSession().enableFilter(ResourceDAOImpl.strings[4]);
        List<Object[]> recordings = (List<Object[]>)query.list();
        getSession().disableFilter(ResourceDAOImpl.strings[4]);
        return recordings;
    }

    @SuppressWarnings("unchecked")
    private List<ResourceItemDetail> getResourceItemDetailByItemIdentifier(String itemIdentifier, long orgId, String domain, ResourceSetType setType, final boolean USE_FILTER) {
        List<ResourceItemDetail> list = null;

        Query query = getSession().createQuery(QUERY_RESOURCE_ITEM_DETAILS_BY_RESRC_ID);

        query.setParameter(ResourceDAOImpl.strings[26], itemIdentifier, StringType.INSTANCE);
        query.setParameter(ResourceDAOImpl.strings[3], orgId);
        query.setParameter(ResourceDAOImpl.strings[1], domain, StringType.INSTANCE);

        // A multi-tenant license binds the name at strings[18] to strings[16], and otherwise to
        // strings[25], so the same lookup matches different rows depending on the license.
        if (getLicenseService().getLicenseComponentRegistry().isMultiTenantLicense()) {
            query.setParameter(ResourceDAOImpl.strings[18], ResourceDAOImpl.strings[16], StringType.INSTANCE);
        } else {
            query.setParameter(ResourceDAOImpl.strings[18], ResourceDAOImpl.strings[25], StringType.INSTANCE);
        }

        try {
            // With filtering on, the filter at strings[42] is switched off and strings[4] on for
            // the query, then in finally strings[4] is switched off and strings[42] on. The state
            // before the call is not checked, so strings[42] is always left enabled after a
            // filtered call.
            if (USE_FILTER) {
                getSession().disableFilter(ResourceDAOImpl.strings[42]);
                getSession().enableFilter(ResourceDAOImpl.strings[4]);
            }
            list = query.list();
        } finally {
            if (USE_FILTER) {
                getSession().disableFilter(ResourceDAOImpl.strings[4]);
                getSession().enableFilter(ResourceDAOImpl.strings[42]);
            }

            // A null list becomes an empty list, so callers only need to test for emptiness.
            if (list == null) {
                list = new ArrayList<ResourceItemDetail>();
            }
        }

        return list;
    }

    /**
     * Returns the resource item matching the set type passed in
     */
    private ResourceItem getResourceItemWithResourceSetType(ResourceItemDetail resourceItemDetail, ResourceSetType type) {
        ResourceItem result = null;
        // Returns the first item whose set type equals the requested type's string form, ignoring
        // case, or null if none does.
        for (ResourceItem item : resourceItemDetail.getItems()) {
            if (item.getResourceSet().getType().equalsIgnoreCase(type.toString())) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * @return the licenseService
     */
    public LicenseService getLicenseService() {
        return licenseService;
    }

    /**
     * @param licenseService the licenseService to set
     */
    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    /**
     * Returns the characters of the string; for a string of exactly one character that character
     * is XORed with 68 in place. Strings of length 0 or of 2 and more pass through unchanged,
     * because the loop body runs at most once and only when the length is below 2.
     */
    private static char[] xorChars(String string) {
        char[] arrc = string.toCharArray();
        char[] arrc2 = arrc;
        int n2 = arrc2.length;
        while (n2 < 2) {
            arrc = arrc2;
            arrc2 = arrc;
            if (n2 == 0) break;
            arrc = arrc2;
            arrc[0] = (char)(arrc[0] ^ 68);
            break;
        }
        return arrc;
    }

    private static String decode(char[] arrc) {
        // Each character is XORed with a key chosen by its position modulo 5, cycling 5, 15, 82,
        // 79, 68; for example, index 7 gives 7 % 5 = 2 and key 82. The array is changed in place,
        // and the result is interned, so equal texts share one String instance.
        for (int n3 = 0; n3 < arrc.length; n3++) {
            int key;
            switch (n3 % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 68;
                    break;
            }
            arrc[n3] = (char)(arrc[n3] ^ key);
        }
        return new String(arrc).intern();
    }
}
