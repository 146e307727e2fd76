/*
 * Persists, loads, soft-deletes and searches dynamic teams through Spring's Hibernate support, and
 * pages them for a supervisor. Searches put an organization criterion together with caller
 * criteria through HibernateQueryUtil, while term searches build HQL by hand and bind one indexed
 * parameter per search word. Users who are not company admins, super admins or support users get
 * extra restrictions, and that same role test is repeated in several methods, so query text and
 * parameter binding must change together. Query strings come from constants decoded once in the
 * static initializer, and deletion clears references held by four injected DAOs before flagging
 * the team.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.DynamicTeamDAO;
import com.mitebex.apex.dao.DynamicTeamPage;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.SubscriptionDAO;
import com.mitebex.apex.dao.TeamTemplateDAO;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.DynamicTeam;
import com.mitebex.apex.model.DynamicTeamImpl;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.model.view.RecipientDescription;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.services.panel.MessagePanelRecipientDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.orm.hibernate3.HibernateSystemException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The collaborating DAOs are injected through setters and must all be set before deleteDynamicTeam
 * runs, since it calls each one.
 */
public class DynamicTeamDAOImpl extends HibernateDaoSupport implements DynamicTeamDAO
{
	/**
	 * Assigned in the static initializer; the first is run with the organization as its single
	 * positional parameter, the second with a named list of ids.
	 */
	private static final String QUERY_DYNAMIC_TEAM_BY_ORG;
	private static final String QUERY_DYNAMIC_TEAMS_BY_IDS;

	private LogProxy        logProxy;
	private SubscriptionDAO subscriptionDAO;
	private TeamTemplateDAO teamTemplateDAO;
	private ScenarioDAO     scenarioDAO;
	private MessagePanelRecipientDAO messagePanelRecipientDAO;

	public DynamicTeamDAOImpl()
	{
		// getClass() yields the runtime class, so a subclass logs under its own name.
		logProxy = new LogProxy(getClass());
	}

	@Override
	public DynamicTeam attachDynamicTeam(DynamicTeam dynamicTeam) {
		// If saveOrUpdate fails with a HibernateSystemException, the team is merged instead, and
		// the merged copy is returned rather than the argument, so callers must use the return
		// value.
		try {
			getHibernateTemplate().saveOrUpdate(dynamicTeam);
		} catch (HibernateSystemException hse) {
			return (DynamicTeam) getHibernateTemplate().merge(dynamicTeam);
		}
		return dynamicTeam;
	}

	@Override
	public void persistDynamicTeam(DynamicTeam dynamicTeam)
	{
		// Flushing before clearing writes pending changes; clearing first would discard them.
		// Afterwards every entity loaded in this session is detached.
		getHibernateTemplate().flush();
		getHibernateTemplate().clear();
	}

	@Override
	public DynamicTeam getDynamicTeam(long id)
	{
		// Hibernate's get returns null when no row has this id.
		return (DynamicTeam) getHibernateTemplate().get(DynamicTeamImpl.class, new Long(id));
	}

	@Override
	public DynamicTeam mergeDynamicTeam(DynamicTeam dynamicTeam)
	{
		// merge copies state onto a managed instance and returns it; the passed object stays
		// detached.
		return (DynamicTeam) getHibernateTemplate().merge(dynamicTeam);
	}

