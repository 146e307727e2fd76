/*
 * Hibernate-backed data access for scenarios and their related records: fast-access entries,
 * responses, predicates, scheduled runs, recipients and file attachments. Save methods share one
 * pattern: try saveOrUpdate, and on a DataAccessException fall back to merge and return the
 * instance merge gives back. The persist methods only flush and clear the session, so callers
 * attach first and persist afterwards. Supervisor list queries run native SQL whose rows
 * toSupervisorItems turns into ScenarioListItem objects by combining the person's global
 * permissions with per-row counts. Scenario and attachment deletes are soft: deletedId is set to
 * the row's own id and the entity is saved, not removed.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.FastAccessScenario;
import com.mitebex.apex.model.messaging.FileAttachment;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.apex.model.messaging.Scenario;
import com.mitebex.apex.model.messaging.ScenarioImpl;
import com.mitebex.apex.model.messaging.ScenarioPredicate;
import com.mitebex.apex.model.messaging.ScenarioRecipient;
import com.mitebex.apex.model.messaging.ScenarioResponse;
import com.mitebex.apex.model.messaging.ScheduledScenario;
import com.mitebex.apex.model.search.ScenarioPredicateSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchCriterionType;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.model.view.ScenarioListItem;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * getHibernateTemplate and getSession come from the Spring base class, so a SessionFactory must be
 * configured on this bean before any method runs.
 */
public class ScenarioDAOImpl extends HibernateDaoSupport implements ScenarioDAO {

    private static final LogProxy logProxy = new LogProxy(ScenarioDAOImpl.class);

    /**
     * Query texts are decoded once, during class initialisation; static fields initialise in
     * textual order, and decode is a static method, so it can be called here.
     */
    private static final String QUERY_FROM = decode("");
    private static final String QUERY_FROM_FAST_ACCESS = decode("");
    private static final String QUERY_WHERE_ORG = decode("");
    private static final String QUERY_ORDER = decode("");
    private static final String QUERY_SCENS_BY_SCEN_ORG = decode("");
    private static final String QUERY_ORG_SCEN_IGNORE_VISIBLILITY = decode("");
    private static final String QUERY_MSG_DMN_SCEN = decode("");
    private static final String QUERY_FAVOURITE_SCENARIOS = decode("");
    private static final String QUERY_VIEWABLE_SCENARIOS = decode("");
    private static final String QUERY_FOR_FAST_ACCESS = decode("");
    private static final String QUERY_SCENARIOS_BY_RECIPIENT = decode("");
    private static final String QUERY_ALL_ATTACHMENTS = decode("");
    private static final String QUERY_UNIQUE_ATTACHMENT = decode("");
    private static final String QUERY_SCENARIO_RECIPIENTS = decode("");
    private static final String QUERY_ADDITIONAL_FILL_COUNT = decode("");

