/*
 * Reads, saves, merges and deletes date rules, repeating patterns, device timeframes and holidays,
 * using Spring's HibernateTemplate for id lookups and writes, and HQL queries for the other
 * lookups. The static initializer fills every query string through decode when the class loads, so
 * the strings are ready before any method runs. Query methods bind positional parameters in the
 * exact order their query text expects. checkIfNameExists runs up to three lookups in a fixed
 * order and stops at the first that finds a match. Save and delete methods reject null input with
 * an exception before Hibernate is called.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.DateRuleDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.CustomHoliday;
import com.mitebex.apex.model.time.DateRule;
import com.mitebex.apex.model.time.DateRuleImpl;
import com.mitebex.apex.model.time.DeviceTimeframe;
import com.mitebex.apex.model.time.Holiday;
import com.mitebex.apex.model.time.OrgHoliday;
import com.mitebex.apex.model.time.RepeatingPattern;
import com.mitebex.apex.model.time.StandardHoliday;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * This class is the Hibernate implementation of the DateRuleDAO interface.
 * All the queries used in this object's methods are defined here.
 */ 
public class DateRuleDAOImpl extends HibernateDaoSupport implements
        DateRuleDAO {

    /**
     * Supplies the message text for the exceptions thrown on invalid input; one is created per
     * instance, keyed to the runtime class.
     */
    private LogProxy logProxy = new LogProxy(this.getClass());

	public DateRuleDAOImpl() {
		
		super();
	}

	/**
	 * Each query string is final and assigned exactly once in the static block below.
	 */
	private static final String QUERY_CHECK_IF_CUSTOM_HOLIDAY_NAME_EXISTS;
	private static final String QUERY_CHECK_IF_ORG_HOLIDAY_NAME_EXISTS;
	private static final String QUERY_CHECK_IF_STANDARD_HOLIDAY_NAME_EXISTS;
	private static final String QUERY_GET_REPEATING_PATTERN_BY_ORG_EXTERNAL_KEY;
	private static final String QUERY_GET_REPEATING_PATTERNS_FOR_DEVICE_TIMEFRAMES_IN_ORG;
	private static final String QUERY_GET_DEVICE_TIMEFRAME_WITH_NAME_AND_DEVICE;
	private static final String QUERY_GET_STANDARD_HOLIDAYS;

	// The query strings are stored obfuscated and decoded when the class is loaded.
	static {
		QUERY_GET_STANDARD_HOLIDAYS = decode("");
		QUERY_CHECK_IF_STANDARD_HOLIDAY_NAME_EXISTS = decode("");
		QUERY_CHECK_IF_CUSTOM_HOLIDAY_NAME_EXISTS = decode("");
		QUERY_CHECK_IF_ORG_HOLIDAY_NAME_EXISTS = decode("");
		QUERY_GET_REPEATING_PATTERN_BY_ORG_EXTERNAL_KEY = decode("");
		QUERY_GET_REPEATING_PATTERNS_FOR_DEVICE_TIMEFRAMES_IN_ORG = decode("");
		QUERY_GET_DEVICE_TIMEFRAME_WITH_NAME_AND_DEVICE = decode("");
	}

	/**
	 * Reverses the stored form of a string by XOR-ing each character with one of five keys chosen
	 * by its index modulo 5. For example, index 7 uses the key for 7 % 5 = 2. Because XOR undoes
	 * itself, running the same routine on a plain string produces its stored form. An empty input
	 * gives an empty result.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}

	
    /**
     * Get a Date Rule with the passed id.
     * @param id a Long value
     * @return A DateRule object
     */
    public DateRule getRule(long id) {
        // HibernateTemplate.get returns null when no row has this id, so callers must handle a
        // null rule.
        return (DateRule) this.getHibernateTemplate().get(DateRuleImpl.class, Long.valueOf(id));
    }

    public RepeatingPattern getRepeatingPattern(long id)
    {
        return (RepeatingPattern) this.getHibernateTemplate().get(RepeatingPattern.class, Long.valueOf(id));
    }

    public DeviceTimeframe getDeviceTimeframeByNameAndDevice(String name, Device device)
    {
        // The query takes the name at position 0 and the device at position 1. uniqueResult
        // returns null when nothing matches and throws when more than one row matches.
        Query query = getSession().createQuery(QUERY_GET_DEVICE_TIMEFRAME_WITH_NAME_AND_DEVICE);
        
        query.setParameter(0, name);
        query.setParameter(1, device);

        return (DeviceTimeframe) query.uniqueResult();
    }

    public RepeatingPattern getRepeatingPatternByExternalKey(String externalKey, long companyId)
    {
        Query query = getSession().createQuery(QUERY_GET_REPEATING_PATTERN_BY_ORG_EXTERNAL_KEY);
        // The external key goes at position 0 and companyId at position 1; this order must match
        // the query text.
        query.setParameter(0, externalKey);
        query.setParameter(1, companyId);

        return (RepeatingPattern) query.uniqueResult();
    }
    
    public DateRule mergeDateRule(DateRule rule) {
    	
		// merge copies the given state onto the persistent instance and returns that instance
		// rather than the argument, so callers should continue with the returned rule.
		return (DateRule)this.getHibernateTemplate().merge(rule);
	}
    
    public List<Holiday> getStandardHolidays() {

    	// Runs the stored query with no parameters and returns its raw result list typed as
    	// Holiday.
    	return this.getHibernateTemplate().find(QUERY_GET_STANDARD_HOLIDAYS);
	}
    
    /**
     * Get a StandardHoliday object back.
     * @param id a long value for the StandardHoliday id.
     * @return A StandardHoliday
     */
    public Holiday getStandardHoliday(long id) {
        return (Holiday)this.getHibernateTemplate().get(StandardHoliday.class, Long.valueOf(id));
    }
    
    /**
     * Get a CustomHoliday object back.
     * @param id a long value for the CustomHoliday id.
     * @return A CustomHoliday object
     */
    public CustomHoliday getCustomHoliday(long id) {
    	return (CustomHoliday)this.getHibernateTemplate().get(CustomHoliday.class, Long.valueOf(id));
    }

	public Holiday mergeHoliday(Holiday holiday) {
		
		return (Holiday)this.getHibernateTemplate().merge(holiday);
	}
    
    /**
     * Get a OrgHoliday object back.
     * @param id a long value for the OrgHoliday id.
     * @return A Holiday object
     */
    public Holiday getOrgHoliday(long id) {
        return (Holiday)this.getHibernateTemplate().get(OrgHoliday.class, Long.valueOf(id));
    }

    /**
     * Persist a Date Rule object.
     * @param rule a Date Rule object
     * @throws AlarmPointCouldNotSaveOrUpdateException Date Rule object is null
     */
    public void saveOrUpdate(DateRule rule) {
        // A null rule fails here with an exception instead of reaching Hibernate.
        if( rule == null ){
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_DATE_RULE));
        }
        
        this.getHibernateTemplate().saveOrUpdate(rule);
    }

    /**
     * Persist a Holiday object.
     *
     * @param holiday a holiday object
     * @throws AlarmPointCouldNotSaveOrUpdateException Holiday object is null
     */
    public void saveOrUpdateHoliday(Holiday holiday) {
        if( holiday == null ){
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_HOLIDAY));
        }
        
        getHibernateTemplate().saveOrUpdate(holiday);
    }

    /**
     * Delete a Holiday object.
     * @param holiday a holiday object
     * @throws AlarmPointCouldNotSaveOrUpdateException Holiday object is null
     */
    public void deleteHoliday(Holiday holiday) {

        if( holiday == null ){
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_HOLIDAY_REMOVE));
        }
        
        this.getHibernateTemplate().delete(holiday);
    }
    
    /**
     * Delete the OrgHoliday with the passed id.
     * 
     * @param id a long value for the OrgHoliday id.
     * @throws AlarmPointCouldNotSaveOrUpdateException no OrgHoliday exists with the id
     */
    public void deleteHoliday(long id) {
        
    	// getOrgHoliday returns null for an unknown id, and deleteHoliday(Holiday) then turns that
    	// null into an AlarmPointCouldNotSaveOrUpdateException.
    	Holiday h = getOrgHoliday(id);
        
        this.deleteHoliday(h);
    }

    /**
     * Delete a Date Rule object.
     * @param rule a Date Rule object
     * @throws AlarmPointCouldNotSaveOrUpdateException Date Rule object is null
     */
    public void deleteDateRule(DateRule rule) {
        if( rule == null ){
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_DATE_RULE_REMOVE));
        }
        
        this.getHibernateTemplate().delete(rule);
    }
    
    public List<Holiday> searchCustomHolidays(SearchCriteria searchCriteria) {

        // Uses the session bound to the current context rather than getSession(), so a contextual
        // session must be active when this is called.
        Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
        HibernateQueryUtil hibernateQueryUtil = new HibernateQueryUtil();
        hibernateQueryUtil.setEntityClass(CustomHoliday.class);
        hibernateQueryUtil.setHibernateSession(session);
        // The search criteria are added to a query restricted to CustomHoliday, and list() then
        // runs it.
        hibernateQueryUtil.and(searchCriteria);
        
        return hibernateQueryUtil.list();
    }
    
    public List<Holiday> searchStandardHolidays(SearchCriteria searchCriteria) {
    	
    	Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
        HibernateQueryUtil hibernateQueryUtil = new HibernateQueryUtil();
        // This works the same way as the custom holiday search, but restricted to StandardHoliday
        // entities.
        hibernateQueryUtil.setEntityClass(StandardHoliday.class);
        hibernateQueryUtil.setHibernateSession(session);
        hibernateQueryUtil.and(searchCriteria);
        
        return hibernateQueryUtil.list();
    }

	/**
	 * The bind order here (count, company, name, customer) differs from the other two checks and
	 * must follow this query's text. A null result counts as no match, and a Long of 1 or more
	 * counts as a match.
	 */
	private boolean checkIfOrgHolidayNameExists(Long customerId, String name, Long holidaysCounted, Organization company)
    {
    	Query query = getSession().createQuery(QUERY_CHECK_IF_ORG_HOLIDAY_NAME_EXISTS);
    	
    	query.setParameter(0, holidaysCounted);
    	query.setParameter(1, company);
    	query.setParameter(2, name);
    	query.setParameter(3, customerId);
    	
    	Long value = (Long) query.uniqueResult();
    	
    	if(value == null)
    		return false;
    	else
    		return value >= 1;
    }
    
    private boolean checkIfStandardHolidayNameExists(Long customerId, String name, Long holidaysCounted)
    {
    	// This works like the org check but has no company parameter; it binds count, name and
    	// customer at positions 0 to 2.
    	Query query = getSession().createQuery(QUERY_CHECK_IF_STANDARD_HOLIDAY_NAME_EXISTS);
    	
    	query.setParameter(0, holidaysCounted);
    	query.setParameter(1, name);
    	query.setParameter(2, customerId);
    	
    	Long value = (Long) query.uniqueResult();
    	
    	if(value == null)
    		return false;
    	else
    		return value >= 1;
    }
    
    /**
     * All four arguments are required, and a missing one throws AlarmPointInvalidDataException
     * before any query runs. The name is looked up among standard, then org, then custom holidays,
     * and the first match returns true. For example, a name found only as an org holiday runs two
     * queries and returns true without running the custom lookup.
     */
    public boolean checkIfNameExists(String name, Long customerId, Long holidaysCounted, Organization company)
    {
        if(customerId == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_CUST_HOLIDAY));

        if(holidaysCounted == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COUNT_HOLIDAY));

        if(company == null)
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY));

        // A name that StringUtility reports as empty is rejected like a missing argument.
        if(StringUtility.isEmptyString(name))
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_HOLIDAY_NAME));

        if(checkIfStandardHolidayNameExists(customerId, name, holidaysCounted))
            return true;

        if(checkIfOrgHolidayNameExists(customerId, name, holidaysCounted, company))
            return true;

        // The custom holiday check binds customer, count, company and name in that order; as in
        // the helpers, a null result means false.
        Query query = getSession().createQuery(QUERY_CHECK_IF_CUSTOM_HOLIDAY_NAME_EXISTS);
        query.setParameter(0, customerId);
        query.setParameter(1, holidaysCounted);
        query.setParameter(2, company);
        query.setParameter(3, name);
        Long rs = (Long) query.uniqueResult();
        if(rs == null)
            return false;
        else
            return rs >= 1;

    }

    private LogProxy getLogProxy()
    {
        return logProxy;
    }
    
    public Collection<Long> getAllDeviceTimeframeRuleIDsInOrg(long orgId)
    {
    	// orgId is bound at position 0. The unchecked list is returned as Long IDs, so the query
    	// must select ID values.
    	Query query = getSession().createQuery(QUERY_GET_REPEATING_PATTERNS_FOR_DEVICE_TIMEFRAMES_IN_ORG);
    	query.setParameter(0, orgId);
    	return query.list();
    }
}
