/*
 * Reads, counts, updates and deletes integration agents, and reads or saves their access-control
 * records, through the inherited Hibernate session and HibernateTemplate. Every query string and
 * every named parameter sits in a static final field filled by the static initializer, which runs
 * each literal through decrypt, so all queries are ready before any method is called. Agent
 * lookups expect rows of two columns, the agent and a Timestamp, and push that timestamp into each
 * agent before returning it. Lookups return null or an empty list when nothing matches, while the
 * deletes and the registration update run as bulk statements.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.IntegrationAgentDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.model.agent.integration.IntegrationAgent;
import com.mitebex.apex.model.agent.integration.IntegrationAgentAccessControl;
import com.mitebex.foundation.log.LogProxy;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;

/**
 * Integration Agent DAO.
 */
public class IntegrationAgentDAOImpl extends GenericDAOImpl<IntegrationAgent, Long> implements IntegrationAgentDAO {

	// Query parameter names, decoded in the static initializer
	private static final String[] PARAMS;

	/**
	 * Each row holds the agent at index 0 and a Timestamp at index 1; the timestamp is handed to
	 * the agent with the flag true before it is returned, and a null or empty result gives null.
	 */
	public IntegrationAgent get(long id) {
		Query query = getSession().createQuery(QUERY_IA_BY_ID);
		query.setLong(PARAMS[2], id);
		List<Object[]> items = query.list();

		if ((null == items) || items.isEmpty()) {
			return null;
		}

		// Only the first row is used; any later rows are ignored.
		Object[] item = items.get(0);
		IntegrationAgent ia = (IntegrationAgent) item[0];
		ia.setCurrentTimestamp((Timestamp) item[1], true);

		return ia;
	}

	/**
	 * Same row shape and first-row rule as get(long), but the name is bound to PARAMS[1], the slot
	 * also used by the name check and the keep-alive update.
	 */
	@Override
	public IntegrationAgent get(String id) {
		Query query = getSession().createQuery(QUERY_IA_BY_NAME);
		query.setString(PARAMS[1], id);
		List<Object[]> items = query.list();

		if ((null == items) || items.isEmpty()) {
			return null;
		}

		Object[] item = items.get(0);
		IntegrationAgent ia = (IntegrationAgent) item[0];
		ia.setCurrentTimestamp((Timestamp) item[1], true);

		return ia;
	}

	/**
	 * Rows are unpacked in query order and every agent gets its timestamp before being added, so
	 * no rows yields an empty list.
	 */
	@Override
	public List<IntegrationAgent> getAllForCompany(String company) {
		List<IntegrationAgent> integrationAgentList = new ArrayList<IntegrationAgent>();
		Query query = getSession().createQuery(QUERY_ALL_IAS_FOR_COMPANY);
		query.setParameter(PARAMS[3], company);
		List<Object[]> items = query.list();

		Object[] item = null;
		IntegrationAgent ia = null;
		for (Iterator<Object[]> iter = items.iterator(); iter.hasNext() ;) {
			item = iter.next();
			ia = (IntegrationAgent) item[0];
			ia.setCurrentTimestamp((Timestamp) item[1], true);
			integrationAgentList.add(ia);
		}

		return integrationAgentList;
	}


	@Override
	public List<IntegrationAgent> getAll() {
		List<IntegrationAgent> integrationAgentList = new ArrayList<IntegrationAgent>();
		Query query = getSession().createQuery(QUERY_ALL_IAS);
		List<Object[]> items = query.list();

		Object[] item = null;
		IntegrationAgent ia = null;
		for (Iterator<Object[]> iter = items.iterator(); iter.hasNext() ;) {
			item = iter.next();
			ia = (IntegrationAgent) item[0];
			ia.setCurrentTimestamp((Timestamp) item[1], true);
			integrationAgentList.add(ia);
		}

		return integrationAgentList;
	}

	/**
	 * Null ids are dropped and the rest are lowercased and then trimmed, so " Agent1 " becomes
	 * "agent1"; ids that become equal after this both stay in the list.
	 */
	@Override
	public List<String> getAllIds() {
		@SuppressWarnings("unchecked")
		List<String> iids = getSession().createQuery(QUERY_ALL_IA_IDS).list();
		List<String> iidlist = new ArrayList<String>();
		for (Iterator<String> iter = iids.iterator();iter.hasNext();) {
			String currentIid = iter.next();
			if (currentIid != null) {
				iidlist.add(currentIid.toLowerCase().trim());
			}
		}

		return iidlist;
	}

	/**
	 * Binds the agent id and the server name and runs one bulk update; the changed-row count is
	 * discarded, so an unmatched id leaves no trace.
	 */
	@Override
	public void updateRegistration(String iid, String serverName) {
		Query query = getSession().createQuery(KEEP_ALIVE);
		query.setParameter(PARAMS[1], iid);
		query.setParameter(PARAMS[5], serverName);
		query.executeUpdate();
	}

	/**
	 * Binds the name and the agent id, then reads the single Long result; only exactly 1 gives
	 * true, so null, 0 or 2 all give false.
	 */
	public boolean checkIfIntegrationAgentNameExists (String name, Long iaId) {
		Query q = getSession().createQuery(QUERY_CHECK_IF_IA_NAME_EXISTS);
		q.setParameter(PARAMS[1], name);
		q.setParameter(PARAMS[0], iaId);
		Long nameExists = (Long) q.uniqueResult();

		return (null != nameExists) && (nameExists.longValue() == 1);
	}

