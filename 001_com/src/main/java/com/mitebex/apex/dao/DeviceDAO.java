package com.mitebex.apex.dao;

import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DeviceTestStatus;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.devices.ApplePushDevice;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.devices.StandardDeviceName;
import com.mitebex.apex.model.devices.TextPagerDevice;
import com.mitebex.apex.model.engines.providers.UserServiceProvider;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.view.RecipientDescription;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;

/** Data access operations, implemented by DeviceDAOImpl. */
public interface DeviceDAO
{
    /** Get standard device name list. */
    SortedSet<StandardDeviceName> getStandardDeviceNameList(DeviceType deviceType);

    /** Get all device ids in org by type. */
    Collection<Long> getAllDeviceIDsInOrgByType(long orgID, DeviceType deviceType);

    /** Get service providers for device type. */
    Collection<UserServiceProvider> getServiceProvidersForDeviceType(DeviceType deviceType, Organization org);

    /** Merge org device name. */
    OrgDeviceName mergeOrgDeviceName(OrgDeviceName name);

    /** Device name exists for org. */
    boolean deviceNameExistsForOrg(String deviceName,Organization organization);

    /** Save or update org device name. */
    void saveOrUpdateOrgDeviceName(OrgDeviceName dn);

    /** Save standard device name. */
    void saveStandardDeviceName(StandardDeviceName sdn);

    /** Get device. */
    Device getDevice(long deviceId);

    /** Get apple device. */
    Collection<ApplePushDevice> getAppleDevice(String applePushDeviceToken);

    /** Get device in org. */
    Device getDeviceInOrg(long organizationId, long deviceId);

    /** Get device. */
    Device getDevice(long organizationId, DeviceType type, String key);

    /** Get devices. */
    Collection<Device> getDevices(Collection<String> deviceIds);

    /** Get devices by test status. */
    SortedSet<Device> getDevicesByTestStatus(Person owner, DeviceTestStatus status);

    /** Save or update device. */
    void saveOrUpdateDevice(Device device);

    /** Delete device. */
    void deleteDevice(Device device);

    /** Get device type. */
    DeviceType getDeviceType(String deviceTypeStr);

    /** Get device type by id. */
    DeviceType getDeviceTypeById(String deviceTypeId);

    /** Get device count. */
    int getDeviceCount(Person owner);

    /** Get device count. */
    int getDeviceCount();

    /** Get page of devices. */
    DevicesPage getPageOfDevices(Person requester, Organization org, SearchCriteria criteria, SearchCriteria tertiaryCriteria, SearchCriteria customFieldCriteria, SearchCriteria secondaryCriteria, Collection <String> recipientTypes, String scope, boolean active, DefaultAdministrativeGroupImpl group, int pageNumber, int pageSize, Comparator<Group> sortField, String direction);

    /** Check if device name is taken. */
    boolean checkIfDeviceNameIsTaken(String checkName, String ownerKey, String deviceTypeKey, long deviceTypeId, long orgId);

    /** Cast to text pager device. */
    TextPagerDevice castToTextPagerDevice(Device device);

    /** Get device from device timeframe rule. */
    Device getDeviceFromDeviceTimeframeRule(Long deviceTimeframeRuleId);

    /** Check if device type in use. */
    boolean checkIfDeviceTypeInUse(DeviceType deviceType, Long deviceId);

    /** Get matching devices. */
    List<Long> getMatchingDevices(String pinOrToken, DeviceType deviceType);

    /** Find owner id. */
    Long findOwnerID(long deviceId);

    /** Count with matching term. */
    int countWithMatchingTerm(Person requester, String term);

    /** Find with matching term. */
    List<RecipientDescription> findWithMatchingTerm(Person requester, String term, int maxResults);

    /** Is text phone using country code. */
    boolean isTextPhoneUsingCountryCode();
}
