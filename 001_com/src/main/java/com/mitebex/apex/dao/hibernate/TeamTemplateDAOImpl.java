/*
 * Provides create, read, update and delete access to team templates through Spring's Hibernate
 * template, plus counting and name-in-use queries run on the current Hibernate session.
 * Single-entity operations delegate straight to the template. Counts and the name check build HQL
 * queries from string constants that decode restores when the class loads.
 * removeRecipientFromTeamTemplates reuses getTeamTemplates to find every template holding a
 * recipient and strips the recipient from each one, with no save call issued here.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.TeamTemplateDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.TeamTemplate;
import com.mitebex.apex.model.TeamTemplateImpl;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The goal of this class is to manage all CRUD operations for {@link TeamTemplate}s
 */
public class TeamTemplateDAOImpl extends HibernateDaoSupport implements TeamTemplateDAO {
    
    /**
     * Its logString output becomes the message text of the exceptions thrown for invalid
     * arguments.
     */
    private LogProxy logProxy = new LogProxy(getClass());
    
    /**
     * Restores a stored string by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo five, so index 7 (7 % 5 = 2) uses 68; XOR-ing
            // again with the same key gives back the original character.
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pool instance for the decoded text, so equal constants share one
        // String object.
        return new String(chars).intern();
    }
    
    @Override
    public TeamTemplate getTeamTemplate(long teamtemplateId) {
        // The primitive id is boxed for the entity lookup; Hibernate's get returns null rather
        // than throwing when no row matches.
        return (TeamTemplate) getHibernateTemplate().get(TeamTemplateImpl.class, Long.valueOf(teamtemplateId));
    }
    
    @Override
    public TeamTemplate mergeTeamTemplate(TeamTemplate detachedTeamTemplate) {
        // Callers must use the returned managed instance, because merge copies the detached
        // object's state without attaching the argument itself.
        return (TeamTemplate) getHibernateTemplate().merge(detachedTeamTemplate);
    }
    
    @Override
    public void saveOrUpdateTeamTemplate(TeamTemplate teamTemplate) {
        // Null is rejected up front with the could-not-save exception, so the template never
        // receives a null entity.
        if (teamTemplate == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAMT_PERSIST));
        }
        getHibernateTemplate().saveOrUpdate(teamTemplate);
        
    }
    
    @Override
    public void deleteTeamTemplate(TeamTemplate teamTemplate) {
        // A null delete reuses the same exception type as saving, but with a remove-specific
        // message.
        if (teamTemplate == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_TEAMT_REMOVE));
        }
        getHibernateTemplate().delete(teamTemplate);
    }
    
    
    private static final String QUERY_TEAM_TEMPLATE_COUNT = decode("");
    
    @Override
    public int getTeamTemplateCount() {
        Query query = getSession().createQuery(QUERY_TEAM_TEMPLATE_COUNT);
        // The count comes back as a Long and is narrowed to int, and intValue truncates counts
        // above Integer.MAX_VALUE.
        return ((Long) query.uniqueResult()).intValue();
    }
    
    
    private static final String QUERY_TEAM_TEMPLATE_COUNT_FOR_PERSON = decode("");
    
    @Override
    public int getTeamTemplateCount(Person owner) {
        Query query = getSession().createQuery(QUERY_TEAM_TEMPLATE_COUNT_FOR_PERSON);
        // The owner is bound to the first positional parameter (index 0) of the per-person count
        // query.
        query.setParameter(0, owner);
        return ((Long) query.uniqueResult()).intValue();
    }
    
    @Override
    public void removeRecipientFromTeamTemplates(GroupableRecipient recipient) {
        
        // Each returned template has the recipient removed in memory through removeMember; no save
        // or merge follows in this method.
        for (TeamTemplate teamTemplate : getTeamTemplates(recipient)) {
            teamTemplate.removeMember(recipient);
        }
    }
    
    @Override
    public List<TeamTemplate> getTeamTemplates(GroupableRecipient recipient) {
        // The recipient is bound as the single positional parameter of the lookup query.
        return getHibernateTemplate().find(QUERY_TEAM_TEMPLATE_BY_RECIPIENT, recipient);
    }
    
    private static final String QUERY_TEAM_TEMPLATE_BY_RECIPIENT = decode("");
    
    
    private LogProxy getLogProxy() {
        return logProxy;
    }
    
    private static final String CHECK_TEAM_TEMPLATE_NAME_EXIST = decode("");
    
    private static final String[] parameterNames = new String[] { decode(""), decode(""), decode("") };
    
    @Override
    public boolean checkIfTeamTemplateNameInUse(long ownerId, String name, long excludeId) {
        Query query = getSession().createQuery(CHECK_TEAM_TEMPLATE_NAME_EXIST);
        
        // A name that StringUtility judges empty is refused with an invalid-data exception before
        // any parameter is bound or the query runs.
        if (StringUtility.isEmptyString(name)) {
            
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_TARGET_NAME));
        }
        // Parameters are bound by name from parameterNames: element 1 takes the name, element 2
        // the owner id and element 0 the exclude id, so reordering the array changes which value
        // lands where.
        query.setParameter(parameterNames[1], name);
        query.setParameter(parameterNames[2], Long.valueOf(ownerId));
        query.setParameter(parameterNames[0], Long.valueOf(excludeId));
        
        Long countStringInUse = (Long) query.uniqueResult();
        
        // A null or zero count reports the name as free, and any count of one or more reports it
        // as in use.
        if (countStringInUse == null || countStringInUse < 1) {
            return false;
        }
        
        return true;
        
    }
    
}
