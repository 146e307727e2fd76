/*
 * Builds the Hibernate query used to search people within one organization, joining a tenant
 * filter, optional basic-field criteria and an HQL fragment generated from custom-field criteria.
 * getHibernateUtil hands a new builder to setupQueryUtil, which and-s the organization equality
 * criterion first and then folds in the text from getCustomFieldCriteriaClause. That method builds
 * one custom-value query-util per criterion under ALL logic, or one shared util whose conditions
 * are or-ed under ANY logic, and collects unselected boolean criteria in a separate trailing
 * clause. Field names, entity names and HQL fragments come from the STRINGS table, built at class
 * load by decode.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.CustomValueImpl;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.CustomFieldSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.classic.Session;

public class RecipientSearchDAOImpl extends DBMetaDataDAOImpl {
    private LogProxy logProxy = new LogProxy(getClass());

    // Decodes an encoded string constant by XOR-ing each character with a rotating mask.
    private static String decode(String encoded) {
        // Same XOR scheme as elsewhere but with masks 71, 49, 46, 17 and 47; index 4 uses 47 and
        // index 5 wraps back to 71.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Indexes as used below: 16 and 17 give the tenant field and entity name, 13 to 15 the base of
     * each custom-value query, 18 the supervisee HQL, and the rest are pieces of the custom-field
     * clause.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    protected HibernateQueryUtil getHibernateUtil(Organization organization,
            SearchCriteria searchCriteria, SearchCriteria basicFieldCriteria,
            SearchCriteria customFieldCriteria) {
        AlarmPointQueryBuilder qBuilder = new AlarmPointQueryBuilder();

        // The builder itself is returned, so callers receive the AlarmPointQueryBuilder through
        // its HibernateQueryUtil type.
        return setupQueryUtil(qBuilder, organization, searchCriteria, basicFieldCriteria,
                customFieldCriteria);
    }

    private HibernateQueryUtil setupQueryUtil(AlarmPointQueryBuilder qBuilder,
            Organization organization, SearchCriteria searchCriteria, SearchCriteria basicFieldCriteria,
            SearchCriteria customFieldCriteria) {
        // A null organization is rejected before a session is fetched or any criterion is built.
        if (organization == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ORG,
                    new Object[0]));
        }

        // getCurrentSession needs a session bound to the current context, such as one opened by a
        // surrounding transaction; without it Hibernate throws.
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

        SearchCriterion tenantCriterion = new BasicSearchCriterionImpl();
        tenantCriterion.setSearchFieldName(STRINGS[16]);
        tenantCriterion.setOperator(SearchType.EQUALS);
        tenantCriterion.setValue(organization);

        qBuilder.setEntityName(STRINGS[17]);
        qBuilder.setUseAlias(false);
        qBuilder.setEntityClass(PersonImpl.class);
        qBuilder.setHibernateSession(session);

        // The tenant criterion is and-ed first, so every result stays inside the organization
        // whatever the other criteria are.
        qBuilder.and(tenantCriterion);

        // customFieldCriteria must be non-null because getCustomFieldCriteriaClause reads it at
        // once; its text is passed even when it is empty.
        qBuilder.andWithCustomField(searchCriteria,
                getCustomFieldCriteriaClause(customFieldCriteria));

        // Basic criteria are optional: null or criterion-free criteria add nothing.
        if (basicFieldCriteria != null && basicFieldCriteria.hasCriterion()) {
            qBuilder.and(basicFieldCriteria);

        }

        return qBuilder;
    }

    protected org.hibernate.Session getCurrentSession() {
        return getHibernateTemplate().getSessionFactory().getCurrentSession();
    }

    protected Collection<Long> getLongIds(Collection<String> ids) {
        // A HashSet drops duplicates and does not keep order, so "5", "5", "7" give {5, 7}; a
        // non-numeric id throws NumberFormatException from Long.valueOf.
        Collection<Long> longIds = new HashSet<Long>();

        for (String id : ids) {
            longIds.add(Long.valueOf(id));
        }

        return longIds;
    }

    private HibernateQueryUtil getSearchCriteriaHibernateQueryUtil() {
        // A new util is built on each call, so each ALL criterion gets its own copy of the two
        // fixed conditions and no conditions leak between groups.
        HibernateQueryUtil hqu = new HibernateQueryUtil();

        hqu.setEntityName(STRINGS[14]);
        hqu.setUseAlias(false);
        hqu.setEntityClass(CustomValueImpl.class);

        hqu.and(STRINGS[15]);

        hqu.and(STRINGS[13]);

        return hqu;
    }

    /**
     * Returns an empty string when there are no criteria. Otherwise the clause is the ALL groups
     * or the single ANY group, followed by the collected unselected-boolean fragments.
     */
    protected String getCustomFieldCriteriaClause(SearchCriteria criteria) {
        Collection searchCriterion = criteria.getSearchCriterion();

        StringBuffer customFieldCriteriaClause = new StringBuffer(128);

        // Counts clauses written so far: 0 means none yet; under ALL it is 1 after the first
        // clause until its closer bumps it to 2, and under ANY it stays 1 once any clause is
        // added.
        int activeCriteria = 0;

        HibernateQueryUtil hqu = null;

        // Unselected boolean criteria bypass the query-utils and are concatenated here instead.
        String boolFalseClause = "";
        if (searchCriterion != null && !searchCriterion.isEmpty()) {

            // Under ANY the opener is written once and one util is shared by every criterion in
            // the loop.
            if (criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ANY)) {
                customFieldCriteriaClause.append(STRINGS[0]);
                hqu = getSearchCriteriaHibernateQueryUtil();
            }

            Iterator searchCriterionItr = searchCriterion.iterator();

            while (searchCriterionItr.hasNext()) {
                // Every criterion must be a CustomFieldSearchCriterionImpl, or the cast throws
                // ClassCastException.
                CustomFieldSearchCriterionImpl customFieldSearchCriterion = 
                    (CustomFieldSearchCriterionImpl) searchCriterionItr.next();

                // This changes the caller's criterion object, not a copy.
                customFieldSearchCriterion.setSearchFieldName(STRINGS[2]);

                HibernateQueryUtil.HibernateQueryParameter queryParameter =
                        new HibernateQueryUtil.HibernateQueryParameter("");
                SearchType operator = customFieldSearchCriterion.getOperator();
                queryParameter.setOperator(operator);
                queryParameter.setValue(customFieldSearchCriterion.getValue());

                // The parameter object turns the operator and raw value into the string that is
                // both tested for the unselected-boolean case and passed to getClause.
                String questionValue = queryParameter.getParameterValue();

                String customFieldCriterionClause = null;

                // False (unselected) boolean values are collected in a separate clause.
                if (operator.isBoolean() && STRINGS[7].equals(questionValue)) {

                    if (criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL)) {
                        boolFalseClause += STRINGS[3];
                    } else {
                        boolFalseClause += STRINGS[6];
                    }

                    boolFalseClause += STRINGS[9];
                    boolFalseClause +=
                            STRINGS[8]
                                    + customFieldSearchCriterion.getCustomField().getId() + " ";
                    boolFalseClause += STRINGS[11];
                    // continue skips the ALL write below, so these criteria never raise
                    // activeCriteria.
                    continue;
                } else {
                   
                    // Under ALL, every criterion after the first is preceded by a separator and
                    // gets its own opener and new util.
                    if (criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL)) {
                        if (activeCriteria > 0) {
                            customFieldCriteriaClause.append(STRINGS[1]);
                        }
                        customFieldCriteriaClause.append(STRINGS[0]);
                        hqu = getSearchCriteriaHibernateQueryUtil();
                    }

                    // get the clause, using the question value
                    customFieldCriterionClause = hqu.getClause(customFieldSearchCriterion,
                            questionValue);

                    // set the query alias to the custom field id
                    String customFieldQueryAlias = 
                        STRINGS[10] + customFieldSearchCriterion.getCustomField().getId();
                    // The alias ends with the custom field id, so id 12 yields STRINGS[10]
                    // followed by "12".
                    customFieldCriterionClause += STRINGS[1] + customFieldQueryAlias;

                    // Only the first active criterion gets the STRINGS[12] prefix through and(...,
                    // false); later ones are and-ed under ALL or or-ed under ANY.
                    if (activeCriteria == 0) {
                        hqu.and(STRINGS[12] + customFieldCriterionClause, false);
                        activeCriteria++;
                    } else {
                        if (criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL)) {
                            hqu.and(customFieldCriterionClause);
                        } else {
                            hqu.or(customFieldCriterionClause);
                        }
                    }
                }

                if (criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL)) {
                    customFieldCriteriaClause.append(hqu.getQueryString());

                    // The first ALL group is closed with STRINGS[5], which moves the counter to 2;
                    // every later group is closed with STRINGS[4].
                    if (activeCriteria == 1) {
                        customFieldCriteriaClause.append(STRINGS[5]);
                        activeCriteria++;
                    } else {
                        customFieldCriteriaClause.append(STRINGS[4]);
                    }
                }
            }
            // Under ANY the shared util's query text is written once after the loop, holding every
            // or-ed condition.
            if (criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ANY)) // if ANY logic put all the clauses in
            {
                customFieldCriteriaClause.append(hqu.getQueryString());
                customFieldCriteriaClause.append(STRINGS[5]);
            }
        }

        // When only unselected booleans were seen, the built buffer is discarded and the boolean
        // clause is returned without its first four characters; otherwise that clause is appended
        // after the rest.
        if (activeCriteria == 0 && !StringUtility.isEmptyString(boolFalseClause)) {
            return boolFalseClause.substring(4);
        } else {
            customFieldCriteriaClause.append(boolFalseClause);
        }

        return customFieldCriteriaClause.toString();
    }

    /**
     * Reports whether the query built from STRINGS[18], bound to this person, returns a positive
     * number.
     */
    public boolean hasSupervisees(Person person) {
        String hql = STRINGS[18];

        Query query = getSession().createQuery(hql);

        query.setParameter("", person);
        // uniqueResult throws if more than one row comes back, and the single value is cast to
        // Long before the comparison.
        long size = (Long) query.uniqueResult();

        return (size > 0);
    }

    private LogProxy getLogProxy() {
        return this.logProxy;
    }
}
