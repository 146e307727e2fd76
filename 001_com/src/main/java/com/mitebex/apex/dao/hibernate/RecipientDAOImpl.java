/*
 * Looks up, checks and saves recipient entities through Hibernate, using a Spring Hibernate
 * template or the current session, and resolves them to concrete person, device, group, team or
 * groupable types. A name passed in may carry a second part after a '|', which the two name
 * helpers split off and lowercase; whether that part is null then picks between a name-only query
 * and a name-plus-device query. Lookups that expect a single row treat zero rows as not found (an
 * exception or null, by method) and more than one row as invalid data. Query texts and parameter
 * names are static strings stored masked and unmasked once by the static initializer, so they are
 * ready before any method runs.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.DeviceDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.dao.RecipientDAO;
import com.mitebex.apex.dao.TeamDAO;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DynamicTeam;
import com.mitebex.apex.model.DynamicTeamImpl;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.RecipientImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.time.GroupImpl;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Collaborating DAOs are injected through setters; getGroupableRecipients needs personDAO,
 * deviceDAO and teamDAO set before it is called, while organizationDAO is only stored and returned
 * here.
 */
public class RecipientDAOImpl extends HibernateDaoSupport implements RecipientDAO
{
    /**
     * Built per instance from getClass(), so a subclass logs under its own class; here it only
     * formats the messages of the exceptions thrown below.
     */
    private final LogProxy logProxy = new LogProxy(getClass());
    private PersonDAO personDAO;
    private DeviceDAO deviceDAO;
    private TeamDAO teamDAO;
    private OrganizationDAO organizationDAO;

    /**
     * Each QUERY_ constant is assigned exactly once, from decode, in the static initializer at the
     * end of the class.
     */
    private static final String QUERY_RECIPIENTS;
    private static final String QUERY_FIND_BY_TARGET_NAME;
    private static final String QUERY_FIND_BY_TARGET_NAME_AND_ORG;
    private static final String QUERY_CHECK_IF_TARGET_NAME_IN_USE;
    private static final String QUERY_CHECK_IF_TARGET_NAME_AND_DEVICE_NAME_IN_USE;
    private static final String QUERY_GROUP_TEAM_RECIPIENT;
    private static final String QUERY_GROUP_TEAM_RECIPIENT_WITH_TARGET_NAME;
    private static final String QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_DEVICE;
    private static final String QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_REC;
    private static final String QUERY_FIND_BY_TARGET_NAME_AND_DEVICE_NAME_AND_ORG;
    private static final String QUERY_FIND_BY_TARGET_NAME_IN_ORG;
    private static final String QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_DEVICE_IN_ORG;
    private static final String QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_REC_IN_ORG;

    /**
     * Takes a collection parameter, bound with setParameterList in getRecipientsByIds.
     */
    private static final String QUERY_RECIPIENTS_BY_IDS;

