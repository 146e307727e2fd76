package com.mitebex.apex.dao;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.model.engines.providers.ProtocolServiceProvider;
import com.mitebex.apex.model.engines.providers.UserServiceProvider;
import java.util.Collection;
import java.util.List;

/** Data access operations, implemented by ServiceProviderDAOImpl. */
public interface ServiceProviderDAO
{
    /** Get user service provider. */
    UserServiceProvider getUserServiceProvider(long id);

    /** Get org user service provider. */
    OrgUserServiceProvider getOrgUserServiceProvider(long id);

    /** Get org user service provider by org name. */
    OrgUserServiceProvider getOrgUserServiceProviderByOrgName(long id, String name);

    /** Get org user service provider by org name device type. */
    List<OrgUserServiceProvider> getOrgUserServiceProviderByOrgNameDeviceType(String companyName, DeviceType deviceType);

    /** Save or update. */
    void saveOrUpdate(OrgUserServiceProvider orgUserServiceProvider);

    /** Get protocol service provider. */
    ProtocolServiceProvider getProtocolServiceProvider(long id);

    /** Get protocol service providers. */
    Collection<ProtocolServiceProvider> getProtocolServiceProviders(Collection<LicensedComponent> licensedComponents);

    /** Delete protocol level provider. */
    void deleteProtocolLevelProvider(ProtocolServiceProvider persistentProvider);

    /** Delete org user service provider. */
    void deleteOrgUserServiceProvider(OrgUserServiceProvider persistentProvider);

    /** Get devices in use by. */
    Collection<Device> getDevicesInUseBy(OrgUserServiceProvider organizationServiceProvider);

    /** Get service providers of protocol provider. */
    Collection<OrgUserServiceProvider> getServiceProvidersOfProtocolProvider(ProtocolServiceProvider protocolProvider);

    /** Is protocol provider in use. */
    boolean isProtocolProviderInUse(ProtocolServiceProvider protocolProvider);

    /** Save or update. */
    void saveOrUpdate(ProtocolServiceProvider protocolServiceProvider);

    /** Merge protocol service provider. */
    ProtocolServiceProvider mergeProtocolServiceProvider(ProtocolServiceProvider protocolServiceProvider);

    /** Merge user service provider. */
    UserServiceProvider mergeUserServiceProvider(UserServiceProvider userServiceProvider);

    /** Merge org user service provider. */
    OrgUserServiceProvider mergeOrgUserServiceProvider(OrgUserServiceProvider orgUserServiceProvider);

    /** Check if user level provider name exists. */
    boolean checkIfUserLevelProviderNameExists(String username, Long spId, Long companyId);

    /** Check if protocol provider name exists. */
    boolean checkIfProtocolProviderNameExists(String protocol, Long spId);

    /** Check if device service provider exists. */
    boolean checkIfDeviceServiceProviderExists(String serviceProviderName, Long companyId);

    /** Check if protocol category is in use. */
    boolean checkIfProtocolCategoryIsInUse(MessageProtocol protocol);

    /** Get failed protocol providers. */
    List<ProtocolServiceProvider> getFailedProtocolProviders(long age, long size);

    /** Get failed user service providers. */
    List<UserServiceProvider> getFailedUserServiceProviders(long age, long size);

    /** Get user service provider. */
    OrgUserServiceProvider getUserServiceProvider(String name);

    /** Get user service provider. */
    OrgUserServiceProvider getUserServiceProvider(String name, Long organizationId);
}