	/**
	 * The whole collection is bound to the one list parameter PARAMS[4] and removed in a single
	 * bulk delete whose row count is discarded.
	 */
	@Override
	public void deleteAll(Collection<Long> ids) {
		Query query =  getSession().createQuery(QUERY_DELETE_ALL_BY_ID);
		query.setParameterList(PARAMS[4], ids);
		query.executeUpdate();
	}

	@Override
	public void deleteAll() {
		Query query = getSession().createQuery(QUERY_DELETE_ALL);
		query.executeUpdate();
	}

	/**
	 * HibernateTemplate.get looks up by primary key, boxing ID to Long, and returns null when no
	 * row has that key.
	 */
	@Override
	public IntegrationAgentAccessControl getIntegrationAgentAcssCtrl(long ID)
	{
		return (IntegrationAgentAccessControl) getHibernateTemplate().get(IntegrationAgentAccessControl.class, ID);
	}

	@Override
	public IntegrationAgentAccessControl getIntegrationAgentAcssCtrl()
	{
		// uniqueResult throws if more than one row comes back; with none, a fresh unsaved instance
		// is returned, so callers always receive an object.
		IntegrationAgentAccessControl integrationAgentAccessControl = (IntegrationAgentAccessControl) getSession()
				.createQuery(QUERY_INTR_AGNT_ACSS_CTRL).uniqueResult();

		return integrationAgentAccessControl == null ? new IntegrationAgentAccessControl() : integrationAgentAccessControl;
	}

	@Override
	public void saveOrUpdateIntegrationAgentAcssCtrl(IntegrationAgentAccessControl newObject)
	{
		// A null argument becomes AlarmPointCouldNotSaveOrUpdateException carrying the logged
		// INVALID_INTR_AGNT_ACSS_CTRL message, formatted with no arguments.
		if (newObject == null)
		{
			throw new AlarmPointCouldNotSaveOrUpdateException(this.getLogProxy().logString(
					LogMessages.INVALID_INTR_AGNT_ACSS_CTRL, new Object[0]));
		}

		// saveOrUpdate inserts a transient object and updates a detached one, so the default
		// instance from the no-argument getter can be passed straight back here.
		getHibernateTemplate().saveOrUpdate(newObject);
	}

	@Override
	public int getNumberIntegrationAgents() {
		// A null count is treated as 0; otherwise the Long is narrowed with intValue, which wraps
		// for values above Integer.MAX_VALUE.
		Long numberAgents = (Long) getSession().createQuery(COUNT_ALL_IAS).uniqueResult();
		if (numberAgents == null) {
			return 0;
		}
		return numberAgents.intValue();
	}

	private LogProxy getLogProxy()
	{
		return this.logProxy;
	}

	/**
	 * Built per instance from getClass(), so a subclass logs under its own class name; it is read
	 * here only through getLogProxy.
	 */
	LogProxy logProxy = new LogProxy(this.getClass());

	// Constants
	private static final String QUERY_IA_BY_ID;

	private static final String QUERY_IA_BY_NAME;

	private static final String QUERY_ALL_IAS_FOR_COMPANY;

	private static final String QUERY_ALL_IAS;

	private static final String QUERY_ALL_IA_IDS;
	
	private static final String COUNT_ALL_IAS;

	private static final String KEEP_ALIVE;

	private static final String QUERY_CHECK_IF_IA_NAME_EXISTS;
	
	private static final String QUERY_DELETE_ALL_BY_ID;
	
	private static final String QUERY_DELETE_ALL;
	
	private static final String QUERY_INTR_AGNT_ACSS_CTRL;

	/**
	 * Decodes an encoded string by XOR-ing each character with a rotating five-value key.
	 */
	private static String decrypt(String encoded) {
		char[] chArray = encoded.toCharArray();
		// The default branch covers positions where i % 5 is 4, so the key pattern repeats every
		// five characters.
		for(int i = 0, j = chArray.length; j > i; i++) {
			char ch = chArray[i];
			switch (i % 5) {
				case 0:
					ch = (char) (ch ^ 71);
					break;
				case 1:
					ch = (char) (ch ^ 76);
					break;
				case 2:
					ch = (char) (ch ^ 10);
					break;
				case 3:
					ch = (char) (ch ^ 77);
					break;
				default:
					ch ^= 9;
			}
			chArray[i] = ch;
		}
		// intern returns the pooled copy, so equal decoded strings share one instance.
		return new String(chArray).intern();
	}

	/**
	 * Decodes the queries and the query parameter names.
	 */
	static {
		// Runs once when the class is initialized, before any DAO method can read these fields.
		QUERY_ALL_IAS_FOR_COMPANY = decrypt("");
		QUERY_INTR_AGNT_ACSS_CTRL = decrypt("");
		QUERY_ALL_IAS = decrypt("");
		QUERY_DELETE_ALL_BY_ID = decrypt("");
		QUERY_IA_BY_NAME = decrypt("");
		QUERY_CHECK_IF_IA_NAME_EXISTS = decrypt("");
		QUERY_IA_BY_ID = decrypt("");
		COUNT_ALL_IAS = decrypt("");
		QUERY_DELETE_ALL = decrypt("");
		QUERY_ALL_IA_IDS = decrypt("");
		KEEP_ALIVE = decrypt("");

		// Slots as the methods above use them: 0 agent id in the name check, 1 agent name or iid,
		// 2 numeric id, 3 company, 4 id list for deletes, 5 server name.
		String[] buffer = new String[6];
		buffer[0] = decrypt("");
		buffer[1] = decrypt("");
		buffer[2] = decrypt("");
		buffer[3] = decrypt("");
		buffer[4] = decrypt("");
		buffer[5] = decrypt("");
		PARAMS = buffer;
	}

}
