/*
 * Reads and writes teams through Hibernate, using the session and template that Spring's
 * HibernateDaoSupport provides. Teams are loaded, merged, saved, soft-deleted and filtered by
 * organization. Name searches come in count/find pairs that build the same per-term query text and
 * bind the same parameters. Overdue time-based and coverage-based teams are rotated and saved, and
 * event-based teams have their contact index updated under a row lock. Deleted teams and orphaned
 * recipients are purged with native SQL. Every query string and parameter name is a static
 * constant produced by decode when the class initializes.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.TeamDAO;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.TeamImpl;
import com.mitebex.apex.model.TeamType;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.model.time.DateUtil;
import com.mitebex.apex.model.view.RecipientDescription;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateSystemException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Team DAO Implementation
 */
public class TeamDAOImpl extends HibernateDaoSupport implements TeamDAO {
	/**
	 * Logger tied to the runtime class; it is used both for error logging and to build the
	 * messages of the argument exceptions thrown below.
	 */
	private LogProxy logProxy = new LogProxy(getClass());

	// obfuscated string constants, decoded at class initialization
	private static final String[] STRINGS = new String[]{
		decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
		, decode("")
	};

	/**
	 * Each query constant is HQL text run by a single method below, and its named parameters are
	 * bound from STRINGS entries.
	 */
	private static String QUERY_FIND_BY_EXTERNAL_KEY = decode("");

	private static String QUERY_FIND_BY_ROTATION_SCHEDULE_ID = decode("");

	private static String QUERY_ALL_TEAM_IDS_IN_ORG = decode("");

	private static String QUERY_CHECK_UNIQUE_SUB_TARGET_NAME_IN_GROUP = decode("");

	/**
	 * The string forms of TeamType.TIME_BASED_ROUND_ROBIN and TeamType.COVERAGE_BASED_ROTATION are
	 * built into the text, so one query covers both types. Static fields initialize in textual
	 * order, so STRINGS must stay declared above this field or STRINGS[3] is read while still
	 * null.
	 */
	private static String QUERY_ALL_TEAMS_TO_BE_ROTATED =
		decode("") + TeamType.TIME_BASED_ROUND_ROBIN + decode("") + TeamType.COVERAGE_BASED_ROTATION + STRINGS[3] + decode("");

	private static String QUERY_ORPHANED_TEAMS = decode("");

	private static final String PURGE_DELETED_TEAMS = decode("");

	private static final String PURGE_ORPHANED_RECIPIENTS = decode("");

	/**
	 * If saveOrUpdate throws HibernateSystemException, the team is merged instead. Merge returns a
	 * different, session-managed instance, so callers must use the return value rather than their
	 * argument.
	 */
	public Team attachTeam(Team team) {
		try {
			getHibernateTemplate().saveOrUpdate(team);
		} catch (HibernateSystemException e) {
			team = (Team) getHibernateTemplate().merge(team);
		}
		return team;
	}

	/**
	 * Writes all pending session changes, then clears the session, so every entity loaded before
	 * the call is detached and must be reattached before further changes are tracked.
	 */
	public void persistTeam(Team team) {
		getHibernateTemplate().flush();
		getHibernateTemplate().clear();
	}

	/**
	 * HibernateTemplate.get returns null when no team has this ID.
	 */
	public Team getTeam(long teamID) {
		return (Team) getHibernateTemplate().get(TeamImpl.class, new Long(teamID));
	}

	public Team getTeamByOrgExternalKey(long orgID, String externalKey) {
		List results = getHibernateTemplate().find(QUERY_FIND_BY_EXTERNAL_KEY, new Object[] { new Long(orgID), externalKey });

		// Only the first match is returned, and null when nothing matches.
		if (!results.isEmpty()) {
			return (Team) results.get(0);
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	public List<Team> getTeamsByRotationScheduleId(long id) {
		org.hibernate.Session currentSession = getSession();
		Query q = currentSession.createQuery(QUERY_FIND_BY_ROTATION_SCHEDULE_ID);
		// The ID is bound by name, so the parameter name must match the one in
		// QUERY_FIND_BY_ROTATION_SCHEDULE_ID.
		q.setParameter(STRINGS[17], id);
		return (List<Team>)q.list();
	}

	/**
	 * Merges the given team into the current session.
	 *
	 * @param team the team to merge
	 * @return the merged, session-associated team
	 */
	public Team mergeTeam(Team team) {
		return (Team) getHibernateTemplate().merge(team);
	}

	public void saveOrUpdateTeam(Team team) {
		if (team == null) {
			// A null team is rejected here with a logged message rather than being passed to
			// Hibernate.
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAM_PERSIST));
		}

		getHibernateTemplate().saveOrUpdate(team);
	}

