package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.CoveragePage;
import com.mitebex.apex.dao.GroupDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.SubscriptionDAO;
import com.mitebex.apex.dao.TeamTemplateDAO;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.CoverageStatus;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.GroupSearchFieldName;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.model.time.CoverageTimeframe;
import com.mitebex.apex.model.time.CoverageTimeframeImpl;
import com.mitebex.apex.model.time.DateRange;
import com.mitebex.apex.model.time.DateRule;
import com.mitebex.apex.model.time.DateUtil;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.time.GroupImpl;
import com.mitebex.apex.model.time.HolidayContainer;
import com.mitebex.apex.model.time.RepeatingPattern;
import com.mitebex.apex.model.vacationReplacements.CoverageVacationReplacement;
import com.mitebex.apex.model.view.RecipientDescription;
import com.mitebex.apex.services.utils.XsltProcessor;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.common.Id;
import com.quabelor.reb.client.group.GroupDTO;
import com.quabelor.reb.client.group.GroupsFilter;
import com.quabelor.reb.client.reporting.BufferedResults;
import com.quabelor.reb.client.reporting.GroupPerformanceReportFilter;
import com.quabelor.reb.client.reporting.PerformanceReportDTO;
import com.quabelor.reb.helper.sorting.SortableField;
import com.quabelor.reb.services.group.GroupSortingUtil;
import com.quabelor.reb.services.panel.MessagePanelRecipientDAO;
import com.quabelor.reb.services.report.PerformanceReportSortingUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.hibernate.Criteria;
import org.hibernate.Filter;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;
import org.hibernate.type.CustomType;
import org.springframework.orm.hibernate3.HibernateSystemException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class GroupDAOImpl extends HibernateDaoSupport implements GroupDAO { //NOSONAR

	private LogProxy logProxy = new LogProxy(this.getClass());

	private static final String QUERY_COVERAGES;
	private static final String QUERY_GROUP_BY_ID;
	private static final String QUERY_FIND_BY_TARGET_NAME;
	private static final String QUERY_FIND_BY_EXTERNAL_KEY;
	private static final String QUERY_FIND_SCHEDULE_BY_EXTERNAL_KEY;
	private static final String QUERY_ALL_COVERAGE_IDS_IN_ORG;
	private static final String QUERY_ALL_SCHEDULE_IDS_IN_ORG;
	private static final String QUERY_ALL_SCHEDULE_IN_ORG;
	private static final String QUERY_ALL_ONE_TIME_SCHEDULE_IN_ORG;
	private static final String QUERY_BY_SUPERVISOR;
	private static final String QUERY_GROUPS_BY_SITE;
	private static final String QUERY_COUNT_ACTIVE_SYSTEM_GROUPS;
	private static final String QUERY_COUNT_ACTIVE_GROUPS_BY_ORG;
	private static final String QUERY_COUNT_ACTIVE_GROUPS;
	private static final String QUERY_REPLACEMENT_BY_ID;
	private static final String QUERY_REPLACEMENT;
	private static final String QUERY_CHECK_IF_SCHEDULE_NAME_EXISTS;
	private static final String QUERY_GROUPS_I_BELONG_TO;
	private static final String QUERY_INDIRECT_GROUPS_I_BELONG_TO;
	private static final String QUERY_CHECK_IF_TARGET_NAME_EXISTS;
	private static final String QUERY_SCHEDULE_BY_TEAM;
	private static final String QUERY_SCHEDULE_BY_GROUP;
	private static final String QUERY_COUNT_OWNED_TEAMS;
	private static final String COUNT_HOLIDAY_SCHEDULES_FOR_GROUP;
	private static final String DELINK_ONETIME_EXCLUSION;
	private static final String PURGE_DELETED_GROUPS;

	private PersonDAO personDAO;
	private SubscriptionDAO subscriptionDAO;
	private TeamTemplateDAO teamTemplateDAO;
	private ScenarioDAO scenarioDAO;
	private MessagePanelRecipientDAO messagePanelRecipientDAO;

	/**
	 * Saves a coverage. Merges the coverage if saving it fails.
	 * @param coverage - The coverage to attach or update..
	 * @return The persistent coverage instance.
	 */
	public Group attachCoverage(Group coverage) {
		try {
			getHibernateTemplate().saveOrUpdate(coverage);
		} catch (HibernateSystemException e) {
			coverage = (Group)getHibernateTemplate().merge(coverage);
		}
		return coverage;
	}

	public void persistCoverage(Group coverage) {
		getHibernateTemplate().flush(); // ensure the database is updated
		getHibernateTemplate().clear(); // evict the element so we get a new one
	}

	/**
	 * Get a coverage by ID.
	 * @param coverageID - The database primary key.
	 * @return Coverage.
	 */
	public Group getCoverage(long coverageID) {
		final Query query = getSession().createQuery(QUERY_GROUP_BY_ID);
		query.setParameter(strings[38], coverageID);
		return (Group) query.uniqueResult();
	}

	/**
	 * Get a coverage by name from an organization.
	 * @param organization - the organization the DB object occurs, required.
	 * @param displayName - the display name, required.
	 */
	public Group getCoverageByTargetName(Organization organization, String displayName) {
		List<Group> coverages = getHibernateTemplate().find(QUERY_FIND_BY_TARGET_NAME, new Object[]{organization, displayName});
		if (!coverages.isEmpty()) {
			return (Group)coverages.get(0);
		}
		return null;
	}
	
	/**
	 * Get a coverage by ExternalKey
	 * If no matching coverage is found, null is returned.
	 */
	public Group getCoverageByOrgName(long organizationId, String externalKey) {
		List<Group> coverages = getHibernateTemplate().find(QUERY_FIND_BY_EXTERNAL_KEY, new Object[]{organizationId, externalKey});
		if (!coverages.isEmpty()) {
			return (Group)coverages.get(0);
		}
		return null;
	}
	
	/**
	 * Get a schedule by ExternalKey
	 * If no matching schedule is found, null is returned.
	 */
	public CoverageTimeframeImpl getScheduleByOrgName(long organizationId, String externalKey) {
		Query query = getSession().createQuery(QUERY_FIND_SCHEDULE_BY_EXTERNAL_KEY);
		query.setParameter(strings[1], organizationId);
		query.setParameter(strings[39], externalKey);
		CoverageTimeframeImpl tf = (CoverageTimeframeImpl) query.uniqueResult();
		return tf;
	}

	/**
	 * Get the set of coverage IDs in an organization.
	 * @param organizationID - the ID of the organization.
	 * @return A Collection of Longs containing the IDs of all Coverages.
	 */
	public Collection<Long> getAllCoverageIDsInOrg(long organizationID) {
		Query query = getSession().createQuery(QUERY_ALL_COVERAGE_IDS_IN_ORG);
		query.setParameter(strings[1], organizationID);
		return (Collection<Long>)query.list();
	}

	/**
	 * Get the set of schedule IDs in an organization.
	 * @param organizationID - the ID of the organization.
	 * @return A Collection of Longs containing the IDs of all Schedules.
	 */
	public Collection<Long> getAllScheduleIDsInOrg(long organizationID) {
		Query query = getSession().createQuery(QUERY_ALL_SCHEDULE_IDS_IN_ORG);
		query.setParameter(strings[1], organizationID);
		return (Collection<Long>)query.list();
	}

	/**
	 * Get the set of recurring schedule IDs in an organization.
	 * @param organizationID - the ID of the organization.
	 * @return A Collection of Longs containing the IDs of all Schedules.
	 */
	public Collection<Long> getAllRecurringScheduleIDsInOrg(long organizationID) {
		Query query = getSession().createQuery(QUERY_ALL_SCHEDULE_IN_ORG);
		query.setParameter(strings[1], organizationID);
		Collection<Long> recurringTimeFrames = new ArrayList<Long>();
		List<CoverageTimeframe> timeFrames = query.list();

		for (CoverageTimeframe timeFrame : timeFrames) {
			for (DateRule dateRule : timeFrame.getIncludedRules()) {
				if (dateRule instanceof RepeatingPattern) {
					recurringTimeFrames.add(timeFrame.getId());
					break;
				}
			}
		}
		return recurringTimeFrames;
	}

	/**
	 * Get the set of one time schedule IDs in an organization.
	 * @param organizationID - the ID of the organization.
	 * @return A Collection of Longs containing the IDs of all one time schedules.
	 */
	public Collection<Long> getAllOneTimeScheduleIDsInOrg(long organizationID) {
		Query query = getSession().createQuery(QUERY_ALL_ONE_TIME_SCHEDULE_IN_ORG);
		query.setParameter(strings[1], organizationID);
		return (Collection<Long>)query.list();//NOSONAR
	}

	/**
	 * Get the set of holiday schedule IDs in an organization.
	 * @param organizationID - the ID of the organization.
	 * @return A Collection of Longs containing the IDs of all Schedules.
	 */
	public Collection<Long> getAllHolidayScheduleIDsInOrg(long organizationID) {
		Query query = getSession().createQuery(QUERY_ALL_SCHEDULE_IN_ORG);
		query.setParameter(strings[1], organizationID);
		Collection<Long> holidaySchedules = new ArrayList<Long>();
		List<CoverageTimeframe> timeFrames = query.list();

		for (CoverageTimeframe timeFrame : timeFrames) {
			for (DateRule dateRule : timeFrame.getIncludedRules()) {
				if (dateRule instanceof HolidayContainer) {
					holidaySchedules.add(timeFrame.getId());
					break;
				}
			}
		}
		return holidaySchedules;
	}

	/**
	 * Merges a coverage.
	 * @param coverage Coverage to be merged with the record in the database.
	 * @return The permanent Group coverage.
	 */
	public Group mergeCoverage(Group coverage) {
		return (Group)getHibernateTemplate().merge(coverage);
	}

	/**
	 * Saves a coverage.
	 * @param coverage Coverage to be persisted to the database.
	 * @throws AlarmPointCouldNotSaveOrUpdateException If no coverage is specified.
	 * @see GroupDAO#saveOrUpdate(Group)
	 */
	public void saveOrUpdate(Group coverage) {
		if (coverage == null) {
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_GROUP));
		}
		getHibernateTemplate().saveOrUpdate(coverage);
	}

	/**
	 * Saves a coverage vacation replacement to the database.
	 * @param replacement Coverage vacation replacement to be persisted to the database.
	 * @throws AlarmPointCouldNotSaveOrUpdateException If no coverage vacation replacement is specified.
	 * @see GroupDAO#saveOrUpdateCoverageVacation(CoverageVacationReplacement)
	 */
	public void saveOrUpdateCoverageVacation(CoverageVacationReplacement replacement) {
		if (replacement == null) {
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_GROUP_VA));
		}
		getHibernateTemplate().saveOrUpdate(replacement);
	}

	/**
	 * "Deletes" a coverage by marking it as deleted.
	 * <p>
	 * Before marking it, the coverage is removed as a recipient from subscriptions,
	 * team templates and scenarios, and its message panel recipients are deleted.
	 * @param coverage - The coverage
	 * @throws AlarmPointInvalidArgumentException If no coverage is passed.
	 */
	public void deleteCoverage(Group coverage) {
		if (coverage == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_GROUP_REMOVE));
		}
		getSubscriptionDAO().removeRecipientFromSubscriptions(coverage);

		getTeamTemplateDAO().removeRecipientFromTeamTemplates(coverage);

		getScenarioDAO().removeRecipientFromScenario(coverage);

		// Remove any message panel recipients
		getMessagePanelRecipientDAO().deleteMessagePanelRecipient(coverage.getId());
				
		// "Delete" the group by setting it to "isDeleted".
		coverage.setIsDeleted(true); 
		getHibernateTemplate().saveOrUpdate(coverage);
	}
	
	/**
	 * Searches groups in an organization.
	 * 
	 * @param organization The organization to search groups for.
	 * @param description The description to search by (optional; can be null).
	 * @param targetName The target name to search by (optional; can be null).
	 * @param siteName The site name to search by (optional; can be null).
	 * @param matchType The match type for target name (optional; can be null).
	 * @param status The status to search by (optional; can be null).
	 */
	public List<Group> filterCoverages(Organization organization,
			String description, String targetName, String siteName,
			String matchType, String status)
	{
		Criteria criteria = getCurrentSession().createCriteria(Group.class, strings[22]);

		criteria.createAlias(strings[43], strings[37]);
		criteria.add(Restrictions.eq(strings[50], organization.getId()));

		// Add the description restriction (if required)
		if (!StringUtility.isEmptyString(description)) {
			criteria.add(Restrictions.like(GroupSearchFieldName.DESCRIPTION.getAccessorName(), "" + description + ""));
		}

		// Add the target name restriction (if required)
		if (!StringUtility.isEmptyString(targetName)) {
			SimpleExpression targetNameCriterion = Restrictions.eq(GroupSearchFieldName.NAME.getAccessorName(), targetName.toLowerCase());
			if (!StringUtility.isEmptyString(matchType) && matchType.equalsIgnoreCase(strings[47]))
				targetNameCriterion = Restrictions.like(GroupSearchFieldName.NAME.getAccessorName(), targetName.toLowerCase());
			criteria.add(targetNameCriterion);
		}

		if (!StringUtility.isEmptyString(siteName)) {
			criteria.createAlias(strings[45], strings[46]);
			criteria.createAlias(strings[48], strings[51]);
			criteria.add(Restrictions.eq(strings[42], siteName.toLowerCase()));
			criteria.add(Restrictions.eq(strings[44], organization));
		}
		
		if (!StringUtility.isEmptyString(status)) {
			if (status.equalsIgnoreCase(strings[47]))
				criteria.add(Restrictions.eq(GroupSearchFieldName.STATUS.getAccessorName(), CoverageStatus.ACTIVE));
			else if (status.equalsIgnoreCase(strings[49]))
				criteria.add(Restrictions.eq(GroupSearchFieldName.STATUS.getAccessorName(), CoverageStatus.INACTIVE));
		}
		return criteria.list();
	}

	/**
	 * Get the count of coverages with the search term in the DisplayName, Summary or Name. 
	 * @param sender The person who is doing the search.
	 * @param searchTerm The term to search for.
	 * @param initialRecipientId The Id of the initial recipient, used to exclude subscribers that are already added.
	 * Optional; can be <code>null</code>.
	 * @return The number of coverages with the search term in the description, summary or name.
	 */
	public int countWithMatchingTerm(Person sender, String searchTerm, Long initialRecipientId) {
		String[]searchTerms = HibernateQueryUtil.escapeDBWildcardCharacters(searchTerm).split(" ");
		final String hql = strings[21] + createHqlQuery(searchTerms, initialRecipientId, sender);
		Query query = getSession().createQuery(hql);
		query.setParameter(strings[12], sender.getOrganization());
		if (!sender.isCompanyAdmin() && !sender.isSuperAdmin()) {
			query.setParameter(strings[20], sender.getId());
		}

		if (null != initialRecipientId) {
			query.setParameter(strings[19], initialRecipientId);
		}

		for (int i = 0; i < searchTerms.length; i++) {
			query.setParameter(strings[18] + i, searchTerms[i]);
		}

		int count = 0;
		for (Iterator i = (Iterator) query.iterate(); i.hasNext();) {
			Number num = (Number) i.next();
			count += num.intValue();
		}

		return count;
	}

	/**
	 * Find the coverages with the search term in the DisplayName, Summary or Name. 
	 * @param sender The person who is doing the search.
	 * @param searchTerm The term to search for.
	 * @param initialRecipientId The Id of the initial recipient, used to exclude subscribers that are already added.
	 * Optional; can be <code>null</code>.
	 * @param maxResults The maximum number of rows to return.
	 * @return A list of the coverage data objects for the coverages with the search term in the description, summary or name.
	 */
	public List<RecipientDescription> findWithMatchingTerm(Person sender, String searchTerm, Long initialRecipientId, int maxResults) {
		String[]searchTerms = HibernateQueryUtil.escapeDBWildcardCharacters(searchTerm).split(" ");
		final String hql = strings[84] + createHqlQuery(searchTerms, initialRecipientId, sender) + strings[82];

		Query query = getSession().createQuery(hql);
		query.setMaxResults(maxResults);
		query.setParameter(strings[12], sender.getOrganization());
		if (!sender.isCompanyAdmin() && !sender.isSuperAdmin()) {
			query.setParameter(strings[20], sender.getId());
		}

		if (null != initialRecipientId) {
			query.setParameter(strings[19], initialRecipientId);
		}

		for (int i = 0; i < searchTerms.length; i++) {
			query.setParameter(strings[18] + i, searchTerms[i]);
		}

		List<RecipientDescription> results = new ArrayList<RecipientDescription>();
		for (Iterator iter = query.list().iterator(); iter.hasNext();) {
			Object[] values = (Object[])iter.next();
			Long id = (Long)values[0];
			String displayName = values[1].toString();
			String searchableValue = values[1].toString();
			Object disambiguatedName = values[2];
			if (disambiguatedName != null)
				displayName += strings[83] + disambiguatedName;
			RecipientDescription recipient = new RecipientDescription(id, searchableValue, displayName);
			recipient.setSearchableName(searchableValue);
			results.add(recipient);
		}

		return results;
	}

	/**
	 * Creates an HQL Query
	 * @param searchTerms The term to search for.
	 * @param initialRecipientId extra restriction, can be <code>null</code>.
	 * @param person required argument if the user isn't an administrator.
	 * @return String containing hibernate query
	 */
	private String createHqlQuery(String[] searchTerms, Long initialRecipientId, Person person) {
		String hql = strings[29];
		if (!person.isCompanyAdmin() && !person.isSuperAdmin()) {
			hql += strings[32];
		}

		if (null != initialRecipientId) {
			hql += strings[36];
		}

		for (int i = 0; i < searchTerms.length; i++) {
			hql += strings[35] + i + strings[31] + "" + strings[30] + strings[34] + i + strings[31] + "" + strings[33];
		}
		return hql;
	}

	/**
	 * Get groups with the provided ids.
	 * 
	 * @param ids The ids of the groups to search for.
	 * @return List of groups.
	 */
	public List<GroupDTO> getGroups(List<Long> ids) {
		List<GroupDTO> groups = new ArrayList<GroupDTO>();

		if (ids != null && ids.size() > 0) {
			// Setup query criteria
			Criteria criteria = getCurrentSession().createCriteria(GroupImpl.class);
			criteria.add(Restrictions.in(strings[38], ids));
			groups = buildGroupDTOList(criteria.list(), null);
		}

		return groups;
	}

	public BufferedResults<GroupDTO> findGroups(int startRow,
			int numberOfRow,
			SortableField sortBy,
			boolean ascending,
			Person person,
			GroupsFilter filter) {
		int total = findGroupsCount(person, filter);
		if (total == 0)
			return new BufferedResults<GroupDTO>();

		// Build query
		Map<String, Object> parameters = new HashMap<String, Object>();
		StringBuilder query = new StringBuilder(strings[41]);
		query.append(buildFindGroupsHqlQuery(person, filter, parameters));

		// Sorting
		if (sortBy != null)
			query.append(GroupSortingUtil.buildOrderByClause(sortBy, ascending));

		// Create query
		Query hibernateQuery = getSession().createQuery(query.toString());

		// Add pagination
		if (startRow > 0)
			hibernateQuery.setFirstResult(startRow);
		if (numberOfRow > 0)
			hibernateQuery.setMaxResults(numberOfRow);

		// Bind query parameters.
		addQueryParameters(hibernateQuery, parameters);

		// Populate data
		List<GroupDTO> groups = buildGroupDTOList(hibernateQuery.list(), person);

		// Find filtered rows
		BufferedResults<GroupDTO> response = new BufferedResults<GroupDTO>();
		response.setStartIndex(startRow);
		response.setBufferSize(numberOfRow);
		response.setTotalSize(total);
		response.setResults(groups);
		return response;
	}

	public BufferedResults<PerformanceReportDTO> generateGroupPerformanceReport(int startRow,
			int numberOfRow,
			SortableField sortBy,
			boolean ascending,
			Person person,
			GroupPerformanceReportFilter filter)
	{
		int total = findGroupPerformanceReportCount(person, filter);
		if (total == 0)
			return new BufferedResults<PerformanceReportDTO>();

		// Build query
		Map<String, Object> parameters = new HashMap<String, Object>();
		StringBuilder query = new StringBuilder(strings[70]);
		if (filter.getParentGroupIds().size() > 0) {
			query.append(strings[71]);
		}
		query.append(personDAO.buildPerformanceReportHqlQuery());
		query.append(buildFindGroupPerformanceReportHqlQuery(person, filter, parameters));
		query.append(strings[72]);
		if (filter.getParentGroupIds().size() > 0) {
			query.append(strings[71]);
		}

		// Sorting
		if (sortBy != null)
			query.append(PerformanceReportSortingUtil.buildOrderByClause(sortBy, ascending));

		// Create query
		Query hibernateQuery = getSession().createQuery(query.toString());

		// Add pagination
		if (startRow > 0)
			hibernateQuery.setFirstResult(startRow);
		if (numberOfRow > 0)
			hibernateQuery.setMaxResults(numberOfRow);

		// Bind query parameters.
		addQueryParameters(hibernateQuery, parameters);

		// Populate data
		List<PerformanceReportDTO> reports = new ArrayList<PerformanceReportDTO>();
		for (Object[] row : (List<Object[]>)hibernateQuery.list()) {
			if (filter.getParentGroupIds().size() > 0) {
				reports.add(new PerformanceReportDTO(
						new Id(((Long)(row[0])).toString()), 
						(String)(row[1]),
						(String)(row[2]),
						(String)(row[3]),
						(String)(row[4]),
						(String)(row[5]),
						(Long)(row[6]), 
						(Long)(row[7]), 
						(Double)(row[8]), 
						(Long)(row[9]), 
						(Long)(row[10]),
						(Long)(row[11]),
						(Double)(row[12]),
						(Double)(row[13]),
						(Long)(row[14]),
						(Long)(row[15])));
			}
			else {
				reports.add(new PerformanceReportDTO(
						new Id(((Long)(row[0])).toString()), 
						(String)(row[1]), 
						(String)(row[2]), 
						(Long)(row[3]),
						(Long)(row[4]),
						(Double)(row[5]),
						(Long)(row[6]),
						(Long)(row[7]),
						(Long)(row[8]),
						(Double)(row[9]),
						(Double)(row[10]),
						(Long)(row[11]),
						(Long)(row[12])));
			}
		}

		BufferedResults<PerformanceReportDTO> response = new BufferedResults<PerformanceReportDTO>();
		response.setStartIndex(startRow);
		response.setBufferSize(numberOfRow);
		response.setTotalSize(total);
		response.setResults(reports);
		return response;
	}	

	// Bind query parameters; dates are bound as UTC timestamps.
	private void addQueryParameters(Query query, Map<String, Object> parameters) {
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			if (entry.getValue() instanceof Date) {
				query.setParameter(entry.getKey(), entry.getValue(), new CustomType(new TimestampUTCUserType()));
			}
			else {
				query.setParameter(entry.getKey(), entry.getValue());
			}
		}
	}

	private List<GroupDTO> buildGroupDTOList(List<Group> groups, Person currentUser) {
		List<GroupDTO> groupDTOs = new ArrayList<GroupDTO>();

		// Create the timeframe transformer once and reuse it for every group.
		XsltProcessor xsltProcessor = getScheduleXsltProcessor();
		for (Group group : groups) {
			groupDTOs.add(buildGroupDTO(group, currentUser, xsltProcessor));
		}
		return groupDTOs;
	}

	private GroupDTO buildGroupDTO(Group group, Person currentUser, XsltProcessor xsltProcessor) {
		group.checkCompleteness();

		// Timeframe
		String xmlSource = group.getTimeframesXML(false, strings[85]);
		String xml = xmlSource;
		if ( null != xsltProcessor ) {
			try
			{
				xml = xsltProcessor.process(xmlSource);
			} catch (TransformerException ex ) {
				// simply ignore the error!
			}
		}

		GroupDTO groupDTO = new GroupDTO(new Id(Long.valueOf(group.getId()).toString()),
				group.getDisplayName(),
				group.getDescription(),
				group.getStatus().getFormattedName(),
				group.isComplete(),
				xml,
				xmlSource,
				group.isSimpleGroup());
		
		if (group.isSimpleGroup())
			groupDTO.setFirstSchedule(group.getFirstSchedule().getId());

		if (null != currentUser && ( currentUser.isCompanyAdmin() || currentUser.hasCoverageSupervised(group))) {
			groupDTO.setReadOnly(false);
		}

		if (group.isExternallyOwned()) {
			groupDTO.setReadOnly(true);			
		}
		return groupDTO;
	}

	//Load and construct the timeframe transformer xslt
	private XsltProcessor getScheduleXsltProcessor() {
		XsltProcessor wtp = null;
		InputStream in = this.getClass().getClassLoader().getResourceAsStream(strings[69]);
		if (in != null)
		{
			try
			{
				wtp = new XsltProcessor(in);
			}
			catch (TransformerConfigurationException e)
			{
				throw new AlarmPointInvalidArgumentException(e);
			}
		}
		return wtp;
	}

	
	//Hibernate Query Creation Methods
	public int findGroupsCount(Person person, GroupsFilter filter) {
		// Build query
		Map<String, Object> parameters = new HashMap<String, Object>();
		StringBuilder query = new StringBuilder(strings[17]);
		query.append(buildFindGroupsHqlQuery(person, filter, parameters));

		// Create query
		Query hibernateQuery = getSession().createQuery(query.toString());
		addQueryParameters(hibernateQuery, parameters);

		// Execute query
		int total = 0;
		for (Iterator i = hibernateQuery.iterate(); i.hasNext();) {
			Number num = (Number) i.next();
			total += num.intValue();
		}

		return total;
	}

	public int findGroupPerformanceReportCount(Person person, GroupPerformanceReportFilter filter) {
		// Build query
		Map<String, Object> parameters = new HashMap<String, Object>();
		StringBuilder query = new StringBuilder(strings[17]);
		query.append(buildFindGroupPerformanceReportHqlQuery(person, filter, parameters));

		// Create query
		Query hibernateQuery = getSession().createQuery(query.toString());
		addQueryParameters(hibernateQuery, parameters);

		// Execute query
		int total = 0;
		for (Iterator i = hibernateQuery.iterate(); i.hasNext();) {
			Number num = (Number) i.next();
			total += num.intValue();
		}

		return total;
	}

	private String buildFindGroupsHqlQuery(Person person, GroupsFilter filter, Map<String, Object> parameters) {
		StringBuilder query =  new StringBuilder("");

		query.append(QUERY_COVERAGES);

		query.append(strings[74]);

		//Add query filter
		query.append(buildFindGroupsSearchHqlQuery(filter, parameters));
		query.append(buildFindGroupsPermissionHqlQuery(person, parameters));

		// Add query criteria.
		query.append(strings[73]);
		parameters.put(strings[12], person.getOrganization());

		return query.toString();
	}

	private String buildFindGroupPerformanceReportHqlQuery(Person person, GroupPerformanceReportFilter filter, Map<String, Object> parameters) {
		String query =  "";
		query += strings[16];
		if (filter.getParentGroupIds().size() > 0) {
			query += strings[11];
			query += strings[10];
			query += strings[15];
		}
		else {
			query += strings[14];
			query += strings[13];
		}

		if (filter.getParentGroupIds().size() == 0) {
			//Add query filter
			query += buildFindGroupsSearchHqlQuery(filter, parameters);
			query += buildFindGroupsPermissionHqlQuery(person, parameters);
		}
		query += buildPerformanceReportFilter(filter, parameters);

		parameters.put(strings[12], person.getOrganization());

		return query;
	}

	private String buildFindGroupsSearchHqlQuery(GroupsFilter filter, Map<String, Object> parameters) {
		String query = "";

		// Supervisor (if required).
		if (filter.getSupervisorId() != null) {
			query += strings[27];
			parameters.put(strings[26], filter.getSupervisorId().longValue());
		}

		//Name
		if (filter.getName() != null) {
			query += strings[28];
			parameters.put(strings[25], filter.getName().toLowerCase());
		}

		//Description
		if (filter.getDescription() != null) {
			query += strings[23];
			parameters.put(strings[24], filter.getDescription().toLowerCase());
		}

		return query;
	}

	private String buildPerformanceReportFilter(GroupPerformanceReportFilter filter, Map<String, Object> parameters) {
		String query = "";

		//Date Range
		if (filter.getReportDateRange() != null) {
			if (filter.getReportDateRange().getStartDate() != null) {
				query += strings[9];
				parameters.put(strings[2], filter.getReportDateRange().getStartDate());
			}
			if (filter.getReportDateRange().getEndDate() != null) {
				query += strings[4];				
				parameters.put(strings[8], filter.getReportDateRange().getEndDate());
			}
		}

		if (filter.getParentGroupIds().size() > 0) {
			query += strings[7];
			final ListIterator<Id> it = filter.getParentGroupIds().listIterator(filter.getParentGroupIds().size());
			parameters.put(strings[6], it.previous().longValue());
			int i = 1;
			if (it.hasPrevious()) {
				query += buildFilterChain(it, i, parameters);
			}
		}
		else {
			query += strings[3];
		}

		query += strings[5];
		return query;
	}

	//Parse filter recursively
	private String buildFilterChain(ListIterator<Id> it, int i, Map<String, Object> parameters) {
		String query = "";
		if (it.hasPrevious())
		{
			query += strings[52] + i;

			String key = strings[6] + i;
			parameters.put(key, it.previous().longValue());

			int j = i + 1;
			query += buildFilterChain(it, j, parameters);
			query += strings[53];
		}

		return query;
	}

	//add join/criteria for security
	private String buildFindGroupsPermissionHqlQuery(Person person, Map<String, Object> parameters) {
		String query = "";

		if (!person.isCompanyAdmin() && !person.isSuperAdmin() && !person.isSupportUser()) {
			query += strings[76];
			query += strings[80];
			query += strings[79];
			query += strings[75];
			query += strings[78];
			query += strings[81];
			query += strings[77];

			parameters.put(strings[20], person);
		}

		return query;
	}

	/**
	 * Load a list of coverages
	 * @param coverageIds The IDs of the coverages to load. Coverages that don't exist in the database are ignored.
	 * @return the list of coverages.
	 */
	public Collection<Group> getCoverages(Collection<String> coverageIds) {
		Collection<Group> coverages = new TreeSet<Group>();

		if (coverageIds != null && coverageIds.size() > 0) {
			List<Long> ids = new ArrayList<Long>();
			for (String coverageId : coverageIds) {
				ids.add(Long.valueOf(coverageId));
			}
			Criteria criteria = getCurrentSession().createCriteria(GroupImpl.class);
			criteria.add(Restrictions.in(strings[38], ids));

			coverages.addAll(criteria.list());
		}

		return coverages;
	}

	/**
	 * Initializes and returns a list of all the coverages in an organization.
	 *
	 * @param organization Organization to which the coverages belong.
	 */
	public Collection<Group> getCoverages(Organization organization) {
		Collection<Group> coverages = new TreeSet<Group>();

		if (organization != null) {
			Criteria criteria = getCurrentSession().createCriteria(GroupImpl.class);
			criteria.add(Restrictions.eq(strings[37], organization));

			coverages.addAll(criteria.list());
		}

		return coverages;
	}

	/**
	 * Gets a list of coverages for which a person is a supervisor or all coverages of the
	 * organization if the person has the required role.
	 *
	 * @param supervisor Person who is to be supervisor.
	 */
	public Collection<Group> getSupervisedCoverages(Person supervisor) {
		Collection<Group> coveragesSupervised = new TreeSet<Group>();

		if (supervisor.hasRole(strings[40])) {
			coveragesSupervised = getCoverages(supervisor.getOrganization());
		} else {
			coveragesSupervised.addAll(getHibernateTemplate().find(QUERY_BY_SUPERVISOR, supervisor));
		}

		return coveragesSupervised;
	}

	/**
	 * Gets a list of groups belonging to the specified site.
	 *
	 * @param site Site to which the groups belong.
	 * @throws AlarmPointInvalidDataException if no site is specified.
	 */
	public Collection<Group> getGroupsInSite(Site site) {
		if (site == null) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SITE));
		}

		return getHibernateTemplate().find(QUERY_GROUPS_BY_SITE, site);
	}

	private Session getCurrentSession() {
		return getHibernateTemplate().getSessionFactory().getCurrentSession();
	}

	/**
	 * Finds coverage vacation replacements for the person.
	 * @param supervisor The person who's vacations to find.
	 */
	public Collection<CoverageVacationReplacement> getCoverageVacationReplacements(Person supervisor) {
		StringBuilder hql = new StringBuilder(128);
		hql.append(QUERY_REPLACEMENT);
		return getHibernateTemplate().find(hql.toString(), supervisor);
	}

	/**
	 * Get the vacation replacement with the specified id
	 * @param replacementId id of the replacement to get.
	 * @return the vacation, or null if one matching the specified id is not found.
	 */
	public CoverageVacationReplacement getCoverageVacationReplacementById(long replacementId) {
		CoverageVacationReplacement replacement = null;

		StringBuilder hql = new StringBuilder();
		hql.append(QUERY_REPLACEMENT_BY_ID);

		List<CoverageVacationReplacement> results = getHibernateTemplate().find(hql.toString(), replacementId);
		if (results.size() > 0) {
			replacement = (CoverageVacationReplacement) results.get(0);
		}

		return replacement;
	}

	/**
	 * Merges a person to the Hibernate session.
	 * 
	 * @param person Person to be merged.
	 * @return The merged instance.
	 */
	public Person mergeVacationReplacement(Person person) {
		return (Person) getHibernateTemplate().merge(person);
	}

	/**
	 * Get the vacation replacement with the specified id
	 * @param replacementId id of the replacement to get.
	 * @return the vacation, or null if one matching the specified id is not found.
	 */
	public CoverageVacationReplacement getCoverageVacationReplacementById(String replacementId) {
		return getCoverageVacationReplacementById(Long.parseLong(replacementId));
	}
	
	/**
	 * Check if schedule name exists in coverage
	 * 
	 * @param displayName The schedule display name.
	 * @param coverageId The coverage's unique ID
	 * @param scheduleId The schedule's unique ID for the given coverage.
	 * @return true if the schedule name exists
	 */
	public boolean checkIfScheduleNameExists(String displayName, Long coverageId, Long scheduleId ) {

		if (StringUtility.isEmptyString(displayName)) {
			throw new AlarmPointInvalidDataException(getLogProxy()
					.logString(LogMessages.INVALID_NAME));
		}	
		
		if (null == coverageId ) {
			throw new AlarmPointInvalidDataException(getLogProxy()
					.logString(LogMessages.INVALID_COVERAGE_ID));
		}	

		if (null == scheduleId ) {
			throw new AlarmPointInvalidDataException(getLogProxy()
					.logString(LogMessages.INVALID_SCH_ID));
		}	

		
		Query query = getSession().createQuery( QUERY_CHECK_IF_SCHEDULE_NAME_EXISTS);
		query.setParameter(0 , displayName);
		query.setParameter(1 , coverageId );
		query.setParameter(2 , scheduleId );

		Long count = (Long)query.uniqueResult();
		return ( count != null && count == 1);
	}

	/**
	 * Checks if the target name is already used in an organization.
	 * 
	 * @param targetName The target name to check.
	 * @param organizationId The organization to check.
	 * @param currentGroupId Group's ID we exclude from the check (not 0 at edit time)
	 * @return true if the target name is used in the organization.
	 */
	public boolean checkIfTargetNameExistsForOrg(String targetName, long organizationId, long currentGroupId) {
		if (StringUtility.isEmptyString(targetName)) {
			throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_TARGET_NAME));
		}
		Query query = getSession().createQuery(QUERY_CHECK_IF_TARGET_NAME_EXISTS);
		query.setParameter(strings[66], targetName);
		query.setParameter(strings[1], organizationId);

		List results = query.list();
		for (Object tempObject : results) {
			if (tempObject instanceof Person) {
				return true;
			} else if (tempObject instanceof Group) {
				if(((Group)tempObject).getId() != currentGroupId) {
					return true;
				}
			}
				
		}

		return false;
	}

	/**
	 * Returns a collection of schedules for the specified team.
	 * @param team
	 * @return collection of schedules for the team, this collection can be empty.
	 */
	public Collection<CoverageTimeframe> getSchedulesByTeam(Team team) {
		final Query query = getSession().createQuery(QUERY_SCHEDULE_BY_TEAM);
		query.setParameter(strings[46], team);
		return query.list();
	}
	
	
	/**
	 * Gets the list of schedules for a group.
	 * @param group - The group for which to get the list of schedules.
	 * @return A Collection of schedules for the specified group.
	 */
	public Collection<CoverageTimeframe> getSchedulesByGroup(Group group) {
		final Query query = getSession().createQuery(QUERY_SCHEDULE_BY_GROUP);
		query.setParameter(strings[22], group);
		return query.list();
	}
 
	/**
	 * Getter for person data access object.
	 * @return person data access object
	 */
	public PersonDAO getPersonDAO() {
		return personDAO;
	}

	/**
	 * Setter for person data access object.
	 * @param personDAO person DAO to inject.
	 */
	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public int getSystemActiveGroupCount() {
		Query query = getSession().createQuery(QUERY_COUNT_ACTIVE_SYSTEM_GROUPS);
		Long count = (Long)query.uniqueResult();
		return (count == null ? 0 : count.intValue());
	}
	
        /**
         * Get the coverages that the given recipient indirectly belong to.
         * Indirect in this case means memberships through one or more teams/
         *
         * @param groupableRecipient a recipient
         * @return A map keyed by the groups that the recipient indirectly belong to
         * that also points to the teams found to be in between.
         */
        public Map<Group, Group> getCoveragesIIndirectlyBelongTo(GroupableRecipient groupableRecipient)
        {
            Query query = getSession().createQuery(QUERY_INDIRECT_GROUPS_I_BELONG_TO);
            query.setEntity(strings[0], groupableRecipient);
            final Collection<Object[]> queryResults = query.list();
            final Map<Group, Group> resultsToReturn = new HashMap<Group, Group>();
            for (Object[] pairOfResultRows : queryResults)
            {
                Group group = (Group) pairOfResultRows[0];
                Group team = (Group) pairOfResultRows[1];
                resultsToReturn.put(group, team);
            }
    
            return resultsToReturn;
        }

	/**
	 * Get the coverages that the given group belongs to.
	 * @param groupableRecipient a group
	 * @return A collection of groups
	 */
	public Collection<Group> getCoveragesIBelongTo(GroupableRecipient groupableRecipient)
	{
		Query query = getSession().createQuery(QUERY_GROUPS_I_BELONG_TO);
		query.setEntity(strings[0], groupableRecipient);
		return query.list();
	}

	/**
	 * Returns a list of groups matching the filter criteria for a particular page.
	 * 
	 * @param loggedInUser The user doing the search.
	 * @param organization The organization to search for groups in.
	 * @param criteria The criteria to search coverages on, can be null.
	 * @param ids A Collection of Strings containing Long values representing IDs of resources to ignore.
	 * Will not return any coverages with IDs in this collection.
	 * If no coverages need to be removed, pass an empty collection or null.
	 * @param activeOnly when true, the method will not return any coverages which are not active.
     * @param supervisedOnly whether to return only those groups that a user supervises.
     * @param pageNumber the page number of the results that should be returned
     * @param maxNumberOfCoverages the number of results per page
     * @param comparator the comparator to sort the groups by (optional; can be <code>null</code>)
     * @param sortDirection the direction (asc or desc) to sort the groups in (optional; can be <code>null</code>)
     */    
	public CoveragePage getPageOfCoverages(Person loggedInUser, Organization organization, 
			SearchCriteria criteria, Collection<String> ids, boolean activeOnly, boolean supervisedOnly, 
			int pageNumber, int maxNumberOfCoverages, Comparator<Group> comparator, String sortDirection)
	{
		return getPageOfCoverages(loggedInUser, organization, criteria, ids, activeOnly, supervisedOnly, pageNumber, maxNumberOfCoverages, comparator, sortDirection, false);
	}

	// Set parameters to query; collections are bound as parameter lists.
	Query setParametersToQuery(Query query, Map<String, Object> queryParams) {

		Set<String> sqlParams = queryParams.keySet();
		for (String param : sqlParams) {
			Object value = queryParams.get(param);
			if (value instanceof Collection) {
				Collection values = (Collection) value;
				query.setParameterList(param, values);
			} else
				query.setParameter(param, queryParams.get(param));
		}
		return query;
	}

	/**
	 * Returns a list of groups matching the filter criteria for a particular page.
	 * 
	 * @param loggedInUser The user doing the search.
	 * @param organization The organization to search for groups in.
	 * @param searchCriteria The criteria to search coverages on, can be null.
	 * @param ids A Collection of Strings containing Long values representing IDs of resources to ignore.
	 * Will not return any coverages with IDs in this collection.
	 * If no coverages need to be removed, pass an empty collection or null.
	 * @param activeOnly when true, the method will not return any coverages which are not active.
     * @param supervisedOnly whether to return only those groups that a user supervises.
     * @param pageNumber the page number of the results that should be returned
     * @param recordsPerPage the number of results per page
     * @param comparator the comparator to sort the groups by (optional; can be <code>null</code>)
     * @param sortDirection the direction (asc or desc) to sort the groups in (optional; can be <code>null</code>)
	 * @param countOnly when true, the method only returns the coverage count.
     */    
	public CoveragePage getPageOfCoverages(Person loggedInUser, Organization organization,
            SearchCriteria searchCriteria, Collection<String> ids, boolean activeOnly, boolean supervisedOnly, 
            int pageNumber, int recordsPerPage, Comparator<Group> comparator, String sortDirection, boolean countOnly)
    {   
		try {
			CoveragePageImpl page = new CoveragePageImpl();
			
			// Need to load the person from the DB so the Administrative Groups collection can be queried for.
			Person supervisor = getPersonDAO().getPerson(loggedInUser.getId());

			Collection<Object> adminGroups = new HashSet<Object>();
			adminGroups.addAll(supervisor.getAdministrativeGroups());
			int firstRow = (pageNumber - 1) * recordsPerPage;
			
			Session snapshot = getHibernateTemplate().getSessionFactory().getCurrentSession(); 
			HibernateQueryUtil hqUtil = new HibernateQueryUtil();
			hqUtil.setEntityName(strings[61]);
			hqUtil.setUseAlias(false);
			hqUtil.setEntityClass(GroupImpl.class);
			hqUtil.setHibernateSession(snapshot);
			hqUtil.setIncludeSelect(true);
			
			// Add the organization filter.
			SearchCriterion organizationCriterion = new BasicSearchCriterionImpl();
			organizationCriterion.setSearchFieldName(strings[37]);
			organizationCriterion.setOperator(SearchType.EQUALS);
			organizationCriterion.setValue(organization);
			hqUtil.and(organizationCriterion);
			
			// Add the mandatory search criteria (if required).
			if (searchCriteria != null && searchCriteria.hasCriterion()) {			
				hqUtil.and(searchCriteria);
			}
			
			// Add a list of unassignable ids.
			if (ids != null && !ids.isEmpty()) {
				getSession().enableFilter(strings[57]).setParameterList(strings[62], getLongIds(ids));
			}

			Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
			// Include only those coverages that this person supervises.
			if (supervisedOnly) {
				hqUtil.and(strings[64]);
				queryParams.put(strings[26], supervisor);				
			} 
			// Display a list of coverages where this person is an Administrator.			
			else if (!supervisor.isCompanyAdmin() && !supervisor.isSuperAdmin() && !supervisor.isSupportUser() && supervisor.getCoveragesSupervised().isEmpty() && supervisor.getOrganization().getId() != organization.getId()) {
				hqUtil.and(strings[59]);
				queryParams.put(strings[58], adminGroups);
			} 
			// Display a list of coverages where this member is an Administrator or where this person supervises.
			else if(!supervisor.isCompanyAdmin() && !supervisor.isSuperAdmin() && !supervisor.isSupportUser()) {
				hqUtil.and(strings[60]);
				queryParams.put(strings[58], adminGroups);
				queryParams.put(strings[26], supervisor);
			}

			// Add the active coverages filter.
			if (activeOnly) {
				hqUtil.and(strings[54] + Status.ACTIVE + "");
			}			

			Query countQuery = hqUtil.getCountQuery();
			setParametersToQuery(countQuery, queryParams);
			Integer total = ((Long) countQuery.uniqueResult()).intValue();

			// if countOnly only return the total count
			if (countOnly) {
				page.setTotal(total);
				return page;
			}

			if (firstRow > total) {
				firstRow = total;
			}
			
			List<String> sortFields = new ArrayList<String>();
			if (null != comparator && comparator.getClass().equals(GroupImpl.getDescriptionComparator().getClass())) {
				sortFields.add(strings[65]);
			} else if (null != comparator && comparator.getClass().equals(GroupImpl.getActiveComparator().getClass())) {
				sortFields.add(strings[56]);
			} else if (null != comparator && comparator.getClass().equals(GroupImpl.getCompleteComparator().getClass())) {
				sortFields.add(strings[55]);
			}
			else
				sortFields.add(strings[66]);

			boolean asc = true;
			if (!StringUtility.isEmptyString(sortDirection) && sortDirection.equals(strings[63])) {
				asc = false;
			}
			
			hqUtil.orderBy(sortFields,asc, true);			

			// Add the select and from clause using the util class
			
			Query query = hqUtil.getQuery();

			// Set parameters
			setParametersToQuery(query, queryParams);
			if (recordsPerPage > 0) {
				query.setMaxResults(recordsPerPage);
			}
			if (firstRow > 0) {
				query.setFirstResult(firstRow);
			}

			List<Object[]> results = query.list();
			List<Group> coverages = new ArrayList<Group>(results.size());
			for (Object[] objects : results) {
				coverages.add((Group) objects[0]);
			}
			page.setCoverages(coverages);

			// Calculate the number of pages.
			int numberOfPages = recordsPerPage > 0 ? total / recordsPerPage : 1;
			if (recordsPerPage > 0 && total % recordsPerPage > 0)
				numberOfPages++;
			page.setNumberOfPages(numberOfPages);
			page.setTotal(total);
			page.setNextPageNumber(pageNumber + 1);

			return page;
		} finally {
			getSession().disableFilter(strings[57]);
		}
    }

	// Parsing Collection<String> to Collection<Long>
    private Collection<Long> getLongIds(Collection<String> collectionOfIds) {
		Collection<Long> longIds = new HashSet<Long>();
		for (String id : collectionOfIds) {
			longIds.add(Long.valueOf(id));
		}
		return longIds;
	}

	/**
     * Returns the number of active groups in an organization.
     * 
     * @return active group count
     */
	public int getActiveGroupCountByOrg(Organization organization) {
		final Query query = getSession().createQuery(QUERY_COUNT_ACTIVE_GROUPS_BY_ORG);
		query.setParameter(0, organization);
		Long count = (Long)query.uniqueResult();
		return (count == null ? 0 : count.intValue());
	}	
	
	/**
	 * Returns a list of current active group count for all organizations.
	 * 
	 * @return Map<Organization ID, Active Groups Count>
	 */
	public Map<Long, Long> getActiveGroupCounts() {
		final Query query = getSession().createQuery(QUERY_COUNT_ACTIVE_GROUPS);
		Map<Long, Long> countPerOrg = new HashMap<Long, Long>();
		for (Object[] row : (List<Object[]>)query.list()) {
			countPerOrg.put((Long)row[0], (Long)row[1]);
		}
		return countPerOrg;
	}	
	
    /**
     * Getter for the Subscription data access object.
     * @return Subscription data access object.
     */
    public SubscriptionDAO getSubscriptionDAO() {
        return subscriptionDAO;
    }

    /**
     * Injection hook for the Subscription data access object
     * @param subscriptionDAO
     */
    public void setSubscriptionDAO(SubscriptionDAO subscriptionDAO) {
        this.subscriptionDAO = subscriptionDAO;
    }

	public TeamTemplateDAO getTeamTemplateDAO() {
        return teamTemplateDAO;
    }

    public void setTeamTemplateDAO(TeamTemplateDAO teamTemplateDAO) {
        this.teamTemplateDAO = teamTemplateDAO;
    }

    public ScenarioDAO getScenarioDAO() {
        return scenarioDAO;
    }

    public void setScenarioDAO(ScenarioDAO scenarioDAO) {
        this.scenarioDAO = scenarioDAO;
    }

    private LogProxy getLogProxy() {
        return logProxy;
    }
    
    public boolean isOwnedTeamsEmpty(Group group) {
    	final Query query = getSession().createQuery(QUERY_COUNT_OWNED_TEAMS);
    	query.setParameter(0, group);
    	return (Long)query.uniqueResult() <= 0 ? true : false;
    	
    }
    
    public Long getOwnedTeamCount(Group group) {
    	final Query query = getSession().createQuery(QUERY_COUNT_OWNED_TEAMS);
    	query.setParameter(0, group);
    	return (Long)query.uniqueResult();
    }    
    
    public boolean checkIfHolidaySchedulesExists(long groupId) {
    	final Query query = getSession().createQuery(COUNT_HOLIDAY_SCHEDULES_FOR_GROUP);
    	query.setParameter(0, groupId);
    	return (Long)query.uniqueResult() > 0 ? true : false;
    }    
    
    public class CoveragePageImpl implements CoveragePage {

        private List<Group> coverages;
        private int numberOfPages;
        private int total;
        private int nextRecordNumber;
    	
		public List<Group> getCoverages() {
			if (coverages==null) {
				coverages = new ArrayList<Group>();
			}
			return coverages;
		}

		public void setCoverages(List<Group> coverages) {
			this.coverages = coverages;
		}

		public void addCoverages(Collection<Group> coverageList) {
			getCoverages().addAll(coverageList);
		}

		public int getNumberOfPages() {
			return numberOfPages;
		}

		public void setNumberOfPages(int numberOfPages) {
			this.numberOfPages = numberOfPages;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

        public int getNextPageNumber() {
            if (nextRecordNumber < 0) {
                return 0;
            }
            return nextRecordNumber;
        }

        public void setNextPageNumber(int nextRecordNumber) {
            // can't have a negative page number for next page
            if (nextRecordNumber>-1) {
                this.nextRecordNumber = nextRecordNumber;
            }
            else {
                this.nextRecordNumber = 0;
            }
        }

    }
    
    public void delinkOneTimeExclusion(DateRange oneTimeExclusion) {
    	Filter filter = getSession().getEnabledFilter(strings[68]);
    	if (filter != null)
    	{
    		getSession().disableFilter(strings[68]);
    	}
        final Query query = getSession().createQuery(DELINK_ONETIME_EXCLUSION);
        query.setParameter(strings[67], oneTimeExclusion.getId());
        query.executeUpdate();
        
        if (filter != null)
      	{
      		getSession().enableFilter(strings[68]);
      	}
    }

	public long purgeDeletedGroups(long gracePeriodInMillis) {		
		SQLQuery sqlQuery = getSession().createSQLQuery(PURGE_DELETED_GROUPS);
		sqlQuery.setParameter(0, -1L);
		sqlQuery.setParameter(1, -1L);								  
		Date purgeTime = new Date(DateUtil.getInstance().getGMTDate().getTime() - gracePeriodInMillis);
		sqlQuery.setParameter(2, purgeTime);
		return sqlQuery.executeUpdate();
	}

    public MessagePanelRecipientDAO getMessagePanelRecipientDAO() {
        return messagePanelRecipientDAO;
    }

    public void setMessagePanelRecipientDAO(MessagePanelRecipientDAO messagePanelRecipientDAO) {
        this.messagePanelRecipientDAO = messagePanelRecipientDAO;
    }

    // Encoded query strings and lookup keys, decoded once at class load.
    private static final String[] strings;
    static {
        QUERY_ALL_SCHEDULE_IN_ORG = decode("");
        QUERY_ALL_ONE_TIME_SCHEDULE_IN_ORG = decode("");
        QUERY_ALL_SCHEDULE_IDS_IN_ORG = decode("");
        QUERY_COUNT_ACTIVE_SYSTEM_GROUPS = decode("");
        QUERY_COVERAGES = decode("");
        QUERY_REPLACEMENT = decode("");
        QUERY_FIND_BY_TARGET_NAME = decode("");
        QUERY_REPLACEMENT_BY_ID = decode("");
        QUERY_INDIRECT_GROUPS_I_BELONG_TO = decode("");
        QUERY_COUNT_ACTIVE_GROUPS = decode("");
        QUERY_GROUP_BY_ID = decode("");
        QUERY_CHECK_IF_SCHEDULE_NAME_EXISTS = decode("");
        QUERY_CHECK_IF_TARGET_NAME_EXISTS = decode("");
        PURGE_DELETED_GROUPS = decode("");
        QUERY_GROUPS_I_BELONG_TO = decode("");
        QUERY_GROUPS_BY_SITE = decode("");
        QUERY_ALL_COVERAGE_IDS_IN_ORG = decode("");
        QUERY_COUNT_ACTIVE_GROUPS_BY_ORG = decode("");
        QUERY_SCHEDULE_BY_TEAM = decode("");
        QUERY_BY_SUPERVISOR = decode("");
        QUERY_SCHEDULE_BY_GROUP = decode("");
        QUERY_COUNT_OWNED_TEAMS = decode("");
        DELINK_ONETIME_EXCLUSION = decode("");
        QUERY_FIND_SCHEDULE_BY_EXTERNAL_KEY = decode("");
        COUNT_HOLIDAY_SCHEDULES_FOR_GROUP = decode("");
        QUERY_FIND_BY_EXTERNAL_KEY = decode("");

        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        final String[] result = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            result[index] = decode(encoded[index]);
        }
        strings = result;
    }

    // XORs each character with a mask that cycles over five values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0: mask = 93; break;
                case 1: mask = 31; break;
                case 2: mask = 49; break;
                case 3: mask = 112; break;
                default: mask = 94; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
