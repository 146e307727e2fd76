package com.mitebex.apex.dao.hibernate.util;

import static com.mitebex.apex.AlarmPointObject.z;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.search.CustomFieldSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaContainerImpl;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchCriterionType;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Iterator;

import org.hibernate.Session;

/**
 * Builds HQL queries whose WHERE clause is assembled dynamically from search criteria. The values of the criteria are registered as named
 * query parameters.
 */
public class AlarmPointQueryBuilder extends HibernateQueryUtil
{
    private static final int BUFFER_SIZE = 1024;
    private static final String QUERY_EMPTY_END;

    /**
     * This provides a LogProxy for the class.
     */
    LogProxy logProxy = new LogProxy(getClass());
    private String join;

    /**
     * Constructs an empty QueryBuilder.
     */
    public AlarmPointQueryBuilder()
    {
    }

    /**
     * Constructs a QueryBuilder with the specified Class.
     * 
     * @param entity
     *            the entity class
     */
    public AlarmPointQueryBuilder(Class entity)
    {
        this.setEntityClass(entity);
        this.initializeQueryString();
    }

    /**
     * Constructs a QueryBuilder with the specified Class and Session.
     * 
     * @param entity
     *            the entity class
     * @param hibernateSession
     *            the underlying Hibernate session
     */
    public AlarmPointQueryBuilder(Class entity, Session hibernateSession)
    {
        super(entity);
        this.setHibernateSession(hibernateSession);
    }

    @Override
    public void initializeQueryString()
    {
        String queryString = QUERY_PARTS[4] + this.getEntityClass().getCanonicalName() + QUERY_PARTS[2] + this.getEntityName();
        if (!StringUtility.isEmptyString(this.getJoin())) {
            queryString = queryString.concat(" " + this.getJoin());
        }

        this.setQueryString(queryString.concat(QUERY_PARTS[3]));
    }

    public String getJoin()
    {
        return this.join;
    }

    public void setJoin(String join)
    {
        this.join = join;
    }

    /**
     * Appends the given search criteria to the WHERE clause, joining the single criteria with the clause of the criteria's logic.
     * 
     * @param criteria
     *            the search criteria which will be used to build the HQL WHERE clause
     * @param customFieldWhereFragment
     *            the alias used to prefix the search field names
     */
    public void and(SearchCriteria criteria, String customFieldWhereFragment)
    {
        if (criteria != null && !criteria.isEmpty())
        {
            String whereClause = "";

            StringBuilder hql = new StringBuilder(BUFFER_SIZE);
            hql.append(this.getQueryString());

            Iterator itr = criteria.getSearchCriterion().iterator();
            StringBuilder whereClauseBuilder = new StringBuilder();
            while (itr.hasNext())
            {
                SearchCriterion searchCriterion = (SearchCriterion) itr.next();
                HibernateQueryParameter parameter = addQueryParameter(searchCriterion, customFieldWhereFragment);
                whereClause = getClause(searchCriterion, parameter, customFieldWhereFragment);
                if (whereClause != null && !whereClause.isEmpty())
                {
                    if (whereClauseBuilder.length() != 0)
                    {
                        whereClauseBuilder.append(this.getCriteriaClause(criteria));
                    }
                    whereClauseBuilder.append(whereClause);
                }
            }

            if (whereClauseBuilder.length() > 0)
            {
                hql.append(QUERY_PARTS[5]);
                hql.append(whereClauseBuilder.toString());
                hql.append("");
            }

            this.setQueryString(hql.toString());
        }
        else
        {
            throw new AlarmPointInvalidArgumentException(this.getLogProxy().logString(LogMessages.INVALID_CRI, new Object[] {}));
        }
    }

    private HibernateQueryParameter addQueryParameter(SearchCriterion searchCriterion, String customFieldWhereFragment)
    {
        return addQueryParameter(searchCriterion, true);
    }

    /**
     * Adds a new query parameter if necessary.
     * 
     * @param searchCriterion
     *            the parameter search criterion
     * @param skipCustomFields
     *            whether custom field criteria get no parameter
     * @return the added parameter, or null if none was added
     */
    private HibernateQueryParameter addQueryParameter(SearchCriterion searchCriterion, boolean skipCustomFields)
    {
        HibernateQueryParameter parameter = null;
        if (skipCustomFields && searchCriterion.getSearchCriterionType().equals(SearchCriterionType.CUSTOM_FIELD))
        {
            return parameter;
        }

        parameter = new HibernateQueryParameter(this.getNextParameterName());
        parameter.setOperator(searchCriterion.getOperator());
        parameter.setValue(searchCriterion.getValue());
        parameter.setEscapeWildcards(searchCriterion.isEscapeWildcards());
        this.addParameter(parameter);

        return parameter;
    }

