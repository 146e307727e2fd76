/*
 * Saves and looks up the option handling attached to a scenario through the Hibernate session that
 * Spring's DAO support provides. The lookup query and the name of its parameter are built when the
 * class loads, from decoded text and the entity class name. The lookup returns the first matching
 * row or null.
 */
package com.quabelor.reb.services.scenario;

import com.quabelor.reb.client.scenario.RebScenarioOptionHandling;
import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class RebScenarioOptionHandlingDAO extends HibernateDaoSupport {

	private static final String HQL_RETRIEVE_OPTION_HANDLING_BY_SCENARIO_ID;	
	/**
	 * Name of the parameter the lookup binds the scenario uuid to; it is set before the static
	 * block runs because static initializers run in text order.
	 */
	private static final String PARAM_SCENARIO_ID = decodeChars(xorChars(""));
		
	static {
		StringBuilder sb = new StringBuilder();		
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenarioOptionHandling.class.getName());
		sb.append(decodeChars(xorChars("")));
		HQL_RETRIEVE_OPTION_HANDLING_BY_SCENARIO_ID = sb.toString();		
	}

	/**
	 * Saves the scenario option handling in the DB
	 */
	public void createOrUpdateRebScenarioOptionHandling(RebScenarioOptionHandling vo)
	{
		// saveOrUpdate on the current session inserts a transient object and updates a detached
		// one.
		getSession().saveOrUpdate(vo);
	}
	
	public RebScenarioOptionHandling retrieveOptionHandlingByScenarioId(GwtFriendlyUuid scenarioUuid)
	{
		RebScenarioOptionHandling vo = null;
		// Only the first row is used when several match; a null or empty result leaves null.
		List results = getSession().createQuery(HQL_RETRIEVE_OPTION_HANDLING_BY_SCENARIO_ID).setParameter(PARAM_SCENARIO_ID, scenarioUuid).list();		
		if (results != null && !results.isEmpty()) {
			vo = (RebScenarioOptionHandling) results.get(0);
		}
		
		return vo;
	}
	
	// first step of decoding an encoded string constant
	private static char[] xorChars(String store)
	{
		char[] cs = store.toCharArray();
		if (cs.length < 2)
			cs[0] ^= 86;
		return cs;
	}
	
	// second step of decoding an encoded string constant
	private static String decodeChars(char[] cs)
	{
		// Each character is XORed with a key chosen by its position modulo five from this class's
		// own five values, after xorChars has applied the extra step to strings shorter than two
		// characters.
		int i = 0;
		do
		{
			int dc;
			switch (i % 5)
			{
			case 0: dc = 81; break;
			case 1: dc = 45; break;
			case 2: dc = 98; break;
			case 3: dc = 25; break;
			default: dc = 86; break;
			}
			cs[i] = (char) (cs[i] ^ dc);
			i++;
		}
		while (i < cs.length);
		return new String(cs).intern();
	}
}
