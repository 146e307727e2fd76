package com.mitebex.apex.services.view;

import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.dao.DevicesPage;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DeviceTestStatus;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.devices.ApplePushDevice;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.devices.StandardDeviceName;
import com.mitebex.apex.model.devices.TextPagerDevice;
import com.mitebex.apex.model.devices.TextPhoneDevice;
import com.mitebex.apex.model.devices.dto.DeviceDTO;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.time.RepeatingPattern;
import com.mitebex.apex.model.view.RecipientDescription;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import org.apache.log4j.Logger;

/**
 * Reads, checks and changes devices.
 */
public interface DeviceService {

    /** Saves or updates the device. */
    Device saveOrUpdateDevice(String theDeviceId, RepeatingPattern thePattern);

    /** Saves or updates the device. */
    Device saveOrUpdateDevice(Device theDevice);

    /** Creates the description of a Device. */
    String createDescription(Device theNewDevice);

    /** Saves standard device name. */
    void saveStandardDeviceName(StandardDeviceName theStandardDeviceName);

    /** Saves or updates the org device name. */
    OrgDeviceName saveOrUpdateOrgDeviceName(OrgDeviceName orgDeviceName);

    /** Saves or updates the org device names. */
    Collection<OrgDeviceName> saveOrUpdateOrgDeviceNames(Collection<OrgDeviceName> orgDeviceNames);

    /** Returns the device type by name. */
    DeviceType getDeviceTypeByName(String theName);

    /** Tells whether it is configured device type. */
    boolean isConfiguredDeviceType(DeviceType type, Organization org);

    /** Returns the standard device name list. */
    SortedSet<StandardDeviceName> getStandardDeviceNameList(DeviceType deviceType);

    /** Returns the available standard device names. */
    SortedSet<StandardDeviceName> getAvailableStandardDeviceNames(DeviceType deviceType, Collection<OrgDeviceName> items);

    /** Returns the device. */
    Device getDevice(long id);

    /** Returns the apple device. */
    Collection<ApplePushDevice> getAppleDevice(String appleDeviceToken);

    /** Disables apple device. */
    Collection<ApplePushDevice> disableAppleDevice(Logger logger, Map<String, Date> feedback);

    /** Returns the device in org. */
    Device getDeviceInOrg(long deviceId, long orgsn);

    /** Returns the device by org external key. */
    Device getDeviceByOrgExternalKey(long orgsn, DeviceType type, String extkey);

    /** Handles device name exists for org. */
    boolean deviceNameExistsForOrg(String theDeviceName, Organization theOrganization);

    /** Returns the devices. */
    Collection<Device> getDevices(List<String> deviceIds);

    /** Creates a new Device of the specified type for the person. */
    Device createDevice(Person person);

    /** Returns the devices by test status. */
    SortedSet<Device> getDevicesByTestStatus(Person person, DeviceTestStatus testStatus);

    /** Tests devices. */
    void testDevices(Person person, List<String> deviceIds, Map<String, String> messageTemplates);

    /** Tests device. */
    void testDevice(Person person, String deviceId ,Map<String, String> messageTemplates);

    /** Resets devices. */
    void resetDevices(List<String> deviceIds);

    /** Validates devices. */
    Collection<Long> validateDevices(Map<Long, String> validationCodes);

    /** Creates a new Email Device for the person. */
    Device createEmailDevice(Person theOwningPerson, OrgDeviceName theDeviceName);

    /** Creates a new Device of the specified type for the person. */
    Device createDevice(Person theOwningPerson, DeviceType theDeviceType);

    /** Puts device. */
    Device putDevice(long id, DeviceType type, String externalKey, DeviceDTO deviceDTO);

    /** Finds user device for. */
    Device findUserDeviceFor(Person p, DeviceType type, String externalKey);

    /** Deletes device. */
    void deleteDevice(Device theDeviceToDelete);

    /** Deletes device. */
    void deleteDevice(long id);

    /** Deletes devices. */
    void deleteDevices(Collection<String> theDevices);

    /** Delete the requested list of DeviceTimeframeRules. */
    void deleteDeviceTimeframeRules(String theDeviceIDString, Collection<String> theRepeatingPatternsIDs);

    /** Returns a page of devices; with a target name only members of that group are searched. */
    DevicesPage getPageOfDevices(Person actingPerson, Organization org, SearchCriteria searchCriteria, SearchCriteria secondarySearchCriteria, SearchCriteria quickSearchCriteria, Collection<String> excludedIDs, String sortOrder, String targetName, boolean startsWith, DefaultAdministrativeGroupImpl requestedAdminGroup, int pageIndex, int pageSize, Comparator<Group> comparator, String direction);

    /** Counts with matching term. */
    int countWithMatchingTerm(Person person, String target);

    /** Finds with matching term. */
    List<RecipientDescription> findWithMatchingTerm(Person person, String target, int maxresults);

    /** Returns the all device ids in org by type. */
    Collection<Long> getAllDeviceIDsInOrgByType(long orgsn, DeviceType type);

    /** Tells whether it is text phone using country code. */
    boolean isTextPhoneUsingCountryCode();

    /** Validates text phone number. */
    boolean validateTextPhoneNumber(String phoneNumber);

    /** Text phone number validation is done differently based on whether the country code is in use. */
    boolean validateTextPhone(TextPhoneDevice textPhoneDevice);

    /** Validates text phone country code. */
    boolean validateTextPhoneCountryCode(String countryCode);

    /** Returns the device type. */
    DeviceType getDeviceType(String theName);

    /** Returns the device type by id. */
    DeviceType getDeviceTypeById(String theTypeId);

    /** Returns the device types by id. */
    Collection<DeviceType> getDeviceTypesById(Collection<String> deviceTypeIds);

    /** Returns the device type list. */
    SortedSet<DeviceType> getDeviceTypeList();

    /** Returns the device type list. */
    SortedSet<DeviceType> getDeviceTypeList(Organization org);

    /** This returns the list of DeviceTypes that can still be added. */
    SortedSet<DeviceType> getAvailableDeviceTypes(Collection<DeviceType> excludedDeviceTypes);

    /** Checks if device name is taken. */
    boolean checkIfDeviceNameIsTaken(String name, String uniqueName, String type, long orgsn, long excludeId);

    /** Checks if device service provider exists. */
    boolean checkIfDeviceServiceProviderExists(String name, long orgsn);

    /** Validates device. */
    void validateDevice(long deviceId);

    /** Returns the device count. */
    int getDeviceCount(Person theSubject);

    /** Casts to text pager device. */
    TextPagerDevice castToTextPagerDevice(Device device);

    /** Returns the device from device timeframe rule. */
    Device getDeviceFromDeviceTimeframeRule(Long ruleId);

    /** This will only check to see if the DeviceType is associated with a Device in the database. */
    boolean checkIfDeviceTypeInUse(DeviceType deviceType, Organization org);

    /** Returns the matching devices. */
    List<Long> getMatchingDevices(String phoneNumber, DeviceType devType);

    /** Disables matching text phone devices. */
    Set<Person> disableMatchingTextPhoneDevices(Long id);

    /** Disables device. */
    Device disableDevice(long id);
}