	public void deleteTeam(Team team) {
		if (team == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_TEAM_REMOVE));
		}

		// Deletion is a flag, not a row removal; the row stays until purgeDeletedTeams runs.
		team.setIsDeleted(true);
		getHibernateTemplate().saveOrUpdate(team);
	}

	@SuppressWarnings("unchecked")
	public List<Team> filterTeams(Organization org, SearchCriteria searchCriteria) {
		if (org == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ORG));
		}

		// Uses the session bound to the current context, which HibernateQueryUtil then queries
		// against TeamImpl.
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		HibernateQueryUtil query = new HibernateQueryUtil();

		query.setEntityClass(TeamImpl.class);
		query.setHibernateSession(session);

		// restrict teams to the given org
		SearchCriterion orgCriteria = new BasicSearchCriterionImpl();
		orgCriteria.setSearchFieldName(STRINGS[22]);
		orgCriteria.setOperator(SearchType.EQUALS);
		orgCriteria.setValue(org);
		query.and(orgCriteria);

		// apply search criteria if it exists
		if (searchCriteria.hasCriterion() || searchCriteria.hasCriteria()) {
			query.and(searchCriteria);
		}

		return query.list();
	}

	/**
	 * The two Long arguments are bound under the same parameter names that the matching
	 * findWithMatchingTerm uses, so one query fragment from createHqlQuery serves both.
	 */
	public int countWithMatchingTerm(Organization organization, String term, Long withoutRecipientId, Long withoutRecipientGroupId) {
		term = HibernateQueryUtil.escapeDBWildcardCharacters(term);
		// Splitting on one space gives one bound parameter per word. For example, "ops night"
		// yields two words bound under the prefix plus 0 and the prefix plus 1, matching the
		// indexes createHqlQuery wrote.
		String[] lookupTerms = term.split(" ");
		String hql = STRINGS[13] + createHqlQuery(lookupTerms);

		Query query = getSession().createQuery(hql);
		query.setParameter(STRINGS[15], organization);
		query.setParameter(STRINGS[12], withoutRecipientId);
		query.setParameter(STRINGS[14], withoutRecipientGroupId);
		for (int i = 0; i < lookupTerms.length; i++) {
			query.setParameter(STRINGS[16] + i, lookupTerms[i]);
		}
		int total = 0;
		// The count query may yield more than one row, and each row is summed into the total.
		for (Iterator iterator = query.iterate(); iterator.hasNext();) {
			total += ((Number) iterator.next()).intValue();
		}
		return total;
	}

	@SuppressWarnings("unchecked")
	public List<RecipientDescription> findWithMatchingTerm(Organization organization, String term, Long startAtNameId, Long withMaximumResults, int withMaximumEntries) {
		term = HibernateQueryUtil.escapeDBWildcardCharacters(term);

		String[] lookupTerms = term.split(" ");
		// STRINGS[24] is appended after the term fragment in both find methods, so it forms the
		// query's closing clause.
		String hql = STRINGS[25] + createHqlQuery(lookupTerms) + STRINGS[24];

		Query query = getSession().createQuery(hql);
		// Caps the number of rows returned, separately from the bound maximum-results parameter.
		query.setMaxResults(withMaximumEntries);
		query.setParameter(STRINGS[15], organization);
		query.setParameter(STRINGS[12], startAtNameId);
		query.setParameter(STRINGS[14], withMaximumResults);
		for (int i = 0; i < lookupTerms.length; i++) {
			query.setParameter(STRINGS[16] + i, lookupTerms[i]);
		}
		List<RecipientDescription> result = new ArrayList<RecipientDescription>();
		List<Object[]> qResult = query.list();
		// Each row is read as id, name and optional sub-target, in that order.
		for (Object[] team : qResult) {
			Long id = (Long) team[0];
            String displayName = team[1].toString();
            Object teamSubTarget = team[2];
            String searchableName = displayName;
            
            if(teamSubTarget != null)
            {
            	displayName += STRINGS[23] + teamSubTarget;
            	// The sub-target is appended to a display name that already contains it, so it
            	// appears twice in the searchable name. For example, name "Ops" with sub-target
            	// "East" gives a searchable name that ends in "East East".
            	searchableName = displayName + " " + teamSubTarget; 
            }
            
            RecipientDescription desc = new RecipientDescription(id, displayName);
            desc.setSearchableName(searchableName);
            
			result.add(desc);
		}
		return result;
	}

	public int countWithMatchingTerm(Person person, String term, Long withoutId) {
		term = HibernateQueryUtil.escapeDBWildcardCharacters(term);
		String[] lookupTerms = term.split(" ");
		String hql = STRINGS[13] + createGlobalHqlQuery(lookupTerms, withoutId, person);

		Query query = getSession().createQuery(hql);
		query.setParameter(STRINGS[15], person.getOrganization());
		// The person ID is bound only for users who are neither company admins nor super admins.
		// createGlobalHqlQuery adds the matching clause under the same test, so the two conditions
		// must stay identical or the query text and its bound parameters disagree.
		if (!person.isCompanyAdmin() && !person.isSuperAdmin()) {
			query.setParameter(STRINGS[26], person.getId());
		}
		// The exclusion parameter is bound only when createGlobalHqlQuery added its clause, which
		// happens only for a non-null ID.
		if (withoutId != null) {
			query.setParameter(STRINGS[14], withoutId);
		}
		for (int i = 0; i < lookupTerms.length; i++) {
			query.setParameter(STRINGS[16] + i, lookupTerms[i]);
		}
		int total = 0;
		for (Iterator iterator = query.iterate(); iterator.hasNext();) {
			total += ((Number) iterator.next()).intValue();
		}
		return total;
	}

	@SuppressWarnings("unchecked")
	public List<RecipientDescription> findWithMatchingTerm(Person person, String term, Long startAtNameId, int withMaximumEntries) {
		term = HibernateQueryUtil.escapeDBWildcardCharacters(term);
		String[] lookupTerms = term.split(" ");
		String hql = STRINGS[27] + createGlobalHqlQuery(lookupTerms, startAtNameId, person) + STRINGS[24];

		Query query = getSession().createQuery(hql);
		query.setMaxResults(withMaximumEntries);
		query.setParameter(STRINGS[15], person.getOrganization());
		if (!person.isCompanyAdmin() && !person.isSuperAdmin()) {
			query.setParameter(STRINGS[26], person.getId());
		}
		if (startAtNameId != null) {
			query.setParameter(STRINGS[14], startAtNameId);
		}
		for (int i = 0; i < lookupTerms.length; i++) {
			query.setParameter(STRINGS[16] + i, lookupTerms[i]);
		}
		List<RecipientDescription> result = new ArrayList<RecipientDescription>();
		List<Object[]> qResult = query.list();
		// Each row is read as id, name, optional display override and prefix. The default display
		// name is prefix, separator and name, while the searchable name always stays prefix, a
		// space and name, even when the override is used.
		for (Object[] team : qResult) {
			Long id = (Long) team[0];
			String name = team[1].toString();
			String displayName =  team[3] + STRINGS[23] + name;
			String searchableName = team[3] + " " + name;
			
			if(team[2] != null)
			{
				displayName = team[2].toString();
			}
			
		    RecipientDescription desc = new RecipientDescription(id, displayName);
		    desc.setSearchableName(searchableName);
			result.add(desc);
		}
		return result;
	}

	/**
	 * Appends two indexed fragments per word. Parameter names are a shared prefix plus the word's
	 * index, and the bind loops in the callers rely on this.
	 */
	private String createHqlQuery(String[] lookupTerms) {
		String hql = STRINGS[1];
		for (int i = 0; i < lookupTerms.length; i++) {
			hql += STRINGS[5] + i + STRINGS[0] + "" + STRINGS[2]
					+ STRINGS[4] + i + STRINGS[0] + "" + STRINGS[3];
		}
		return hql;
	}

	private String createGlobalHqlQuery(String[] lookupTerms, Long withoutId, Person person) {
		// The exclusion clause is added only for a non-null ID, and the per-person clause only for
		// non-admins; callers bind parameters under the same tests.
		String hql = STRINGS[11]
				+ ((withoutId == null) ? "" : STRINGS[8]);
		if (!person.isCompanyAdmin() && !person.isSuperAdmin()) {
			hql += STRINGS[9];
		}
		// Each word contributes four indexed fragments, so it can match against four fields
		// instead of the two used in createHqlQuery.
		for (int i = 0; i < lookupTerms.length; i++) {
			hql += STRINGS[5] + i + STRINGS[0] + "" + STRINGS[2]
					+ STRINGS[4] + i + STRINGS[0] + "" + STRINGS[2]
					+ STRINGS[10] + i + STRINGS[0] + "" + STRINGS[2]
					+ STRINGS[7] + i + STRINGS[0] + "" + STRINGS[3];
		}
		return hql;
	}

	private LogProxy getLogProxy() {
		return logProxy;
	}
	public Collection<Team> getTeams(Collection<String> teamIDStrings)
	{
		Collection<Team> teams = new LinkedList<Team>();

		Collection<Long> teamIDs = new LinkedList<Long>();

		for ( String teamIDString : teamIDStrings ) {
			// Each string must parse as a long, or Long.parseLong throws NumberFormatException
			// before any query runs.
			teamIDs.add(Long.parseLong(teamIDString));
		}

		// With no IDs, no query is issued and an empty list is returned, so an empty IN
		// restriction is never built.
		if ( teamIDs.size() > 0 )
		{
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			Criteria criteria = session.createCriteria(TeamImpl.class );
			criteria.add(Restrictions.in(STRINGS[6], teamIDs) );
			teams.addAll(criteria.list());
		}

		return teams;
	}
	/**
	 * Returns the IDs of all teams in an org
	 */
	@SuppressWarnings("unchecked")
	public Collection<Long> getAllTeamIDsInOrg(long orgID) {
		org.hibernate.Session currentSession = getSession();
		Query q = currentSession.createQuery(QUERY_ALL_TEAM_IDS_IN_ORG);
		q.setParameter(STRINGS[18], orgID);
		return (List<Long>)q.list();
	}

	/**
	 * Returns true if there exists a team in the group with the specified groupID, with the specified sub-target name
	 */
	public boolean checkIfSubTargetNameIsTaken(String subTargetName, String groupName, long groupID, long orgID)
	{
		org.hibernate.Session session = getSession();
		Query query = session.createQuery(QUERY_CHECK_UNIQUE_SUB_TARGET_NAME_IN_GROUP);
		query.setParameter(STRINGS[21], subTargetName);
		query.setParameter(STRINGS[19], groupName);
		query.setParameter(STRINGS[20], groupID);
		query.setParameter(STRINGS[18], orgID);

		// uniqueResult returns null when nothing matches and throws if more than one row comes
		// back.
		return query.uniqueResult() != null;
	}

	/**
	 * Returns a list of teams that have an overdue rotation
	 */
	@SuppressWarnings("unchecked")
	private Collection<Team> getRotationTeams(Date now){
		// a session filter is enabled only while the teams are loaded
		getSession().enableFilter(STRINGS[29]);
		// The filter enabled above applies only to this query, because it is disabled again right
		// after the list is read.
		Query q = getSession().createQuery(QUERY_ALL_TEAMS_TO_BE_ROTATED);
		// now is the cutoff that decides whether a team's rotation counts as overdue.
		q.setParameter(STRINGS[28], now);
		ArrayList<Team> results = (ArrayList<Team>) q.list();
		getSession().disableFilter(STRINGS[29]);
		return results;
	}

	/**
	 * Rotates all teams whose rotation is overdue.
	 *
	 * @return A list of team IDs of the teams that rotated
	 */
	public List<Long> rotateTimeBasedRoundRobinTeams()
	{
		Calendar now = Calendar.getInstance();
		List<Long> teamIDsRotated = new ArrayList<Long>();

		// The query also returns coverage-based rotation teams, not only time-based round robin
		// ones.
		for ( Team team : getRotationTeams(now.getTime()))
		{
			rotateTeam(team);
			// The ID is recorded even when rotateTeam fell back to making the team basic, because
			// rotateTeam catches its own exceptions.
			teamIDsRotated.add(team.getId());
		}

		return teamIDsRotated;
	}

	/**
	 * Rotates the given team; on any exception the error is logged and the
	 * team is saved as a basic team.
	 *
	 * @param team
	 *            to rotate
	 */
	public void rotateTeam(Team team)
	{
		try
		{
			team.rotateTeam();
			// lastRotated takes the scheduled rotation time rather than the current time, and this
			// must happen before updateNextRotation recomputes the next slot.
			team.setLastRotated(team.getNextRotation());
			team.updateNextRotation();
			saveOrUpdateTeam(team);
		}
		catch (Exception e)
		{
			// Owner fields fall back to empty strings when the team has no owner.
			getLogProxy().logError(LogMessages.UNEXPECTED_ERROR_TEAM_ROTATION, team.getDisplayName(), team.getId(),
							   (team.getOwner() != null ? team.getOwner().getDisplayName() : ""),
							   (team.getOwner() != null ? team.getOwner().getId() : ""));
			getLogProxy().logStackTrace(e);
			// After any failure the team is saved as BASIC. If that second save also throws, the
			// exception propagates to the caller.
			team.setType(TeamType.BASIC);
			saveOrUpdateTeam(team);
		}
	}

	/**
	 * Sets the last contacted index on event based round robin teams
	 */
	public void rotateEventBasedRoundRobinTeams(Team staticTeam, List<GroupableRecipient> availableRecipients) {
		org.hibernate.Session session = getSession();
	    // Runs in its own transaction on the current session, separate from the template-managed
	    // operations elsewhere in the class.
	    Transaction tx = session.beginTransaction();

	    try {
	        // Only the ID of staticTeam is used; the team is reloaded so the instance changed is
	        // the one held by this session.
	        Team currentTeam = getTeam(staticTeam.getId());
	        // LockMode.UPGRADE requests a pessimistic row lock, so concurrent callers update the
	        // index one at a time.
	        session.lock(currentTeam, LockMode.UPGRADE);
	        // Refreshing after the lock re-reads the row, so the index is computed from committed
	        // state rather than stale session data.
	        getSession().refresh(currentTeam);

	        // orderAvailableRecipients returns the index that is stored as the last contacted
	        // index.
	        int nextIndex = currentTeam.orderAvailableRecipients(availableRecipients);
	        currentTeam.setLastContactedIndex(nextIndex);

	        // The commit flushes the changed index and releases the row lock.
	        tx.commit();
	    } catch (Exception e) {
	        // Failures are rolled back and logged but not rethrown, so the caller gets no signal
	        // that the index was not updated.
	        tx.rollback();
			getLogProxy().logStackTrace(e);
	    }
	}

	/**
	 * Returns a list of orphaned teams.
	 */
	@SuppressWarnings("unchecked")
	public List<Team> getOrphanedTeams()
	{
		// Runs QUERY_ORPHANED_TEAMS with no parameters.
		return (List<Team>)getSession().createQuery(QUERY_ORPHANED_TEAMS).list();
	}

	/**
	 * Purges deleted teams, then purges orphaned recipients.
	 *
	 * @param gracePeriod milliseconds subtracted from the current GMT time to build the cutoff date
	 * @return number of rows affected by the team purge
	 */
	public long purgeDeletedTeams(long gracePeriod) {
		SQLQuery query = getSession().createSQLQuery(PURGE_DELETED_TEAMS);
		// Native SQL uses positional parameters. The first two are bound to -1 and the third to
		// the cutoff date.
		query.setParameter(0, Long.valueOf(-1L));
		query.setParameter(1, Long.valueOf(-1L));
		// The cutoff is GMT now minus gracePeriod. For example, a gracePeriod of 86,400,000 ms
		// places it one day before the current GMT time.
		query.setParameter(2, new Date(DateUtil.getInstance().getGMTDate().getTime() - gracePeriod));
		int count = query.executeUpdate();
		// The orphaned-recipient purge runs second, and its row count is not included in the value
		// returned.
		getSession().createSQLQuery(PURGE_ORPHANED_RECIPIENTS).executeUpdate();
		return count;
	}

	/**
	 * Decodes an obfuscated string constant: single characters are first
	 * XORed with 0x4c, then every character is XORed with a repeating
	 * five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4c;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes identical constants share one String instance.
		return new String(chars).intern();
	}
}