    /*
     * Ignores any organization. When a device name is given, devices are searched first,
     * then any recipient with that sub-target name.
     */
    @Override
    public Recipient findRecipient(String targetName)
    {
        // Both helpers need a non-null name; a null lowerDeviceName means the name has no device
        // part, which selects the single-parameter query.
        String lowerTargetName = getLowerTargetName(targetName);
        String lowerDeviceName = getLowerDeviceName(targetName);
        Query query;
        List result;
        if (lowerDeviceName == null)
        {
            query = getSession().createQuery(QUERY_FIND_BY_TARGET_NAME);
            // strings[1] is the named parameter that takes the lowercased target name in every
            // named-parameter lookup here; strings[0] takes the device name.
            query.setParameter(strings[1], lowerTargetName);
            result = query.list();
        }
        else
        {
            query = getSession().createQuery(QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_DEVICE);
            query.setParameter(strings[1], lowerTargetName);
            query.setParameter(strings[0], lowerDeviceName);
            result = query.list();
            // The recipient query runs only on an empty device result, so a device hit is returned
            // even if the recipient query would also match.
            if (result == null || result.size() < 1)
            {
                Query query2 = getSession().createQuery(QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_REC);
                query2.setParameter(strings[1], lowerTargetName);
                query2.setParameter(strings[0], lowerDeviceName);
                result = query2.list();
            }
        }

        // Exactly one row is required: none throws AlarmPointNotFoundException naming the
        // original, unlowered input, and two or more throw AlarmPointInvalidDataException.
        if (result == null || result.size() < 1)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.NO_RECIPIENTS, new Object[] {targetName}));
        }
        else if (result.size() > 1)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
        }

        return (Recipient) result.get(0);
    }

    /*
     * When a device name is given, devices in the organization are searched first,
     * then any recipient in the organization with that sub-target name.
     */
    @Override
    public Recipient findRecipientInOrg(Organization org, String targetName)
    {
        String lowerTargetName = getLowerTargetName(targetName);
        String lowerDeviceName = getLowerDeviceName(targetName);
        Query query;
        List result;
        if (lowerDeviceName == null)
        {
            query = getSession().createQuery(QUERY_FIND_BY_TARGET_NAME_IN_ORG);
            query.setParameter(strings[1], lowerTargetName);
            // strings[9] is the organization parameter, bound in the device query and in its
            // fallback alike, so neither can return a row from another organization.
            query.setParameter(strings[9], org);
            result = query.list();
        }
        else
        {
            query = getSession().createQuery(QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_DEVICE_IN_ORG);
            query.setParameter(strings[1], lowerTargetName);
            query.setParameter(strings[9], org);
            query.setParameter(strings[0], lowerDeviceName);
            result = query.list();
            if (result == null || result.size() < 1)
            {
                Query query2 = getSession().createQuery(QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_REC_IN_ORG);
                query2.setParameter(strings[1], lowerTargetName);
                query2.setParameter(strings[9], org);
                query2.setParameter(strings[0], lowerDeviceName);
                result = query2.list();
            }
        }

        // Same one-row rule as findRecipient(String): a missing or duplicate match is an
        // exception, never null.
        if (result == null || result.size() < 1)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.NO_RECIPIENTS, new Object[] {targetName}));
        }
        else if (result.size() > 1)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
        }

        return (Recipient) result.get(0);
    }

    /*
     * Returns null when no recipient matches.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Recipient findRecipient(Organization org, String targetName)
    {
        String lowerTargetName = getLowerTargetName(targetName);
        String lowerDeviceName = getLowerDeviceName(targetName);
        String query;
        Object[] params;
        // Positional parameters for HibernateTemplate.find: org always comes first, then the
        // lowercased target name, then the device name when present, so the order must match the
        // placeholders in each query.
        if (lowerDeviceName == null)
        {
            query = QUERY_FIND_BY_TARGET_NAME_AND_ORG;
            params = new Object[] {org, lowerTargetName};
        }
        else
        {
            query = QUERY_FIND_BY_TARGET_NAME_AND_DEVICE_NAME_AND_ORG;
            params = new Object[] {org, lowerTargetName, lowerDeviceName};
        }
        List<Recipient> result = getHibernateTemplate().find(query, params);

        // Unlike the two lookups above, an empty result returns null here; callers, including
        // findGroupRecipient which passes the value straight through, must check for it.
        if (result == null || result.size() < 1)
        {
            return null;
        }
        else if (result.size() > 1)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
        }

        return result.get(0);
    }

    /**
     * Always binds three positional values, org, lowered target name and lowered device name, to
     * the device query, whatever form the name has; unlike findRecipient(Organization, String), an
     * empty result throws AlarmPointNotFoundException instead of returning null.
     */
    @Override
    public Recipient findRecipientDevice(Organization org, String targetName)
    {
        String lowerTargetName = getLowerTargetName(targetName);
        String lowerDeviceName = getLowerDeviceName(targetName);
        List result = getHibernateTemplate().find(QUERY_FIND_BY_TARGET_NAME_AND_DEVICE_NAME_AND_ORG, new Object[] {org, lowerTargetName, lowerDeviceName});

        if (result == null || result.size() < 1)
        {
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.NO_RECIPIENTS, new Object[] {targetName}));
        }
        else if (result.size() > 1)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
        }

        return (Recipient) result.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> findRecipientNames(Organization org, Set<String> targetNames)
    {
        // Uses the session bound to the current context rather than getSession(), so a current
        // session must exist when this runs.
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        HibernateQueryUtil util = new HibernateQueryUtil();
        util.setHibernateSession(session);
        // Only target parts are lowercased for the IN list; device parts are read again from each
        // original name in the loop below.
        List<String> lowerCaseTargetNames = new ArrayList<String>();
        for (String s : targetNames)
            lowerCaseTargetNames.add(getLowerTargetName(s));

        // The query text is strings[4] followed by what buildInClause builds from strings[7],
        // strings[5], strings[8] and the names; strings[8] is passed again when the list is bound,
        // so the two calls must agree.
        util.setQueryString(strings[4] + util.buildInClause(strings[7], strings[5], strings[8], lowerCaseTargetNames));
        Query query = util.getQuery();
        // strings[6] is the organization parameter for this query.
        query.setParameter(strings[6], org);
        util.setInClauseParameters(query, strings[8], lowerCaseTargetNames);

        List<Recipient> result = query.list();
        // Returns null, not an empty list, when none of the names match; once at least one
        // matches, the result holds one entry for each input name.
        if (result == null || result.size() < 1)
        {
            return null;
        }
        List<String> ret = new ArrayList<String>();
        // Walks the input set, so output order follows the set's iteration order. For example, if
        // s carries a device part Phone and its target part matches a person, the entry is the
        // full name, strings[3], Phone in its original case and the device category's formatted
        // name; a match without a device part gives the display name plus the recipient's own
        // category name.
        for (String s : targetNames)
        {
            Recipient recipient = findRecipientByTargetName(result, getLowerTargetName(s));
            if(recipient != null)
            {
                String device = getDeviceName(s, false);
                if(!StringUtility.isEmptyString(device))
                {
                    ret.add(getUsefulDisplayName(recipient) + strings[3] + device + "" + RecipientCategory.DEVICE.getFormattedName());
                }
                else
                {
                    ret.add(getUsefulDisplayName(recipient) + "" + recipient.getCategoryName());
                }
            }
            else
            {
                // Unmatched names are returned exactly as given, keeping their case and any device
                // part.
                ret.add(s);
            }
        }
        return ret;
    }
    
    @Override
    public List<Recipient> getRecipientsByIds(Collection<Long> ids)
    {
        // Binds the id collection as the list parameter strings[2]; the list is returned
        // unchecked, so its elements are whatever the query selects.
        return getSession().createQuery(QUERY_RECIPIENTS_BY_IDS).setParameterList(strings[2], ids).list();
    }
    
    /**
     * Linear scan that returns the first recipient whose target name equals targetName ignoring
     * case, or null; with duplicate target names in the list the earlier one wins.
     */
    private Recipient findRecipientByTargetName(List<Recipient> recipients, String targetName)
    {
        for (Recipient recipient : recipients)
        {
            if(recipient.getTargetName().equalsIgnoreCase(targetName))
                return recipient;
        }
        return null;
    }

    /**
     * Persons show their full name; every other recipient type falls back to getDisplayName.
     */
    private static String getUsefulDisplayName(Recipient recipient)
    {
        if (recipient instanceof Person)
        {
            return ((Person) recipient).getFullName();
        }
        else
        {
            return recipient.getDisplayName();
        }
    }
    
    @Override
    public Recipient findGroupRecipient(Organization org, String groupTargetName)
    {
        return findRecipient(org, groupTargetName);
    }

    @Override
    public boolean isGroupTargetNameInUse(Organization org, String targetName, String objectIdString)
    {
        return isTargetNameInUse(org, targetName, objectIdString);
    }

    /*
     * Checks to see if a recipient with target name targetName already exists
     * besides one with the object id objectIdString.
     */
    public boolean isTargetNameInUse(Organization org, String targetName, String objectIdString)
    {
        // objectIdString must parse as a long: Long.valueOf throws NumberFormatException on null
        // or non-numeric text, before the query is executed.
        String lowerTargetName = getLowerTargetName(targetName);
        String lowerDeviceName = getLowerDeviceName(targetName);
        Query query;
        if (lowerDeviceName == null)
        {
            long result;

            query = getSession().createQuery(QUERY_CHECK_IF_TARGET_NAME_IN_USE);
            // Positional parameters 0 to 2 are org, lowered target name and the id to leave out of
            // the count; the device form adds the device name at index 3.
            query.setParameter(0, org);
            query.setParameter(1, lowerTargetName);
            query.setParameter(2, Long.valueOf(objectIdString));
            // The query yields one Long count: 0 returns false, 1 returns true, and more than 1
            // throws AlarmPointInvalidDataException.
            result = ((Long) query.uniqueResult()).intValue();

            if (result < 1)
            {
                return false;
            }
            else if (result > 1)
            {
                throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
            }

            return true;
        }

        long result;
        query = getSession().createQuery(QUERY_CHECK_IF_TARGET_NAME_AND_DEVICE_NAME_IN_USE);
        query.setParameter(0, org);
        query.setParameter(1, lowerTargetName);
        query.setParameter(2, Long.valueOf(objectIdString));
        query.setParameter(3, lowerDeviceName);
        result = ((Long) query.uniqueResult()).intValue();

        if (result < 1)
        {
            return false;
        }
        else if (result > 1)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
        }

        return true;
    }

    @Override
    public Recipient findGroupTeamRecipient(Organization org, String targetName)
    {
        // Same pattern as findRecipient(Organization, String) with the group/team queries: org,
        // then lowered target name, plus the device name when present; empty gives null and
        // several rows throw.
        String lowerTargetName = getLowerTargetName(targetName);
        String lowerDeviceName = getLowerDeviceName(targetName);
        List result;
        if (lowerDeviceName == null)
        {
            result = getHibernateTemplate().find(QUERY_GROUP_TEAM_RECIPIENT, new Object[] {org, lowerTargetName});
        }
        else
        {
            result = getHibernateTemplate().find(QUERY_GROUP_TEAM_RECIPIENT_WITH_TARGET_NAME, new Object[] {org, lowerTargetName, lowerDeviceName});
        }

        if (result == null || result.size() < 1)
        {
            return null;
        }
        else if (result.size() > 1)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.MANY_RECIPIENTS, new Object[0]));
        }

        return (Recipient) result.get(0);
    }

    /**
     * Target names are case-insensitive, so case doesn't matter when searching.
     */
    private String getLowerTargetName(String targetName)
    {
        // Precondition: targetName is non-null, since contains is called on it. Inside the branch
        // the name is cut at the first '|', so Alice|Phone gives index 5 and returns alice; the
        // branch expects a '|' to be present, as indexOf returns -1 otherwise and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        if (targetName.contains("") && !targetName.endsWith(""))
        {
            // Name in the format <targetname>|<devicename>
            int index = targetName.indexOf('|');
            return targetName.substring(0, index).toLowerCase();
        }
        return targetName.toLowerCase();
    }

    /**
     * Target names are case-insensitive, so case doesn't matter when searching.
     */
    private String getLowerDeviceName(String targetName)
    {
        return getDeviceName(targetName, true);
    }

    /**
     * Returns the text after the first '|', lowercased only when toLower is true, or null when
     * there is no device part; for Alice|Phone the index is 5 and substring(6) gives Phone, or
     * phone when lowered. findRecipientNames passes false to keep the device's original case for
     * display.
     */
    private String getDeviceName(String targetName, boolean toLower)
    {
        if (targetName.contains("") && !targetName.endsWith(""))
        {
            int index = targetName.indexOf('|');
            if (toLower)
            {
                return targetName.substring(index + 1, targetName.length()).toLowerCase();
            }
            else
            {
                return targetName.substring(index + 1, targetName.length());
            }
        }
        // Callers read null as having no device part and choose the name-only query.
        return null;
    }

    @Override
    public RecipientCategory findRecipientType(String recipientTargetName)
    {
        // The query text is set here as a literal, and the recipient target name is bound
        // unlowered as its single positional parameter.
        String query = "";
        List result = getHibernateTemplate().find(query, recipientTargetName);

        // No match throws AlarmPointNotFoundException with no message; otherwise the first row is
        // cast to RecipientCategory and any further rows are ignored.
        if (result == null || result.size() < 1)
        {
            throw new AlarmPointNotFoundException();
        }

        return (RecipientCategory) result.get(0);
    }

    @Override
    public Recipient getRecipient(long recipientKey)
    {
        // Loads through RecipientImpl, so the object may be a Hibernate proxy of that base class
        // rather than the concrete subtype; get returns null when no row has the key.
        return (Recipient) getHibernateTemplate().get(RecipientImpl.class, Long.valueOf(recipientKey));
    }
    
    @Override
    public Recipient mergeRecipient(Recipient recipient)
    {
        // merge returns the managed copy and leaves the argument detached, so callers must use the
        // return value.
        return (Recipient)getHibernateTemplate().merge(recipient);
    }
    
    @Override
    public void saveOrUpdateRecipient(Recipient recipient)
    {
        // Saves a transient recipient or reattaches a detached one; unlike merge, the given
        // instance itself becomes associated with the session.
        getHibernateTemplate().saveOrUpdate(recipient);
    }

    @Override
    public GroupableRecipient getGroupableRecipient(long recipientKey)
    {
        Recipient recipient = getRecipient(recipientKey);
        // The cast below must see the concrete class, not a proxy built on RecipientImpl, so the
        // real instance is taken from the lazy initializer, which loads it if it is still
        // uninitialized.
        if (recipient instanceof HibernateProxy)
        {
            recipient = (Recipient) ((HibernateProxy) recipient).getHibernateLazyInitializer().getImplementation();
        }
        // Null passes through the cast when no row has the key; a recipient whose class is not
        // groupable throws ClassCastException.
        return (GroupableRecipient) recipient;
    }

    @Override
    public GroupableRecipient getGroupableRecipient(String key)
    {
        GroupableRecipient recipient = null;
        
        // A null key gives null; a non-numeric key throws NumberFormatException from
        // Long.parseLong.
        if (key != null)
        {
            recipient = getGroupableRecipient(Long.parseLong(key));
        }
        
        return recipient;
    }

    @Override
    public GroupableRecipient mergeGroupableRecipient(Recipient recipient)
    {
        // Same merge rule as mergeRecipient; a merged copy that is not groupable throws
        // ClassCastException on the cast.
        return (GroupableRecipient)getHibernateTemplate().merge(recipient);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Collection<GroupableRecipient> getGroupableRecipients(Collection<String> keys)
    {
        // TreeSet keeps the union sorted by the elements' natural ordering and drops any element
        // that compares equal to one already added; every element must be comparable with the
        // others or add throws ClassCastException.
        Collection<GroupableRecipient> result = new TreeSet<GroupableRecipient>();
        
        // The same key collection is offered to each DAO in turn, persons, then devices, then
        // teams; null or empty results are skipped.
        Collection<Person> persons = getPersonDAO().getPersons(keys);
        if (persons != null && persons.size() > 0)
        {
            result.addAll(persons);
        }
        Collection<Device> devices = getDeviceDAO().getDevices(keys);
        if (devices != null && devices.size() > 0)
        {
            result.addAll(devices);
        }
        Collection teams = getTeamDAO().getTeams(keys);
        if (teams != null && teams.size() > 0)
        {
            result.addAll(teams);
        }

        return result;
    }

    public DeviceDAO getDeviceDAO()
    {
        return deviceDAO;
    }

    public void setDeviceDAO(DeviceDAO deviceDAO)
    {
        this.deviceDAO = deviceDAO;
    }

    public TeamDAO getTeamDAO()
    {
        return teamDAO;
    }
    
    public void setTeamDAO(TeamDAO teamDAO)
    {
        this.teamDAO = teamDAO;
    }

    public PersonDAO getPersonDAO()
    {
        return personDAO;
    }

    public void setPersonDAO(PersonDAO personDAO)
    {
        this.personDAO = personDAO;
    }

    public OrganizationDAO getOrganizationDAO()
    {
        return organizationDAO;
    }

    public void setOrganizationDAO(OrganizationDAO organizationDAO)
    {
        this.organizationDAO = organizationDAO;
    }
    
    private LogProxy getLogProxy()
    {
        return logProxy;
    }

    @Override
    public Person castToPerson(Recipient recipient)
    {
        if (recipient instanceof HibernateProxy)
        {
            // A proxy may not be a PersonImpl, so the row is fetched again by id as PersonImpl; a
            // non-proxy is cast directly and throws ClassCastException if it is of another type.
            recipient = (Recipient) getHibernateTemplate().get(PersonImpl.class, Long.valueOf(recipient.getId()));
        }
        return (Person) recipient;
    }

    @Override
    public Device castToDevice(Recipient recipient)
    {
        if (recipient instanceof HibernateProxy)
        {
            // Same proxy handling as castToPerson, fetching again by id as DeviceImpl.
            recipient = (Recipient) getHibernateTemplate().get(DeviceImpl.class, Long.valueOf(recipient.getId()));
        }
        return (Device) recipient;
    }

    @Override
    public Group castToGroup(Recipient recipient)
    {
        if (recipient instanceof HibernateProxy)
        {
            // Same proxy handling as castToPerson, fetching again by id as GroupImpl.
            recipient = (Recipient) getHibernateTemplate().get(GroupImpl.class, Long.valueOf(recipient.getId()));
        }
        return (Group) recipient;
    }

    @Override
    public DynamicTeam castToDynamicTeam(Recipient recipient)
    {
        if (recipient instanceof HibernateProxy)
        {
            // Same proxy handling as castToPerson, fetching again by id as DynamicTeamImpl.
            recipient = (Recipient) getHibernateTemplate().get(DynamicTeamImpl.class, Long.valueOf(recipient.getId()));
        }
        return (DynamicTeam) recipient;
    }

    /*
     * Stored strings are masked by XOR with a repeating five-value key.
     */
    private static String decode(String masked)
    {
        // Each character is XORed with the key value picked by its index modulo 5; for example
        // index 7 gives 7 % 5 = 2 and so mask 87. Because XOR undoes itself, running decode on its
        // own output returns the original input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 70;
                break;
            case 1:
                mask = 42;
                break;
            case 2:
                mask = 87;
                break;
            case 3:
                mask = 112;
                break;
            default:
                mask = 64;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }
    
    /**
     * Parameter names and query text pieces, indexed 0 to 9 and read through fixed indices in the
     * lookup methods above.
     */
    private static final String[] strings;
    static
    {
        // Runs once at class load, before any method can read these fields; each final field must
        // be assigned exactly once here or the class will not compile.
        QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_REC_IN_ORG = decode("");
        QUERY_GROUP_TEAM_RECIPIENT_WITH_TARGET_NAME = decode("");
        QUERY_CHECK_IF_TARGET_NAME_IN_USE = decode("");
        QUERY_FIND_BY_TARGET_NAME = decode("");
        QUERY_FIND_BY_TARGET_NAME_AND_ORG = decode("");
        QUERY_GROUP_TEAM_RECIPIENT = decode("");
        QUERY_RECIPIENTS = decode("");
        QUERY_RECIPIENTS_BY_IDS = decode("");
        QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_REC = decode("");
        QUERY_FIND_BY_TARGET_NAME_IN_ORG = decode("");
        QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_DEVICE = decode("");
        QUERY_FIND_BY_TARGET_NAME_AND_DEVICE_NAME_AND_ORG = decode("");
        QUERY_CHECK_IF_TARGET_NAME_AND_DEVICE_NAME_IN_USE = decode("");
        QUERY_FIND_BY_TARGET_NAME_AND_SUB_TARGET_NAME_AS_DEVICE_IN_ORG = decode("");

        // Filled in a local array and published to strings only after all ten slots are set; its
        // length must cover the highest index read above, 9.
        String[] decoded = new String[10];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        strings = decoded;
    }

}
