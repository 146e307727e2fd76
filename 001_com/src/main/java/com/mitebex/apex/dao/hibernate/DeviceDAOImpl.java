/*
 * Reads and writes device records and device names through Hibernate for organizations, owners and
 * device types, and builds paged, permission-restricted device listings. Lookups return the first
 * matching row or an empty sorted set when nothing matches. Deletion is a soft delete: the device
 * is first removed from subscriptions, team templates, scenarios and message panels, then flagged
 * and saved. PIN and token matching chooses a native query by database and device type and keeps
 * only the rows with the longest non-empty PIN. Every query text and parameter name comes from
 * constants filled once by the static block at the end, and the collaborator DAOs must be set
 * through their setters before the methods that call them run.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.component.ServiceProvider;
import com.mitebex.apex.dao.DeviceDAO;
import com.mitebex.apex.dao.DevicesPage;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.SubscriptionDAO;
import com.mitebex.apex.dao.TeamTemplateDAO;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.DeviceTestStatus;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.devices.ApplePushDevice;
import com.mitebex.apex.model.devices.DeviceName;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.devices.StandardDeviceName;
import com.mitebex.apex.model.devices.TextPagerDevice;
import com.mitebex.apex.model.devices.VirtualDevice;
import com.mitebex.apex.model.engines.providers.UserServiceProvider;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.model.time.DateUtil;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.view.RecipientDescription;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.services.panel.MessagePanelRecipientDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.classic.Session;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;

/**
 * Calls such as getHibernateTemplate, getSession, getCurrentSession, getCurrentDBMS,
 * hasSupervisees, getLongIds and getCustomFieldCriteriaClause are not declared here, so they come
 * from RecipientSearchDAOImpl.
 */
public class DeviceDAOImpl extends RecipientSearchDAOImpl implements DeviceDAO
{

    /**
     * The logger is created per instance and keyed to the runtime class, so a subclass logs under
     * its own class name.
     */
    private final LogProxy logProxy = new LogProxy(this.getClass());

    /**
     * These static finals are assigned only in the static block at the end of the class, which
     * runs once when the class loads.
     */
    private static final String QUERY_DEVICE_COUNT_FOR_SYSTEM;
    private static final String QUERY_DEVICE_COUNT_FOR_PERSON;
    private static final String QUERY_MATCHING_APPLE_PUSH_DEVICES_BY_TOKEN;
    private static final String QUERY_DEVICE_BY_TEST_STATUS;
    private static final String QUERY_DEVICE_BY_EXTERNAL_KEY;

    private static final String QUERY_ALL_STANDARD_DEVICE_NAMES;
    private static final String QUERY_STANDARD_DEVICE_NAMES_BY_DEVICE_TYPE;
    private static final String QUERY_ALL_DEVICES;
    private static final String QUERY_SERVICE_PROVIDERS_FOR_DEVICE_TYPE;
    private static final String QUERY_FIND_DEVICE_NAME_BY_ID;
    private static final String CHECK_DN_IDENT_OWNER_BY_KEY;
    private static final String CHECK_DN_IDENT_OWNER_BY_TARGET;
    private static final String CHECK_DEVICE_TYPE_IN_USE;
    private static final String QUERY_ORG_DEVICE_NAME;
    private static final String QUERY_DEVICE_ID_BY_TYPE;
    private static final String QUERY_OWNER_ID;
    private static final String ORACLE_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN;
    private static final String DB2_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN;
    private static final String SQLSERVER_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN;
    private static final String PURGE_DELETED_DEVICES;
    private static String SQL_QUERY_NULL_COUNTRY_CODE;

    /**
     * Holds null until the first call to isTextPhoneUsingCountryCode computes it. After that the
     * cached value is returned for the life of this DAO instance.
     */
    private Boolean isTextPhoneUsingCountryCode;

    private OrganizationDAO organizationDao;

    /**
     * deleteDevice calls subscriptionDAO, teamTemplateDAO, scenarioDAO and
     * messagePanelRecipientDAO in turn, so all four must be set before any device is deleted.
     */
    private SubscriptionDAO subscriptionDAO;
    private TeamTemplateDAO teamTemplateDAO;
    private ScenarioDAO scenarioDAO;

    private MessagePanelRecipientDAO messagePanelRecipientDAO;

    /**
     * A null type is rejected up front. Otherwise the query is bound with deviceType.name() rather
     * than with the type object itself.
     */
    public SortedSet<StandardDeviceName> getStandardDeviceNameList(DeviceType deviceType)
    {
        if (deviceType==null)
        {
            throw new AlarmPointInvalidArgumentException(STRINGS[0]);
        }
        List<StandardDeviceName> templates = getHibernateTemplate().find(QUERY_STANDARD_DEVICE_NAMES_BY_DEVICE_TYPE, deviceType.name());
        // The TreeSet orders the names by their natural ordering and keeps one of any names whose
        // compareTo returns zero.
        return new TreeSet<StandardDeviceName>(templates);
    }

    /**
     * Returns the first row the id query finds, or null when it finds none.
     */
    public StandardDeviceName getStandardDeviceNameById(long id)
    {
        StringBuffer queryString = new StringBuffer();
        queryString.append(STRINGS[44]);
        List<StandardDeviceName> list = getHibernateTemplate().find(queryString.toString(), id);

        if (list.size() > 0)
        {
            return (StandardDeviceName)list.get(0);
        }
        return null;
    }

    public Collection<StandardDeviceName> getAllStandardDeviceNames()
    {
        List<StandardDeviceName> deviceNames = getHibernateTemplate().find(QUERY_ALL_STANDARD_DEVICE_NAMES);
        return deviceNames;
    }

    /**
     * The type is bound through toString() and the organization through its id, so deviceType must
     * be non-null or this call throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public Collection<Long> getAllDeviceIDsInOrgByType(long orgID, DeviceType deviceType)
    {
        Query query = getSession().createQuery(QUERY_DEVICE_ID_BY_TYPE);
        query.setParameter(STRINGS[15], orgID);
        query.setParameter(STRINGS[40], deviceType.toString());

        return query.list();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Collection<UserServiceProvider> getServiceProvidersForDeviceType(DeviceType deviceType, Organization org)
    {
        // Both arguments are required. Either being null raises the invalid-argument exception
        // before any query runs.
        if (deviceType == null || org == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_DEVICE_TYPE));
        }

        Query query = this.getSession().createQuery(QUERY_SERVICE_PROVIDERS_FOR_DEVICE_TYPE);
        // The parameters are positional, so the organization entity at 0 and the type name at 1
        // must stay in the order the query text expects.
        query.setEntity(0, org);
        query.setParameter(1, deviceType.name());
        return query.list();
    }

    /**
     * Hibernate merge copies the state onto a managed instance and returns it. Callers should keep
     * using the returned object, not the argument.
     */
    public ServiceProvider mergeServiceProvider(ServiceProvider sp)
    {
        return (ServiceProvider)getHibernateTemplate().merge(sp);
    }

