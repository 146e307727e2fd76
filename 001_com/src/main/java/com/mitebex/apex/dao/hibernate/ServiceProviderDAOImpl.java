package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.ProtocolServiceProviderAuditEvent;
import com.mitebex.apex.audit.UserServiceProviderAuditEvent;
import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ServiceProviderDAO;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.exceptions.AlarmPointCouldNotRemoveException;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.model.engines.providers.ProtocolServiceProvider;
import com.mitebex.apex.model.engines.providers.ProtocolServiceProviderImpl;
import com.mitebex.apex.model.engines.providers.UserServiceProvider;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.Date;
import java.util.Collection;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;

/**
 * @see ServiceProviderDAO
 */
public class ServiceProviderDAOImpl extends DBMetaDataDAOImpl implements ServiceProviderDAO
{
    private LogProxy logProxy = new LogProxy(this.getClass());

    /**
     * One minute in milliseconds.
     */
    private static final long ONE_MINUTE_IN_MILLIS = 60 * 1000L;

    /**
     * String that represents the <code>internalProtocolProvider</code> filters.
     */
    private static final String INTERNAL_PROTOCOL_PROVIDER_FILTER = decode("");

    /**
     * String that attempts to check if the specified userName already exits for the given spId and companyId.
     */
    private static final String QUERY_CHECK_IF_USER_LEVEL_PROTOCOL_NAME_EXISTS = decode("");

    /**
     * String that attempts to check if the specified userName already exist for the given spId.
     */
    private static final String QUERY_CHECK_IF__PROTOCOL_PROVIDER_NAME_EXISTS = decode("");

    /**
     * String that attempts to check if the protocol provider already exist for the given name and companyId.
     */
    private static final String QUERY_CHECK_IF_PROTOCOL_PROVIDER_EXISTS = decode("");

    /**
     * String that attempts to find all protocol providers.
     */
    private static final String QUERY_ALL_PROTOCOL_PROVIDERS = decode("");

    /**
     * String that attempts to find all the service providers of a protocol provider.
     */
    private static final String QUERY_ANY_SERVICE_PROVIDERS_OF_PROTOCOL_PROVIDER = decode("") + OrgUserServiceProvider.class.getName();

    /**
     * String that attempts to find the number of uses of a protocol provider.
     */
    private static final String QUERY_COUNT_PROTOCOL_PROVIDER_IN_USE = decode("");

    /**
     * String that attempts to find the devices of the OrgUserServiceProvider.
     */
    private static final String QUERY_DEVICES_FOR_ORG_SERVICE_PROVIDER = decode("");

    /**
     * String that attempts to find the OrgUserServiceProvider by id and name.
     */
    private static final String QUERY_FIND_BY_ORG_NAME = decode("");

    /**
     * String that attempts to find the OrgUserServiceProviders by company name and device type.
     */
    private static final String QUERY_FIND_BY_ORG_NAME_DEVICE_TYPE = decode("");

    /**
     * String that finds all failed ProtocolServiceProviders.
     */
    private static final String QUERY_FAILED_PROTOCOL_PROVIDER_IDS = decode("");

    /**
     * String that finds all failed ProtocolServiceProviders with partition pruning.
     */
    private static final String QUERY_FAILED_PROTOCOL_PROVIDER_IDS_USE_PRUNE = QUERY_FAILED_PROTOCOL_PROVIDER_IDS.replace(decode(""), decode(""));

    /**
     * String that finds all failed ProtocolServiceProviders.
     */
    private static final String QUERY_FAILED_PROTOCOL_PROVIDERS = decode("");

    /**
     * String that finds all failed ProtocolServiceProviders with partition pruning.
     */
    private static final String QUERY_FAILED_PROTOCOL_PROVIDERS_USE_PRUNE = decode("") + QUERY_FAILED_PROTOCOL_PROVIDER_IDS_USE_PRUNE + "";