    /**
     * Adds a criterion by field, value, and type to a HQL WHERE clause.
     * 
     * @param searchCriterion
     *            the search criterion used to build the HQL
     * @param customFieldWhereFragment
     *            the alias used to prefix the search field name
     */
    public void and(SearchCriterion searchCriterion, String customFieldWhereFragment)
    {
        HibernateQueryParameter parameter = new HibernateQueryParameter(this.getNextParameterName());
        parameter.setOperator(searchCriterion.getOperator());
        parameter.setValue(searchCriterion.getValue());
        parameter.setEscapeWildcards(searchCriterion.isEscapeWildcards());
        this.addParameter(parameter);

        StringBuilder hql = new StringBuilder(BUFFER_SIZE);
        hql.append(this.getQueryString());
        String whereClause = this.getClause(searchCriterion, parameter, customFieldWhereFragment);

        if (whereClause != null && !whereClause.isEmpty())
        {
            hql.append(QUERY_PARTS[5]);
            hql.append(whereClause);
            hql.append("");
        }

        this.setQueryString(hql.toString());
    }

    /**
     * Returns the WHERE clause for a criterion with the variable portion of this clause from the parameter.
     * 
     * @param searchCriterion
     *            the criterion from which to formulate the clause
     * @param parameter
     *            the parameter that contains the variable portion of this clause
     * @param customFieldWhereFragment
     *            the alias used to prefix the search field name
     * @return returns the query clause, or null if there is no parameter
     */
    public String getClause(SearchCriterion searchCriterion, HibernateQueryParameter parameter, String customFieldWhereFragment)
    {
        if (parameter == null)
        {
            return null;
        }
        return this.getClause(searchCriterion, "" + parameter.getName(), customFieldWhereFragment);
    }

    /**
     * Returns the WHERE clause for a criterion with the variable portion of this clause received as a String.
     * 
     * @param searchCriterion
     *            the criterion from which to formulate the clause
     * @param parameterValue
     *            the value of the parameter that is used in the resultant clause
     * @param customFieldWhereFragment
     *            the alias used to prefix the search field name
     * @return returns the query clause.
     */
    public String getClause(SearchCriterion searchCriterion, String parameterValue, String customFieldWhereFragment)
    {
        String upperCompare = QUERY_PARTS[13];
        String lessThanCompare = QUERY_PARTS[9];
        String isCompare = QUERY_PARTS[16];
        String greaterThanCompare = QUERY_PARTS[10];
        String equalsCompare = QUERY_PARTS[16];

        SearchType type = searchCriterion.getOperator();
        StringBuilder sb = new StringBuilder(BUFFER_SIZE);

        boolean isCaseInsensitive = (searchCriterion.isCaseInsensitive() && (searchCriterion.getValue() instanceof String));
        boolean isEscapeWildcards = searchCriterion.isEscapeWildcards();

        String variable = this.getFullSearchFieldName(searchCriterion, customFieldWhereFragment);

        // check all the possible search type and build proper query
        if (type.equals(SearchType.BEGINS_WITH) || type.equals(SearchType.ENDS_WITH) || type.equals(SearchType.CONTAINS)
                || (type.equals(SearchType.EQUALS) && isCaseInsensitive))
        {
            appendUpperCompare(sb, variable, upperCompare, parameterValue, isEscapeWildcards);

            return sb.toString();
        }

        if (type.equals(SearchType.LESS_THAN))
        {
            if (isCaseInsensitive)
            {
                appendUpperCompare(sb, variable, lessThanCompare, parameterValue);
            }
            else
            {
                appendCompare(sb, variable, lessThanCompare, parameterValue);
            }

            return sb.toString();
        }

        if (type.equals(SearchType.IS))
        {
            if (isCaseInsensitive)
            {
                appendUpperCompare(sb, variable, isCompare, parameterValue);
            }
            else
            {
                appendCompare(sb, variable, isCompare, parameterValue);
            }

            return sb.toString();
        }

        if (type.equals(SearchType.GREATER_THAN))
        {
            if (isCaseInsensitive)
            {
                appendUpperCompare(sb, variable, greaterThanCompare, parameterValue);
            }
            else
            {
                appendCompare(sb, variable, greaterThanCompare, parameterValue);
            }

            return sb.toString();
        }

        if (type.equals(SearchType.EQUALS))
        {
            appendCompare(sb, variable, equalsCompare, parameterValue);

            return sb.toString();
        }

        if (type.equals(SearchType.IN))
        {
            sb.append(parameterValue);
            if (searchCriterion.isNegated())
            {
                sb.append(QUERY_PARTS[12]);
            }
            sb.append(QUERY_PARTS[14]);
            sb.append(variable);
            sb.append("");
            
            return sb.toString();
        }
        
        if (type.equals(SearchType.INVERSE_IN))
        {
            sb.append(variable);
            sb.append(QUERY_PARTS[7]);
            sb.append(parameterValue);
            sb.append("");
            
            return sb.toString();
        }
        
        if (type.isBoolean())
        {
            sb.append(QUERY_PARTS[17]);
            sb.append(this.getFullSearchFieldName(searchCriterion, customFieldWhereFragment));
            sb.append("");

            if (searchCriterion instanceof CustomFieldSearchCriterionImpl)
            {
                if (type == SearchType.FALSE)
                {
                    sb.append(QUERY_PARTS[8]);
                    return sb.toString();
                }
                sb.append(QUERY_PARTS[11]);
                return sb.toString();
            }

            if (type == SearchType.FALSE)
            {
                sb.append(QUERY_PARTS[15]);
                return sb.toString();
            }

            sb.append(QUERY_PARTS[6]);

            return sb.toString();

        }

        throw new AlarmPointInvalidArgumentException(this.getLogProxy().logString(LogMessages.INVALID_SEARCH_TYPE, new Object[] { type }));
    }