    /**
     * Parameter names, permission names and SQL fragments used by index: 0, 4, 5, 16 and 17 are
     * bound as parameter names, 1 to 3 are permission names, and 6 to 15 are pieces that
     * findScenarios joins into SQL; reordering entries changes every caller's meaning.
     */
    private static final String[] decodedStrings = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        // The key cycles by position modulo five, so position 7 uses key 88; XOR undoes itself, so
        // the same routine both encodes and decodes, and intern returns the canonical shared
        // instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Scenario attachScenario(Scenario scenario) {
        // A null scenario is rejected before the session is touched.
        if (scenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy()
                    .logString(LogMessages.INVALID_SCE_PERSIST));
        }
        try {

            getHibernateTemplate().saveOrUpdate(scenario);
            return scenario;

        } catch (DataAccessException e) {

            // If saveOrUpdate fails, merge copies the state onto the instance the session manages
            // and returns that one, so callers must keep the returned object rather than their
            // argument.
            scenario = (Scenario) getHibernateTemplate().merge(scenario);
            return scenario;
        }
    }

    @Override
    public void deleteScenario(Scenario scenario) {
        // Soft delete: the row stays, marked by deletedId equal to its own id; a null scenario
        // fails with a NullPointerException.
        scenario.setDeletedId(scenario.getId());
        getHibernateTemplate().saveOrUpdate(scenario);
    }

    @Override
    public void deleteScheduledScenario(ScheduledScenario scheduledScenario) {
        // Unlike deleteScenario, this removes the scheduled scenario row outright.
        getHibernateTemplate().delete(scheduledScenario);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Scenario> getIgnoreVisibilityScenariosByOrganization(Organization organization) {
        // The organization is bound as the query's single positional parameter.
        return getHibernateTemplate().find(QUERY_ORG_SCEN_IGNORE_VISIBLILITY, organization);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Scenario> getScenariosByMessageDomain(MessageDomain msgDomain) {
        return getHibernateTemplate().find(QUERY_MSG_DMN_SCEN, msgDomain);
    }

    @Override
    public Scenario getScenarioById(long id) {

        // get returns null when no row has this id, and then no initialisation is attempted.
        Scenario scenario = (Scenario) getHibernateTemplate().get(ScenarioImpl.class, id);
        if (scenario != null) {
            // Forces the lazy message domain to load so it can still be read after the session
            // closes.
            Hibernate.initialize(scenario.getMessageDomain());
        }

        return scenario;
    }

    @Override
    public Scenario getScenarioByName(Organization organization, String name) {
        Scenario scenario;

        // Both organization and name are required; if either is null, the invalid-data exception
        // is thrown instead of running the query.
        if (organization != null && name != null) {
            Query q = getSession().createQuery(QUERY_SCENS_BY_SCEN_ORG);

            q.setEntity(0, organization);
            q.setParameter(1, name);
            List<Scenario> result = q.list();

            // Zero matches give null and exactly one gives that scenario; two or more throw the
            // invalid-data exception with the too-many-data message.
            if (result.size() == 0)
                scenario = null;
            else if (result.size() == 1)
                scenario = result.get(0);

            else
                throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.TOO_MANY_DATA));
        }

        else
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ORG_DMOMAIN));

        return scenario;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ScenarioListItem> getFavouriteScenarios(Person person) {

        // Native SQL in the current session, with the organization id and person id bound by name;
        // the person must have an organization, or the call fails with a NullPointerException
        // before the query runs.
        List<Object[]> result = getHibernateTemplate()
                .getSessionFactory()
                .getCurrentSession()
                .createSQLQuery(QUERY_FAVOURITE_SCENARIOS)
                .setParameter(decodedStrings[0], person.getOrganization().getId())
                .setParameter("", person.getId()).list();

        return toSupervisorItems(person, result);
    }
    
    /**
     * Expects each row as id, three strings, then five counts: scheduled, owner match, view
     * responses, organization message and active scheduled. Counts are read through Number because
     * native SQL may return any numeric type. Example: a person with none of the three permissions
     * and a row whose counts at 5, 6 and 7 are all 0 gets that row dropped; if res[5] is 1, it is
     * kept with canEdit and canManage true.
     */
    private List<ScenarioListItem> toSupervisorItems(Person person, List<Object[]> result) {
        boolean hasViewAll = person.hasPermission(decodedStrings[1]);
        boolean hasEditAll = person.hasPermission(decodedStrings[3]);
        boolean hasManageAll = person.hasPermission(decodedStrings[2]);

        // Sized to the row count as an upper bound; filtering can leave the list shorter.
        List<ScenarioListItem> items = new ArrayList<ScenarioListItem>(result.size());

        for (Object[] res : result) {
            long scheduledCount = ((Number) res[4]).longValue();
            boolean scheduled =  scheduledCount > 0;
            long ownerMatch = ((Number) res[5]).longValue();
            boolean isOwner = ownerMatch > 0;
            long viewResponses = ((Number) res[6]).longValue();
            long orgMessage = ((Number) res[7]).longValue();
            long activeScheduled = ((Number) res[8]).longValue();
            // View rights come from the global permission or from either per-row count being
            // positive.
            boolean viewable = hasViewAll || viewResponses > 0 || orgMessage > 0;
            boolean canEdit = hasEditAll || isOwner;
            boolean canManage = hasManageAll || isOwner;
            boolean active = activeScheduled > 0;
            // A row survives only if the person can view, edit or manage it.
            if (viewable || canEdit || canManage) {
                items.add(new ScenarioListItem(
                        ((Number) res[0]).longValue(),
                        (String) res[1],
                        (String) res[2],
                        (String) res[3],
                        scheduled,
                        viewable,
                        canEdit,
                        canManage,
                        active));
            }
        }
        
        return items;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public List<ScenarioListItem> getScenariosViewableBy( Person person) {

        // Rows use the same column layout that toSupervisorItems expects.
        List<Object[]> result = getHibernateTemplate()
                .getSessionFactory()
                .getCurrentSession()
                .createSQLQuery(QUERY_VIEWABLE_SCENARIOS)
                .setParameter("", person.getId())
                .setParameter(decodedStrings[0], person.getOrganization().getId())
                .list();

        return toSupervisorItems(person, result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Scenario> getScenariosByRecipient(GroupableRecipient recipient) {

        Query q = getSession().createQuery(QUERY_SCENARIOS_BY_RECIPIENT);

        // The recipient entity is bound by the parameter name held at index 5.
        q.setParameter(decodedStrings[5], recipient);

        return q.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ScenarioListItem> findScenarios(Person createdBy, SearchCriteria criteria) {

        // Positional parameters in the order their placeholders appear: four copies of the creator
        // id and the organization id for the base query, then four values for each predicate.
        List<Object> values = new ArrayList<Object>();
        String scenarioQuery = decodedStrings[7];
        // Starts as the fragment at index 11; comparing with it later shows whether any predicate
        // has been added yet.
        String wherePredicate = decodedStrings[11];

        values.add(createdBy.getId());
        values.add(createdBy.getId());
        values.add(createdBy.getId());
        values.add(createdBy.getId());
        values.add(createdBy.getOrganization().getId());

        // Only SCENARIO_PREDICATE criteria contribute; criteria of any other type are ignored.
        for (SearchCriterion criterion : criteria.getSearchCriterion()) {
            if (criterion.getSearchCriterionType() == SearchCriterionType.SCENARIO_PREDICATE) {
                ScenarioPredicateSearchCriterionImpl predicateCriterion = (ScenarioPredicateSearchCriterionImpl) criterion;
                // The first predicate gets no joiner; each later one is preceded by index 12 when
                // the logic is ANY and by index 10 otherwise. Example: three predicates with ANY
                // add two index-12 joiners.
                if (wherePredicate.equals(decodedStrings[11])) {
                    // first predicate
                } else if (criteria.getSearchCriteriaLogic() == SearchCriteriaLogic.ANY) {
                    wherePredicate += decodedStrings[12];
                } else {
                    wherePredicate += decodedStrings[10];
                }

                wherePredicate += decodedStrings[9];

                // The value is rewritten with index 15 as the replaceAll replacement. Text is then
                // added after it for BEGINS_WITH, on both sides for CONTAINS, and before it for
                // ENDS_WITH; other operators keep the rewritten value.
                String predicateValue = predicateCriterion.getPredicateValue().replaceAll("", decodedStrings[15]);
                if (predicateCriterion.getOperator() == SearchType.BEGINS_WITH) {
                    predicateValue = predicateValue + "";
                }
                if (predicateCriterion.getOperator() == SearchType.CONTAINS) {
                    predicateValue = "" + predicateValue + "";
                }
                if (predicateCriterion.getOperator() == SearchType.ENDS_WITH) {
                    predicateValue = "" + predicateValue;
                }

                // First group: binds the predicate name and the rewritten value.
                wherePredicate += decodedStrings[13];
                values.add(predicateCriterion.getPredicateName());
                values.add(predicateValue);

                wherePredicate += decodedStrings[12];

                // Second group, joined to the first by index 12: binds the name and the raw value
                // as entered. Each predicate therefore adds four parameters.
                wherePredicate += decodedStrings[6];
                values.add(predicateCriterion.getPredicateName());
                values.add(predicateCriterion.getPredicateValue());

                wherePredicate += decodedStrings[14];
            }
        }

        // The predicate clause and its closing fragment are added only when at least one predicate
        // was appended; the index-8 fragment is always added last.
        if (!wherePredicate.equals(decodedStrings[11])) {
            scenarioQuery += wherePredicate + decodedStrings[14];
        }

        scenarioQuery += decodedStrings[8];

        Query query = getSession().createSQLQuery(scenarioQuery);

        // Parameters are bound from 0 upward in list order, so values must match the placeholder
        // order exactly.
        int index = 0;
        for (Object objVal : values) {
            query.setParameter(index++, objVal);
        }

        List<Object[]> result = query.list();

        return toSupervisorItems(createdBy, result);
    }

    @Override
    public void persistScenario(Scenario scenario) {
        if (scenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy()
                    .logString(LogMessages.INVALID_SCE_PERSIST));
        }
        // Flush writes pending changes for the whole session, not only this scenario, and clear
        // then detaches every loaded entity; the argument is checked only for null.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    @Override
    public FastAccessScenario attachFastAccessScenario(FastAccessScenario scenario) {
        if (scenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_SCE_FAST));
        }
        try {

            getHibernateTemplate().saveOrUpdate(scenario);
            return scenario;

        } catch (DataAccessException e) {

            // Same saveOrUpdate-then-merge fallback as attachScenario; keep the returned instance.
            scenario = (FastAccessScenario) getHibernateTemplate().merge(scenario);
            return scenario;
        }
    }

    @Override
    public ScenarioResponse attachScenarioResponse(ScenarioResponse scenario) {
        if (scenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_SCE_RES));
        }
        try {

            getHibernateTemplate().saveOrUpdate(scenario);
            return scenario;

        } catch (DataAccessException e) {

            scenario = (ScenarioResponse) getHibernateTemplate().merge(scenario);
            return scenario;
        }
    }

    @Override
    public ScenarioPredicate attachScenarioPredicate(ScenarioPredicate predicate) {
        if (predicate == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_SCE_RES));
        }
        try {

            getHibernateTemplate().saveOrUpdate(predicate);
            return predicate;

        } catch (DataAccessException e) {

            predicate = (ScenarioPredicate) getHibernateTemplate().merge(predicate);
            return predicate;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<FastAccessScenario> getFastAccessScenarios(Person person) {
        // A null person is an invalid argument here, not a save failure, and is rejected before
        // the query runs.
        if (person == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_SCE_USE));
        }

        // Entries are looked up by the person entity bound as the single positional parameter.
        List<FastAccessScenario> result = getHibernateTemplate().find(QUERY_FOR_FAST_ACCESS, person);

        return result;
    }

    @Override
    public void persistFastAccessScenario(FastAccessScenario scenario) {
        if (scenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_FSCE_PERSIST));
        }
        // Like persistScenario, this flushes and clears the entire session.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    @Override
    public ScheduledScenario attachScheduledScenario(ScheduledScenario scheduledScenario) {
        if (scheduledScenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
                    LogMessages.INVALID_SCE_SCH_PERSIST));
        }
        try {

            getHibernateTemplate().saveOrUpdate(scheduledScenario);
            return scheduledScenario;

        } catch (DataAccessException e) {

            // The fallback merge returns the session's managed copy.
            scheduledScenario = (ScheduledScenario) getHibernateTemplate().merge(scheduledScenario);
            return scheduledScenario;
        }
    }

    @Override
    public void persistScheduledScenario(ScheduledScenario scheduledScenario) {
        if (scheduledScenario == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
                    LogMessages.INVALID_SCE_SCH_PERSIST));
        }
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    @Override
    public void removeRecipientFromScenario(GroupableRecipient recipient) {
        // A null recipient is rejected before any scenarios are loaded.
        if (recipient == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.INVALID_SCE_REC_REMOVE));
        }
        // Each scenario that references the recipient is loaded and changed in memory; the
        // removals reach the database when the session flushes, for example through a persist
        // method.
        for (Scenario s : getScenariosByRecipient(recipient)) {
            s.removeRecipient(recipient);
        }
    }

    private LogProxy getLogProxy() {
        return logProxy;
    }

    @Override
    public FileAttachment attachFile(FileAttachment attachment) {

        if (attachment == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
                    LogMessages.INVALID_FILE_ATTACHMENT));
        }

        try {
            // Look up an existing attachment with the same scenario and file name
            Query q = getSession().createQuery(QUERY_UNIQUE_ATTACHMENT);
            // Matching is by the owning scenario and file name, bound by the names at indexes 17
            // and 16; uniqueResult gives null when nothing matches.
            q.setParameter(decodedStrings[17], attachment.getScenario());
            q.setParameter(decodedStrings[16], attachment.getFileName());
            FileAttachment file = (FileAttachment) q.uniqueResult();

            // If one existed, set its ID for the update
            if (file != null) {
                attachment.setId(file.getId());
            }

            // With the copied id, this updates the existing row instead of inserting a second
            // attachment for the same scenario and file name.
            getHibernateTemplate().saveOrUpdate(attachment);
            return attachment;

        } catch (DataAccessException e) {
            // The lookup above may leave an instance with the same id in the session, so
            // saveOrUpdate can fail; merge then copies the new state onto that instance.
            attachment = (FileAttachment) getHibernateTemplate().merge(attachment);
            return attachment;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<FileAttachment> getAttachments(long scenarioId) {

        Query q = getSession().createQuery(QUERY_ALL_ATTACHMENTS);

        q.setParameter(decodedStrings[17], scenarioId);

        return q.list();
    }

    @Override
    public void removeAttachment(long attachmentId) {

        // An unknown id gives null, and the method does nothing.
        FileAttachment attachment = (FileAttachment) getHibernateTemplate().get(FileAttachment.class, attachmentId);

        if (attachment != null) {
            // Soft delete, using the same deletedId convention as scenarios.
            attachment.setDeletedId(attachmentId);
            getHibernateTemplate().saveOrUpdate(attachment);

            // The owning scenario is reloaded and the attachment is removed from its collection,
            // so the scenario no longer lists it.
            Scenario scenario = getScenarioById(attachment.getScenario().getId());
            scenario.getAttachments().remove(attachment);
            getHibernateTemplate().saveOrUpdate(scenario);

        }

    }

    @Override
    public FileAttachment getAttachment(long attachmentId) {
        return (FileAttachment) getHibernateTemplate().get(FileAttachment.class, attachmentId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ScenarioRecipient> getRecipients(long scenarioId) {

        Query q = getSession().createQuery(QUERY_SCENARIO_RECIPIENTS);

        // The scenario id is bound by the name at index 4, the same name getAdditionalFillCount
        // uses.
        q.setParameter(decodedStrings[4], scenarioId);

        return q.list();
    }

    @Override
    public Integer getAdditionalFillCount(long personId) {

        Query q = getSession().createQuery(QUERY_ADDITIONAL_FILL_COUNT);

        q.setParameter(decodedStrings[4], personId);

        // uniqueResult gives null when no row matches, so callers may receive null.
        Integer fillCount = (Integer) q.uniqueResult();

        return fillCount;
    }
}