    /**
     * @param organization
     * @return List of all deviceNames for the given organization, or an empty set if the
     *          organization parameter is null.
     */
    public Collection<DeviceName> getOrgDeviceNameList(Organization organization)
    {
        // Because the list starts empty, a null organization yields an empty TreeSet rather than
        // null.
        List<DeviceName> names = new LinkedList<DeviceName>();
        
        if (organization != null)
        {
            StringBuffer queryString = new StringBuffer();
            queryString.append(STRINGS[42]);
            names = getHibernateTemplate().find(queryString.toString(), organization);
        }
        return new TreeSet<DeviceName>(names);
    }
    
    public OrgDeviceName mergeOrgDeviceName(OrgDeviceName name){
    	return (OrgDeviceName) getHibernateTemplate().merge(name);
    }

    /**
     * @param deviceTypeName the device type id
     * @param organizationIdStr the organization id
     * @return the device names for the device type and organization, or an empty set if either is null
     */
    public Collection<DeviceName> getOrgDeviceNameList(String deviceTypeName, String organizationIdStr)
    {
        // The result starts as an empty sorted set, so a null type name or null organization id
        // returns it unchanged.
        Collection<DeviceName> coll = new TreeSet<DeviceName>();
        
        if ((deviceTypeName != null) && (organizationIdStr != null))
        {
            // A non-numeric organization id throws NumberFormatException here.
            long organizationId = Long.parseLong(organizationIdStr);
            
            DeviceType deviceType = this.getDeviceTypeById(deviceTypeName);
            Organization organization = this.getOrganizationDao().getOrganizationById(organizationId);
            
            // getDeviceTypeById returns null for an unknown id. In that case, or when the
            // organization is not found, the overload below returns an empty set.
            coll = getOrgDeviceNameList(deviceType, organization);
        }
        return coll;
    }

    /**
     *
     * @param deviceType
     * @param organization
     * @return the device names of the given device type for a specific organization
     */
    @SuppressWarnings("unchecked")
    public Collection<DeviceName> getOrgDeviceNameList(DeviceType deviceType, Organization organization)
    {
        List<DeviceName> names = new LinkedList<DeviceName>();
        
        if (deviceType != null && organization != null)
        {
            StringBuffer queryString = new StringBuffer();
            // The parameter array holds the organization first and the type second, matching the
            // order of the placeholders in the query.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(organization);
            params.add(deviceType);
            queryString.append(STRINGS[10]);
            names = getHibernateTemplate().find(queryString.toString(), params.toArray());
        }

        return new TreeSet<DeviceName>(names);
    }
    
    /**
     * Returns null when the organization already has a name equal to stdDeviceName.getName();
     * otherwise it returns the newly saved OrgDeviceName.
     */
    public OrgDeviceName addDeviceNameForOrganization(StandardDeviceName stdDeviceName,
            Organization organization)
        {
            OrgDeviceName orgDeviceName = null;
            if (!deviceNameExistsForOrg(stdDeviceName.getName(),organization))
            {
            	orgDeviceName = new OrgDeviceName(stdDeviceName,organization);
            }
            // When the name already exists, orgDeviceName is still null here, and
            // saveOrUpdateOrgDeviceName ignores null, so nothing is written.
            saveOrUpdateOrgDeviceName(orgDeviceName);
            return orgDeviceName;
        }

    /**
     * Only StandardDeviceName entries are copied to the organization. Any other DeviceName in the
     * list is skipped.
     */
    public void addDeviceNameForOrgnization(List<DeviceName> deviceNames, Organization org)
        {
        
            for (DeviceName iterator : deviceNames)
            {
                if (iterator instanceof StandardDeviceName)
                {
                    StandardDeviceName oldDeviceName = (StandardDeviceName) iterator;
                    
                    addDeviceNameForOrganization(oldDeviceName,org);
                }
            }
        
        }
    /**
     * This method will return true if the given deviceName exists in the organization.
     * It is used to eliminate the possibility of adding duplicate deviceNames to the same organization
     *
     * @param deviceName the deviceName that will be checked against the list of org-specific deviceNames
     * @return true if the device name was found
     */
    public boolean deviceNameExistsForOrg(String deviceName,Organization organization)
    {
        // Returns true as soon as the query finds at least one row for this organization and name;
        // the rows themselves are not used.
        boolean exists = false;
        
        StringBuffer queryString = new StringBuffer();
        queryString.append(STRINGS[31]);
        
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(organization);
        params.add(deviceName);
        
        List<OrgDeviceName> list = getHibernateTemplate().find(queryString.toString(), params.toArray());
        if (list.size() > 0)
        {
            exists = true;
        }
        return exists;
    }

    /**
     * This method saves the given OrgDeviceName.
     * @param dn The OrgDeviceName to be saved.
     */
    public void saveOrUpdateOrgDeviceName(OrgDeviceName dn)
    {
        // Null is ignored. Unlike saveStandardDeviceName, this calls save rather than
        // saveOrUpdate.
        if (dn != null)
            getHibernateTemplate().save(dn);

    }
    /**
     * This method saves or updates the given StandardDeviceName.
     * @param sdn The StandardDeviceName to be saved or updated.
     */

    public void saveStandardDeviceName(StandardDeviceName sdn)
    {
        if (sdn != null)
            getHibernateTemplate().saveOrUpdate(sdn);

    }


    /**
     *{@inheritDoc}
     */
    public Device getDevice(long deviceId)
    {
        // Returns the first row, cast to DeviceImpl, or null when the id matches nothing.
        DeviceImpl device = null;
        StringBuffer queryString = new StringBuffer();
        queryString.append(STRINGS[43]);
        List<Device> list = getHibernateTemplate().find(queryString.toString(), deviceId);
        if (list.size() > 0)
        {
            device = (DeviceImpl) list.get(0);
        }
        return device;
    }
    
    /**
     *{@inheritDoc}
     */
    public Collection<ApplePushDevice> getAppleDevice(String applePushDeviceToken)
    {
        // The token is lowercased before it is bound, and a null token throws NullPointerException
        // at this call.
        String token = applePushDeviceToken.toLowerCase();
        List<ApplePushDevice> matchingReg = getHibernateTemplate().find(STRINGS[11], token);
        
        return matchingReg;
    }

    /**
     * {@inheritDoc}
     */
    public Device getDeviceInOrg(long organizationId, long deviceId)
    {
        DeviceImpl device = null;

        StringBuffer queryString = new StringBuffer();
        queryString.append(STRINGS[13]);

        // The organization id is bound first and the device id second, matching the positional
        // order of the query.
        List<Device> list = getHibernateTemplate().find(queryString.toString(), new Object[] {new Long(organizationId), new Long(deviceId)});
        if (list.size() > 0)
        {
            device = (DeviceImpl) list.get(0);
        }
        return device;
    }

