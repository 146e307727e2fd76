/*
 * Looks up, creates and ends conference bridges and their participant records through Hibernate
 * queries on the current session. Query texts and parameter names come from string constants
 * decoded once when the class loads. Each lookup binds its arguments and returns either a list or
 * the first result, with null when nothing matches. Lookups by bridge number and by initiator only
 * keep conferences started within about the last day, which also limits endBridge and the
 * uniqueness check for new bridge numbers. The session factory and both DAOs are injected through
 * setters and must be set before any method runs.
 */
package com.mitebex.apex.services.node;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.PhoneCallAuditEvent;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.messaging.Conference;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;

public class ConferenceServiceImpl implements ConferenceService
{
	/**
	 * Every query runs on this factory's current session, so callers need a session bound to the
	 * current context.
	 */
	private SessionFactory sessionFactory;
	private EventDAO eventDAO;
	private OrganizationDAO organizationDAO;

	public void setEventDAO(EventDAO eventDAO) {
		this.eventDAO = eventDAO;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void setOrganizationDAO(OrganizationDAO organizationDAO) {
		this.organizationDAO = organizationDAO;
	}

	// Bridge numbers are only matched against conferences started within this period.
	private final static long DAY_IN_MS = 24 * 60 * 60 * 1000;
	private final static String QUERY_BY_INITIATOR = decode("");
	private final static String QUERY_INIT_SCENARIO = decode("");
	private final static String QUERY_PARTICIPANT_BY_EVENT_ID = decode("");
	private final static String QUERY_END_TIME = decode("");

	// Encoded query texts and parameter names, decoded at class load.
	private final static String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Reverses the XOR encoding applied to the string constants.
	private static String decode(String encoded)
	{
		// Each character is XORed with one of five keys, chosen by its position modulo 5, so the
		// key pattern repeats every five characters; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 36;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Conference findByBridgeNumber(String bridgeNumber)
	{
		Session session = sessionFactory.getCurrentSession();
		// The cutoff is now minus 86,400,000 ms; 24 * 60 * 60 * 1000 fits in an int before being
		// widened.
		Date pastDate = new Date(System.currentTimeMillis() - DAY_IN_MS);
		// STRINGS[6] is the query text, with named parameters STRINGS[4] and STRINGS[5]; only the
		// first match is returned.
		Query q = session.createQuery(STRINGS[6]);
		q.setParameter(STRINGS[4], bridgeNumber);
		q.setTimestamp(STRINGS[5], pastDate);
		Iterator<Conference> confIter = q.iterate();
		return confIter.hasNext() ? confIter.next() : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Conference findByEventId(long eventId)
	{
		Session session = sessionFactory.getCurrentSession();
		Query q = session.createQuery(STRINGS[9]);
		q.setParameter(STRINGS[8], eventId);
		Iterator<Conference> confIter = q.iterate();
		return confIter.hasNext() ? confIter.next() : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Conference findByConferenceId(long conferenceId)
	{
		Session session = sessionFactory.getCurrentSession();
		Query q = session.createQuery(STRINGS[1]);
		q.setParameter(STRINGS[0], conferenceId);
		Iterator<Conference> confIter = q.iterate();
		return confIter.hasNext() ? confIter.next() : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Conference> findByInitiator(long initiatorId)
	{
		Session session = sessionFactory.getCurrentSession();
		// The filter on start time is applied in memory after loading every conference for this
		// initiator.
		Query q = session.createQuery(QUERY_BY_INITIATOR);
		q.setParameter(STRINGS[10], initiatorId);
		List<Conference> results = q.list();
		for(Iterator<Conference> iter = results.iterator();iter.hasNext();)
		{
			Conference conf = iter.next();
			// Subtracting one calendar day in this zone can differ from 24 hours across a
			// daylight-saving change; the comparison itself uses instants.
			TimeZone timeZone = TimeZone.getTimeZone(STRINGS[11]);
			Calendar yesterday = Calendar.getInstance();
			yesterday.setTimeZone(timeZone);
			yesterday.setTime(new Date());
			yesterday.add(Calendar.DATE, -1);
			Calendar confTime = Calendar.getInstance();
			confTime.setTimeZone(timeZone);
			confTime.setTime(conf.getStartTime());
			// Example: at 12:00 on day D, yesterday is 12:00 on day D-1, so a conference started
			// at 11:59 on D-1 is removed.
			if(confTime.before(yesterday))
			{
				iter.remove();
			}
		}
		return results;
	}

	@Override
	public String getInitiatingScenarioName(long conferenceId)
	{
		Session session = sessionFactory.getCurrentSession();
		Query q = session.createQuery(QUERY_INIT_SCENARIO);
		q.setParameter(STRINGS[0], conferenceId);
		// The query yields single scenario names rather than entities, hence the String iterator.
		@SuppressWarnings("unchecked")
		Iterator<String> iter = q.iterate();
		String scenarioName = null;
		if(iter.hasNext())
		{
			scenarioName = iter.next();
		}
		return scenarioName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PhoneCallAuditEvent> getParticipantsByConferenceId(long conferenceId)
	{
		Session session = sessionFactory.getCurrentSession();
		Query q = session.createQuery(STRINGS[7]);
		q.setParameter(STRINGS[0], conferenceId);
		return q.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PhoneCallAuditEvent> getParticipantsByEventId(long eventId)
	{
		Session session = sessionFactory.getCurrentSession();
		Query q = session.createQuery(QUERY_PARTICIPANT_BY_EVENT_ID);
		q.setParameter(STRINGS[3], eventId);
		return q.list();
	}

	@Override
	public Date getParticipantEndTime(long participantId)
	{
		Session session = sessionFactory.getCurrentSession();
		Query q = session.createQuery(QUERY_END_TIME);
		q.setParameter(STRINGS[2], participantId);
		@SuppressWarnings("unchecked")
		Iterator<Date> iter = q.iterate();
		// Returns null both when the participant is not found and when the query yields no row.
		return iter.hasNext() ? iter.next() : null;
	}

	@Override
	public void endBridge(String bridgeNumber)
	{
		// Uses the one-day bridge-number lookup, so a bridge started earlier than that is not
		// ended and the call does nothing.
		Conference conf = findByBridgeNumber(bridgeNumber);
		if(conf != null)
		{
			conf.setEndTime(new Date());
			save(conf);
		}
	}

	@Override
	public Conference createHostedConferenceBridge(long eventId) 
	{
		Conference conf = new Conference();
		conf.setBridgeNumber(generateBridgeNumber());
		conf.setStartTime(new Date(System.currentTimeMillis()));

		// The conference is saved before the event refers to it.
		sessionFactory.getCurrentSession().saveOrUpdate(conf);

		// The event is loaded and updated through the event DAO, so its session handling is left
		// to that DAO.
		Event event = eventDAO.getEvent(eventId);
		event.setConference(conf);
		eventDAO.saveOrUpdateEvent(event);

		return conf;
	}

	@Override
	public Long getCompanyIdByConferenceId(long conferenceId) {
		// Passes straight through to the organization DAO; the result is a boxed Long.
		return organizationDAO.getCompanyIdByConferenceId(conferenceId);
	}

	private String generateBridgeNumber()
	{
		SecureRandom random = new SecureRandom();
		String bridgeNumber = "";
		while(bridgeNumber.isEmpty())
		{
			// nextInt(80000000) gives 0 to 79,999,999, so the number ranges from 10000000 to
			// 89999999 and always has eight digits.
			bridgeNumber = "" + (10000000 + random.nextInt(80000000));
			// Uniqueness is only checked against conferences started in the last day, so a number
			// used earlier can be issued again.
			if (findByBridgeNumber(bridgeNumber) != null)
			{
				bridgeNumber = ""; // already in use, try again
			}
		}
		return bridgeNumber;
	}

	@Override
	public void save(Conference conf) {
		// saveOrUpdate inserts a new conference or updates one already stored, so it serves both
		// createHostedConferenceBridge and endBridge.
		sessionFactory.getCurrentSession().saveOrUpdate(conf);
	}
}
