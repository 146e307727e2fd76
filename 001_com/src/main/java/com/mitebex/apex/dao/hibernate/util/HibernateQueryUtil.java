package com.mitebex.apex.dao.hibernate.util;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.search.CustomFieldSearchCriterionImpl;
import com.mitebex.apex.model.search.GroupSearchFieldName;
import com.mitebex.apex.model.search.PersonSearchFieldName;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchCriterionType;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public class HibernateQueryUtil {

	/**
	 * Escape character used when database wildcard characters are escaped in comparisons.
	 */
	public static final String ESCAPE_CHAR = "";

	public static boolean flag = false;

	private List<HibernateQueryParameter> parameterList;

	private Session session;

	private StringBuilder stringBuilder;

	private Class entityClass;

	private String entityName;

	private final LogProxy logProxy=new LogProxy(this.getClass());

	private boolean useAlias;

	private boolean selectDistinct;

	/**
	 * Specifies that the query string should include the select clause.  By
	 * default, it is set to off.
	 */
	private boolean includeSelect;

	private int firstResult;

	private int maxResults;

	/**
	 * If <code>entityName</code> is not an empty string, then this specifies whether the order by clause should
	 * use the value of <code>entityName</code> to qualify the columns being ordered.
	 */
	private boolean useEntityNameInOrderBy;

	private static final String SELECT;
	private static final String DISTINCT;
	private static final String COUNT;
	private static final String QUERY_ALIAS;
	private static final String EQ;
	private static final String LIKE;

	private boolean includeOrderColumnsInSelect;

	/**
	 * Columns that the query is ordered by.  Used to make sure that the columns
	 * being ordered are included in the select clause
	 */
	private List<String> columnsToOrder;

	/**
	 * Indicates whether the column values to order are to do ordering on the UPPER of the column values.
	 */
	private boolean upperOrderColumns;

	/**
	 * The maximum number of parameters an IN clause can have.
	 * Larger collections are split over several IN clauses.
	 */
	private static final int IN_CLAUSE_MAX_PARAMS = 1000;

	/**
	 * The string that is used to generate the parameters in the IN clause parameter name.  The
	 * parameter name is the param name passed in as a paramter, plus this field,
	 * followed by the "batch" number (the index for the "chunk" of parameters in the IN clause) used in the IN clause
	 */
	private static final String IN_CLAUSE_PARAM_POSTFIX = "";

    /**
     * Default Constructor.
     *
     */
    public HibernateQueryUtil()
    {
        parameterList=new ArrayList<HibernateQueryParameter>();
        this.stringBuilder=new StringBuilder(128);
        this.entityName=	"";
       useAlias=true;
       selectDistinct=false;
        this.includeSelect=false;
       this.upperOrderColumns=true;
        this.useEntityNameInOrderBy=true;
        this.includeOrderColumnsInSelect=true;
        firstResult=-1;
       maxResults=-1;
        
    }


    /**
     * Initialize a new instance of HibernateQueryUtil.
     *
     * @param c The entity class used in the query
     */
    public HibernateQueryUtil(Class c)
    {
        this();
        setEntityClass(c);
        initializeQueryString();
    }

    /**
     * Initialize a new instance of HibernateQueryUtil.
     *
     * @param c The entity class used in the query
     * @param session The Hibernate Session associated with the query
     */
    public HibernateQueryUtil(Class c, Session session)
    {
        this(c);
        setHibernateSession(session);
    }

    /**
     * This method initializes the query string used by the instance.
     */
    public void initializeQueryString()
    {
        StringBuilder string=new StringBuilder(strings[19]);

        string.append(getEntityClass().getCanonicalName()).append(strings[18]);
        string.append(getEntityName());
        string.append(strings[17]);
        setQueryString(string.toString());
    }

    /**
     * This method executes a search on the passed criteria.
     *
     * @param criteria The search criteria
     * @return The results of the search
     */
    public List list(SearchCriteria criteria)
    {
        if(criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL))
        {
            and(criteria);
            if(flag)
            {
                or(criteria);
            }
        }
        else
        {
            or(criteria);
        }
        return list();
    }

    /**
     * This method executes a search on the query
     *
     * @return The results of the query
     */
    public List list()
    {
        return getQuery().list();
    }

    /**
     * This method sets the first result for the query.
     *
     * @param firstResult The first result of the query
     */
    public void setFirstResult(int firstResult)
    {
        this.firstResult=firstResult;
    }

    /**
     * This method sets the max results for the query.
     *
     * @param maxResults The max number of results that can be returned
     */
    public void setMaxResults(int maxResults)
    {
        this.maxResults=maxResults;
    }

    /**
     * This method specifies if the order by statement should conditional
     * include the entity name variable on order by statements.
     *
     * @return useEntityNameInOrderBy
     */
    public boolean isUseEntityNameInOrderBy()
    {
        return useEntityNameInOrderBy;
    }

    /**
     * This method sets if the order by statement should conditional
     * include the entity name variable on order by statements.
     *
     * @param useEntityNameInOrderBy useEntityNameInOrderBy
     */
    public void setUseEntityNameInOrderBy(boolean useEntityNameInOrderBy)
    {
        this.useEntityNameInOrderBy=useEntityNameInOrderBy;
    }

    /**
     * This method obtains the logical operator clause used to join the parts of the passed in criteria
     * @param criteria The criteria we're getting the clause for
     * @return The logical operator clause
     */
    public String getCriteriaClause(SearchCriteria criteria)
    {
        if(criteria!=null&&!criteria.isEmpty())
        {
            if(criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL))
            {
                return strings[26];
            }
            else
            {
                return strings[0];
            }
        }
        throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_CRI));
    }

    /**
     * This method updates the query associated with the class using "AND" on the passed in search criteria.
     *
     * @param criteria The criteria used to update the query
     */
    public void and(SearchCriteria criteria)
    {
        if(criteria!=null&&!criteria.isEmpty())
        {
            StringBuilder stringBuilder=new StringBuilder(512);
            stringBuilder.append(getQueryString());
            stringBuilder.append(strings[22]);

            buildCriteriaQuery(stringBuilder, criteria);
            stringBuilder.append("");
            setQueryString(stringBuilder.toString());
        }
        else
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_CRI));
        }
    }

    /**
     * This method updates the query string with the passed in criteria
     *
     * @param stringBuilder
     * @param criteria
     */
    protected void buildCriteriaQuery(StringBuilder stringBuilder, SearchCriteria criteria)
    {
        boolean b = flag;
        if(criteria.hasCriteria())
        {
            Iterator criteriaIter=criteria.getSearchCriteria().iterator();
            while(criteriaIter.hasNext())
            {
                stringBuilder.append(strings[15]);
                buildCriteriaQuery(stringBuilder, (SearchCriteria)criteriaIter.next());
                stringBuilder.append(strings[16]);

                if(criteriaIter.hasNext()||(criteriaIter.hasNext()||criteria.hasCriterion()))
                {
                    stringBuilder.append(getCriteriaClause(criteria));
                    if(b)
                    {
                        break;
                    }
                }
            }
        }
        StringBuilder stringBuilder2=new StringBuilder();
        for(SearchCriterion criterion: criteria.getSearchCriterion())
        {
            HibernateQueryParameter parameter=addQueryParameter(criterion);
            String criterString=getClause(criterion, parameter);
            if(criterString!=null&&!criterString.isEmpty())
            {
                if(stringBuilder2.length()!=0)
                {
                    stringBuilder2.append(getCriteriaClause(criteria));
                }
                stringBuilder2.append(criterString);
            }
            if(b)
            {
                break;
            }
        }
        stringBuilder.append(stringBuilder2.toString());
    }

    /**
     * This method adds a query parameter to the query.
     *
     * @param criterion The criterion to create the parameter from
     * @return The resulting query parameter
     */
    protected HibernateQueryParameter addQueryParameter(SearchCriterion criterion)
    {
        // do not include custom fields
        return addQueryParameter(criterion, true);
    }

    /**
     * This method adds a query parameter to the parameter list.
     *
     * @param criterion The criterion
     * @param ignoreCustomFields Specifies if custom fields should be ignored
     * @return the resulting query parameter
     */
    private HibernateQueryParameter addQueryParameter(SearchCriterion criterion, boolean ignoreCustomFields)
    {
        if(ignoreCustomFields&&criterion.getSearchCriterionType().equals(SearchCriterionType.CUSTOM_FIELD))
        {
            return null;
        }
        HibernateQueryParameter parameter=new HibernateQueryParameter(getNextParameterName());
        parameter.setOperator(criterion.getOperator());
        parameter.setValue(criterion.getValue());
        parameter.setEscapeWildcards(criterion.isEscapeWildcards());
        addParameter(parameter);

        return parameter;
    }

    /**
     * This method executes a query using an "OR" for the passed in search criteria.
     *
     * @param criteria The Search criteria
     */
    public void or(SearchCriteria criteria)    // NOSONAR
    {
        boolean b = flag;
        if(criteria!=null&&!criteria.isEmpty())
        {
            StringBuilder builder = new StringBuilder(512);
            builder.append(getQueryString());
            StringBuilder orClause=new StringBuilder();
            for(SearchCriterion criterion: criteria.getSearchCriterion())
            {
                HibernateQueryParameter parameter = addQueryParameter(criterion, false);

                String string = getClause(criterion, parameter);

                if(string!=null&&!string.isEmpty())
                {
                    if(orClause.length()!=0)
                    {
                        orClause.append(getCriteriaClause(criteria));
                    }
                    orClause.append(string);
                }
                if(b)
                {
                    break;
                }
            }
            if(orClause.length()>0)
            {
                builder.append(strings[25]);
                builder.append(orClause.toString());
                builder.append("");
            }
            setQueryString(builder.toString());
        }
        else
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_CRI));
        }

    }

    /**
     * This method updates the query with the passed in criterion using an "And" statement.
     *
     * @param criterion The criterion
     */
    public void and(SearchCriterion criterion)
    {
        if(criterion==null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_CRI));
        }
        HibernateQueryParameter parameter=new HibernateQueryParameter(getNextParameterName());
        parameter.setOperator(criterion.getOperator());
        parameter.setValue(criterion.getValue());
        parameter.setEscapeWildcards(criterion.isEscapeWildcards());
        addParameter(parameter);

        StringBuilder builder=new StringBuilder(512);
        builder.append(getQueryString());

        String string=getClause(criterion, parameter);
        if(string!=null&&!string.isEmpty())
        {

            builder.append(strings[22]);
            builder.append(string);
            builder.append("");
        }
        setQueryString(builder.toString());
    }

    /**
     * This method sets the query using an "OR" statement on the passed in search criterion.
     *
     * @param criterion The criterion
     */
    public void or(SearchCriterion criterion)
    {
        if(criterion==null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_CRI));
        }
        HibernateQueryParameter parameter=new HibernateQueryParameter(getNextParameterName());
        parameter.setOperator(criterion.getOperator());
        parameter.setValue(criterion.getValue());
        parameter.setEscapeWildcards(criterion.isEscapeWildcards());
        addParameter(parameter);

        StringBuilder builder=new StringBuilder(512);
        builder.append(getQueryString());

        String string=getClause(criterion, parameter);
        if(string!=null&&!string.isEmpty())
        {

            builder.append(strings[25]);
            builder.append(string);
            builder.append("");
        }
        setQueryString(builder.toString());
    }

    /**
     * This method updates the query with an "AND" using the passed in clause.
     *
     * @param clause The clause
     */
    public void and(String clause)
    {
        and(clause, true);
    }

    /**
     * This method sets a clause on the current Query.
     *
     * @param clause The clause that needs set on the query
     * @param useParens Specifies if parens should be used on the clause
     */
    public void and(String clause, boolean useParens)
    {
        getStringBuilder().append(strings[26]);
        addClause(clause, useParens);
    }

    /**
     * This method updates the query using an "OR" on the passed in clause.
     *
     * @param clause The clause
     */
    public void or(String clause)
    {
        or(clause, true);
    }

    /**
     * This method updates the query using and "OR" on the passed in clause
     * optionally including parenthesis.
     *
     * @param clause The clause
     * @param useParens Should parenthesis be used
     */
    public void or(String clause, boolean useParens)
    {
        getStringBuilder().append(strings[0]);
        addClause(clause, useParens);
    }

    /**
     * This method adds a where clause to the query.
     *
     * @param clause The clause being added
     * @param useParens Specifies if parenthesis should be used
     */
    public void addClause(String clause, boolean useParens)
    {
        if(clause==null||clause.trim().isEmpty())
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_CLAUSE));
        }
        if(useParens)
        {
            getStringBuilder().append("");
        }
        getStringBuilder().append(clause);
        if(useParens)
        {
            getStringBuilder().append("");
        }
    }

    /**
     * This method returns back the associated clause for the passed in search criterion.
     *
     * @param criterion The criterion
     * @param parameter The parameter
     * @return The matching where clause
     */
    public String getClause(SearchCriterion criterion, HibernateQueryParameter parameter)
    {
        if(parameter==null)
        {
            return null;
        }
        return getClause(criterion, ""+parameter.getName());
    }

    /**
     * This method appends a compare string to the outputBuffer with the given left and right
     * clauses using the operator.
     *
     * @param outputBuffer The buffer to which the clause will be appended
     * @param leftClause The left side of the clause
     * @param operator The operator used in the comparison
     * @param rightClause The right side of the clause
     */
    protected void appendCompare(StringBuilder outputBuffer, String leftClause,
                                 String operator, String rightClause)
    {
        appendCompare(outputBuffer, leftClause, operator, rightClause, false);
    }

    /**
     * This method appends a compare string to the outputBuffer with the given left and right
     * clauses using the operator optionally using escapeCharacters.
     *
     * @param outputBuffer The buffer to which the clause will be appended
     * @param leftClause The left side of the clause
     * @param operator The operator used in the comparison
     * @param rightClause The right side of the clause
     * @param escapeWildcards If true, the database wildcard characters in rightClause will be
     *            escaped with ESCAPE_CHAR.
     */
    protected void appendCompare(StringBuilder outputBuffer, String leftClause,
                                 String operator, String rightClause, boolean escapeWildcards)
    {
        outputBuffer.append(leftClause);
        outputBuffer.append(" "); //$NON-NLS-1$
        outputBuffer.append(operator);
        outputBuffer.append(" "); //$NON-NLS-1$

        if(escapeWildcards)
        {
            outputBuffer.append(rightClause);
            outputBuffer.append(strings[24]);
            outputBuffer.append(ESCAPE_CHAR);
            outputBuffer.append("");
            if(!flag)
            {
                return;
            }
        }

        outputBuffer.append(rightClause);
    }

    /**
     * This method generates a upper() clause using the passed in value.
     *
     * @param value The value
     * @return The upper clause
     */
    protected String appendUpper(String value)
    {
        StringBuilder builder=new StringBuilder();
        builder.append(strings[33]);
        builder.append(value);
        builder.append("");
        return builder.toString();
    }

    /**
     * This method generates a lower clause for the passed in value.
     *
     * @param value The value being used for the clause
     * @return The generated lower clause
     */
    protected String appendLower(String value)
    {
        StringBuilder builder=new StringBuilder();
        builder.append(strings[32]);
        builder.append(value);
        builder.append("");
        return builder.toString();
    }

    /**
     * This method appends a upper compare to the outputBuffer for the passed in left
     * and right clause with the given operator.
     *
     * @param outputBuffer The buffer to which the clause will be appended
     * @param leftClause The left side of the clause
     * @param operator The operator used in the comparison
     * @param rightClause The right side of the clause
     */
    protected void appendUpperCompare(StringBuilder outputBuffer, String leftClause,
                                      String operator, String rightClause)
    {
        appendUpperCompare(outputBuffer, leftClause, operator, rightClause, false);
    }

    /**
     * This method appends a upper compare to the outputBuffer for the passed in left
     * and right clause with the given operator optionally using escapeWildcards.
     *
     * @param outputBuffer The buffer to which the clause will be appended
     * @param leftClause The left side of the clause
     * @param operator The operator used in the comparison
     * @param rightClause The right side of the clause
     * @param escapeWildcards
     */
    protected void appendUpperCompare(StringBuilder outputBuffer, String leftClause,
                                      String operator, String rightClause, boolean escapeWildcards)
    {
        appendCompare(outputBuffer, appendUpper(leftClause), operator, appendUpper(rightClause),
                escapeWildcards);
    }

    /**
     * This method appends a lower compare to the outputBuffer for the passed in left
     * and right clause with the given operator optionally using escapeWildcards.
     *
     * @param outputBuffer The buffer to which the clause will be appended
     * @param leftClause The left side of the clause
     * @param operator The operator used in the comparison
     * @param rightClause The right side of the clause
     * @param escapeWildcards
     */
    protected void appendLowerCompare(StringBuilder outputBuffer, String leftClause,
                                      String operator, String rightClause, boolean escapeWildcards)
    {
        appendCompare(outputBuffer, leftClause, operator, appendLower(rightClause), escapeWildcards);
    }

    /**
     * This method generates what the criterion will look like using the passed in parameter name.
     *
     * @param criterion The criterion
     * @param parameterName the name of the parameter to use in the clause.
     * @return The generated search criterion clause
     */
    public String getClause(SearchCriterion criterion, String parameterName)
    {
        boolean b = flag;
        SearchType operator=criterion.getOperator();
        StringBuilder builder=new StringBuilder(256);
        boolean isCaseInsenitive=criterion.isCaseInsensitive();
        Object value=criterion.getValue();
        boolean isStringValue=value instanceof String&&!((String)value).matches(strings[4]);
        boolean useUpper=isCaseInsenitive&&isStringValue;
        boolean escapeWildcards=criterion.isEscapeWildcards();
        String leftClause=getFullSearchFieldName(criterion);

        clause:
        {
            if(operator==SearchType.BEGINS_WITH||operator==SearchType.ENDS_WITH
                    ||operator==SearchType.CONTAINS
                    ||operator==SearchType.EQUALS&&useUpper)
            {
                String compareOperator=operator==SearchType.EQUALS?EQ:LIKE;

                String searchFieldName=criterion.getSearchFieldName();

                if(operator==SearchType.BEGINS_WITH||operator==SearchType.ENDS_WITH||operator==SearchType.CONTAINS)
                {
                    leftClause=strings[3]+leftClause+strings[6];
                }
                boolean useLower=isStringValue&&operator==SearchType.EQUALS
                        &&searchFieldName.equals(GroupSearchFieldName.NAME.getAccessorName())
                        ||searchFieldName.equals(PersonSearchFieldName.USER_ID.getAccessorName());
                if(useLower)
                {
                    appendLowerCompare(builder, leftClause, compareOperator, parameterName, escapeWildcards);
                }
                if(!useLower||b)
                {
                    if(useUpper)
                    {
                        appendUpperCompare(builder, leftClause, compareOperator, parameterName,
                                escapeWildcards);
                        if(b)
                        {
                            appendCompare(builder, leftClause,
                                    compareOperator, parameterName, escapeWildcards);
                        }
                    }
                    else
                    {
                        appendCompare(builder, leftClause, compareOperator, parameterName, escapeWildcards);
                    }
                }
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.LESS_THAN)
            {
                String compareOperator=strings[11];
                if(useUpper)
                {
                    appendUpperCompare(builder, leftClause, compareOperator, parameterName);
                    if(b)
                    {
                        appendCompare(builder, leftClause, compareOperator, parameterName);
                    }
                }
                else
                {
                    appendCompare(builder, leftClause, compareOperator, parameterName);
                }
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.IS)
            {

                String compareOperator=EQ;
                if(useUpper)
                {
                    appendUpperCompare(builder, leftClause, compareOperator, parameterName);
                    if(b)
                    {
                        appendCompare(builder, leftClause, compareOperator, parameterName);
                    }
                }
                else
                {
                    appendCompare(builder, leftClause, compareOperator, parameterName);
                }
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.GREATER_THAN)
            {
                String compareOperator=strings[2];
                if(useUpper)
                {
                    appendUpperCompare(builder, leftClause, compareOperator, parameterName);
                    if(b)
                    {
                        appendCompare(builder, leftClause, compareOperator, parameterName);
                    }
                }
                else
                {
                    appendCompare(builder, leftClause, compareOperator, parameterName);
                }
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.EQUALS)
            {
                String compareOperator=EQ;
                appendCompare(builder, leftClause, compareOperator, parameterName);
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.NOT_EQUALS)
            {
                String compareOperator=strings[12];
                appendCompare(builder, leftClause, compareOperator, parameterName);
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.IN)
            {

                builder.append(parameterName);
                if(criterion.isNegated())
                {
                    builder.append(strings[10]);
                }

                builder.append(strings[9]);
                builder.append(leftClause);
                builder.append("");
                if(!b)
                {
                    break clause;
                }
            }
            if(operator==SearchType.INVERSE_IN)
            {
                builder.append(leftClause);
                builder.append(strings[7]);
                builder.append(parameterName);
                builder.append("");
                if(!b)
                {
                    break clause;
                }
            }
            if(operator.isBoolean())
            {
                if(criterion instanceof CustomFieldSearchCriterionImpl)
                {
                    if(operator==SearchType.FALSE)
                    {
                        builder.append(appendUpper(leftClause));
                        builder.append(strings[14]);
                        if(!b)
                        {
                            break clause;
                        }
                    }
                    builder.append(appendUpper(leftClause));
                    builder.append(strings[5]);
                    if(!b)
                    {
                        break clause;
                    }
                }

                if(operator==SearchType.FALSE)
                {
                    builder.append(leftClause);
                    builder.append(strings[8]);
                    if(!b)
                    {
                        break clause;
                    }
                }
                builder.append(leftClause);
                builder.append(strings[13]);
                if(!b)
                {
                    break clause;
                }

            }

            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_SEARCH_TYPE));
        }

        String result = builder.toString();

        if(AlarmPointObject.z)
        {
            flag = !b;
        }
        return result;
    }

    /**
     * This method updates the query to be ordered by the passed in order.
     *
     * @param order The order by clause
     */
    public void orderBy(Order order)
    {
        StringBuilder builder=new StringBuilder(512);
        builder.append(getQueryString());
        builder.append(strings[29]);
       if(isUseEntityNameInOrderBy()&&!StringUtility.isEmptyString(getEntityName())
               &&order.toString().indexOf('.')<0)
        {
            builder.append(getEntityName());
            builder.append("");
        }

        builder.append(order.toString());

        setQueryString(builder.toString());
    }

    /**
     * This method returns updates the query in order by the columns in the passed in list.
     *
     * @param columnsToOrderBy The list of columns to order by.
     * @param useDescending Use descending in the order by clause.
     */
    public void orderBy(List<String> columnsToOrderBy, boolean useDescending)
    {
        orderBy(columnsToOrderBy, useDescending, false);
    }

    /**
     * This method updates the query to order by the columns in the passed in list.
     *
     * @param columnsToOrderBy A list of the columns to order oby
     * @param useDescending Specifies if a descending statement should be used in the query
     * @param upperColumnValue Should be used if the value for the column is an upper value
     */
    public void orderBy(List<String> columnsToOrderBy, boolean useDescending,
                        boolean upperColumnValue)
    {
        boolean b = flag;
        if(columnsToOrderBy.size()>0)
        {
            StringBuilder builder=new StringBuilder(512);
            builder.append(getQueryString());

            builder.append(strings[29]);

            Iterator<String> columnIter=columnsToOrderBy.iterator();
            while(columnIter.hasNext())
            {
                String string = columnIter.next();
                if(upperColumnValue)
                {
                    builder.append(strings[28]);
                }
                if(isUseEntityNameInOrderBy()&&!StringUtility.isEmptyString(getEntityName())
                        &&string.indexOf('.')<0)
                {
                    builder.append(getEntityName());
                    builder.append("");
                }
                builder.append(string);
                if(upperColumnValue)
                {
                    builder.append("");
                }
                if(useDescending)
                {
                    builder.append(strings[27]);
                    if(b)
                    {
                        builder.append(strings[31]);
                    }
                }
                else
                {
                    builder.append(strings[31]);
                }

                if(columnIter.hasNext())
                {
                    builder.append(strings[30]);
                }
                if(b)
                {
                    break;
                }
            }
            setQueryString(builder.toString());
            setColumnsToOrder(columnsToOrderBy);
            setUpperOrderColumns(upperColumnValue);
        }

    }

    /**
     * This method returns the count query associated with the instance.
     *
     * @return The count query
     */
    public Query getCountQuery()
    {
        return getQuery(true);
    }

    /**
     * This method returns the query associated with instance.
     *
     * @return The query
     */
    public Query getQuery()
    {
        return getQuery(false);
    }

    /**
     * This method obtains the query associated based on the useCountQuery.
     *
     * @param useCountQuery Specifies if the query is a count query or not
     * @return The query
     */
    private Query getQuery(boolean useCountQuery)
    {
        boolean b = flag;
        Query query=getHibernateSession().createQuery(getQueryString(isIncludeSelect(), useCountQuery));
        if(!useCountQuery&&firstResult>=0)
        {
            query.setFirstResult(firstResult);
        }
        if(!useCountQuery&&maxResults>=0)
        {
            query.setMaxResults(maxResults);
        }
        Iterator<HibernateQueryParameter> parameterIter=getParameters().iterator();

        while(parameterIter.hasNext())
        {
            HibernateQueryParameter parameter=parameterIter.next();

            if(parameter.getOperator().isBoolean()&&!b)
            {
                continue;
            }
            if(parameter.isEntityCollection())
            {

                query.setParameterList(parameter.getName(), parameter.getCollectionValue().toArray());
                if(b)
                {
                    query.setParameter(parameter.getName(), parameter.getValue());
                }
            }
            else if(parameter.isString())
            {
                query.setParameter(parameter.getName(), parameter.getStringParameter());
                if(b)
                {
                    query.setParameter(parameter.getName(), parameter.getValue());
                }
            }
            else
            {
                query.setParameter(parameter.getName(), parameter.getValue());
            }
            if(b)
            {
                return query;
            }
        }
        return query;
    }

    /**
     * This method obtains the query associated with the instance.
     *
     * @return The query associated with the instance
     */
    public String getQueryString()
    {
        return getQueryString(false, false);
    }

    /**
     * This method returns the query string optionally including the select clause and
     * the count clause.
     *
     * @param includeSelect Include the select clause
     * @param useCountClause Specifies if the query should return a count of the items
     * @return The associated query string
     */
    public String getQueryString(boolean includeSelect, boolean useCountClause)
    {
        if(!includeSelect&&!useCountClause)
        {
            return getStringBuilder().toString();
        }

        return getSelectClause(useCountClause)+getStringBuilder().toString();
    }

    /**
     * This method generates the select clause exclusing the
     * where condition and everything after that.
     *
     * @param useCountClause Specifies if the query should return a count of the items or not
     * @return The Select clause
     */
    private String getSelectClause(boolean useCountClause)
    {
        boolean b = flag;
        StringBuffer builderSelect=new StringBuffer(SELECT);

        if(useCountClause)
        {
            builderSelect.append(strings[34]);
        }

        if(selectDistinct)
        {
            builderSelect.append(DISTINCT);
        }

        builderSelect.append(getEntityName());
        if(useCountClause)
        {
            builderSelect.append("");
        }

        if(!useCountClause&&this.includeOrderColumnsInSelect&&getColumnsToOrder()!=null)
        {

            Iterator<String> iterColumns=getColumnsToOrder().iterator();
            while(iterColumns.hasNext())
            {
                String column=iterColumns.next();
                builderSelect.append(',');
                if(isUpperOrderColumns())
                {
                    builderSelect.append(strings[28]);
                }

                if(column.indexOf('.')==-1)
                {

                    builderSelect.append(getEntityName());
                    builderSelect.append("");
                }
                builderSelect.append(column);
                if(isUpperOrderColumns())
                {
                    builderSelect.append("");
                }
                if(b)
                {
                    break;
                }
            }
        }
        builderSelect.append(" "); //$NON-NLS-1$
        return builderSelect.toString();// NOSONAR
    }

    /**
     * This method sets the query string associated with the instance.
     *
     * @param queryString The query string
     */
    public void setQueryString(String queryString)
    {
        StringBuilder string=new StringBuilder(128);
        string.append(queryString);
        setStringBuilder(string);
    }

    /**
     * This method returns the StringBuilder associated with the instance.
     *
     * @return stringBuilder
     */
    private StringBuilder getStringBuilder()
    {
        return this.stringBuilder;
    }

    /**
     * This method sets the StringBuilder.
     *
     * @param stringBuilder The stringBuilder
     */
    public void setStringBuilder(StringBuilder stringBuilder) 
    {
        this.stringBuilder=stringBuilder;
    }


    /**
     * This method adds a HibernateQueryParameter to the HibernateQueryUtil instance.
     *
     * @param parameter The parameter
     */
    public void addParameter(HibernateQueryParameter parameter)
    {
        getParameters().add(parameter);
    }

    /**
     * This method returns the list of HibernateQueryParameter objects used by the instance.
     *
     * @return The list of parameters
     */
    private List<HibernateQueryParameter> getParameters()
    {
        return this.parameterList;
    }

    /**
     * This method sets the hibernate session for the instance.
     *
     * @param session The hibernate session
     */
    public void setHibernateSession(Session session)
    {
        this.session=session;
    }

    /**
     * This method obtains the session associated with the instance.
     *
     * @return The hibernate session
     */
    public Session getHibernateSession()
    {
        return this.session;
    }

    /**
     * This method sets the entity class associated with the instance.
     *
     * @param entityClass
     */
    public void setEntityClass(Class entityClass)
    {
        this.entityClass=entityClass;
        initializeQueryString();
    }

    /**
     * This method returns the entityClass.
     *
     * @return entityClass
     */
    public Class getEntityClass()
    {
        return this.entityClass;
    }

    /**
     * This method generates a new parameter name which can be used in the query.
     *
     * @return The new parameter name
     */
    public String getNextParameterName()
    {
        return strings[1]+getParameters().size();
    }

    /**
     * This method returns the entity name, or the query alias when an alias is used.
     *
     * @return The entity name used in the query
     */
    public String getEntityName()
    {
        if(useAlias)
        {
            return QUERY_ALIAS;
        }
        else
        {
            return this.entityName;
        }
    }

    /**
     * This method indicates whether the query should use an alias for the
     * value of the getEntityName()
     *
     * @return useAlias
     */
    public boolean isUseAlias()
    {
        return this.useAlias;
    }

    /**
     * This method sets whether the query should use an alias for the value of getEntityName.
     *
     * @param useAlias useAlias
     */
    public void setUseAlias(boolean useAlias)
    {
        this.useAlias=useAlias;
    }

    /**
     * This method obtains if the query will select distinct values.
     *
     * @return selectDistinct
     */
    public boolean isSelectDistinct()
    {
        return this.selectDistinct;
    }

    /**
     * This method sets if the query instance will select distinct results
     *
     * @param selectDistinct
     */
    public void setSelectDistinct(boolean selectDistinct)
    {
        this.selectDistinct=selectDistinct;
        if(selectDistinct)
        {
            setIncludeSelect(true);
        }
    }

    /**
     * Get information to include the select clause in query strings.
     *
     * @return true if the select clause is always included in the query string
     *         and false if it is not.
     */
    public boolean isIncludeSelect()
    {
        return this.includeSelect;
    }

    /**
     * This method specifies if the query should include the select clause.
     *
     * @param includeSelect Specifies if the select clause should be appended in from of the query string in the
     * <code>getQueryString</code> Method.
     */
    public void setIncludeSelect(boolean includeSelect)
    {
        this.includeSelect=includeSelect;
    }

    /**
     * This method sets the name of the entity that is used in the query.
     *
     * @param entityName The entity name
     */
    public void setEntityName(String entityName)
    {
        this.entityName=entityName;
    }

    /**
     *
     * This method generates the IN clause for the query.
     *
     * The code automatically optionally pre-pends an operator (AND, OR) if provided with the column
     * name and a collection of values.  This method should only be used when no other additional parameters
     * are needed in the IN clause than the ones provided with the correct tokens.
     *
     * If <code>operator</code> is null, then nothing will be appended before the "IN" clause.
     *
     *
     * @param paramName The name of the parameter that the values will be bound to by the
     * Hibernate Session.  This method generates multiple in clauses
     * when the collection exceeds a pre-defined amount of parameters.  Thus, multiple parameter names
     * will be used.  The paramName passed in will be appended with IN_CLAUSE_PARAM_POSTFIX, and
     * then incremented to generate the different parameters necessary for the IN clauses.  The index on the associated
     * multiple parameter will start at 0, and increment till it is done with the collection data.
     *
     * @param operator This value is an optional operator to be appended before the IN clause
     * to allow for the IN clause to be logically joined with an optional other clauses that
     * would be appended.  If a clause is not needed, or if it will be used to join with
     * another clause, a blank string can be passed in.
     *
     * @param columnName The name of the column that will be used in the IN clause
     *
     * @param dataCollection The collection which is used to populate the IN clauses.
     * @return The <strong>full</strong> IN clause string
     */
    public <T> String buildInClause(String operator,
                                    String columnName, String paramName, Collection<T> dataCollection)
    {
        boolean b = flag;

        StringBuilder builder=new StringBuilder();

        if(columnName!=null&&paramName!=null&&dataCollection!=null&&dataCollection.size()>0)
        {

            if(operator!=null)
            {
                builder.append(" ").append(operator).append(" ");
            }

            //how many "IN" clause will be used
            int numForLoops=((dataCollection.size()-1)/IN_CLAUSE_MAX_PARAMS)+1;

            builder.append(strings[39]);

            for(int i=0;i<numForLoops;i++)
            {
                //get the columname
                builder.append(columnName);

                builder.append(strings[35]);

                builder.append(strings[38]).append(paramName).append(IN_CLAUSE_PARAM_POSTFIX)
                        .append(i).append("");

                if(i!=numForLoops-1)
                {
                    builder.append(strings[37]);
                }
                if(b)
                {
                    break;
                }
            }

            builder.append(strings[36]);
        }

        return builder.toString();
    }

    /**
     *
     * This method sets the parameters need to properly execute IN clause parameters.
     *
     * The paramName string passed in must be the same string used when the <code>in</code>
     * clause was generated.  This method generates multiple parameter names
     * when the collection exceeds a pre-defined amount of parameters.  Thus, multiple parameters
     * are needed for the IN clauses.  Multiple parameter names are generated by taking the paramName
     * parameter passed in, adding IN_CLAUSE_PARAM_POSTFIX, and then incrementing
     * this value by <code>1</code> in order to ge the different parameters necessary for the IN clauses.
     * <strong>The index for the parameter starts at 0, and it is incremented.</strong>
     *
     * @param query The query
     *
     * @param paramName The name of the parameter that the values will be bound to by the
     * Hibernate Session.  The patter of paramName+IN_CLAUSE_PARAM_POSTFIX+index will be used to bind to values
     *
     * @param dataCollection The collection used to define the values being bound in the IN clauses
     *
     */
    @SuppressWarnings("unchecked")
    public <T> void setInClauseParameters(Query query, String paramName, Collection<T> dataCollection)
    {
        boolean b = flag;

        if(query!=null&&paramName!=null&&dataCollection!=null&&dataCollection.size()>0)
        {

            List<T> list=new ArrayList<T>(dataCollection);

            //how many "IN" clause will be used
            int numForLoops=((dataCollection.size()-1)/IN_CLAUSE_MAX_PARAMS)+1;

            int startVal=0;

            int endVal=0;

            for(int i=0;i<numForLoops;i++)
            {
                //get a subset
                endVal=((i+1)*IN_CLAUSE_MAX_PARAMS>dataCollection.size())?dataCollection.size()
                        :((i+1)*IN_CLAUSE_MAX_PARAMS);

                StringBuilder builder=new StringBuilder(paramName);
                builder.append(IN_CLAUSE_PARAM_POSTFIX).append(i);

                query.setParameterList(builder.toString(), list.subList(startVal, endVal));

                if(b)
                {
                    break;
                }

                startVal=endVal;
            }
        }
    }

    /**
     * This method obtains the full search field name for the search criterion.
     *
     * @param criterion The criterion
     * @return The full search field name
     */
    private String getFullSearchFieldName(SearchCriterion criterion)
    {
        if(criterion.getSearchFieldName().indexOf('.')>-1)
        {
            return criterion.getSearchFieldName();
        }

        StringBuilder builder=new StringBuilder();

        if(getEntityName()!=null&&getEntityName().length()>0)
        {
            builder.append(getEntityName());
            builder.append("");
        }
        builder.append(criterion.getSearchFieldName());

        return builder.toString();
    }

    /**
     * This method obtains the Log Proxy used for logging information.
     *
     * @return The Log Proxy
     */
    private LogProxy getLogProxy()
    {
        return this.logProxy;
    }


    /**
     * This method returns the columnsToOrder.
     *
     * @return columnsToOrder
     */
    public List<String> getColumnsToOrder()
    {
        return this.columnsToOrder;
    }

    /**
     * This method sets the columnsToOrder.
     *
     * @param columnsToOrder
     */
    public void setColumnsToOrder(List<String> columnsToOrder)
    {
        this.columnsToOrder=columnsToOrder;
    }

    /**
     * This method sets the includeOrderColumnsInSelect.
     *
     * @param includeOrderColumnsInSelect
     */
    public void setIncludeOrderColumnsInSelect(boolean includeOrderColumnsInSelect)
    {
        this.includeOrderColumnsInSelect=includeOrderColumnsInSelect;
    }

    /**
     * This method returns the upperOrderColumns.
     *
     * @return upperOrderColumns
     */
    public boolean isUpperOrderColumns()
    {
        return this.upperOrderColumns;
    }

    /**
     * This method sets the upperOrderColumns.
     *
     * @param upperOrderColumns
     */
    public void setUpperOrderColumns(boolean upperOrderColumns)
    {
        this.upperOrderColumns=upperOrderColumns;
    }

    /**
     * This method obtains the string with Hibernate Special Characters
     * escaped.  Only works for simple strings
     * @param string The string
     * @return The string with Db special characters escaped
     */
    private static String escapeSpecialDBCharacters(String string)
    {
        if(string==null)
        {
            return null;
        }
        return string.replaceAll("", strings[23]);
    }

    /**
     * Escape the queries wildcard Characters.
     *
     * @param string
     * @return The string with the database wildcard characters escaped
     */
    public static String escapeDBWildcardCharacters(String string)
    {
        return string.replace("", strings[21]).replace("", strings[20]);
    }

    private static final String[] strings;
    static 
    {
        QUERY_ALIAS=decode("");
        COUNT=decode("");
        DISTINCT=decode("");
        SELECT=decode("");
        EQ=decode("");
        LIKE=decode("");

        String[] array=new String[40];
        array[0]=decode("");
        array[1]=decode("");
        array[2]=decode("");
        array[3]=decode("");
        array[4]=decode("");
        array[5]=decode("");
        array[6]=decode("");
        array[7]=decode("");
        array[8]=decode("");
        array[9]=decode("");
        array[10]=decode("");
        array[11]=decode("");
        array[12]=decode("");
        array[13]=decode("");
        array[14]=decode("");
        array[15]=decode("");
        array[16]=decode("");
        array[17]=decode("");
        array[18]=decode("");
        array[19]=decode("");
        array[20]=decode("");
        array[21]=decode("");
        array[22]=decode("");
        array[23]=decode("");
        array[24]=decode("");
        array[25]=decode("");
        array[26]=decode("");
        array[27]=decode("");
        array[28]=decode("");
        array[29]=decode("");
        array[30]=decode("");
        array[31]=decode("");
        array[32]=decode("");
        array[33]=decode("");
        array[34]=decode("");
        array[35]=decode("");
        array[36]=decode("");
        array[37]=decode("");
        array[38]=decode("");
        array[39]=decode("");
        strings=array;
    }

    /**
     * Decodes an encoded string literal by XOR-ing each character with a repeating five value key.
     *
     * @param encoded The encoded literal
     * @return The decoded, interned string
     */
    private static String decode(String encoded)
    {
        char[] chars=encoded.toCharArray();
        for(int i=0;i<chars.length;i++)
        {
            int key;
            switch(i%5)
            {
                case 0:
                    key=67;
                    break;
                case 1:
                    key=70;
                    break;
                case 2:
                    key=41;
                    break;
                case 3:
                    key=12;
                    break;
                default:
                    key=82;
                    break;
            }
            chars[i]=(char)(chars[i]^key);
        }
        return new String(chars).intern();
    }

    /**
     * This class allows for the generation of the parameters
     * which are used in a HQL query.
     */
    public static class HibernateQueryParameter
    {
        /**
         * This variable is the name of the parameter.
         */
        private String name;

        /**
         * This variable is the value of the parameter.
         */
        private Object value;

        /**
         * This constant identifies a boolean parameter.
         */
        public static final String TYPE_BOOLEAN="";

        /**
         * This constant identifies a String parameter.
         */
        public static final String TYPE_STRING="";


        /**
         * This constant identifies a parameter which is a long
         */
        public static final String TYPE_LONG="";

        /**
         * This constant identifies an entity
         */
        public static final String TYPE_ENTITY="";

        /*
         * This constant identifies an entity collection
         */
        public static final String TYPE_ENTITY_COLLECTION="";

        /**
         * The operator associated with the parameter.
         */
        private SearchType operator;

        /**
         * This variable specifies if the parameter should escape wildcards.
         */
        private boolean escapeWildcards;

        /**
         * Initialize a new instance of HibernateQueryParameter.
         *
         * @param name The parameter name
         */
        public HibernateQueryParameter(String name)
        {
            setName(name);
        }

        /**
         * This method obtains the name of the parameter.
         *
         * @return the name
         */
        public String getName() 
        {
            return name;
        }

        /**
         * This method sets the name of the parameter.
         *
         * @param name the name to set
         */
        public void setName(String name) 
        {
            this.name=name;
        }

        /**
         * This method indicates if the parameter should escape wildcards or not.
         *
         * @return escapeWildcards
         */
        public boolean isEscapeWildcards() 
        {
            return escapeWildcards;
        }

        /**
         * This method sets the escapeWildcards value for the parameter.
         *
         * @param escapeWildcards - specifies if wildcard characters should be escaped.
         */
        public void setEscapeWildcards(boolean escapeWildcards) 
        {
            this.escapeWildcards=escapeWildcards;
        }

        /**
         * This method identifies if the parameter is a boolean value
         *
         * @return - returns true if the parameter is a boolean value otherwise - returns false.
         */
        public boolean isBoolean()
        {
            return getType().equals(TYPE_BOOLEAN);
        }

        /**
         * This method identifies if the parameter is
         * is a String type.
         *
         * @return boolean
         */
        public boolean isString()
        {
            return getType().equals(TYPE_STRING);
        }

        /**
         * This method identifies if the type is an
         * entity.
         *
         * @return boolean
         */
        public boolean isEntity()
        {
            return getType().equals(TYPE_ENTITY);
        }

        /**
         * This method identifies if the type is an
         * entity collection.
         *
         * @return boolean
         */
        public boolean isEntityCollection()
        {
            return getType().equals(TYPE_ENTITY_COLLECTION);
        }

        /**
         * This method obtains the string parameter.  Note, this does
         * not generate the <code>stringBuilder</code>version of the parameter.
         *
         * @return The string parameter
         */
        public String getStringParameter()
        {
            if(getOperator().equals(SearchType.BEGINS_WITH))
            {
                return getValue()+"";
            }
            else if(getOperator().equals(SearchType.CONTAINS))
            {
                return ""+getValue()+"";
            }
            else if(getOperator().equals(SearchType.ENDS_WITH))
            {
                return ""+getValue();
            }
            else if(isBoolean())
            {
                return getOperator().getName();
            }
            else
            {
                return getValue().toString();
            }
        }

        public String getParameterValue()
        {
            if(isString())
            {
                String string=HibernateQueryUtil.escapeSpecialDBCharacters((String)getValue());
                if(getOperator().equals(SearchType.BEGINS_WITH))
                {
                    return ""+string+"";
                }
                if(getOperator().equals(SearchType.CONTAINS))
                {
                    return ""+string+"";
                }
                if(getOperator().equals(SearchType.ENDS_WITH))
                {
                    return ""+string+"";
                }
                return ""+string+"";
            }
            else if(isBoolean())
            {
                return ""+getOperator().getName()+"";
            }
            return getStringParameter();

        }

        /**
         * This method obtains the collection object from the parameter.
         * The object returned will need to be cast to the appropriate class before using it.
         *
         * @return The value of the parameter
         */
        @SuppressWarnings("unchecked")
        public Collection<Object> getCollectionValue()
        {
            return (Collection)getValue();
        }

        /**
         * This method sets the value of the parameter.
         *
         * @param value The value of the parameter.
         */
        public void setValue(Object value)
        {
            this.value=value;
        }

        /**
         * This method sets the operator associated with the parameter.
         *
         * @param operator The operator
         */
        public void setOperator(SearchType operator)
        {
            this.operator=operator;
        }

        /**
         * This method obtains the type of the parameter.
         *
         * @return The type
         */
        public String getType()
        {
            /*
             * Check to see if the parameter is an instance of a
             * long value (using the getValue to get the value)
             */
            if(getValue() instanceof Long)
            {
                return TYPE_LONG;
            }
            else if(getValue() instanceof String||(getOperator().equals(SearchType.BEGINS_WITH)
                    ||getOperator().equals(SearchType.ENDS_WITH)
                    ||getOperator().equals(SearchType.CONTAINS))
                    ||(getOperator().equals(SearchType.IS)))
            {
                return TYPE_STRING;
            }
            else if(getOperator().isBoolean())
            {
                return TYPE_BOOLEAN;
            }
            else if(getOperator().equals(SearchType.INVERSE_IN))
            {
                return TYPE_ENTITY_COLLECTION;
            }
            return TYPE_ENTITY;
        }

        /**
         * This method obtains the value of the parameter.
         *
         * @return The value of the parameter
         */
        public Object getValue()
        {
            if(escapeWildcards&&value instanceof String)
            {
                return HibernateQueryUtil.escapeDBWildcardCharacters(this.value.toString());
            }
            return this.value;
        }

        /**
         * This method obtains the operator of the parameter.
         *
         * @return The operator
         */
        public SearchType getOperator()
        {
            return this.operator;
        }

    }

}
