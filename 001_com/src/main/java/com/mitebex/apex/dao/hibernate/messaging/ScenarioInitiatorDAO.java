/*
 * Stores and queries ScenarioInitiator records, and searches an organization's roles and persons
 * to build RecipientDescription lists, all through the session from HibernateDaoSupport. add
 * creates and saves a new record, and update loads one by organization and id and overwrites its
 * flags. findByScenarioAndPerson merges the results of two queries into one permission object. The
 * search and count methods split the input into parts, append one clause per non-empty part and
 * bind one parameter per non-empty part by that part's index, so the builders and the binding
 * loops must skip exactly the same parts. Every query text and parameter name is taken from
 * STRINGS, which the static initializer fills.
 */
package com.mitebex.apex.dao.hibernate.messaging;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.Scenario;
import com.mitebex.apex.model.messaging.ScenarioInitiator;
import com.mitebex.apex.model.view.RecipientDescription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ScenarioInitiatorDAO extends HibernateDaoSupport {

	@SuppressWarnings("unchecked")
	public List<ScenarioInitiator> findInitiatorsByScenario(Scenario scenario) {
		// The scenario is bound as an entity, and the raw list is cast to ScenarioInitiator
		// without a check.
		return getSession()
				.createQuery(STRINGS[0])
				.setEntity("", scenario).list();
	}

	public ScenarioInitiator add(Scenario scenario,
			AdministrativeGroup administrativeGroup, Person person,
			boolean testAllowed, boolean launchAllowed,
			boolean editConferenceBridgeAllowed, boolean editMessageAllowed,
			boolean editAttachmentsAllowed, boolean editPredicatesAllowed,
			boolean editRecipientsAllowed, boolean editResponsesAllowed,
			boolean editHandlingAllowed, boolean editDevicesAllowed,
			boolean editStatusMessagesAllowed) {
		// Every permission flag is copied as passed, and the same instance that save makes
		// persistent is returned.
		ScenarioInitiator si = new ScenarioInitiator();
		si.setScenario(scenario);
		si.setRole(administrativeGroup);
		si.setPerson(person);
		si.setTestAllowed(testAllowed);
		si.setLaunchAllowed(launchAllowed);

		si.setEditConferenceBridgeAllowed(editConferenceBridgeAllowed);
		si.setEditMessageAllowed(editMessageAllowed);
		si.setEditAttachmentsAllowed(editAttachmentsAllowed);
		si.setEditPredicatesAllowed(editPredicatesAllowed);
		si.setEditRecipientsAllowed(editRecipientsAllowed);
		si.setEditResponsesAllowed(editResponsesAllowed);
		si.setEditHandlingAllowed(editHandlingAllowed);
		si.setEditDevicesAllowed(editDevicesAllowed);
		si.setEditStatusMessagesAllowed(editStatusMessagesAllowed);

		getSession().save(si);
		return si;
	}

	public void remove(Organization organization,List<Long> aliens) {
		// This runs as native SQL, binding the organization id as a long and the whole list as one
		// parameter list; the affected-row count from executeUpdate is discarded.
		String sql = STRINGS[9];
		getSession().createSQLQuery(sql)
		.setLong(STRINGS[11], organization.getId())
		.setParameterList(STRINGS[10], aliens)
		.executeUpdate();
	}

	public void update(Organization organization,Long siId,boolean testAllowed, boolean launchAllowed,
			boolean editConferenceBridgeAllowed, boolean editMessageAllowed,
			boolean editAttachmentsAllowed, boolean editPredicatesAllowed,
			boolean editRecipientsAllowed, boolean editResponsesAllowed,
			boolean editHandlingAllowed, boolean editDevicesAllowed,
			boolean editStatusMessagesAllowed) {
		// uniqueResult yields null for no row and throws for several, and the result is used
		// without a null check, so callers must pass an id that matches exactly one row for this
		// organization.
		ScenarioInitiator si = (ScenarioInitiator)getSession().createQuery(STRINGS[14]).setParameter(STRINGS[4], organization)
		.setParameter(STRINGS[15], siId)
		.uniqueResult();
		si.setTestAllowed(testAllowed);
		si.setLaunchAllowed(launchAllowed);

		si.setEditConferenceBridgeAllowed(editConferenceBridgeAllowed);
		si.setEditMessageAllowed(editMessageAllowed);
		si.setEditAttachmentsAllowed(editAttachmentsAllowed);
		si.setEditPredicatesAllowed(editPredicatesAllowed);
		si.setEditRecipientsAllowed(editRecipientsAllowed);
		si.setEditResponsesAllowed(editResponsesAllowed);
		si.setEditHandlingAllowed(editHandlingAllowed);
		si.setEditDevicesAllowed(editDevicesAllowed);
		si.setEditStatusMessagesAllowed(editStatusMessagesAllowed);

		getSession().update(si);
	}

	@SuppressWarnings("unchecked")
	public ScenarioInitiator findByScenarioAndPerson(Scenario scenario, Person init) {
		// The first query may return at most one row, the second any number; both bind the same
		// scenario and person parameters.
		ScenarioInitiator si = (ScenarioInitiator)getSession().createQuery(STRINGS[6])
				.setParameter(STRINGS[8], scenario).setParameter(STRINGS[5], init)
				.uniqueResult();

		List<ScenarioInitiator> list = getSession()
				.createQuery(STRINGS[7])
				.setParameter(STRINGS[8], scenario).setParameter(STRINGS[5], init).list();

		// The single result is appended to a copy, so the list returned by the query is left
		// unchanged.
		List<ScenarioInitiator> allSI = new ArrayList<ScenarioInitiator>(list);
		if (si != null)
			allSI.add(si);
		// merge all matching initiators: a permission is granted if any of them grants it
		ScenarioInitiator sis = new ScenarioInitiator();
		sis.setPerson(init);
		sis.setScenario(scenario);
		// Flags are only ever set to true. For example, a record granting only test plus one
		// granting only launch yields a merged result with both; with no matches the result still
		// comes back with just person and scenario set, and it is never saved.
		for (ScenarioInitiator scenarioInitiator : allSI) {
			if (scenarioInitiator.isTestAllowed()) {
				sis.setTestAllowed(true);
			}

			if (scenarioInitiator.isLaunchAllowed()) {
				sis.setLaunchAllowed(true);
			}

			if (scenarioInitiator.isEditConferenceBridgeAllowed()) {
				sis.setEditConferenceBridgeAllowed(true);
			}

			if (scenarioInitiator.isEditMessageAllowed()) {
				sis.setEditMessageAllowed(true);
			}

			if (scenarioInitiator.isEditAttachmentsAllowed()) {
				sis.setEditAttachmentsAllowed(true);
			}

			if (scenarioInitiator.isEditPredicatesAllowed()) {
				sis.setEditPredicatesAllowed(true);
			}

			if (scenarioInitiator.isEditRecipientsAllowed()) {
				sis.setEditRecipientsAllowed(true);
			}

			if (scenarioInitiator.isEditResponsesAllowed()) {
				sis.setEditResponsesAllowed(true);
			}

			if (scenarioInitiator.isEditHandlingAllowed()) {
				sis.setEditHandlingAllowed(true);
			}

			if (scenarioInitiator.isEditDevicesAllowed()) {
				sis.setEditDevicesAllowed(true);
			}

			if (scenarioInitiator.isEditStatusMessagesAllowed()) {
				sis.setEditStatusMessagesAllowed(true);
			}
		}
		return sis;
	}

	@SuppressWarnings("unchecked")
	public List<RecipientDescription> findRoles(Organization organization, String name,int limit) {
		// Splitting can yield empty parts, for example from a leading separator; those are skipped
		// both when building clauses and when binding.
		String[] parts = name.split(STRINGS[1]);
		String query = STRINGS[12];
		query += createRoleQuery(parts);
		query += STRINGS[13];
		Query q = getSession().createQuery(query);
		q.setMaxResults(limit);
		q.setParameter(STRINGS[4], organization);

		// Parameter names are STRINGS[2] followed by the part's original index, so for parts ["",
		// "ann"] only index 1 is bound, matching the single clause built for index 1.
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (!part.isEmpty())
				q.setParameter(STRINGS[2] + i, part);
		}

		List<RecipientDescription> result = new ArrayList<RecipientDescription>();
		// Each row holds the id at position 0 and the name at position 1; the role name also
		// serves as the searchable name.
		for (Object[] row : (List<Object[]>)q.list()) {
			Long id = (Long)row[0];
			String roleName = (String)row[1];
			RecipientDescription role = new RecipientDescription(id, roleName);
			role.setSearchableName(roleName);
			result.add(role);
		}
		return result;
	}

	private String createRoleQuery(String[] parts) {
		String query = STRINGS[16];
		// The loop index, not a running count, is appended, so the indexes in the clauses can have
		// gaps; they still match the binding loops, which use the same indexes.
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].isEmpty()) {
				query += STRINGS[18] + i + STRINGS[17];
			}
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	public int countMatchingRoles(Organization organization, String roleName) {
		String[] parts = roleName.split(STRINGS[1]);
		String query = STRINGS[3];
		query += createRoleQuery(parts);

		Query q = getSession().createQuery(query);
		q.setParameter(STRINGS[4], organization);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (!part.isEmpty())
				q.setParameter(STRINGS[2] + i, part);
		}

		int result = 0;
		// Every row iterated is read as a Number and summed, so grouped counts of 3 and 2 give 5;
		// intValue drops the high bits of values beyond the int range.
		for (Iterator it = q.iterate(); it.hasNext();) {
			int i = ((Number)it.next()).intValue();
			result += i;
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public List<RecipientDescription> findPersons(Organization organization, String name, int limit) {
		String[] parts = name.split(STRINGS[1]);
		String query = STRINGS[27];
		query += createPersonQuery(parts);
		query += STRINGS[26];
		Query q = getSession().createQuery(query);
		q.setMaxResults(limit);
		q.setParameter(STRINGS[4], organization);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (!part.isEmpty())
				q.setParameter(STRINGS[2] + i, part);
		}

		List<RecipientDescription> result = new ArrayList<RecipientDescription>();

		for (Object[] row : (List<Object[]>)q.list()) {
			Long id = (Long)row[0];
			String searchName = (String)row[1];
			// The displayed name joins row 1 and row 2 with STRINGS[25], while only row 1 is kept
			// as the searchable name.
			String fullName = searchName + STRINGS[25] + (String)row[2] + "";
			RecipientDescription person = new RecipientDescription(id, fullName);
			person.setSearchableName(searchName);
			result.add(person);
		}
		return result;
	}

	private String createPersonQuery(String[] parts) {
		String query = STRINGS[20];
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].isEmpty())
				query += STRINGS[21] + i + STRINGS[17] + STRINGS[22] + i + STRINGS[17] + STRINGS[24] + i + STRINGS[23];
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	public int countMatchingPersons(Organization organization, String name) {
		String[] parts = name.split(STRINGS[1]);
		String query = STRINGS[19];
		query += createPersonQuery(parts);
		Query q = getSession().createQuery(query);

		q.setParameter(STRINGS[4], organization);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (!part.isEmpty())
				q.setParameter(STRINGS[2] + i, part);
		}

		int result = 0;
		// The counts are summed in the same way as in countMatchingRoles.
		for (Iterator it = q.iterate(); it.hasNext();) {
			int i = ((Number)it.next()).intValue();
			result +=i;
		}

		return result;
	}

	private static final String[] STRINGS;
	static {
		// query fragments and parameter names, stored encoded and decoded at class load
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		// STRINGS is assigned only after every entry has been decoded, so it is never seen partly
		// filled.
		String[] s = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			s[n] = decode(encoded[n]);
		}
		STRINGS = s;
	}

	/**
	 * Each char is XORed with a key that repeats with the index; since XOR undoes itself, the same
	 * key sequence maps back and forth. intern returns the pooled instance of the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ keyAt(i));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The key repeats every five positions, for example index 7 gives 7 % 5 = 2 and so key 73, the
	 * same key as index 2.
	 */
	private static int keyAt(int index) {
		switch (index % 5) {
		case 0:
			return 2;
		case 1:
			return 75;
		case 2:
			return 73;
		case 3:
			return 57;
		default:
			return 81;
		}
	}

}