    @SuppressWarnings("unchecked")
    public Device getDevice(long organizationId, DeviceType type, String key)
    {
        // The organization id, type and external key are bound positionally in that order. When
        // several rows match, only the first is returned.
        List<Device> devices = getHibernateTemplate().find(QUERY_DEVICE_BY_EXTERNAL_KEY,
                new Object[] {organizationId, type, key});
        if (devices.isEmpty())
        {
            return null;
        }
        else
        {
            return devices.get(0);
        }
    }

    public void deleteDevicesForOrgDeviceName(String orgDeviceNameId, Collection<String> ids)
    {
        // Every id string is parsed before the query runs, so a malformed id throws
        // NumberFormatException before any device is deleted.
        List<Long> orgDeviceNameIds = new ArrayList<Long>(ids.size());
        for (String idString: ids)
            orgDeviceNameIds.add(Long.parseLong(idString));
        
        List<Device> results = (List<Device>) getSession().createQuery(STRINGS[16])
            .setLong(STRINGS[15], Long.parseLong(orgDeviceNameId))
            .setParameterList(STRINGS[14], orgDeviceNameIds).list();
        // Each device goes through deleteDevice, so its references are cleared and it is flagged
        // as deleted rather than removed.
        for (Device device : results)
        {
            deleteDevice(device);
        }
        
    }

    public Device mergeDevice(Device device)
    {
		return (Device) this.getHibernateTemplate().merge(device);
	}