	@Override
	public void deleteDynamicTeam(DynamicTeam team)
	{
		if (null == team)
		{
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
			        LogMessages.INVALID_REMOVE_DTEAM));
		}

		// Attach the team to the current session before removing references to it.
		getHibernateTemplate().saveOrUpdate(team);

		// References are removed from subscriptions, team templates, scenarios and message panel
		// recipients before the flag is set; the team row itself is kept and only marked deleted.
		getSubscriptionDAO().removeRecipientFromSubscriptions(team);
		getTeamTemplateDAO().removeRecipientFromTeamTemplates(team);
		getScenarioDAO().removeRecipientFromScenario(team);
		getMessagePanelRecipientDAO().deleteMessagePanelRecipient(team.getId());
		// Because the team was attached above, this change is picked up by the session and written
		// when it flushes.
		team.setIsDeleted(true);
	}

	@Override
	public void saveOrUpdateDynamicTeam(DynamicTeam dynamicTeam)
	{
		if (null == dynamicTeam)
		{
			// A null team is rejected before any session work.
			throw new AlarmPointInvalidArgumentException(strings[0]);
		}

		getHibernateTemplate().saveOrUpdate(dynamicTeam);
	}

	@Override
	public Collection<DynamicTeam> getDynamicTeams(Organization organization)
	{
		// The organization is bound as the query's single positional parameter.
		return getHibernateTemplate().find(QUERY_DYNAMIC_TEAM_BY_ORG, organization);
	}

	@Override
	public Collection<DynamicTeam> getDynamicTeamMemberships(Person person)
	{
		Collection<DynamicTeam> memberTeams = new ArrayList<DynamicTeam>();
		// Every team of the person's organization is loaded and then tested in memory with
		// hasMember, so cost grows with the number of teams in the organization; person and its
		// organization must be non-null.
		Collection<DynamicTeam> dynamicTeams = getDynamicTeams(person.getOrganization());
		for (Iterator<DynamicTeam> iterator = dynamicTeams.iterator(); iterator.hasNext(); )
		{
			DynamicTeam dynamicTeam = iterator.next();
			if (dynamicTeam.hasMember(person))
			{
				memberTeams.add(dynamicTeam);
			}
		}

		return memberTeams;
	}

	@Override
	public List<DynamicTeam> filterDynamicTeam(Organization organization,
	        SearchCriteria searchCriteria)
	{
		if (null == organization)
		{
			// A null organization is rejected before the current session is touched.
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
			        LogMessages.INVALID_ORG));
		}

        @SuppressWarnings("deprecation")
		Session currentSession = getHibernateTemplate().getSessionFactory().getCurrentSession();
		HibernateQueryUtil util = new HibernateQueryUtil();

		util.setEntityClass(DynamicTeamImpl.class);
		util.setHibernateSession(currentSession);
		SearchCriterion searchOrg = new BasicSearchCriterionImpl();
		searchOrg.setSearchFieldName(strings[1]);
		searchOrg.setOperator(SearchType.EQUALS);
		searchOrg.setValue(organization);
		util.and(searchOrg);
		// searchCriteria is dereferenced here and must be non-null, unlike in
		// getPageofDynamicTeams, which checks for null.
		if (searchCriteria.hasCriterion())
		{
			util.and(searchCriteria);
		}
		return util.list();
	}

	@Override
	public int countWithMatchingTerm(Person person, String words)
	{
		// The text is passed through HibernateQueryUtil's wildcard escaping before being split.
		words = HibernateQueryUtil.escapeDBWildcardCharacters(words);
		// Splitting on a single space turns "a b" into two terms, while "a  b" gives an empty
		// middle term that is still bound.
		String[] terms = words.split(" ");
		String queryString = strings[20] + createHqlQuery(terms, person);

		Query query = getSession().createQuery(queryString);
		query.setParameter(strings[22], person.getOrganization());
		// This role test must match the one in createHqlQuery, which adds the clause that uses
		// this parameter only for non-admin users.
		if (!(person.isCompanyAdmin() || person.isSuperAdmin() || person.isSupportUser()))
		{
			query.setParameter(strings[19], person.getId());
		}

		for (int i = 0; i < terms.length; i++)
		{
			// Term i is bound to a name ending in i, so terms ["x","y"] bind names ending 0 and 1,
			// matching the indexes createHqlQuery spliced in.
			query.setParameter(strings[21] + i, terms[i]);
		}

		int count = 0;
		// Every numeric row returned is added into the count rather than only the first.
		for (Iterator<Number> i = query.iterate(); i.hasNext();)
		{
			Number n = i.next();
			count += n.intValue();
		}

		return count;
	}

	@Override
	public List<RecipientDescription> findWithMatchingTerm(Person person, String words, int limit)
	{
		words = HibernateQueryUtil.escapeDBWildcardCharacters(words);
		String[] terms = words.split(" ");
		// The shared where clause from createHqlQuery sits between a select prefix and a trailing
		// constant.
		String queryString = strings[25] + createHqlQuery(terms, person) + strings[23];
		Query query = getSession().createQuery(queryString);
		// limit caps the number of rows the database returns.
		query.setMaxResults(limit);
		query.setParameter(strings[22], person.getOrganization());
		if (!(person.isCompanyAdmin() || person.isSuperAdmin() || person.isSupportUser()))
		{
			query.setParameter(strings[19], person.getId());
		}

		for (int i = 0; i < terms.length; i++)
		{
			query.setParameter(strings[21] + i, terms[i]);
		}

		List<RecipientDescription> recipients = new ArrayList<RecipientDescription>();
		for (Iterator< ? > i = query.list().iterator(); i.hasNext();)
		{
			// Each row holds the id, a name that must be non-null, and an optional extra value.
			Object[] resultRow = (Object[]) i.next();
			Long id = (Long) resultRow[0];
			String name = "";
			String searchableName = "";
			name = resultRow[1].toString();
			searchableName = resultRow[1].toString();
			Object extra = resultRow[2];
			if (extra != null)
			{
				// Only the display name gets the separator and extra value; searchableName keeps
				// the bare name.
				name += strings[24] + extra;
			}
			RecipientDescription dynamicTeam = new RecipientDescription(id, searchableName, name);
			dynamicTeam.setSearchableName(searchableName);
			recipients.add(dynamicTeam);
		}

		return recipients;
	}

	private String createHqlQuery(String[] terms, Person person)
	{
		String queryString = strings[13];
		// Non-admin users get an extra clause, whose parameter the callers bind under the same
		// role test.
		if (!(person.isCompanyAdmin() || person.isSuperAdmin() || person.isSupportUser()))
		{
			queryString += strings[14];
		}
		for (int i = 0; i < terms.length; ++i)
		{
			// The term index i is spliced in twice per term, and callers bind parameters suffixed
			// with the same index, so both loops must stay in step.
			queryString +=
			        (strings[15] + i + strings[18] + "" + strings[12] + strings[16] + i + strings[18]
			                + "" + strings[17]);
		}
		return queryString;
	}

	@Override
	public DynamicTeamPage getPageofDynamicTeams(Person supervisor, Organization organization,
	        SearchCriteria criteria, Collection<String> selected, int pageNumber, int pageSize,
	        Comparator<DynamicTeam> comparator, String order, boolean countOnly)
	{
		DynamicTeamPageImpl page = new DynamicTeamPageImpl();
		try
		{
			// Copying into a HashSet drops duplicate groups before they are bound as a list
			// parameter.
			Collection<Object> adminGroups = new HashSet<Object>(128);
			adminGroups.addAll(supervisor.getAdministrativeGroups());
			// Page numbers start at 1: pageNumber 3 with pageSize 20 gives firstRecord 40.
			int firstRecord = ((pageNumber - 1) * pageSize);
            @SuppressWarnings("deprecation")
			Session currentSession = getHibernateTemplate().getSessionFactory().getCurrentSession();
			HibernateQueryUtil util = new HibernateQueryUtil();

			util.setEntityName(strings[6]);
			util.setUseAlias(false);

			util.setEntityClass(DynamicTeamImpl.class);
			util.setHibernateSession(currentSession);
			util.setIncludeSelect(true);

			SearchCriterion searchOrg = new BasicSearchCriterionImpl();
			searchOrg.setSearchFieldName(strings[1]);
			searchOrg.setOperator(SearchType.EQUALS);
			searchOrg.setValue(organization);
			util.and(searchOrg);
			if (criteria != null)
			{
				if (criteria.hasCriterion())
				{
					util.and(criteria);
				}
			}

			// Enable Filter
			if (selected != null && !selected.isEmpty())
			{
				// The session filter limits results to the selected ids, which getLongIds has
				// turned into a set of Longs.
				getSession().enableFilter(strings[3])
				        .setParameterList(strings[8], getLongIds(selected));
			}

			// Users without an administrative role get an additional restriction.
			if (!(supervisor.isCompanyAdmin() || supervisor.isSuperAdmin()
					|| supervisor.isSupportUser())
			        && supervisor.getDynamicTeamsSupervised().isEmpty())
			{
				// Non-admins who supervise no dynamic teams get one restriction; the else branch
				// gives non-admins who supervise teams another.
				util.and(strings[7]);
			}
			else if (!(supervisor.isCompanyAdmin() || supervisor.isSuperAdmin()
					|| supervisor.isSupportUser()))
			{
				util.and(strings[9]);
			}

			// Fetch total number of records.
			Query countQuery = util.getCountQuery();
			if (!(supervisor.isCompanyAdmin() || supervisor.isSuperAdmin()
					|| supervisor.isSupportUser()))
			{
				countQuery.setParameterList(strings[2], adminGroups);
				if (!supervisor.getDynamicTeamsSupervised().isEmpty())
				{
					countQuery.setParameter(strings[4], supervisor);
				}
			}
			// The count comes back as a Long and is narrowed to int.
			Integer total = ((Long) countQuery.uniqueResult()).intValue();
			if (countOnly)
			{
				page.setTotal(total);
				// Returning here still runs the finally block, so the filter is disabled on this
				// path too.
				return page;
			}
			// With firstRecord 40 and total 45 the offset is 40 and rows 40 to 44 come back; with
			// total 30 the offset is 30 and the page is empty.
			int last = Math.min(firstRecord, total);
			List<String> orderProperties = new ArrayList<String>();
			orderProperties.add(strings[10]);

			// by default sort ascending
			boolean isAscending = true;
			// Only an order equal to strings[5] sorts descending; null or empty order stays
			// ascending.
			if (!StringUtility.isEmptyString(order) && order.equals(strings[5]))
			{
				isAscending = false;
			}
			util.orderBy(orderProperties, isAscending, true);
			Query query = util.getQuery();
			if (!(supervisor.isCompanyAdmin() || supervisor.isSuperAdmin() || supervisor
					.isSupportUser()))
			{
				query.setParameterList(strings[2], adminGroups);
				if (!supervisor.getDynamicTeamsSupervised().isEmpty())
				{
					query.setParameter(strings[4], supervisor);
				}
			}

			// A pageSize of zero or less leaves the row count uncapped.
			if (pageSize > 0)
			{
				query.setMaxResults(pageSize);
			}
			// An offset of zero is left unset.
			if (last > 0)
			{
				query.setFirstResult(last);
			}

			List<Object[]> output = query.list();
			List<DynamicTeam> dynamicTeams = new ArrayList<DynamicTeam>(output.size());
			for (Iterator<Object[]> i = output.iterator(); i.hasNext();)
			{
				Object[] objects = i.next();
				// The first column of each row holds the team entity.
				dynamicTeams.add((DynamicTeam) objects[0]);
			}

			page.setDynamicTeams(dynamicTeams);
			int numberOfPages = 0;
			// total 45 with pageSize 20 gives 2 full pages plus 1 for the remainder, so 3; with no
			// page size any result counts as one page.
			if (pageSize > 0)
			{
				numberOfPages = total / pageSize;
				numberOfPages += ((total % pageSize) > 0) ? 1 : 0;
			}
			else if (total > 0)
			{
				numberOfPages = 1;
			}
			page.setNumberOfPages(numberOfPages);
			page.setTotal(total);
			int nextIndex = pageNumber + 1;
			// The next number is always pageNumber plus one, even on the last page; the setter
			// turns negatives into 0.
			page.setNextPageNumber(nextIndex);
			return page;
		} finally
		{
			// Make sure to disable filter.
			getSession().disableFilter(strings[3]);
		}
	}

	@Override
	public Collection<DynamicTeam> getDynamicTeams(Collection<String> selection)
	{

		Collection<DynamicTeam> result = new ArrayList<DynamicTeam>();
		Collection<Long> newIds = new ArrayList<Long>();
		for (Iterator<String> i = selection.iterator(); i.hasNext();)
		{
			String oid = i.next();
			// Long.parseLong throws NumberFormatException on a non-numeric id; duplicate ids stay
			// in the list.
			newIds.add(Long.parseLong(oid));
		}
		// An empty selection skips the query and yields an empty collection.
		if (newIds.size() > 0)
		{
			Query query =
			        getSession().createQuery(QUERY_DYNAMIC_TEAMS_BY_IDS).setParameterList(strings[11],
			                newIds);
			List<DynamicTeam> teams = query.list();
			if (teams != null)
			{
				result.addAll(teams);
			}
		}

		return result;
	}

	/**
	 * An inner class, so each page keeps a reference to the DAO that built it.
	 */
	public class DynamicTeamPageImpl implements DynamicTeamPage
	{
		private List<DynamicTeam> dynamicTeams;
		private int               numberOfPages;
		private int               total;
		private int               nextRecordNumber;

		/**
		 * Returns dynamic teams that are contained in this page.
		 */
		@Override
		public List<DynamicTeam> getDynamicTeams()
		{
			// The list is created lazily, so callers never receive null.
			if (dynamicTeams == null)
			{
				dynamicTeams = new ArrayList<DynamicTeam>();
			}
			return dynamicTeams;
		}

		@Override
		public void setDynamicTeams(List<DynamicTeam> dynamicTeams)
		{
			this.dynamicTeams = dynamicTeams;
		}

		/**
		 * Returns the number of the page following this one; never negative.
		 */
		public int getNextPageNumber()
		{
			if (nextRecordNumber < 0)
			{
				return 0;
			}
			return nextRecordNumber;
		}

		public void setNextPageNumber(int nextRecordNumber)
		{
			// Negative page numbers are stored as 0.
			if (nextRecordNumber > -1)
			{
				this.nextRecordNumber = nextRecordNumber;
			} else
			{
				this.nextRecordNumber = 0;
			}
		}

		/**
		 * Returns the number of pages required to contain all the results.
		 */
		@Override
		public int getNumberOfPages()
		{
			return numberOfPages;
		}

		@Override
		public void setNumberOfPages(int numberOfPages)
		{
			this.numberOfPages = numberOfPages;
		}

		/**
		 * Returns count for the total number of results.
		 */
		@Override
		public int getTotal()
		{
			return total;
		}

		@Override
		public void setTotal(int total)
		{
			this.total = total;
		}
	};

	public SubscriptionDAO getSubscriptionDAO()
	{
		return subscriptionDAO;
	}

	public void setSubscriptionDAO(SubscriptionDAO subscriptionDAO)
	{
		this.subscriptionDAO = subscriptionDAO;
	}

	public TeamTemplateDAO getTeamTemplateDAO()
	{
		return teamTemplateDAO;
	}

	public void setTeamTemplateDAO(TeamTemplateDAO teamTemplateDAO)
	{
		this.teamTemplateDAO = teamTemplateDAO;
	}

	public ScenarioDAO getScenarioDAO()
	{
		return scenarioDAO;
	}

	public void setScenarioDAO(ScenarioDAO scenarioDAO)
	{
		this.scenarioDAO = scenarioDAO;
	}

	private LogProxy getLogProxy()
	{
		return logProxy;
	}

	private Collection<Long> getLongIds(Collection<String> selection)
	{
		// A HashSet removes ids that parse to the same value, so "1" and "01" become one entry.
		Collection<Long> newIds = new HashSet<Long>();
		for (Iterator<String> i = selection.iterator(); i.hasNext();)
		{
			String oid = i.next();
			newIds.add(Long.valueOf(oid));
		}
		return newIds;
	}

    public MessagePanelRecipientDAO getMessagePanelRecipientDAO() {
        return messagePanelRecipientDAO;
    }

    public void setMessagePanelRecipientDAO(
            MessagePanelRecipientDAO messagePanelRecipientDAO) {
        this.messagePanelRecipientDAO = messagePanelRecipientDAO;
    }

	/**
	 * Filled by the static initializer; methods read entries by index.
	 */
	private static final String[] strings;

	// String constants are stored XOR-masked and decoded once when the class is loaded.
	static
	{
		QUERY_DYNAMIC_TEAM_BY_ORG = decode("");
		QUERY_DYNAMIC_TEAMS_BY_IDS = decode("");
		String[] encoded = {
		        "", "", "", "", "", "", "", "", "", "", "", "", "",
		        "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		// Entries are decoded in order, so strings[i] comes from encoded[i].
		for (int i = 0; i < encoded.length; i++)
		{
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// The mask cycles every five characters: positions 0, 1 and 2 use 78, 93 and 41, and
			// positions 3 and 4 both use 117; index 8 gives 8 % 5 = 3 and so 117.
			switch (i % 5)
			{
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 41;
					break;
				default:
					mask = 117;
					break;
			}
			// XOR with the same mask is its own inverse, so applying this twice restores the
			// input.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern returns the pooled instance for equal text.
		return new String(chars).intern();
	}
}