    /**
     * String that finds all failed OrgUserServiceProviders.
     */
    private static final String QUERY_FAILED_USER_SERVICE_PROVIDER_IDS = decode("");

    /**
     * String that finds all failed OrgUserServiceProviders with partition pruning.
     */
    private static final String QUERY_FAILED_USER_SERVICE_PROVIDER_IDS_USE_PRUNE = QUERY_FAILED_USER_SERVICE_PROVIDER_IDS.replace(decode(""), decode(""));

    /**
     * String that finds all failed OrgUserServiceProviders.
     */
    private static final String QUERY_FAILED_USER_SERVICE_PROVIDERS = decode("");

    /**
     * String that finds all failed OrgUserServiceProviders with partition pruning.
     */
    private static final String QUERY_FAILED_USER_SERVICE_PROVIDERS_USE_PRUNE = decode("") + QUERY_FAILED_USER_SERVICE_PROVIDER_IDS_USE_PRUNE + "";

    /**
     * String that finds all UserServiceProviders by name.
     */
    private static final String QUERY_USER_SERVICE_PROVIDERS_BY_NAME = decode("");

     /**
     * String that attempts to find the number of uses of a protocol category.
     */
    private static final String QUERY_CHECK_IF_PROTOCOL_CATEGORY_IN_USE_FOR_PSP = decode("");

    // beginning at index 0, names of the named parameters in the above queries, or user defined queries
    private static final String[] PARAMETER_NAMES =
        {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };

    public ServiceProviderDAOImpl()
    {
    }

    @Override
    public UserServiceProvider getUserServiceProvider(final long id)
    {
      return (UserServiceProvider) getHibernateTemplate().get(UserServiceProvider.class, new Long(id));
    }

    @Override
    public OrgUserServiceProvider getOrgUserServiceProvider(final long id)
    {
        return (OrgUserServiceProvider) getHibernateTemplate().get(OrgUserServiceProvider.class, id);
    }

    @Override
    public OrgUserServiceProvider getOrgUserServiceProviderByOrgName(final long id, final String name)
    {
        List list = getHibernateTemplate().find(
                QUERY_FIND_BY_ORG_NAME, new Object [] {new Long(id), name});

        if (list.isEmpty())
        {
            return null;
        }

        return (OrgUserServiceProvider) list.get(0);
    }

    /**
     * Gets all the <code>OrgUserServiceProvider</code>s for the given company and device type
     *
     * @param companyName
     * @param deviceType
     * @return A <code>List</code> of <code>OrgUserServiceProvider</code> objects.
     */
    @Override
    public List<OrgUserServiceProvider> getOrgUserServiceProviderByOrgNameDeviceType(String companyName, DeviceType deviceType)
    {
        Query query = getSession().createQuery(QUERY_FIND_BY_ORG_NAME_DEVICE_TYPE);
        query.setParameter(PARAMETER_NAMES[4], companyName.toUpperCase());
        query.setParameter(PARAMETER_NAMES[3], deviceType.toString());

        return query.list();
    }

    @Override
    public void saveOrUpdate(OrgUserServiceProvider orgUserServiceProvider)
    {
        if (orgUserServiceProvider == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(
                    LogMessages.INVALID_USP_PERSIST));
        }