    @SuppressWarnings("unchecked")
    public Collection<Device> getDevices(Collection<String> deviceIds)
    {
        // When the input is empty the query is skipped and an empty list is returned. Parsing
        // still throws on any non-numeric id.
        Collection<Device> devices = new ArrayList<Device>();
        Collection<Long> ids = new ArrayList<Long>();
        for (String idString: deviceIds)
            ids.add(Long.parseLong(idString));
        if(ids.size() > 0)
        {
            devices.addAll(getCurrentSession().createQuery(STRINGS[41]).setParameterList(STRINGS[14], ids).list());
        }
        return devices;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public SortedSet<Device> getDevicesByTestStatus(Person owner, DeviceTestStatus status)
    {
		// Both the owner and the status are required. The status is bound by getName(), not as an
		// object.
		if (owner == null || status == null) throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_DEVICE_OWNER));
		List<Device> deviceList = getHibernateTemplate().find(QUERY_DEVICE_BY_TEST_STATUS, new Object[] {owner, status.getName() });
		return new TreeSet<Device>(deviceList);
	}
    
    /**
     * {@inheritDoc}
     */
    public void saveOrUpdateDevice(Device device)
    {
    	// A null device raises AlarmPointCouldNotSaveOrUpdateException instead of reaching
    	// Hibernate.
    	if (device == null) throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_DEVICE));
		getHibernateTemplate().saveOrUpdate(device);
	}
    
    /**
     * {@inheritDoc}
     */
    public void deleteDevice(Device device)
    {
        // The device is first removed from subscriptions, team templates, scenarios and message
        // panel recipients, and its timeframe is deleted. Only then is it flagged and saved. A
        // null device raises the invalid-argument exception before any of these steps.
        if (device == null) throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_REMOVE_DEVICE));
        getSubscriptionDAO().removeRecipientFromSubscriptions(device);
        getTeamTemplateDAO().removeRecipientFromTeamTemplates(device);
        getScenarioDAO().removeRecipientFromScenario(device);
        getMessagePanelRecipientDAO().deleteMessagePanelRecipient(device.getId());
        if (device.getDeviceTimeframe() != null)
        {
        	getHibernateTemplate().delete(device.getDeviceTimeframe());
        }
        // The device row is kept and only marked deleted. saveOrUpdate then persists the flag.
        device.setIsDeleted(true);
        getHibernateTemplate().saveOrUpdate(device);
        
    }
    @SuppressWarnings("unchecked")
    public DeviceType getDeviceType(String deviceTypeStr){
        // Throws AlarmPointNotFoundException when nothing matches. When several types match, the
        // first one is returned.
        List<DeviceType> deviceTypes = getHibernateTemplate().find(STRINGS[21], deviceTypeStr);
        if ((deviceTypes == null) || (deviceTypes.size() < 1)){
            throw new AlarmPointNotFoundException(getLogProxy().logString(LogMessages.INVALID_DEVICE_TYPE_STR, deviceTypeStr));
        }
        return deviceTypes.get(0);
    }
    /**
     * A null id is logged and yields null. A non-numeric id throws NumberFormatException, and an
     * unknown id also yields null.
     */
    public DeviceType getDeviceTypeById(String deviceTypeId)
    {
        DeviceType deviceType = null;
        if (deviceTypeId != null)
        {
            long id = Long.parseLong(deviceTypeId);
            StringBuffer queryString = new StringBuffer();
            queryString.append(STRINGS[1]);
            List<DeviceType> deviceTypes = getHibernateTemplate()
                    .find(queryString.toString(), id);
            if (deviceTypes.size() > 0)
                deviceType = (DeviceType) deviceTypes.get(0);
        } else {
                // avoiding NPE
                getLogProxy().logError(LogMessages.INVALID_DEVICE_TYPE_ID, deviceTypeId);
            }
            return deviceType;
        }

    public OrganizationDAO getOrganizationDao()
    {
        return organizationDao;
    }

    public void setOrganizationDao(OrganizationDAO organizationDao)
    {
        this.organizationDao = organizationDao;
    }

    /**
     * A null count is reported as 0. intValue keeps only the low 32 bits of the Long.
     */
    public int getDeviceCount(Person owner )
    {
        Query query = getSession().createQuery(QUERY_DEVICE_COUNT_FOR_PERSON);
	query.setParameter(0, owner );
        Long result = (Long) query.uniqueResult();
        if (result == null)
        {
            return 0;
        }
        return result.intValue();
    }
    
    /**
     * Same as the per-owner count but with no parameter, counting across the whole system.
     */
    public int getDeviceCount( )
    {
        Query query = getSession().createQuery(QUERY_DEVICE_COUNT_FOR_SYSTEM);
        Long result = (Long) query.uniqueResult();
        if (result == null)
        {
            return 0;
        }
        return result.intValue();
    }
	/**
	 * Returns a builder over DeviceImpl for the current session that always includes an equality
	 * criterion on the organization. criteria must be non-null because hasCriterion is called on
	 * it unchecked; the secondary and tertiary criteria may be null.
	 */
	protected AlarmPointQueryBuilder getAlarmPointQueryUtil(Organization org, SearchCriteria criteria,
        SearchCriteria secondaryCriteria, SearchCriteria tertiaryCriteria)
    {
        if (org == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ORG));
        }
	    // The column alias is applied to the organization, primary and secondary criteria. The
	    // tertiary criteria are added without it.
	    String columnAlias = STRINGS[34];
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        SearchCriterion organizationCriterion = new BasicSearchCriterionImpl();
        organizationCriterion.setSearchFieldName(STRINGS[33]);
        organizationCriterion.setOperator(SearchType.EQUALS);
        organizationCriterion.setValue(org);

        // Create the initial query - this query controls both the total count of devices in this organization and the devices returned.
        AlarmPointQueryBuilder builder = new AlarmPointQueryBuilder();
        builder.setEntityName(STRINGS[32]);
        builder.setUseAlias(false);
        builder.setJoin(STRINGS[35]);
        builder.setEntityClass(DeviceImpl.class);
        builder.setHibernateSession(session);
        builder.and(organizationCriterion, columnAlias);
        if (criteria.hasCriterion())
        {
            builder.and(criteria, columnAlias);
        }
        if (secondaryCriteria != null && secondaryCriteria.hasCriterion())
        {
            builder.and(secondaryCriteria, columnAlias);
        }
        if (tertiaryCriteria != null && tertiaryCriteria.hasCriterion())
        {
            builder.and(tertiaryCriteria);
        }
        return builder;
    }
    
    @SuppressWarnings("unchecked")
    public DevicesPage getPageOfDevices(Person requester, Organization org, SearchCriteria criteria,
    		SearchCriteria tertiaryCriteria, SearchCriteria customFieldCriteria, SearchCriteria secondaryCriteria, 
    		Collection <String> recipientTypes, String scope, boolean active, DefaultAdministrativeGroupImpl group,
             int pageNumber, int pageSize, Comparator<Group> sortField, String direction)
    {
    	DevicesPageImpl page = new DevicesPageImpl();
	    // For example, pageNumber 3 with pageSize 20 gives offset 40, and pageNumber 1 gives
	    // offset 0.
	    int offset = (pageNumber - 1) * pageSize;

        // Create the initial query that will be run against the database to return the devices.
        AlarmPointQueryBuilder builder = this.getAlarmPointQueryUtil(org, criteria, secondaryCriteria, tertiaryCriteria);

        // The builder selects distinct rows, so a device reached through several joined rows
        // appears only once.
        builder.setIncludeSelect(true);
        builder.setSelectDistinct(true);
        // The 128 is only the initial capacity of each set, not a limit.
        Collection<String> superviseeIds = new HashSet<String>(128);
        Collection<Object> groups = new HashSet<Object>(128); 
        
        if (group != null)
        {
            groups.add(group);
        }
        // Computed once up front; it decides both which restriction clause is added and whether
        // the requester is bound as a parameter later.
        boolean personInAdministrativeGroup = hasSupervisees(requester);
        
        // Only a requester who is neither company admin nor super admin and who belongs to the
        // same organization is restricted to the supervisee query results.
        if (!requester.isCompanyAdmin() && !requester.isSuperAdmin() &&
                //  Check to see if this person is of the same organization as the devices were requested for.
                (requester.getOrganization().getId() == org.getId()) )
        {
            // The supervisee ids gathered here are bound later on both the count and the list
            // query under the same parameter name.
            superviseeIds.addAll((Collection<String>)this.getCurrentSession().createQuery(STRINGS[49])
                    .setParameter(STRINGS[46], requester).list());
            
            // A requester without supervisees gets one restriction clause; a requester with
            // supervisees gets the other, which also takes the requester as a parameter.
            if (!personInAdministrativeGroup)
            {
                builder.and(STRINGS[58]);
            }
            else
            {
                builder.and(STRINGS[54]);
            }
        }

        // Restrict the query when no group is given, or when the default group is requested
        //  by a user who is neither a super administrator nor a support user.
        if (group == null || (!requester.isSuperAdmin() && 
        		STRINGS[45].equals(group.getName()) && !requester.isSupportUser()))
        {
            // Added when no group is given, or when a user who is neither super admin nor support
            // user asks for the group whose name matches this constant.
            builder.and(STRINGS[47]);
        }

        // A non-null scope adds every group the name query returns to the same set as the explicit
        // group.
        if (scope != null)
        {
            String nameToLookup = scope;
            StringBuilder sBuffer = new StringBuilder();
            sBuffer.append(STRINGS[51]);

            groups.addAll(this.getCurrentSession().createQuery(sBuffer.toString()).setParameter(STRINGS[59], nameToLookup).list());
            
        }

        // The literal 18 is turned into the string "18" so it can sit in the recipient type
        // collection alongside the caller's values.
        String scheduleRuleName = String.valueOf(18);
        // The extra recipient type is always part of the recipient type filter.
        if (recipientTypes == null || recipientTypes.isEmpty())
        {
            // Without given recipient types, filter on the extra recipient type only.
            recipientTypes = new ArrayList<String>();
            recipientTypes.add(scheduleRuleName);
        }
        else
        {
        	// This changes the caller's own collection, and the value is removed again at the end.
        	// A fixed-size or unmodifiable collection would throw UnsupportedOperationException
        	// here.
        	recipientTypes.add(scheduleRuleName);
        }
        
        // The Hibernate filter stays active on this session for every query until it is disabled
        // just before the method returns.
        this.getSession().enableFilter(STRINGS[52]).setParameterList(STRINGS[48], getLongIds(recipientTypes));

        // The groups clause and the later binding of the group list both test the same emptiness
        // condition, so a clause is never left without its parameter.
        if (groups.isEmpty() == false)
        {
            builder.and(STRINGS[50]);
        }

        // If the user just requested the active people, restrict the query.
        if (active)
        {
            // The status clause is built by concatenating the constant with Status.ACTIVE's string
            // form.
            builder.and(STRINGS[57] + Status.ACTIVE + "");
        }
        
        // If we there are any values to limit we put them in.
        if (customFieldCriteria != null)
        {
            String customFieldCriteriaClause = this.getCustomFieldCriteriaClause(customFieldCriteria);
            if (!StringUtility.isEmptyString(customFieldCriteriaClause))
            {
                // Custom field criteria are joined with AND when the main criteria are empty or
                // use ALL logic. Otherwise they are joined with OR.
                if (!criteria.hasCriterion() || criteria.getSearchCriteriaLogic().equals(SearchCriteriaLogic.ALL))
                {
                    builder.and(customFieldCriteriaClause);
                }
                else
                {
                    builder.or(customFieldCriteriaClause);
                }
            }
        }

        // Run a count query that will insert the needed criteria - since all of the conditionals
        //  are left in the builder, this will give us the total number of devices that are
        //  on the system given this criteria.
        //if the user is a company admin or supervisor over somebody or the org is not the same as the requester's..
        if (requester.isCompanyAdmin() || !superviseeIds.isEmpty() || requester.isSuperAdmin() || requester.getOrganization().getId() != org.getId())
        {
            // The count query is taken before orderBy is applied, so it counts every device the
            // restrictions allow.
            Query countQuery = builder.getCountQuery();
            
            // Fill in query criteria
            if (!requester.isCompanyAdmin() && !requester.isSuperAdmin() &&
                    //  Check to see if this person is of the same organization as the devices were requested for.
                    (requester.getOrganization().getId() == org.getId()) )
            {
                // Parameters must be bound exactly as the clauses were added above. The requester
                // is bound only when the supervisee clause needing it was chosen.
                if (personInAdministrativeGroup)
                {
                    countQuery.setParameter(STRINGS[46], requester);
                }
                countQuery.setParameterList(STRINGS[56], superviseeIds);
            }
    
            if (groups.isEmpty() == false)
            {
                countQuery.setParameterList(STRINGS[53], groups);
            }
    
            // The offset is capped at the total. For example, offset 60 with a total of 45 becomes
            // 45, which returns an empty list.
            Integer totalCount = ((Long)countQuery.uniqueResult()).intValue();
            if (offset > totalCount)
            {
                offset = totalCount;
            }
    
            // Order the results
            List<String> order1 = new ArrayList<String>();
            // The comparator is matched by class, not by equality. Any comparator whose class
            // differs from the device-name comparator sorts by the other column.
            if (sortField.getClass().equals(DeviceImpl.getDeviceNameComparator().getClass()))
            {
				order1.add(STRINGS[18]);
			}
			else
			{
				order1.add(STRINGS[60]);
			}
            boolean ascending = true;
            // Only a direction equal to this constant sorts descending. A null direction throws
            // NullPointerException here.
            if (direction.equals(STRINGS[55]))
            {
                ascending = false;
            }
            builder.orderBy(order1, ascending, true);

            // Run a query that will insert the needed criteria - get the actual
            //  list of devices that will be returned.  Pull the page result
            //  limits to return the exactly those values.
            Query query = builder.getQuery();
    
            // Fill in query criteria
            if (!requester.isCompanyAdmin() && !requester.isSuperAdmin() &&
                    //  Check to see if this person is of the same organization as the devices were requested for.
                    (requester.getOrganization().getId() == org.getId()) )
            {
                // Bound the same way as on the count query, since both queries come from the same
                // builder clauses.
                if (personInAdministrativeGroup)
                {
                    query.setParameter(STRINGS[46], requester);
                }
                query.setParameterList(STRINGS[56], superviseeIds);
            }
    
            if (groups.isEmpty() == false)
            {
                query.setParameterList(STRINGS[53], groups);
            }
    
            // The results of the query should be constrained to the provided page size.
            if (pageSize > 0)
            {
                // A pageSize of zero or less leaves the result size unlimited.
                query.setMaxResults(pageSize);
            }
    
            // the set of results should start at the specified value
            if (offset > 0)
            {
                // With offset 0 the first-result setting is skipped, so the list starts at the
                // first row.
                query.setFirstResult(offset);
            }
    
            // Returns a set of devices
            List<Object[]> results = query.list();
    
            // Each row is an Object array whose first element is the device. Any other selected
            // columns are dropped.
            List<Device> devices = new ArrayList<Device>(results.size());
            for (Object []objects: results)
                devices.add((Device)objects[0]);
            page.setDevices(devices);
            
            // For example, a total of 45 with pageSize 20 gives 2 full pages plus 1 for the
            // remainder, so 3. A pageSize of zero or less reports 1 page.
            int numberOfPages = pageSize > 0 ? totalCount / pageSize : 1;
            if (pageSize > 0 && totalCount % pageSize > 0)
            {
                numberOfPages += 1;
            }
            page.setNumberOfPages(numberOfPages);
            page.setTotal(totalCount);
            // The next page number is always pageNumber plus one, even when the current page is
            // the last.
            page.setNextPageNumber(pageNumber + 1);
        }
        // The filter is disabled and the added recipient type removed, so neither leaks into later
        // queries or back to the caller.
        getSession().disableFilter(STRINGS[52]);
        if ( recipientTypes != null){
            recipientTypes.remove(scheduleRuleName);
        }
        return page;
    }
    

    /**
     * The name counts as taken when either of two count queries finds a match. Both are bound with
     * the name, device type id and organization id; the first adds the owner key and the second
     * the device type key.
     */
    public boolean checkIfDeviceNameIsTaken(String checkName, String ownerKey, String deviceTypeKey, long deviceTypeId, long orgId)
    {
        Query query = getSession().createQuery(CHECK_DN_IDENT_OWNER_BY_KEY);
        query.setParameter(STRINGS[18], checkName);
        query.setParameter(STRINGS[20], ownerKey);
        query.setParameter(STRINGS[19], deviceTypeId);
        query.setParameter(STRINGS[15], orgId);

        Long count = (Long) query.uniqueResult();

        // The second query runs only when the first found nothing.
        if (count == 0)
        {
            query = getSession().createQuery(CHECK_DN_IDENT_OWNER_BY_TARGET);
            query.setParameter(STRINGS[18], checkName);
            query.setParameter(STRINGS[17], deviceTypeKey);
            query.setParameter(STRINGS[19], deviceTypeId);
            query.setParameter(STRINGS[15], orgId);
            count = (Long) query.uniqueResult();
        }
        return (count > 0);
    }

	public SubscriptionDAO getSubscriptionDAO() {
		return subscriptionDAO;
	}

	public void setSubscriptionDAO(SubscriptionDAO subscriptionDAO) {
		this.subscriptionDAO = subscriptionDAO;
	}

        public TeamTemplateDAO getTeamTemplateDAO() {
            return teamTemplateDAO;
        }

        public void setTeamTemplateDAO(TeamTemplateDAO teamTemplateDAO)
        {
            this.teamTemplateDAO = teamTemplateDAO;
        }

        public ScenarioDAO getScenarioDAO() {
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

    /**
     * A Hibernate proxy is typed by the mapped base class, so a direct cast to the subclass can
     * fail. Instead, the device is fetched again by id as a TextPagerDevice.
     */
    public TextPagerDevice castToTextPagerDevice(Device device)
    {
        TextPagerDevice textPagerDevice;
        
        //  A proxied device is loaded again as a TextPagerDevice.
        if (device instanceof HibernateProxy)
        {
            textPagerDevice = (TextPagerDevice) this.getHibernateTemplate().get(TextPagerDevice.class, device.getId());
        }
        else
        {
            textPagerDevice = (TextPagerDevice) device;
        }
        
        return textPagerDevice;
    }

    /**
     * Same approach as castToTextPagerDevice: a proxy is fetched again by id as a VirtualDevice,
     * and a plain instance is cast directly.
     */
    public VirtualDevice castToVirtualDevice(Device device)
    {
        VirtualDevice virtualDevice;

        //  A proxied device is loaded again as a VirtualDevice.
        if (device instanceof HibernateProxy)
        {
            virtualDevice = (VirtualDevice) this.getHibernateTemplate().get(VirtualDevice.class, device.getId());
        }
        else
        {
            virtualDevice = (VirtualDevice) device;
        }

        return virtualDevice;
    }
    
    public Device getDeviceFromDeviceTimeframeRule(Long deviceTimeframeRuleId) 
    {

        Device device = null;

        // A native SQL query with one named parameter, the timeframe rule id.
        SQLQuery query = 
            getCurrentSession().createSQLQuery(STRINGS[22]);

        query.setParameter(STRINGS[23], deviceTimeframeRuleId);
        
        @SuppressWarnings("unchecked")
        List<Object[]> list = query.list();

        if (list != null && list.size() >= 1 )
        {
            // The first column of the first row is read through toString and parsed as a long,
            // then loaded with getDevice. That load returns null if no device has that id.
            device = getDevice(Long.parseLong((list.get(0))[0].toString()));
        }

        return device;
    }

    /**
     * Returns true if the count query finds any device for the given device type and id.
     * @param deviceType the device type
     * @param deviceId the id used as first query parameter
     * @return true if the count is greater than zero
     */
    public boolean checkIfDeviceTypeInUse(DeviceType deviceType, Long deviceId)
    {
        // The device id goes in position 0 and the type in position 1. The result is true when the
        // count is above zero.
        Query query = getSession().createQuery(CHECK_DEVICE_TYPE_IN_USE);
        query.setParameter(0, deviceId);
        query.setParameter(1, deviceType);
        Long count = (Long) query.uniqueResult();

        return (count > 0);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public List<Long> getMatchingDevices(String pinOrToken, DeviceType deviceType)
    {
        String constEmptyString = STRINGS[24];
        // The first query serves as the default. It remains in use for TEXT_PHONE on databases
        // other than SQL Server and DB2, and for every device type other than TEXT_PHONE and
        // APPLE_PUSH.
        String queryString = ORACLE_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN;
        boolean isSqlServer = getCurrentDBMS().equals(AlarmPointSupportedDBMS.SQLSERVER);
        boolean isDB2 = getCurrentDBMS().equals(AlarmPointSupportedDBMS.DB2);
        if (deviceType.equals(DeviceType.TEXT_PHONE))
        {
            if (isSqlServer)
            {
                queryString = SQLSERVER_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN;
            }
            else if (isDB2)
            {
                queryString = DB2_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN;
            }
        }
        else if (deviceType.equals(DeviceType.APPLE_PUSH))
        {
            queryString = QUERY_MATCHING_APPLE_PUSH_DEVICES_BY_TOKEN;
        }
        SQLQuery query = getSession().createSQLQuery(queryString);
        query.setParameter(0, pinOrToken);
        // The second positional parameter is bound only when the default text-phone query is in
        // use, that is TEXT_PHONE on neither SQL Server nor DB2.
        if (deviceType.equals(DeviceType.TEXT_PHONE) && (!isSqlServer && !isDB2))
        {
            query.setParameter(1, constEmptyString);
        }
        // The scalars are declared in this order, so each row holds the Long id at index 0 and the
        // String value at index 1, as getDevicesWithLongestMatchingPin expects.
        query.addScalar(STRINGS[26], LongType.INSTANCE);
        query.addScalar(STRINGS[25], StringType.INSTANCE);
        List<Long> devicesIds = getDevicesWithLongestMatchingPin(query.list());

        // More than one id is only logged as a warning; the full list is still returned.
        if (devicesIds.size() > 1)
        {
            // Multiple matches are only logged; the caller decides what to do with them.
            getLogProxy().logWarn(LogMessages.FOUND_MULTIPLE_MATCH_DEVICES, pinOrToken, devicesIds);
        }
        return devicesIds;

    }

    /**
     * Keeps the ids of rows whose PIN has the greatest length, skipping null or empty PINs. For
     * example, PINs "12", "123" and "456" on ids 1, 2 and 3 give [2, 3]: the list is reset when
     * "123" sets length 3, and "456" then matches that length.
     */
    private List<Long> getDevicesWithLongestMatchingPin(List<Object[]> results)
    {
        int length = 0;
        List<Long> result = new ArrayList<Long>();
        for (Object[] row : results)
        {
            String pin = (String) row[1];
            if (pin == null || pin.length() == 0)
            {
                continue;
            }
            if (pin.length() > length)
            {
                result = new ArrayList<Long>();
                length = pin.length();
            }
            if (pin.length() == length)
            {
                result.add((Long) row[0]);
            }
        }
        return result;
    }

	/**
	 * Hibernate uniqueResult returns null when no row matches and throws when more than one does.
	 */
	public Long findOwnerID(long deviceId) {
		Query query = getSession().createQuery(QUERY_OWNER_ID);
		query.setParameter(STRINGS[12], new Long(deviceId));
		return (Long) query.uniqueResult();
	}

    /** {@inheritDoc} */
    public int countWithMatchingTerm(Person requester, String term) {
        // Wildcard characters are escaped first, then the term is split on single spaces. For
        // example, "a  b" gives the tokens "a", "" and "b", and each token is bound to the
        // parameter named by the prefix plus its index.
        String escaped = HibernateQueryUtil.escapeDBWildcardCharacters(term);
        String[] tokens = escaped.split(" ");

        // The HQL adds the permission condition only when mustCheckPermission is true, so the
        // requester id is bound under exactly the same test.
        String hql = STRINGS[29] + getHqlMatch(tokens, requester);
        Query query = getSession().createQuery(hql);
        query.setParameter(STRINGS[30], requester.getOrganization());
        if (mustCheckPermission(requester)) {
            query.setParameter(STRINGS[27], requester.getId());
        }
        for (int i=0; i<tokens.length; i++) {
            query.setParameter( STRINGS[28]+i, tokens[i]);
        }
        
        int count = 0;
        // The results are iterated and each numeric row is added to the total rather than reading
        // a single value.
        Iterator iterator = query.iterate();
        while (iterator.hasNext()) {
            count += ((Number)iterator.next()).intValue();
        }
        return count;
    }

    /** {@inheritDoc} */
    public List<RecipientDescription> findWithMatchingTerm(Person requester, String term, int maxResults)
    {
        // Uses the same escaping, tokenizing and match clause as countWithMatchingTerm, wrapped
        // between a different prefix and suffix.
        String escaped = HibernateQueryUtil.escapeDBWildcardCharacters(term);
        String[] tokens = escaped.split(" ");

        String hql =
            STRINGS[39]
            + getHqlMatch(tokens, requester)
            + STRINGS[38];

        Query query = getSession().createQuery(hql);
        // maxResults caps the number of rows Hibernate returns.
        query.setMaxResults(maxResults);
        query.setParameter(STRINGS[30], requester.getOrganization());
        if (mustCheckPermission(requester)) {
            query.setParameter(STRINGS[27], requester.getId());
        }
        for (int i = 0; i < tokens.length; i++) {
            query.setParameter(STRINGS[28]+i, tokens[i]);
        }

        List<RecipientDescription> results = new ArrayList<RecipientDescription>();
        List<Object[]> rows = query.list();
        // Each row holds, in order, the id, owner, description, title, device name, DeviceType and
        // DeviceStatus.
        for (Object[] row : rows) {
            // Convert object array to object
            Long id = (Long) row[0];
            String owner = row[1].toString();
            String description = row[2].toString();
            String title = row[3].toString();
            String deviceName = row[4].toString();
            DeviceType type = (DeviceType) row[5];
            DeviceStatus status = (DeviceStatus) row[6];

            // Create the description string and search string
            String name = owner+" "+description+STRINGS[36]+title+STRINGS[37]+deviceName;
            // The title and device name are joined with no separator between them.
            String shortDescription = title+""+deviceName;
            // The searchable name joins owner, description, title and device name with single
            // spaces.
            String searchName = owner + " " + description + " " + title + " " + deviceName;

            RecipientDescription result =
                new RecipientDescription
                (id, shortDescription, name, type, status.isActive());
            result.setSearchableName(searchName);
            results.add(result);
        }
        return results;
    }

    /**
     * Synchronized so concurrent first calls compute the flag only once. It is true when the
     * null-country-code query counts no rows, and it is never recomputed afterwards.
     */
    public synchronized boolean isTextPhoneUsingCountryCode()
    {
        if (isTextPhoneUsingCountryCode == null)
        {
            isTextPhoneUsingCountryCode = !checkAnyNullCountryCode();
        }

        return isTextPhoneUsingCountryCode;
    }

    private boolean checkAnyNullCountryCode()
    {
        boolean result;

        Query query = getSession().createQuery(SQL_QUERY_NULL_COUNTRY_CODE);
        Long count = (Long) query.uniqueResult();
        // A null count is treated as no null country codes found.
        if (count != null)
        {
            result = count > 0;
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * True for any requester who is neither company admin nor super admin. Both the clause builder
     * and the parameter binding depend on this same test.
     */
    private boolean mustCheckPermission(Person requester)
    {
        return !requester.isCompanyAdmin() && !requester.isSuperAdmin();
    }

    /**
     * Starts from a fixed prefix, adds the permission fragment when required, then appends four
     * fragments per token, each carrying the token index so it lines up with the parameter names
     * bound by the callers.
     */
    private String getHqlMatch(String[] tokens, Person requester)
    {
        StringBuilder clause = new StringBuilder(STRINGS[5]);
        if (mustCheckPermission(requester))
        {
            clause.append(STRINGS[9]);
        }
        for (int i=0; i<tokens.length; i++)
        {
            clause.append(STRINGS[6]).append(i).append(STRINGS[4])
                .append(STRINGS[8]).append(i).append(STRINGS[4])
                .append(STRINGS[7]).append(i).append(STRINGS[4])
                .append(STRINGS[3]).append(i).append(STRINGS[2]);
        }
        return clause.toString();
    }

    /** {@inheritDoc} */
    public long purgeDeletedDevices(long duration)
    {
        // Positions 0 and 1 are bound to -1, and position 2 to the cutoff date.
        SQLQuery sqlQuery = getSession().createSQLQuery(PURGE_DELETED_DEVICES);
        sqlQuery.setParameter(0, Long.valueOf(-1L));
        sqlQuery.setParameter(1, Long.valueOf(-1L));
        // Date arithmetic is in milliseconds, so duration is in milliseconds. For example,
        // 86400000 sets the cutoff one day before the current GMT time.
        Date cutoff = new Date(DateUtil.getInstance().getGMTDate().getTime() - duration);
        sqlQuery.setParameter(2, cutoff);
        return sqlQuery.executeUpdate();
    }

    /**
     * Get the device names for the given ids.
     * 
     * @param deviceIds
     *            ids of the devices
     * @return the device names matching the ids
     */
    @SuppressWarnings("unchecked")
    public List<String> getDeviceNamesByIds(Collection<Long> deviceIds)
    {
        List<String> deviceNames = null;
        
        // The ids are bound as a list parameter, and the rows come back as the list of names.
        Query query = getSession().createQuery(QUERY_FIND_DEVICE_NAME_BY_ID).setParameterList(STRINGS[14], deviceIds);
        deviceNames = query.list();

        return deviceNames;
    }

    public MessagePanelRecipientDAO getMessagePanelRecipientDAO()
    {
        return messagePanelRecipientDAO;
    }

    public void setMessagePanelRecipientDAO(MessagePanelRecipientDAO messagePanelRecipientDAO)
    {
        this.messagePanelRecipientDAO = messagePanelRecipientDAO;
    }

    /**
     * As a non-static inner class, each page holds an implicit reference to the DAO instance that
     * created it.
     */
    public class DevicesPageImpl implements DevicesPage
    {
        private List<Device> list;
        private int numberOfPages;
        private int total;
        private int nextRecordNumber;
    
        public List<Device> getDevices()
        {
            // The list is created on first access, so getDevices and addDevices never see null.
            if (this.list == null)
            {
                this.list = new ArrayList<Device>();
            }
            return list;
        }
    
        public void setDevices(List<Device> list)
        {
    	    // Stores the caller's list itself, so later changes to that list show through
    	    // getDevices.
    	    this.list = list;
    	}
    
        public void addDevices(Collection<Device> coll)
        {
            getDevices().addAll(coll);
        }
    
        public int getNumberOfPages()
        {
            return numberOfPages;
        }
    
        public void setNumberOfPages(int numberOfPages)
        {
            this.numberOfPages = numberOfPages;
        }
    
        public int getTotal()
        {
            return total;
        }
    
        public void setTotal(int total)
        {
            this.total = total;
        }
    
        /**
         * The field stores the next page number despite its name. A negative value is reported as
         * 0.
         */
        public int getNextPageNumber()
        {
            if (nextRecordNumber < 0)
                return 0;
            else
                return nextRecordNumber;
        }
    
        public void setNextPageNumber(int nextRecordNumber)
        {
            // Values below zero are stored as 0. For example, -3 becomes 0 and 5 stays 5.
            if (nextRecordNumber > -1)
                this.nextRecordNumber = nextRecordNumber;
            else
                this.nextRecordNumber = 0;
        }
    }

    /**
     * Query texts, parameter names and clause fragments are referenced by index throughout the
     * class. The array is declared before the static block so it already exists when the block
     * fills it.
     */
    private static final String[] STRINGS = new String[61];
    static {
        // Runs once at class load. Each constant passes through toXorChars and then xorChars, and
        // the final fields declared at the top of the class can only be assigned here.
        QUERY_DEVICE_BY_TEST_STATUS = xorChars(toXorChars(""));
        QUERY_DEVICE_COUNT_FOR_PERSON = xorChars(toXorChars(""));
        QUERY_OWNER_ID = xorChars(toXorChars(""));
        QUERY_DEVICE_BY_EXTERNAL_KEY = xorChars(toXorChars(""));
        QUERY_DEVICE_COUNT_FOR_SYSTEM = xorChars(toXorChars(""));
        QUERY_SERVICE_PROVIDERS_FOR_DEVICE_TYPE = xorChars(toXorChars(""));
        ORACLE_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN = xorChars(toXorChars(""));
        QUERY_ORG_DEVICE_NAME = xorChars(toXorChars(""));
        SQLSERVER_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN = xorChars(toXorChars(""));
        QUERY_DEVICE_ID_BY_TYPE = xorChars(toXorChars(""));
        QUERY_FIND_DEVICE_NAME_BY_ID = xorChars(toXorChars(""));
        DB2_QUERY_MATCHING_TEXT_PHONE_DEVICES_BY_PIN = xorChars(toXorChars(""));
        QUERY_ALL_DEVICES = xorChars(toXorChars(""));
        QUERY_MATCHING_APPLE_PUSH_DEVICES_BY_TOKEN = xorChars(toXorChars(""));
        CHECK_DEVICE_TYPE_IN_USE = xorChars(toXorChars(""));
        CHECK_DN_IDENT_OWNER_BY_TARGET = xorChars(toXorChars(""));
        QUERY_ALL_STANDARD_DEVICE_NAMES = xorChars(toXorChars(""));
        CHECK_DN_IDENT_OWNER_BY_KEY = xorChars(toXorChars(""));
        QUERY_STANDARD_DEVICE_NAMES_BY_DEVICE_TYPE = xorChars(toXorChars(""));
        PURGE_DELETED_DEVICES = xorChars(toXorChars(""));
        STRINGS[0] = xorChars(toXorChars(""));
        STRINGS[1] = xorChars(toXorChars(""));
        STRINGS[2] = xorChars(toXorChars(""));
        STRINGS[3] = xorChars(toXorChars(""));
        STRINGS[4] = xorChars(toXorChars(""));
        STRINGS[5] = xorChars(toXorChars(""));
        STRINGS[6] = xorChars(toXorChars(""));
        STRINGS[7] = xorChars(toXorChars(""));
        STRINGS[8] = xorChars(toXorChars(""));
        STRINGS[9] = xorChars(toXorChars(""));
        STRINGS[10] = xorChars(toXorChars(""));
        STRINGS[11] = xorChars(toXorChars(""));
        STRINGS[12] = xorChars(toXorChars(""));
        STRINGS[13] = xorChars(toXorChars(""));
        STRINGS[14] = xorChars(toXorChars(""));
        STRINGS[15] = xorChars(toXorChars(""));
        STRINGS[16] = xorChars(toXorChars(""));
        STRINGS[17] = xorChars(toXorChars(""));
        STRINGS[18] = xorChars(toXorChars(""));
        STRINGS[19] = xorChars(toXorChars(""));
        STRINGS[20] = xorChars(toXorChars(""));
        STRINGS[21] = xorChars(toXorChars(""));
        STRINGS[22] = xorChars(toXorChars(""));
        STRINGS[23] = xorChars(toXorChars(""));
        STRINGS[24] = xorChars(toXorChars(""));
        STRINGS[25] = xorChars(toXorChars(""));
        STRINGS[26] = xorChars(toXorChars(""));
        STRINGS[27] = xorChars(toXorChars(""));
        STRINGS[28] = xorChars(toXorChars(""));
        STRINGS[29] = xorChars(toXorChars(""));
        STRINGS[30] = xorChars(toXorChars(""));
        STRINGS[31] = xorChars(toXorChars(""));
        STRINGS[32] = xorChars(toXorChars(""));
        STRINGS[33] = xorChars(toXorChars(""));
        STRINGS[34] = xorChars(toXorChars(""));
        STRINGS[35] = xorChars(toXorChars(""));
        STRINGS[36] = xorChars(toXorChars(""));
        STRINGS[37] = xorChars(toXorChars(""));
        STRINGS[38] = xorChars(toXorChars(""));
        STRINGS[39] = xorChars(toXorChars(""));
        STRINGS[40] = xorChars(toXorChars(""));
        STRINGS[41] = xorChars(toXorChars(""));
        STRINGS[42] = xorChars(toXorChars(""));
        STRINGS[43] = xorChars(toXorChars(""));
        STRINGS[44] = xorChars(toXorChars(""));
        STRINGS[45] = xorChars(toXorChars(""));
        STRINGS[46] = xorChars(toXorChars(""));
        STRINGS[47] = xorChars(toXorChars(""));
        STRINGS[48] = xorChars(toXorChars(""));
        STRINGS[49] = xorChars(toXorChars(""));
        STRINGS[50] = xorChars(toXorChars(""));
        STRINGS[51] = xorChars(toXorChars(""));
        STRINGS[52] = xorChars(toXorChars(""));
        STRINGS[53] = xorChars(toXorChars(""));
        STRINGS[54] = xorChars(toXorChars(""));
        STRINGS[55] = xorChars(toXorChars(""));
        STRINGS[56] = xorChars(toXorChars(""));
        STRINGS[57] = xorChars(toXorChars(""));
        STRINGS[58] = xorChars(toXorChars(""));
        STRINGS[59] = xorChars(toXorChars(""));
        STRINGS[60] = xorChars(toXorChars(""));
        SQL_QUERY_NULL_COUNTRY_CODE = xorChars(toXorChars(""));
    }

    // First step of decoding the encoded string constants.
    private static char[] toXorChars(String encoded)
    {
        // Input of two or more characters is returned unchanged. Only a single-character input has
        // its character XORed with 0x6f.
        char[] chars = encoded.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    // Second step of decoding: XORs every character with a repeating five-value pattern.
    private static String xorChars(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles by position with period five. For example, index 7 gives 7 % 5 = 2
            // and key 50, and index 9 gives 4 and key 111.
            switch (i % 5)
            {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 111;
                    break;
            }
            // XOR with the same key undoes itself, so applying this pattern twice returns the
            // input characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }
}