    /**
     * Returns the search field name prefixed with the alias, or with the entity name when no alias is given. A field name that already
     * starts with the alias and a period is returned unchanged.
     * 
     * @param searchCriterion
     *            Contains the search field name
     * @param customFieldWhereFragment
     *            The custom field table alias
     * @return The full search field name
     */
    private String getFullSearchFieldName(SearchCriterion searchCriterion, String customFieldWhereFragment)
    {
        // If the string begins with the alias and period then return it as it is.
        if (searchCriterion.getSearchFieldName().startsWith(customFieldWhereFragment + '.'))
        {
            return searchCriterion.getSearchFieldName();
        }

        StringBuilder fullSearchFieldName = new StringBuilder();
        if (this.getEntityName() != null && this.getEntityName().length() > 0)
        {
            if (!StringUtility.isEmptyString(customFieldWhereFragment))
            {
                fullSearchFieldName.append(customFieldWhereFragment);
                if (z)
                    fullSearchFieldName.append(this.getEntityName());
            }
            else
            {
                fullSearchFieldName.append(this.getEntityName());
            }

            fullSearchFieldName.append("");
        }

        fullSearchFieldName.append(searchCriterion.getSearchFieldName());
        return fullSearchFieldName.toString();
    }
    
    @Override
    public void and(SearchCriteria searchCriteria)
    {
        if (searchCriteria != null && !searchCriteria.isEmpty())
        {
            StringBuilder hql = new StringBuilder(BUFFER_SIZE);
            hql.append(this.getQueryString());
        
            String criteriaClause = this.appendCriteria(searchCriteria);
        
            if (criteriaClause != null && !criteriaClause.isEmpty())
            {
                hql.append(QUERY_PARTS[5]);
                hql.append(criteriaClause);
                hql.append(QUERY_PARTS[18]);
            }

            String query = hql.toString();
            if (query.endsWith(QUERY_EMPTY_END))
            {
                query = query.substring(0, query.length() - QUERY_EMPTY_END.length());
            }
        
            this.setQueryString(query);
        }
        else
        {
        	throw new AlarmPointInvalidArgumentException(this.getLogProxy().logString(LogMessages.INVALID_CRI, new Object[] {}));
        }
    }