        getHibernateTemplate().saveOrUpdate(orgUserServiceProvider);
    }

    @Override
    public ProtocolServiceProvider getProtocolServiceProvider(final long id)
    {
        return (ProtocolServiceProvider) getHibernateTemplate().get(
                ProtocolServiceProviderImpl.class, new Long(id));
    }

    /**
     * @param licensedComponents
     *
     * @return A <code>Collection</code> of <code>ProtocolServiceProvider</code>s available for the given licensed components.
     */
    @Override
    public Collection<ProtocolServiceProvider> getProtocolServiceProviders(final Collection<LicensedComponent> licensedComponents)
    {
        // Without the Apple push license the providers are queried with the Apple push protocol as parameter
        if(!licensedComponents.contains(LicensedComponent.HAS_APPLE_PUSH))
        {
            return (getHibernateTemplate().find(PARAMETER_NAMES[9], MessageProtocol.APPLEPUSH));
        }
        else
        {
            return (getHibernateTemplate().find(QUERY_ALL_PROTOCOL_PROVIDERS));
        }
    }

    /**
     * Sets the delete flag on the <code>ProtocolServiceProvider</code> to <code>true</code>.
     *
     * @param persistentProvider
     */
    @Override
    public void deleteProtocolLevelProvider(ProtocolServiceProvider persistentProvider)
    {
        if (persistentProvider == null)
        {
            throw new AlarmPointCouldNotRemoveException(getLogProxy().
                    logString(LogMessages.INVALID_USP_REMOVE));
        }

        persistentProvider.setIsDeleted(true);
        getHibernateTemplate().saveOrUpdate(persistentProvider);
    }

    /**
     * Sets the delete flag on the OrgUserServiceProvider to <code>true</code>.
     */
    @Override
    public void deleteOrgUserServiceProvider(OrgUserServiceProvider persistentProvider)
    {
        if (persistentProvider == null)
        {
            throw new AlarmPointCouldNotRemoveException(getLogProxy().
                    logString(LogMessages.INVALID_USP_REMOVE));
        }
        persistentProvider.setIsDeleted(true);
        getHibernateTemplate().saveOrUpdate(persistentProvider);
    }

    /**
     * @param organizationServiceProvider
     * @return Collection of Devices.
     */
    @Override
    public Collection<Device> getDevicesInUseBy(OrgUserServiceProvider organizationServiceProvider)
    {
        if (organizationServiceProvider == null)
        {
            throw new AlarmPointInvalidArgumentException(
                    getLogProxy().logString(LogMessages.INVALID_USP));
        }

        Query query = getSession().createQuery(QUERY_DEVICES_FOR_ORG_SERVICE_PROVIDER);
        query.setParameter(PARAMETER_NAMES[10], organizationServiceProvider);
        return query.list();
    }

    /**
     * @param protocolProvider
     * @return All service providers associated with the protocol provider
     */
    @Override
    public Collection<OrgUserServiceProvider> getServiceProvidersOfProtocolProvider(
            ProtocolServiceProvider protocolProvider)
    {
        if (protocolProvider == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ORG_USP));
        }

        try
        {
            //enable the filter for the given protocol provider
            getSession().enableFilter(INTERNAL_PROTOCOL_PROVIDER_FILTER).setParameter(
                    PARAMETER_NAMES[5], protocolProvider.getId());

            return (getSession().createQuery(QUERY_ANY_SERVICE_PROVIDERS_OF_PROTOCOL_PROVIDER).list());
        }
        finally
        {
            //ALWAYS make sure to disable filter
            getSession().disableFilter(INTERNAL_PROTOCOL_PROVIDER_FILTER);
        }
    }

    /**
     * @param protocolProvider
     * @return <code>true</code> only if the provider is in use.
     */
    @Override
    public boolean isProtocolProviderInUse(ProtocolServiceProvider protocolProvider)
    {
        boolean isInUse = false;
        if (protocolProvider != null)
        {
            Query query = getSession().createSQLQuery(QUERY_COUNT_PROTOCOL_PROVIDER_IN_USE);
            query.setParameter(PARAMETER_NAMES[5], protocolProvider.getId());
            Number result = (Number) query.uniqueResult();
            isInUse = (result != null) && (result.longValue() > 0);
        }
        return isInUse;
    }

    @Override
    public void saveOrUpdate(ProtocolServiceProvider protocolServiceProvider)
    {
        if (protocolServiceProvider == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy()
                    .logString(LogMessages.INVALID_PSP_PERSIST));
        }

        getHibernateTemplate().saveOrUpdate(protocolServiceProvider);
    }

    /**
     * Merging allows disconnected Provider(s) to be updated
     */
    @Override
    public ProtocolServiceProvider mergeProtocolServiceProvider(ProtocolServiceProvider protocolServiceProvider)
    {
        if (protocolServiceProvider == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy()
                    .logString(LogMessages.INVALID_PSP_MERGE));
        }

        return (ProtocolServiceProvider) getHibernateTemplate().merge(protocolServiceProvider);
    }

    /**
     * Merging allows disconnected Provider(s) to be updated
     */
    @Override
    public UserServiceProvider mergeUserServiceProvider(UserServiceProvider userServiceProvider)
    {
        if (userServiceProvider == null)
        {
            throw new AlarmPointInvalidArgumentException(getLogProxy()
                    .logString(LogMessages.INVALID_USP_MERGE));
        }

        return (UserServiceProvider) getHibernateTemplate().merge(userServiceProvider);
    }

    /**
     * Merging allows disconnected Provider(s) to be updated
     */
    @Override
    public OrgUserServiceProvider mergeOrgUserServiceProvider(OrgUserServiceProvider orgUserServiceProvider)
    {
        if (orgUserServiceProvider == null)
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy()
                    .logString(LogMessages.INVALID_OSP_MERGE));
        }

        return (OrgUserServiceProvider) getHibernateTemplate().merge(orgUserServiceProvider);
    }

    /**
     * Checks whether the userName of a new UserServiceProvider exists when it is added.
     *
     * @param username
     * @param spId
     * @param companyId
     * @return <code>true</code> if the userName already exist for the given spId and companyId, <code>false</code> otherwise.
     * @throws AlarmPointInvalidDataException
     */
    @Override
    public boolean checkIfUserLevelProviderNameExists(final String username, final Long spId, final Long companyId)
    {
        if (username == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SP_NAME));
        }

        if (spId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SP_ID));
        }

        if (companyId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
        }

        final Query query = getSession().createQuery(QUERY_CHECK_IF_USER_LEVEL_PROTOCOL_NAME_EXISTS);

        query.setParameter(0, username);
        query.setParameter(1, spId);
        query.setParameter(2, companyId);

        final Long count = (Long) query.uniqueResult();

        if ((count != null) && (count >= 1))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Checks whether the protocol provider of a new UserServiceProvider exists when it is added.
     *
     * @param protocol
     * @param spId
     * @return <code>true</code> if the name already exist for the given spId, <code>false</code> otherwise.
     * @throws AlarmPointInvalidDataException
     */
    @Override
    public boolean checkIfProtocolProviderNameExists(final String protocol, final Long spId)
    {
        if (protocol == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SP_NAME));
        }

        if (spId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SP_ID));
        }

        final Query query = getSession().createQuery(QUERY_CHECK_IF__PROTOCOL_PROVIDER_NAME_EXISTS);

        query.setParameter(0, protocol);
        query.setParameter(1, spId);

        final Long count = (Long) query.uniqueResult();

        if ((count != null) && (count >= 1))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Checks whether a device service provider with the given name exists for the given company.
     *
     * @param serviceProviderName
     * @param companyId
     * @return <code>true</code> if the name already exist for the given companyId, <code>false</code> otherwise.
     * @throws AlarmPointInvalidDataException
     */
    @Override
    public boolean checkIfDeviceServiceProviderExists(final String serviceProviderName, final Long companyId)
    {
        if (serviceProviderName == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_SP_NAME));
        }

        if (companyId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
        }

        final Query query = getSession().createQuery(QUERY_CHECK_IF_PROTOCOL_PROVIDER_EXISTS);

        query.setParameter(0, serviceProviderName);
        query.setParameter(1, companyId);

        final Long count = (Long) query.uniqueResult();

        if ((count != null) && (count >= 1))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean checkIfProtocolCategoryIsInUse(MessageProtocol protocol)
    {
        Query query = getSession().createQuery(QUERY_CHECK_IF_PROTOCOL_CATEGORY_IN_USE_FOR_PSP);
        query.setParameter(0, protocol);
        final Long count = (Long) query.uniqueResult();

        if ((count != null) && (count >= 1))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public List<ProtocolServiceProvider> getFailedProtocolProviders(final long age, final long size)
    {
        String queryString = null;

        if (isPartitionPruneAvailable())
        {
            queryString = QUERY_FAILED_PROTOCOL_PROVIDERS_USE_PRUNE;
        }
        else
        {
            queryString = QUERY_FAILED_PROTOCOL_PROVIDERS;
        }

        Query query = getSession().createQuery(queryString);
        query.setParameter(PARAMETER_NAMES[2], new Date(
                System.currentTimeMillis() - (ServiceProviderDAOImpl.ONE_MINUTE_IN_MILLIS * age)),
                Hibernate.custom(TimestampUTCUserType.class));
        query.setLong(PARAMETER_NAMES[0], size);

        if (isPartitionPruneAvailable())
        {
            query.setParameter(PARAMETER_NAMES[1], getTableName(ProtocolServiceProviderAuditEvent.class));
        }

        return query.list();
    }

    @Override
    public List<UserServiceProvider> getFailedUserServiceProviders(final long age, final long size)
    {
        String queryString = null;

        if (isPartitionPruneAvailable())
        {
            queryString = QUERY_FAILED_USER_SERVICE_PROVIDERS_USE_PRUNE;
        }
        else
        {
            queryString = QUERY_FAILED_USER_SERVICE_PROVIDERS;
        }

        Query query = getSession().createQuery(queryString);
        query.setParameter(PARAMETER_NAMES[2], new Date(
                System.currentTimeMillis() - (ServiceProviderDAOImpl.ONE_MINUTE_IN_MILLIS * age)),
                Hibernate.custom(TimestampUTCUserType.class));
        query.setLong(PARAMETER_NAMES[0], size);

        if (isPartitionPruneAvailable())
        {
            query.setParameter(PARAMETER_NAMES[1], getTableName(UserServiceProviderAuditEvent.class));
        }

        return query.list();
    }

    /**
     * This method returns the first UserServiceProvider in the list of UserServiceProvider with the given name.
     */
    @Override
    public OrgUserServiceProvider getUserServiceProvider(String name)
    {
        Query tmpQuery = getSession().createQuery(QUERY_USER_SERVICE_PROVIDERS_BY_NAME);
        tmpQuery.setParameter(PARAMETER_NAMES[6], name);
        List tmpList = tmpQuery.list();

        if (tmpList.size() > 0)
        {
            return (OrgUserServiceProvider) tmpList.get(0);
        }
        else
        {
            return null;
        }
    }

    /**
     * @param name
     * @param organizationId
     * @return The first matching <code>OrgUserServiceProvider</code>, or <code>null</code> if there is none.
     */
    @Override
    public OrgUserServiceProvider getUserServiceProvider(String name, Long organizationId)
    {
        if (StringUtility.isEmptyString(name))
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_NAME));
        }

        if (organizationId == null)
        {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_COMPANY_ID));
        }

        Query tmpQuery = getSession().createQuery(PARAMETER_NAMES[8]);
        tmpQuery.setParameter(PARAMETER_NAMES[6], name);
        tmpQuery.setParameter(PARAMETER_NAMES[7], organizationId);
        List tmpList = tmpQuery.list();

        if (tmpList.size() > 0)
        {
            return (OrgUserServiceProvider) tmpList.get(0);
        }
        else
        {
            return null;
        }
    }

    private LogProxy getLogProxy()
    {
        return logProxy;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded)
    {
        return xorChars(toKeyedChars(encoded));
    }

    /**
     * Single character strings get an extra xor on their only character.
     */
    private static char[] toKeyedChars(String encoded)
    {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    /**
     * Xors every character with a key cycling over five values.
     */
    private static String xorChars(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
