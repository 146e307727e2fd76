package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.dao.ContactSessionDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.hibernate.types.SessionTypeUserType;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.exceptions.AlarmPointDatabaseAccessException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.notifications.ContactSession;
import com.mitebex.apex.model.notifications.QuotaUsage;
import com.mitebex.apex.model.notifications.SessionType;
import com.mitebex.apex.model.notifications.live.LiveNotificationState;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;

public class ContactSessionDAOImpl extends DBMetaDataDAOImpl implements
		ContactSessionDAO
{
	/* ---------------------------------------------------------------------------------------*\
	 * CONSTANTS
	\* ---------------------------------------------------------------------------------------*/

	/*
	 * HSQL query to get all the contact sessions from the database that are
	 * associated with the provided person
	 * 
	 * Params: personId
	 */
	
	private static String HSQL_GET_SESSION_BY_PERSON;
	

	/*
	 * HSQL query to get all the contact sessions from the database that are
	 * associated with the provided node
	 * 
	 * Params: nodeId
	 */
	private static String HSQL_GET_SESSION_BY_NODE;

	/*
	 * HSQL query to get all the contact sessions from the database that have
	 * expired before the given date
	 * 
	 * Params: date
	 */
	private static String HSQL_FIND_EXPIRED_SESSIONS;
	
	/*
	 * HSQL query to get the live notifications of a person over the PSTN and
	 * SIP protocols that are in one of the given states
	 */
	private static String HSQL_GET_NTF;
	
	/*
	 * HSQL query to get the count of sessions for all of the organizations by
	 * SessionType
	 * 
	 * Params: sessionType
	 */
	
	private static String HSQL_GET_ORG_SESSION_COUNT_BY_TYPE;
	
	/*
	 * Named query to get the quota usage of SIP lines.
	 * 
	 * Params: None
	 */
	private static final String NAMED_QY_SIP_USAGE;
	
	/*
	 * Named query to get the usage of PSTN lines.
	 * 
	 * Params: None
	 */
	private static final String NAMED_QY_PSTN_USAGE;
	
	/*
	 * HSQL query to get the count of the contact sessions of a channel
	 * 
	 * Params: channel id
	 */
	private static String HSQL_GET_SESSION_COUNT;
	
	
	protected static String CONTACT_SESSION_CLASS = ContactSession.class
			.getName();
	private static final String PARAM_PERSON_ID;
	private static final String PARAM_PROTOCOL;
	private static final String PARAM_SIP_PROTOCOL;
	private static final String PARAM_STATES;
	private static final String PARAM_CHANNEL_ID;
	private static final String PARAM_SESSION_DATE;
	private static final String PARAM_SESSION_TYPE;
	
	/*
	 * Log proxy to use
	 */
	private LogProxy logProxy = new LogProxy(this.getClass());

	/* ---------------------------------------------------------------------------------------*\
	 * BUSINESS LOGIC METHODS
	\* ---------------------------------------------------------------------------------------*/

	/**
	 * {@inheritDoc}
	 */
	public boolean isSessionValid(Person person) {

		// Get the session object from the database by the person
		List<?> l = getHibernateTemplate().find(HSQL_GET_SESSION_BY_PERSON,
				person);

		return ((l != null) && (l.size() > 0));
	}

	/**
	 * {@inheritDoc}
	 */
	public void deleteSession(long sessionId) {
		ContactSession session;

		// Retrieve the contactSession object with the given id
		session = getContactSession(sessionId);
		if (session == null) {
			return;
		}

		// Delete it from the database
		getHibernateTemplate().delete(session);
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveOrUpdateSession(ContactSession session) {
		if (session == null) {
			throw new AlarmPointDatabaseAccessException(getLogProxy()
					.logString(LogMessages.INVALID_CONTACT));
		}
		getHibernateTemplate().saveOrUpdate(session);
	}

	/**
	 * {@inheritDoc}
	 */
	public ContactSession getContactSession(long uid) {
		ContactSession session = (ContactSession) getHibernateTemplate().get(
				ContactSession.class, Long.valueOf(uid));

		return session;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public boolean checkAndSaveUniquePersonContactSession(
			ContactSession session) {

		List<ContactSession> l = getHibernateTemplate().find(
				HSQL_GET_SESSION_BY_PERSON, Long.valueOf(session.getPersonId()));

		boolean deleted = false;
        
        if (l == null || l.size() <= 0)
        {
            getHibernateTemplate().saveOrUpdate(session);
            deleted = true;
            getSession().flush();
            return deleted;
        }
        List<String> states = new ArrayList<String>();
		states.add(LiveNotificationState.PROCESSING.toString());
		
        for (ContactSession contactSession : l) {
        	//If session is expired and there is no live notification processing
			if (contactSession.isExpired()
					&& getNumberOfLiveNotification(contactSession.getPersonId(), states) == 0) {
				deleted = true;
				getHibernateTemplate().delete(contactSession);
			}
		}
        if(deleted)
        {
            getHibernateTemplate().saveOrUpdate(session);
        }

        getSession().flush();

		return deleted;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<ContactSession> retrieveAllContactSessions(long nodeId) {
		List<ContactSession> sessionList = getHibernateTemplate().find(
				HSQL_GET_SESSION_BY_NODE, Long.valueOf(nodeId));

		return sessionList;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<ContactSession> retrieveExpiredContactSessions(Date date) {
		Query query = getSession().createQuery(HSQL_FIND_EXPIRED_SESSIONS);
		query.setParameter(PARAM_SESSION_DATE, date,
				Hibernate.custom(TimestampUTCUserType.class));

		return query.list();
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Map<Long,Long> getCountOfSessionsByOrg(SessionType sessionType)
	{
		Map<Long, Long> counts = new HashMap<Long, Long>();
		
		Query query = getSession().createQuery(HSQL_GET_ORG_SESSION_COUNT_BY_TYPE);
		query.setParameter(PARAM_SESSION_TYPE,sessionType,Hibernate.custom(SessionTypeUserType.class));
		List<?> result = query.list();
		if (result == null || result.size() <= 0)
		{
			return counts;
		}
		
		//Iterate through the result and construct the map 
		for (Iterator<?> it = result.iterator(); it.hasNext();)
		{
			Object[] objs = (Object[]) it.next();
			long orgId = (Long) objs[0];
			long count = (Long) objs[1];
			counts.put(orgId,count);
		}
		return counts;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public Long getCountOfSessions(long channel_id)
	{
		Long result = null;
		
		Query query = getSession().createQuery(HSQL_GET_SESSION_COUNT);
		query.setLong(PARAM_CHANNEL_ID, channel_id);
		result = (Long) query.uniqueResult();
		
		return result;
	}

	public int getNumberOfLiveNotification(long personId) {
		Collection<String> stateList = new ArrayList<String>();
		String state = LiveNotificationState.PROCESSING.toString();
		stateList.add(state);
		state = LiveNotificationState.QUEUED.toString();
		stateList.add(state);
		return getNumberOfLiveNotification(personId, stateList);
	}
	
	private int getNumberOfLiveNotification(final long personId,Collection<String> cstates)
    {
		//Live notifications are counted over both PSTN and SIP
		MessageProtocol pstnProtocol = MessageProtocol.PSTN;
		MessageProtocol sipProtocol = MessageProtocol.SIP;
		final String hql = HSQL_GET_NTF;
        Query query = getSession().createQuery(hql);
        query.setLong(PARAM_PERSON_ID, personId);
        query.setString(PARAM_PROTOCOL, pstnProtocol.toString());
        query.setString(PARAM_SIP_PROTOCOL, sipProtocol.toString());
        query.setParameterList(PARAM_STATES, cstates);
        List<?> result = query.list();
        return (result != null) ? result.size() : 0;
    }

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")	
	public List<QuotaUsage> getSipLineUsage() {
		
		Query query = getSession().getNamedQuery(NAMED_QY_SIP_USAGE);
		query.setResultTransformer(Transformers.aliasToBean(QuotaUsage.class));
		List<QuotaUsage> result = query.list();
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public long getPstnLineUsage() {
		
		Query query = getSession().getNamedQuery(NAMED_QY_PSTN_USAGE);
		long result = (Long) query.uniqueResult();
		
		return result;
	}
	/* ---------------------------------------------------------------------------------------*\
	 * HELPER METHODS
	\* ---------------------------------------------------------------------------------------*/


	private LogProxy getLogProxy() {
		return logProxy;
	}

	/*
	 * Turns an encoded string into its characters; a single character gets
	 * an extra mask
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x68;
		}
		return chars;
	}

	/*
	 * Removes the repeating five-key mask from the characters
	 */
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String STRINGS[];

	static {
		STRINGS = (new String[] {
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
				unmask(toChars("")), unmask(toChars("")), unmask(toChars(""))});
		PARAM_SESSION_TYPE = STRINGS[0];
		NAMED_QY_PSTN_USAGE = STRINGS[1];
		PARAM_SESSION_DATE = STRINGS[2];
		PARAM_PERSON_ID = STRINGS[3];
		PARAM_PROTOCOL = STRINGS[4];
		PARAM_STATES = STRINGS[5];
		PARAM_SIP_PROTOCOL = STRINGS[6];
		NAMED_QY_SIP_USAGE = STRINGS[7];
		PARAM_CHANNEL_ID = STRINGS[8];
		HSQL_GET_SESSION_BY_PERSON = (new StringBuilder()).append(unmask(toChars(""))).append(CONTACT_SESSION_CLASS).append(unmask(toChars(""))).toString();
		HSQL_GET_SESSION_BY_NODE = (new StringBuilder()).append(unmask(toChars(""))).append(CONTACT_SESSION_CLASS).append(unmask(toChars(""))).toString();
		HSQL_FIND_EXPIRED_SESSIONS = (new StringBuilder()).append(unmask(toChars(""))).append(CONTACT_SESSION_CLASS).append(unmask(toChars(""))).toString();
		HSQL_GET_NTF = unmask(toChars(""));
		HSQL_GET_ORG_SESSION_COUNT_BY_TYPE = (new StringBuilder()).append(unmask(toChars(""))).append(CONTACT_SESSION_CLASS).append(unmask(toChars(""))).append(unmask(toChars(""))).append(unmask(toChars(""))).toString();
		HSQL_GET_SESSION_COUNT = (new StringBuilder()).append(unmask(toChars(""))).append(CONTACT_SESSION_CLASS).append(unmask(toChars(""))).append(unmask(toChars(""))).toString();
	}
	
}