    /**
     * Appends the criteria and a custom field clause to the WHERE clause. The custom field clause is built for one of two aliases, chosen by
     * whether the criteria has no criterion or uses the logic ALL. Without criteria only the custom field clause is appended.
     * 
     * @param criteria
     *            the search criteria to append
     * @param customFieldWhereClause
     *            the custom field query that is combined with the criteria
     */
    public void andWithCustomField(SearchCriteria criteria, String customFieldWhereClause)
    {
        String clause;
        StringBuilder hql = new StringBuilder(BUFFER_SIZE);
        hql.append(this.getQueryString());

        if (criteria != null && !criteria.isEmpty() && criteria.hasCriterion())
        {
            clause = this.appendCriteria(criteria);

            if (!StringUtility.isEmptyString(clause))
            {
                hql.append(QUERY_PARTS[5]);
                hql.append(clause);

                if (!criteria.hasCriterion() || criteria.getSearchCriteriaLogic() != null && criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL))
                {
                    hql.append(this.buildCustomFieldClause(QUERY_PARTS[21], customFieldWhereClause));

                    if (z)
                        hql.append(this.buildCustomFieldClause(QUERY_PARTS[20], customFieldWhereClause));
                }
                else
                {
                    hql.append(this.buildCustomFieldClause(QUERY_PARTS[20], customFieldWhereClause));
                }
                hql.append(QUERY_PARTS[18]);

                if (z)
                    hql.append(this.buildCustomFieldClause(QUERY_PARTS[21], customFieldWhereClause));
            }
            else
            {
                // Append only the custom field query.
                hql.append(this.buildCustomFieldClause(QUERY_PARTS[21], customFieldWhereClause));
            }

            if (z)
                hql.append(this.buildCustomFieldClause(QUERY_PARTS[21], customFieldWhereClause));
        }
        else
        // Append only the custom field query.
        {
            hql.append(this.buildCustomFieldClause(QUERY_PARTS[21], customFieldWhereClause));
        }

        String query = hql.toString();
        if (query.endsWith(QUERY_EMPTY_END))
        {
            query = query.substring(0, (query.length() - QUERY_EMPTY_END.length()));
        }

        this.setQueryString(hql.toString());
    }

    /**
     * Builds the clause for the given criteria. Nested criteria containers are built recursively; the single clauses are joined with the
     * clause of the criteria's logic.
     * 
     * @param criteria
     *            the criteria to build the clause from
     * @return the clause, empty if no criterion produced one
     */
    public String appendCriteria(SearchCriteria criteria)
    {
        StringBuilder hql = new StringBuilder();
        Iterator itr = criteria.getSearchCriterion().iterator();
        while (itr.hasNext())
        {
            SearchCriterion searchCriterion = (SearchCriterion) itr.next();
            String whereClause = "";

            if (searchCriterion.getClass().equals(SearchCriteriaContainerImpl.class))
            {
                whereClause = this.appendCriteriaContainer((SearchCriteriaContainerImpl) searchCriterion);
                if (z)
                {
                    whereClause = this.getClause(searchCriterion, this.addQueryParameter(searchCriterion));
                }
            }
            else
            {
                whereClause = this.getClause(searchCriterion, this.addQueryParameter(searchCriterion));
            }

            if (whereClause != null && !whereClause.isEmpty())
            {
                if (hql.length() > 0)
                {
                    hql.append(this.getCriteriaClause(criteria));
                }

                hql.append(whereClause);
            }
            if (z)
                break;
        }

        return hql.toString();
    }

    /**
     * Builds the clause for a search criteria container, whose value is a nested SearchCriteria.
     * 
     * @param searchCriteriaContainer
     *            the search criteria container to add
     * @return the enclosed clause, or null if the nested criteria produced none
     */
    private String appendCriteriaContainer(SearchCriteriaContainerImpl searchCriteriaContainer)
    {
        SearchCriteria searchCriteria = (SearchCriteria) searchCriteriaContainer.getValue();
        if (!searchCriteria.hasCriterion())
        {
            return null;
        }

        String retVal = this.appendCriteria(searchCriteria);
        if (retVal != null && !retVal.isEmpty())
        {
            StringBuilder sb = new StringBuilder();
            sb.append(QUERY_PARTS[1]);
            sb.append(retVal);
            sb.append(QUERY_PARTS[0]);
            return sb.toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * This method builds a where clause under incorporation of the criteria.
     * 
     * @param fieldName
     *            The custom field table alias.
     * @param customFieldWhereFragment
     *            The where clause that comes from the custom field builder.
     * @return The fragment which is added to the where clause, empty if either argument is empty.
     */
    private String buildCustomFieldClause(String fieldName, String customFieldWhereFragment)
    {
        String whereClause = "";

        if (!StringUtility.isEmptyString(customFieldWhereFragment) && !StringUtility.isEmptyString(fieldName))
        {
            whereClause = String.format(QUERY_PARTS[19], fieldName, customFieldWhereFragment);
        }

        return whereClause;
    }

    private LogProxy getLogProxy()
    {
        return this.logProxy;
    }

    private static final String[] QUERY_PARTS;

    static
    {
        QUERY_EMPTY_END = decode("");

        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        QUERY_PARTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            QUERY_PARTS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a stored query fragment with a repeating five-value XOR key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 92;
                break;
            case 1:
                key = 51;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 40;
                break;
            default:
                key = 6;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
