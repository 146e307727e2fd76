/*
 * Manages devices owned by people. It builds new devices of a given type with a default owner,
 * organization and provider. It saves devices, giving new ones a round-the-clock timeframe and
 * deriving a description. It deletes devices after unlinking their messages, notifications, owner
 * and groups. It also runs a test-code cycle: testDevice sets PENDING with a code, validateDevices
 * or validateDevice set TESTED, and resetDevices and disableDevice return devices to UNTESTED.
 * Most lookups pass straight to the DeviceDAO. The other collaborators are injected through
 * setters and start as null, so they must be set before the methods that use them run.
 */
package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.dao.DeviceDAO;
import com.mitebex.apex.dao.DevicesPage;
import com.mitebex.apex.dao.EnhancedMessageDAO;
import com.mitebex.apex.dao.GroupDAO;
import com.mitebex.apex.dao.LocaleDAO;
import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidPropertyException;
import com.mitebex.apex.exceptions.AlarmPointInvalidStateException;
import com.mitebex.apex.exceptions.AlarmPointLicenseViolatedException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.DeviceTestStatus;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.devices.ApplePushDevice;
import com.mitebex.apex.model.devices.BESDevice;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.EmailDevice;
import com.mitebex.apex.model.devices.FaxDevice;
import com.mitebex.apex.model.devices.GenDevice;
import com.mitebex.apex.model.devices.InstantMsgDevice;
import com.mitebex.apex.model.devices.NumericPagerDevice;
import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.devices.StandardDeviceName;
import com.mitebex.apex.model.devices.TextPagerDevice;
import com.mitebex.apex.model.devices.TextPhoneDevice;
import com.mitebex.apex.model.devices.VirtualDevice;
import com.mitebex.apex.model.devices.VoiceDevice;
import com.mitebex.apex.model.devices.dto.ApplePushDeviceDTO;
import com.mitebex.apex.model.devices.dto.DeviceDTO;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.model.engines.providers.UserServiceProvider;
import com.mitebex.apex.model.location.Country;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.NotificationPriority;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.HibernateSearchCriteriaImpl;
import com.mitebex.apex.model.search.PersonSearchFieldName;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.model.time.DateRule;
import com.mitebex.apex.model.time.DeviceTimeframe;
import com.mitebex.apex.model.time.DeviceTimeframeImpl;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.time.RepeatingPattern;
import com.mitebex.apex.model.view.RecipientDescription;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.view.DeviceService;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.apex.services.view.PersonService;
import com.mitebex.apex.services.view.ServiceProviderService;
import com.mitebex.foundation.type.DSCacheProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Every save path funnels through saveOrUpdateDevice(Device), and often through checkDeviceDetails
 * as well, so changes to those two methods affect creation, testing, validation, Apple push
 * updates and feedback handling alike.
 */
public class DeviceServiceImpl extends AlarmPointObject
        implements DeviceService {

    /**
     * Lower bound of the test validation code. Together with the next constant it keeps codes in
     * the four-digit range 1000 to 9999.
     */
    private static final int FOUR_DIGIT_MIN = 1000;
    
    /**
     * Exclusive bound passed to nextInt. Adding FOUR_DIGIT_MIN shifts the 0 to 8999 result into
     * 1000 to 9999.
     */
    private static final int FOUR_DIGIT_MAX_ADD = 9000;

    /**
     * This DAO and the services and DAOs below are injected through their setters and stay null
     * until set. Any method that reaches a collaborator that was never set fails with a
     * NullPointerException.
     */
    private DeviceDAO deviceDAO = null;

    private OrganizationDAO organizationDAO = null;

    private NotificationService notificationService = null;

    private PersonService personService = null;
    
    private ServiceProviderService serviceProviderService = null;

    private EnhancedMessageDAO enhancedMessageDAO = null;
    
    private GroupDAO groupDAO = null;

    private LicenseService licenseService = null;
    
    
    /**
     * Created once per service instance and used only by validateTextPhoneNumber.
     */
    private final PhoneNumberValidator phoneNumberValidator = new PhoneNumberValidator();
    
    private LocaleDAO localeDAO;

    /** Texts used by this service, stored encoded in the class. */
    private static final String[] STRINGS;

    static {
        // Each character of each entry is XORed with a mask picked by its position modulo 5, so
        // the masks repeat every five characters. The result is interned and stored at the same
        // index in STRINGS. Other code refers to these texts only by index, so reordering the
        // entries changes which text each caller gets.
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                // XOR with the same mask is its own inverse, so applying this loop to a decoded
                // text would give back the stored form.
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Runs before every DAO save in this class. A numeric pager must pass its own isValid check,
     * and text phones may get a country filled in; other device types pass through unchanged.
     */
    protected void checkDeviceDetails(Device theDevice) {
        if(theDevice instanceof NumericPagerDevice) {
            String errorResult = ((NumericPagerDevice)theDevice).isValid();
            
            // isValid reports problems as text. An empty result means valid, and any other text
            // becomes the exception message and aborts the save.
            if(!errorResult.isEmpty()){
                throw new AlarmPointInvalidPropertyException(errorResult);
            }
            // Numeric pagers return here, so they never reach the text-phone country handling
            // below.
            return;
        } 
        // The country is filled only when it is missing and the DAO reports that text phones use
        // country codes. An existing country is never overwritten.
        if(theDevice instanceof TextPhoneDevice 
                && ((TextPhoneDevice)theDevice).getCountry() == null
                && isTextPhoneUsingCountryCode()){
            // The country comes from the owner's current site. This chain requires an owner with a
            // current site and a country id, and the id is looked up as a string.
            Long countryId  = theDevice.getOwner().getCurrentSite().getCountryId();
            Country country = getLocaleDAO().getCountryById(countryId.toString());
            ((TextPhoneDevice)theDevice).setCountry(country.getCountryCode());
        }

    }

    /**
     * The device id arrives as text and is parsed with Long.parseLong, so a non-numeric id throws
     * NumberFormatException before anything changes.
     */
    public Device saveOrUpdateDevice(String theDeviceId, RepeatingPattern thePattern) {
        Device theDevice = this.getDevice(Long.parseLong(theDeviceId));

        // A pattern id of 0 marks a pattern that has not been stored yet. Any other id is treated
        // as a pattern already on the device.
        if (thePattern.getId() == 0L) {
            // A new pattern is added to the device's timeframe, which is created when missing
            if (theDevice.getDeviceTimeframe() == null) {
                DeviceTimeframe deviceTimeframe = new DeviceTimeframeImpl();
                // The generated name combines two fixed texts from STRINGS with the device's
                // target name and device name.
                deviceTimeframe.setName(STRINGS[12] + theDevice.getTargetName() + STRINGS[13] + theDevice.getName());
                deviceTimeframe.setDevice(theDevice);
                theDevice.setDeviceTimeframe(deviceTimeframe);
            }
            theDevice.getDeviceTimeframe().addIncludeRule(thePattern);
            // After the new rule is added, the whole timeframe is switched to the time zone of the
            // owner's organization, so the new pattern and the existing ones share that zone.
            theDevice.getDeviceTimeframe().changeTimeZone(theDevice.getOwnerOrgTimeZone());
        } else {
            // An existing pattern is updated in place
            for (DateRule rule : theDevice.getDeviceTimeframe().getIncludedRules()) {
                // Only a rule whose id equals the pattern id gets the pattern's fields copied. If
                // no rule matches, nothing changes, but the device is still checked and saved
                // below. A matching rule must be a RepeatingPattern for the cast to succeed.
                if (rule.getId() == thePattern.getId()) {
                    RepeatingPattern existingPattern = (RepeatingPattern) rule;
                    existingPattern.setDescription(thePattern.getDescription());
                    existingPattern.setDayList(thePattern.getDayList());
                    existingPattern.setTimeZoneId(thePattern.getTimeZoneId());
                    existingPattern.setInitialStartDate(thePattern.getInitialStartDate());
                    existingPattern.setInitialEndDate(thePattern.getInitialEndDate());
                    existingPattern.setExcludeHolidays(thePattern.isExcludeHolidays());
                    existingPattern.setVisible(thePattern.isVisible());
                }
            }
        }

        // The device is checked and saved whichever branch ran, so a pattern change also fills in
        // a missing text-phone country.
        this.checkDeviceDetails(theDevice);
        this.getDeviceDAO().saveOrUpdateDevice(theDevice);
        return theDevice;
    }

    /**
     * This is the single save path. New devices get a default 24/7 timeframe in the owner
     * organization's time zone and, when their sequence is negative, the next sequence. Then every
     * device is checked, saved and given a fresh description.
     */
    public Device saveOrUpdateDevice(Device theDevice) {

        if (theDevice.isNew()) {
            DeviceTimeframe deviceTimeframe =
                    DeviceTimeframeImpl.getDefaultTwentyFourSevenTimeframe(theDevice.getOwnerOrgTimeZone(), theDevice);

            // Associate the device with the timeframe and vice versa
            deviceTimeframe.setDevice(theDevice);
            // The link is set in both directions before saving, so the timeframe and the device
            // refer to each other when the DAO stores them.
            theDevice.setDeviceTimeframe(deviceTimeframe);
            
            // A negative sequence means none has been assigned yet. A sequence already set, such
            // as 0 or more, is kept.
            if (theDevice.getSequence() < 0) {
                theDevice.setNextSequence();
            }
        }

        this.checkDeviceDetails(theDevice);

        // The description is computed after the DAO call and set on the returned object. It
        // therefore reflects the device as it was saved.
        this.getDeviceDAO().saveOrUpdateDevice(theDevice);
        
        // Set the description of the device if the method call
        // returns a non null value.
        String description = this.createDescription(theDevice);
        // createDescription gives null when the device's details are null. In that case the
        // existing description is kept instead of being cleared.
        if (description != null){
            theDevice.setDescription(description);
        }

        return theDevice;

    }

    /** Creates the description of a Device. 
     * 
     * @param theNewDevice the device of which to create the description for
     * @return a String containing the description of the device.
     */
    public String createDescription(Device theNewDevice) {
        // STRINGS[1] is the fallback for any type not named in the switch.
        String theDescription = STRINGS[1];
        
        switch (theNewDevice.getType()) {
            //These device types use their details as description.
            case TEXT_PAGER:
            case EMAIL:
            case IM:
            case NUMERIC_PAGER:
            case TEXT_PHONE:
            case VIRTUAL:
            case VOICE:
            case BES:
            case GENERIC:
            case APPLE_PUSH:
            case FAX:
                // Eleven types use their own details text as the description. With null details,
                // saveOrUpdateDevice keeps the old description.
                theDescription = theNewDevice.getDetails();
                break;
            case BROWSER:
                // Browser devices get the fixed text STRINGS[0] instead of their details.
                theDescription = STRINGS[0];
                break;
            //Any other type keeps the default description.
            default:
                break;
        }
        
        return theDescription;

    }
    
    public void saveStandardDeviceName(StandardDeviceName theStandardDeviceName) {
        this.getDeviceDAO().saveStandardDeviceName(theStandardDeviceName);
    }
    
    public OrgDeviceName saveOrUpdateOrgDeviceName(OrgDeviceName orgDeviceName) {
        if (orgDeviceName != null) {
            // Merge the name before saving it.
            OrgDeviceName mergedName = this.getDeviceDAO().mergeOrgDeviceName(orgDeviceName);
            // The merged instance, not the argument, is saved and returned. Callers must keep
            // using the returned object. A null argument returns null without touching the DAO.
            this.getDeviceDAO().saveOrUpdateOrgDeviceName(mergedName);
            return mergedName;
        }
        else{
            return null;
        }
    }

    /**
     * Results keep the input order. A null collection fails on size(), and an empty one returns an
     * empty list.
     */
    public Collection<OrgDeviceName> saveOrUpdateOrgDeviceNames(Collection<OrgDeviceName> orgDeviceNames) {
        Collection<OrgDeviceName> mergedNames = new ArrayList<OrgDeviceName>(orgDeviceNames.size());
        for (OrgDeviceName orgDeviceName : orgDeviceNames) {
            OrgDeviceName mergedName = this.getDeviceDAO().mergeOrgDeviceName(orgDeviceName);
            // The single-name method merges again before saving, so each name goes through
            // mergeOrgDeviceName twice on this path.
            this.saveOrUpdateOrgDeviceName(mergedName);
            mergedNames.add(mergedName);
        }
        return mergedNames;
    }
    
    /**
     * Enum.valueOf matches the exact constant name, case included. An unknown name throws
     * IllegalArgumentException, and a null name throws NullPointerException.
     */
    public DeviceType getDeviceTypeByName(String theName) {
        return Enum.valueOf(DeviceType.class, theName);
    }
    
    /**
     * A type counts as configured only if at least one of the organization's providers for it has
     * protocol providers. For example, two providers where only the second has protocol providers
     * give true. No providers, or providers without any, give false.
     */
    public boolean isConfiguredDeviceType(DeviceType type, Organization org){
        
        Collection<UserServiceProvider> serviceProviders = this.getDeviceDAO().getServiceProvidersForDeviceType(type, org);
        
        if (serviceProviders.isEmpty()){
            return false;
        }
        else{
            for (UserServiceProvider serviceProvider : serviceProviders) {
                if (serviceProvider.hasProtocolProviders()) {
                    return true;
                }
            }
            return false;
        }
    }
    
    public SortedSet<StandardDeviceName> getStandardDeviceNameList(DeviceType deviceType) {
        return this.getDeviceDAO().getStandardDeviceNameList(deviceType);
    }
    
    /**
     * The set returned by the DAO is filtered in place and handed back. It keeps the standard
     * names that no given OrgDeviceName uses yet.
     */
    public SortedSet<StandardDeviceName> getAvailableStandardDeviceNames(DeviceType deviceType, Collection<OrgDeviceName> items) {     
        SortedSet<StandardDeviceName> deviceList = this.getStandardDeviceNameList(deviceType);
        
        // Remove any items in the device names list which have already been assigned to
        // another OrgDeviceName.
        StandardDeviceName standardDeviceName = null;
        for (OrgDeviceName item : items){
            standardDeviceName = item.getStandardDeviceName();
            if(standardDeviceName != null){
                // An OrgDeviceName without a standard name frees nothing, so it is skipped.
                deviceList.remove(standardDeviceName);
            }
        }

        // Return the filtered list of StandardDeviceNames.
        return deviceList; 
    }

    public Device getDevice(long id) {
        return this.getDeviceDAO().getDevice(id);
    }
    
    public Collection<ApplePushDevice> getAppleDevice(String appleDeviceToken) {
        return this.getDeviceDAO().getAppleDevice(appleDeviceToken);
    }
    
    /**
     * Each feedback entry pairs a push token with a date. Devices with that token are set INACTIVE
     * and saved unless they were updated after that date, and the returned collection holds only
     * the devices that were disabled.
     */
    public Collection<ApplePushDevice> disableAppleDevice(Logger logger,
            Map<String, Date> feedback) {
        Collection<ApplePushDevice> devices = new ArrayList<ApplePushDevice>();
        for (Map.Entry<String, Date> feedbackEntry : feedback.entrySet()) {
            logger.debug(logString(LogMessages.APPLE_PUSH_FEEDBACK, feedbackEntry.getKey(), feedbackEntry.getValue()));
            // The token is lower-cased before the lookup, so feedback tokens in any case find the
            // stored devices.
            Collection<ApplePushDevice> devicesWithToken = getAppleDevice(feedbackEntry.getKey().toLowerCase());
            for(ApplePushDevice device : devicesWithToken) {
                // A device updated after the feedback date is left active. For example, a last
                // update at 10:05 against feedback at 10:00 is kept, while a last update at
                // exactly 10:00 is not after the date and is disabled.
                if(device.getLastUpdate().after(feedbackEntry.getValue())) {
                    logger.debug(logString(LogMessages.APPLE_PUSH_NOT_DISABLED, device.getTypeAheadDisplayName(), device.getOrganization().getName()));
                } else {
                    logger.info(logString(LogMessages.APPLE_PUSH_DISABLED, device.getTypeAheadDisplayName(), device.getOrganization().getName()));
                    device.setStatus(DeviceStatus.INACTIVE);
                    // Each disabled device is saved at once through the normal save path, so one
                    // failing save stops the rest of the feedback.
                    saveOrUpdateDevice(device);
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    public Device getDeviceInOrg(long deviceId, long orgsn) {
        return this.getDeviceDAO().getDeviceInOrg(deviceId, orgsn);
    }
    
    public Device getDeviceByOrgExternalKey(long orgsn, DeviceType type,
            String extkey) {
        Device device = this.getDeviceDAO().getDevice(orgsn, type, extkey);
        if(device != null) {
            // A found device is saved before being returned. This runs checkDeviceDetails, which
            // can fill a missing text-phone country, and refreshes the description.
            saveOrUpdateDevice(device);
        }
        return device;
    }

    public boolean deviceNameExistsForOrg(String theDeviceName, Organization theOrganization) {
        return this.getDeviceDAO().deviceNameExistsForOrg(theDeviceName, theOrganization);
    }

    /**
     * Returns devices in the order of the given ids rather than the DAO's order. For example, ids
     * 7 then 3 come back as device 7 then device 3.
     */
    public Collection<Device> getDevices(List<String> deviceIds) {

        if (deviceIds == null) {
            // A null list is rejected, while an empty list yields an empty collection.
            throw new AlarmPointInvalidArgumentException(STRINGS[11]);
        }

        Collection<Device> devices = this.getDeviceDAO().getDevices(deviceIds);
        Map<Long, Device> deviceMap = new HashMap<>();
        for(Device dev : devices) {
            deviceMap.put(dev.getId(), dev);
        }
        // The collection returned by the DAO is emptied and refilled, so the caller gets that same
        // collection object back in the new order.
        devices.clear(); // reset devices

        // re-populate devices in the same order of the device list
        for(String devid : deviceIds) {
            // An id the DAO did not return maps to null, and a repeated id adds the same device
            // again. A non-numeric id throws NumberFormatException here.
            devices.add(deviceMap.get(Long.valueOf(devid)));
        }
        return devices;
    }

    /**
     * Builds an untyped device with only its owner set. Nothing is saved.
     */
    public Device createDevice(Person person) {
        Device newDevice = new DeviceImpl();
        newDevice.setOwner(person);
        return newDevice;
    }

    // get devices that have specified deviceTestStatus
    public SortedSet<Device> getDevicesByTestStatus(Person person, DeviceTestStatus testStatus) {

        return this.getDeviceDAO().getDevicesByTestStatus(person, testStatus);
    }

    
    /**
     * A null list or person does nothing. Devices are tested one after another, so an exception on
     * one id leaves the later ids untested.
     */
    public void testDevices(Person person, List<String> deviceIds, Map<String, String> messageTemplates) {

        if ((deviceIds == null) || (person == null)) {
            return;
        }

        // send validation message(s) to device(s)
        for (String deviceId : deviceIds) {
            this.testDevice(person, deviceId, messageTemplates);
        }
    }
    
 
    /**
     * Sends a test message holding a fresh validation code, then marks the device PENDING and
     * stores the code. validateDevices later compares the code the owner enters against this
     * stored code.
     */
    public void testDevice(Person person, String deviceId ,Map<String, String> messageTemplates) {
                
        if ((deviceId == null) || (person == null)) {
            return;
        }
        
        // nextInt(9000) yields 0 to 8999. Adding 1000 gives 1000 for 0 and 9999 for 8999, so every
        // code has exactly four digits.
        Device device = this.getDevice(Long.parseLong(deviceId));

        // generate 4-digit number between 1000 - 9999
        int validationCode = new SecureRandom().nextInt(FOUR_DIGIT_MAX_ADD) + FOUR_DIGIT_MIN;

	    StringBuilder sb1 = new StringBuilder();
	    StringBuilder sb2 = new StringBuilder();

       	// Locale.US fixes how the formatter renders the device name and the code, whatever the
       	// server's default locale.
       	Formatter f1 = new Formatter(sb1, Locale.US);
       	Formatter f2 = new Formatter(sb2, Locale.US);

       	// The templates map must hold the simple body, the complex body and the subject under the
       	// three keys from STRINGS.
       	String simpleTestMessage = messageTemplates.get(STRINGS[2]);
       	String complexTestMessage = messageTemplates.get(STRINGS[3]);

       	// Each template receives the device name as its first argument and the validation code as
       	// its second, for example %1$s and %2$d.
       	f1.format(simpleTestMessage, device.getName(), validationCode);
       	f2.format(complexTestMessage, device.getName(), validationCode);

       	simpleTestMessage = sb1.toString();
       	complexTestMessage = sb2.toString();

       	String messageSubject = messageTemplates.get(STRINGS[4]);

       	// The message is sent before the status and code are saved. If the save then fails, the
       	// message has already gone out with a code the device does not hold.
       	this.getNotificationService().injectValidationMessage(person, device,
           	messageSubject, simpleTestMessage, complexTestMessage, validationCode);

        // The code is kept on the device so validateDevices can compare what the owner enters.
        device.setTestStatus(DeviceTestStatus.PENDING); // this devices is pending notification
        device.setValidationCode(validationCode);       // this is the validation code which device owner will enter to validate this device

        this.saveOrUpdateDevice(device);
        
    }

    // Resets the test status of every listed device to UNTESTED
    // and also resets/erases any validationCode
    public void resetDevices(List<String> deviceIds) {

        // Each id is parsed and its device is loaded, reset and saved one at a time, so a failure
        // part-way leaves the earlier devices already reset.
        if (deviceIds == null) return;

        for (String deviceId : deviceIds) {

            Device device = this.getDevice(Long.parseLong(deviceId));
            device.setTestStatus(DeviceTestStatus.UNTESTED);
            device.setValidationCode(null);
            this.saveOrUpdateDevice(device);
        }
    }

    // Entered validationCode must match the previously sent validation code, otherwise return this deviceId
    public Collection<Long> validateDevices(Map<Long, String> validationCodes) {

        // The flag is reset after every entry, so one match never carries over to the next device.
        boolean isValidationCodeAMatch = false;
        Collection<Long> invalidDeviceIds = new ArrayList<Long>();

        // A null map gives an empty result, which reads as every device valid.
        if (validationCodes == null) return invalidDeviceIds;

        for (Map.Entry<Long, String> codesEntry : validationCodes.entrySet()) {
            Device device = this.getDevice(codesEntry.getKey());
            String enteredCode = codesEntry.getValue();

            // check whether validation code of entered code matches validation code of this device
            if (!StringUtility.isEmptyString(enteredCode) && device != null) {

                // The entered code must be numeric. Text such as abc throws NumberFormatException
                // and ends the whole call.
                int code = Integer.parseInt(enteredCode);
                // A match needs both PENDING status and an equal code. For example, entering 4321
                // for a pending device holding 4321 marks it TESTED. The same code on an UNTESTED
                // device is reported invalid.
                if (device.getTestStatus().equals(DeviceTestStatus.PENDING) && code == device.getValidationCode().intValue()) {
                    device.setTestStatus(DeviceTestStatus.TESTED); // device is now validated
                    device.setValidationCode(null);
                    this.saveOrUpdateDevice(device);
                    isValidationCodeAMatch = true;
                }
            }

            // The id is returned for an unknown device, an empty code, a wrong code or a device
            // that is not pending.
            if (!isValidationCodeAMatch) invalidDeviceIds.add(codesEntry.getKey());
            isValidationCodeAMatch = false;
        }
        return invalidDeviceIds;
    }

    /** Creates a new Email Device for the person.
     *  The created device is NOT saved or duplicated!
     */
    public Device createEmailDevice(Person theOwningPerson, OrgDeviceName theDeviceName) {
        EmailDevice ed = new EmailDevice();
        // A provider with id 1 in the owner's organization is attached as a placeholder. It is the
        // same default that createDevice uses for every type.
        OrgUserServiceProvider osp = new OrgUserServiceProvider();
        osp.setId(1L);
        osp.setOrganization(theOwningPerson.getOrganization());
        ed.setProvider(osp);
        ed.setOwner(theOwningPerson);
        ed.setOrganization(theOwningPerson.getOrganization());
        // The email type is looked up through the DAO by the name stored in STRINGS[14], rather
        // than taken from the enum as createDevice does.
        ed.setType(this.getDeviceDAO().getDeviceType(STRINGS[14]));
        ed.setCategory(RecipientCategory.DEVICE);
        ed.setDeviceName(theDeviceName);
        ed.setTargetName(theOwningPerson.getTargetName());

        return ed;
    }

    /** Creates a new Device of the specified type for the person.
     *  The created device is NOT saved or duplicated!
     */
    public Device createDevice(Person theOwningPerson, DeviceType theDeviceType) {
        // Create a new device of the provided type
        
        if (theDeviceType == null){
            // A null type is rejected before any object is built.
            throw new AlarmPointInvalidArgumentException(logString(LogMessages.INVALID_DETYPE));
        }
        
        Device newDevice;
        // Eleven types map to concrete classes. Any other type, BROWSER included, reaches the
        // final branch and throws.
        if (theDeviceType.equals(DeviceType.EMAIL)){
            newDevice = new EmailDevice();
        }
        else if (theDeviceType.equals(DeviceType.VOICE)){
            newDevice = new VoiceDevice();
        }
        else if (theDeviceType.equals(DeviceType.TEXT_PHONE)){
            newDevice = new TextPhoneDevice();
        }
        else if (theDeviceType.equals(DeviceType.TEXT_PAGER)) {
            newDevice = new TextPagerDevice();
        }
        else if (theDeviceType.equals(DeviceType.NUMERIC_PAGER)) {
            newDevice = new NumericPagerDevice();
        }
        else if (theDeviceType.equals(DeviceType.VIRTUAL)) {
            newDevice = new VirtualDevice();
        }
        else if (theDeviceType.equals(DeviceType.IM)) {
            newDevice = new InstantMsgDevice();
        } 
        else if (theDeviceType.equals(DeviceType.GENERIC)) {
            newDevice = new GenDevice();
        }
        else if (theDeviceType.equals(DeviceType.BES)) {
            newDevice = new BESDevice();
        }
        else if (theDeviceType.equals(DeviceType.APPLE_PUSH)) {
            newDevice = new ApplePushDevice();
        }
        else if (theDeviceType.equals(DeviceType.FAX)){
            newDevice = new FaxDevice();
        }
        else{
            throw new AlarmPointInvalidArgumentException(logString(LogMessages.UNKNOWN_DETYPE, theDeviceType));
        }
        
        // Fill in some of the default items for the device.  These are the same
        // for all devices of all types.
        OrgUserServiceProvider osp = new OrgUserServiceProvider();
        // A provider with id 1 in the owner's organization is attached as a placeholder. putDevice
        // replaces it with a real provider for new Apple push devices.
        osp.setId(1L);
        osp.setOrganization(theOwningPerson.getOrganization());
        newDevice.setProvider(osp);
        newDevice.setOwner(theOwningPerson);
        newDevice.setOrganization(theOwningPerson.getOrganization());
        newDevice.setType(theDeviceType);
        newDevice.setCategory(RecipientCategory.DEVICE);
        newDevice.setTargetName(theOwningPerson.getTargetName());

        return newDevice;  // Return the device for the calling action to display
    }

    /**
     * Creates or updates the Apple push device a person has registered under an organization
     * device name. Here id is a person id and externalKey is the name of an OrgDeviceName. Any
     * other kind of DTO is rejected.
     */
    public Device putDevice(long id, DeviceType type, String externalKey, DeviceDTO deviceDTO) {

        if(deviceDTO instanceof ApplePushDeviceDTO) {
            // The Apple push license must be present before any lookup is made.
            if(!getLicenseService().getLicenseComponentRegistry().hasLicenseComponent(LicensedComponent.HAS_APPLE_PUSH)) {
                throw new AlarmPointLicenseViolatedException(STRINGS[9]);
            }
            Person p = getPersonService().getPerson(id);
            if(p == null) {
                throw new AlarmPointNotFoundException(STRINGS[10] + id);
            }

            Organization org = p.getOrganization();
            OrgDeviceName devName = getOrganizationDAO().getOrgDeviceNameByName(org, externalKey);
            // The name must exist in the person's organization and have the requested type. For
            // example, a name defined for EMAIL used with APPLE_PUSH is rejected as not found.
            if((devName == null) || !(devName.getType().equals(type))) {
                throw new AlarmPointNotFoundException(STRINGS[6] + type.getName() + STRINGS[7] + externalKey);
            }
            ApplePushDeviceDTO aDeviceDTO = (ApplePushDeviceDTO)deviceDTO;

            // An existing device is found among the person's own devices by matching name,
            // ignoring case, and type. Only when none exists are the defaults below applied.
            ApplePushDevice device = (ApplePushDevice)findUserDeviceFor(p, type, devName.getName());
            if(device == null) {
                device = (ApplePushDevice)createDevice(p, type);
                device.setDeviceName(devName);
                // Whatever is set here, the status is replaced below by the DTO's status for both
                // new and existing devices.
                device.setStatus(DeviceStatus.ACTIVE);
                device.setDelay(0);
                device.setPriorityThreshhold(NotificationPriority.LOW);
                device.setEmergencyDevice(true);
                device.setExternallyOwned(false);
                //Use the first active organization service provider for this type.
                OrgUserServiceProvider osp = findOrgUserServiceProviderFor(org, type);
                // A new device cannot be saved without a provider that has not been deleted.
                // Failing that, the state error stops the call before anything is stored.
                if(osp == null) {
                    throw new AlarmPointInvalidStateException(STRINGS[8] + type);
                }
                device.setProvider(osp);
            }
            device.setStatus(DeviceStatus.convertToEnumType(deviceDTO.getDeviceStatus()));
            device.setApnToken(aDeviceDTO.getApnDeviceToken());
            device.setAppleDeviceId(aDeviceDTO.getAppleDeviceId());
            // A new device gets the default 24/7 timeframe through this save, while an existing
            // one keeps its timeframe.
            return saveOrUpdateDevice(device);
        } else {
            throw new AlarmPointInvalidArgumentException(STRINGS[5] + type.getName());
        }
    }

    /**
     * Returns the first owned device whose name equals externalKey, ignoring case, and whose type
     * matches. It returns null if there is none.
     */
    public Device findUserDeviceFor(Person p, DeviceType type, String externalKey) {
        Device found = null;
        Collection<Device> devs = getPersonService().getDevicesIOwn(p);
        for (Device dev: devs) {
            if(dev.getName().equalsIgnoreCase(externalKey) &&
                    dev.getType().equals(type)) {
                found = dev;
                break;
            }
        }
        return found;
    }

    private OrgUserServiceProvider findOrgUserServiceProviderFor(Organization org, DeviceType type) {
        OrgUserServiceProvider osp = null;
        // Providers are matched by the organization's name and the device type. The first one that
        // is not deleted in list order wins, and it is reloaded by id. A null list or only deleted
        // providers give null.
        List<OrgUserServiceProvider> providers = getServiceProviderService().getOrgUserServiceProviderByOrgNameDeviceType(org.getName(), type);
        if(providers != null) {
            for(OrgUserServiceProvider provider : providers) {
                if(!provider.getIsDeleted()) {
                    osp = getServiceProviderService().getOrgUserServiceProvider(provider.getId());
                    break;
                }
            }
        }
        return osp;
    }

    public void deleteDevice(Device theDeviceToDelete) {
        this.removeDevice(theDeviceToDelete);
    }

    /**
     * Loads the device by id and removes it through the same steps as the object overload.
     */
    public void deleteDevice(long id) {
        Device devToDelete = this.getDeviceDAO().getDevice(id);
        this.removeDevice(devToDelete);
    }

    /**
     * The requested device is removed from the database.
     * Messages keep their link to the device as orphans,
     * all other links to the device are removed.
     * @param theDeviceToDelete the device to be deleted.
     */
    private void removeDevice(Device theDeviceToDelete) {

        //preserve the device id's for messages. 
        this.getEnhancedMessageDAO().orphanRecipientEnhancedMessages(theDeviceToDelete);

        // Message links are kept as orphans first, then notification links are removed. Only after
        // the owner and group links are cut is the device row itself deleted.
        this.getNotificationService().delinkDeviceNotifications(theDeviceToDelete);
        Person owner = theDeviceToDelete.getOwner();
        if(owner != null) {
            owner.removeOwnedDevice(theDeviceToDelete);
        }
        //Remove the device from all groups it belongs to.
        Collection<Team> groups = new ArrayList<Team>((Collection<Team>)theDeviceToDelete.getGroupMemberships());
        // The memberships are copied first, so the loop does not iterate a collection that
        // removeMember may change.
        for(Team g : groups) {
            g.removeMember(theDeviceToDelete);
        }
        this.getDeviceDAO().deleteDevice(theDeviceToDelete);
    }

    /**
     * A null collection does nothing. Each id is parsed and deleted in turn, so a bad id stops the
     * remaining deletions.
     */
    public void deleteDevices(Collection<String> theDevices){

        if (theDevices == null) return;

        for (String deviceId : theDevices) {
            this.deleteDevice(Long.parseLong(deviceId));
        }
    }
    
    /** Delete the requested list of DeviceTimeframeRules.  This is intended to use the collection
     * of RepeatingPattern IDs that are returned back from the inputs on the spans.
     * At least one include rule is always kept.
     * 
     * @param theDeviceIDString the ID of the device to delete patterns from.
     * @param theRepeatingPatternsIDs the collection of RepeatingPattern IDs that specify the patterns to remove from 
     * the device's DeviceTimeframe.
     */
    public void deleteDeviceTimeframeRules(String theDeviceIDString, Collection<String> theRepeatingPatternsIDs) {
        Device theDevice = this.getDevice(Long.parseLong(theDeviceIDString));
        if (theDevice != null) {
            // Counts the include rules before removal so the last one is never removed.
            int availableIncludeRules = theDevice.getDeviceTimeframe().getRules().getInclusiveRules().size();
    
            for (String theRepeatingPatternID : theRepeatingPatternsIDs) {
                // Removals stop once one rule would remain. For example, with 3 include rules and
                // 5 ids, the first two ids are removed (3 to 2 to 1) and the rest are skipped. The
                // counter drops for each attempted id, even one that matches no rule.
                if (availableIncludeRules>1) {
                    theDevice.removeInclusiveRule(Long.parseLong(theRepeatingPatternID));
                    availableIncludeRules--;
                }
            }
        }
    }


    /** Returns a page of devices; with a target name only members of that group are searched. */
    public DevicesPage getPageOfDevices(Person actingPerson, Organization org,
            SearchCriteria searchCriteria,
            SearchCriteria secondarySearchCriteria,
            SearchCriteria quickSearchCriteria,
            Collection<String> excludedIDs,
            String sortOrder,
            String targetName,
            boolean startsWith, 
            DefaultAdministrativeGroupImpl requestedAdminGroup,
            int pageIndex,
            int pageSize,
            Comparator<Group> comparator, 
            String direction) {

        Group targetGroup = null;
        // A target name narrows the search to the team members of that group. Without a name, no
        // membership criteria are added.
        if(!StringUtility.isEmptyString(targetName)) {
            targetGroup = this.getGroupDAO().getCoverageByTargetName(org, targetName);
            // When the group is missing or has no team members and all primary criteria must
            // match, null is returned instead of an empty page. Callers must handle that null.
            if((targetGroup == null || !targetGroup.hasTeamMembers()) && (searchCriteria
                    .getSearchCriteriaLogic() == SearchCriteriaLogic.ALL)){
                return null;
            }
        }

        // With no group or no team members this gives null, and the DAO receives no membership
        // criteria.
        SearchCriteria groupNodeSearchCriterion = getMemberOfCriteria(targetGroup);

        return this.getDeviceDAO().getPageOfDevices(
                actingPerson,
                org,
                searchCriteria,
                secondarySearchCriteria,
                quickSearchCriteria,
                groupNodeSearchCriterion,
                excludedIDs,
                sortOrder,
                startsWith,
                requestedAdminGroup,
                pageIndex,
                pageSize,
                comparator,
                direction);
    }

    /**
     * Builds one IN criterion on the group-member field for each team the group owns. ANY logic
     * then matches a device that belongs to at least one of those teams.
     */
    private SearchCriteria getMemberOfCriteria(Group targetGroup) {
        SearchCriteria memberOfCriteria = null;

        if(targetGroup != null && targetGroup.hasTeamMembers()) {

            // create a SearchCriteria object
            memberOfCriteria = new HibernateSearchCriteriaImpl();
            memberOfCriteria.setSearchCriteriaLogic(SearchCriteriaLogic.ANY);

            // iterate over the teams contained in the group target
            for(Team team : targetGroup.getOwnedTeams()) {
                BasicSearchCriterionImpl bsci = new BasicSearchCriterionImpl();
                bsci.setSearchFieldName(PersonSearchFieldName.GROUP_MEMBER.getAccessorName());
                bsci.setOperator(SearchType.IN);
                bsci.setValue(team);
                memberOfCriteria.addSearchCriterion(bsci);
            }
        }

        return memberOfCriteria;
    }

    /** Filters a list of devices that the acting person should not be able to see. */
    private void filterDevicesForView(Person actingPerson, Collection<Device> targetList) {

        // no actingPerson means nothing can be returned
        if(actingPerson == null) {
            // Without an acting person, every device is removed from the list.
            targetList.clear();
            return;
        }

        // nothing to filter without a targetList
        if(targetList == null) return;

        Person owner;
        Iterator<Device> iter = targetList.iterator();
        while(iter.hasNext()) {
            owner = iter.next().getOwner();
            // Devices owned by a super admin who is not also a company admin are always hidden,
            // even from company admins.
            if(owner.isSuperAdmin() && !owner.isCompanyAdmin()) {
                iter.remove();
            } else if(!actingPerson.isCompanyAdmin()) {
                if(!actingPerson.hasUseAdminGroupPermission(owner) && 
                   !actingPerson.hasViewAdminGroupPermission(owner) &&
                   !actingPerson.hasEditAdminGroupPermission(owner)) {
                    iter.remove();
                }
            }
        }
    }

    public int countWithMatchingTerm(Person person, String target) {

        int count = this.getDeviceDAO().countWithMatchingTerm(person, target);

        return count;
    }

    public List<RecipientDescription> findWithMatchingTerm(Person person, String target, int maxresults) {

        List<RecipientDescription> descriptions = this.getDeviceDAO().findWithMatchingTerm(person, target, maxresults);

        return descriptions;
    }
    
    /** Filters a list of devices that are inactive or that the acting person should not be able to see. */
    private void filterActiveDevicesForView(Person actingPerson, Collection<Device> targetList) {

        // no actingPerson means nothing can be returned
        if(actingPerson == null) {
            targetList.clear();
            return;
        }

        // nothing to filter without a targetList
        if(targetList == null) return;

        Person owner;
        Iterator<Device> iter = targetList.iterator();
        while(iter.hasNext()) {
            Device device = iter.next();
            owner = device.getOwner();
            // Inactive devices are dropped first, and the remaining devices follow the same
            // visibility rules as filterDevicesForView.
            if(!device.isActive()) {
                iter.remove();
            } else if(owner.isSuperAdmin() && !owner.isCompanyAdmin()) {
                iter.remove();
            } else if(!actingPerson.isCompanyAdmin()) {
                if(!actingPerson.hasUseAdminGroupPermission(owner) && 
                   !actingPerson.hasViewAdminGroupPermission(owner) &&
                   !actingPerson.hasEditAdminGroupPermission(owner)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Keeps only devices whose owner is in the given list, comparing with equals through contains.
     * If either argument is null, the list is left untouched.
     */
    private void filterDevicesForPersons(List<Person> persons, Collection<Device> targetList) {

        if(targetList == null || persons == null) return;
        Iterator<Device> iter = targetList.iterator();
        while(iter.hasNext()) {
            if(!persons.contains(iter.next().getOwner())) {
                iter.remove();
            }
        }
    }

    public Collection<Long> getAllDeviceIDsInOrgByType(long orgsn, DeviceType type){

        return this.getDeviceDAO().getAllDeviceIDsInOrgByType(orgsn, type);
    }

    public boolean isTextPhoneUsingCountryCode() {

        return this.getDeviceDAO().isTextPhoneUsingCountryCode();
    }

	/**
	 * Both the number check and the country-code check depend on the same DAO flag. The number is
	 * validated by the rules with country code or by the rules without it, and the initial true is
	 * always replaced.
	 */
	@Override
	public boolean validateTextPhoneNumber(String phoneNumber) {
		boolean isValid = true;
		if(isTextPhoneUsingCountryCode()){
			isValid = phoneNumberValidator.validateTextPhoneNumberWithCountryCode(phoneNumber);
		}else{
			isValid = phoneNumberValidator.validateTextPhoneNumberWithoutCountryCode(phoneNumber);
		}
		return isValid;
	}
    
    /** Text phone number validation is done differently based on whether
     *  the country code is in use.  This also validates the countryCode string.
     * 
     * @param textPhoneDevice the device to validate.
     * @return true if the phone number and country code are valid
     */
	@Override
	public boolean validateTextPhone(TextPhoneDevice textPhoneDevice) {
		boolean isValid = false;
		
		// The number is taken from the global PIN's text form, and the country from the device.
		String phoneNumber = textPhoneDevice.getGlobalPIN().toString();
		String countryCode = textPhoneDevice.getCountry();
		// The && skips the country check when the number is already invalid.
		isValid = this.validateTextPhoneNumber(phoneNumber) && 
				this.validateTextPhoneCountryCode(countryCode);
		return isValid;
	}
	
	@Override
	public boolean validateTextPhoneCountryCode(String countryCode) {
		boolean isValid = false;
		// With country codes in use, the code must be non-empty, exactly two characters and known
		// to the LocaleDAO. A three-letter code fails on length before any lookup. Without country
		// codes, only an empty code is valid.
		if (isTextPhoneUsingCountryCode()) {
			isValid = (!StringUtility.isEmptyString(countryCode) &&
					countryCode.length() == 2 && 
					this.getLocaleDAO().getCountryByCode(countryCode) != null);
		}else{
			isValid = StringUtility.isEmptyString(countryCode);
		}
		return isValid;
	}
    
    private DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }

    public DeviceType getDeviceType(String theName){
        return this.getDeviceDAO().getDeviceType(theName);
    }

    public DeviceType getDeviceTypeById(String theTypeId) {
        return this.getDeviceDAO().getDeviceTypeById(theTypeId);
    }

    /**
     * A TreeSet sorts the types and drops duplicates, so repeated ids give one entry. A null
     * collection gives an empty set.
     */
    public Collection<DeviceType> getDeviceTypesById(Collection<String> deviceTypeIds) {

        if (deviceTypeIds == null) return new TreeSet<DeviceType>();

        Collection<DeviceType> deviceTypes = new TreeSet<DeviceType>();

        for (String deviceTypeId : deviceTypeIds) {
            deviceTypes.add(this.getDeviceTypeById(deviceTypeId));
        }

        return deviceTypes;
    }

    public SortedSet<DeviceType> getDeviceTypeList() {
        SortedSet<DeviceType> deviceTypeList = new TreeSet<DeviceType>();
        //Add all of the device types to the list.
        deviceTypeList.addAll(Arrays.asList(DeviceType.VIEWABLE_DEVICE_TYPES));
        // Starts from the viewable types. Voice is dropped on an express license, and Apple push
        // is dropped unless that component is licensed.
        if (getLicenseService().getLicensedVersionComponent().isVersionExpress()) {
        	deviceTypeList.remove(DeviceType.VOICE);
        }
        if (!getLicenseService().getAllLicensedComponents().contains(LicensedComponent.HAS_APPLE_PUSH)) {
        	deviceTypeList.remove(DeviceType.APPLE_PUSH);
        }
        //Return the list.
        return deviceTypeList;
    }
    
    /**
     * Returns the organization's valid types sorted. A null organization gives an empty set.
     */
    public SortedSet<DeviceType> getDeviceTypeList(Organization org) {
        List<DeviceType> deviceTypeList = new ArrayList<DeviceType>(); 
        if(org != null) {
            deviceTypeList.addAll(org.getValidDeviceTypes());
        }
        return new TreeSet<DeviceType> (deviceTypeList);
    }
    /**
     * This returns the list of DeviceTypes that can still be added.
     * @return the list of available DeviceTypes.
     */
    public SortedSet<DeviceType> getAvailableDeviceTypes(Collection<DeviceType> excludedDeviceTypes) {
     
        //Create the list of device types that can be added.
        SortedSet<DeviceType> deviceTypeList = this.getDeviceTypeList();
        
        //Remove the excluded new devices from the list.
        deviceTypeList.removeAll(excludedDeviceTypes);
        
        //Never allow the BROWSER to be added as a new DeviceType by
        //the user. 
        deviceTypeList.remove(DeviceType.BROWSER);
        
        //Return the list.
        return deviceTypeList;
    }

    public boolean checkIfDeviceNameIsTaken(String name, String uniqueName, String type, long orgsn,  long excludeId) {

        return this.getDeviceDAO().checkIfDeviceNameIsTaken(name, uniqueName, type, orgsn, excludeId);
    }
    
    public boolean checkIfDeviceServiceProviderExists(String name, long orgsn) {

        return this.getServiceProviderService().checkIfDeviceServiceProviderExists(name, orgsn);
    }
    
    public OrganizationDAO getOrganizationDAO() {
        return organizationDAO;
    }

    public void setOrganizationDAO(OrganizationDAO organizationDAO) {
        this.organizationDAO = organizationDAO;
    }

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public NotificationService getNotificationService() {
        return notificationService;
    }

    public void setNotificationService(NotificationService theService) {
        this.notificationService = theService;
    }

    public EnhancedMessageDAO getEnhancedMessageDAO() {
        return enhancedMessageDAO;
    }

    public void setEnhancedMessageDAO(EnhancedMessageDAO enhancedMessageDAO) {
        this.enhancedMessageDAO = enhancedMessageDAO;
    }
    
    /**
     * Marks the device TESTED and clears its code without comparing any entered code. The device
     * is checked by the inherited ensureValidParameter before use.
     */
    public void validateDevice(long deviceId) {
        Device theDevice = this.getDeviceDAO().getDevice(deviceId);
        this.ensureValidParameter(theDevice);
        theDevice.setTestStatus(DeviceTestStatus.TESTED);
        theDevice.setValidationCode(null);
        this.saveOrUpdateDevice(theDevice);
    }

    public int getDeviceCount(Person theSubject) {
        
        return this.getDeviceDAO().getDeviceCount(theSubject);
    }


    public ServiceProviderService getServiceProviderService() {
        return serviceProviderService;
    }

    public void setServiceProviderService(
            ServiceProviderService serviceProviderService) {
        this.serviceProviderService = serviceProviderService;
    }
    
    public GroupDAO getGroupDAO() {
       return groupDAO;
    }

    public void setGroupDAO(GroupDAO groupDAO) {
        this.groupDAO = groupDAO;
    }

    @Override
    public TextPagerDevice castToTextPagerDevice(Device device) {
        // A cached proxy is unwrapped to its Device implementation and cast directly. Other
        // devices are converted by the DAO.
        if (device instanceof DSCacheProxy) { 
            return (TextPagerDevice) ((DSCacheProxy)device).getImplementation(Device.class);
        }
        return this.getDeviceDAO().castToTextPagerDevice(device);
    }

    public Device getDeviceFromDeviceTimeframeRule(Long ruleId) {
        return this.getDeviceDAO().getDeviceFromDeviceTimeframeRule(ruleId);
    }
    
    public LicenseService getLicenseService() {
        return licenseService;
    }
    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    /** This will only check to see if the DeviceType is associated with a Device in the database.
     * This does not check to see if it has an associated service provider or not
     */
	public boolean checkIfDeviceTypeInUse(DeviceType deviceType,
			Organization org) {
		// The organization is passed to the DAO by its id.
		return getDeviceDAO().checkIfDeviceTypeInUse(deviceType, org.getId());
	}

    public void setLocaleDAO(LocaleDAO localeDAO) {
        this.localeDAO = localeDAO;
    }

    public LocaleDAO getLocaleDAO() {
        return localeDAO;
    }
    
    public List<Long> getMatchingDevices(String phoneNumber, DeviceType devType) {
        return getDeviceDAO().getMatchingDevices(phoneNumber, devType);
    }

    /**
     * Only a text-phone device triggers this. Every text-phone device whose phone number matches
     * is disabled, and the owners are collected in a set, so an owner of several matching devices
     * appears once. Any other or missing device yields an empty set.
     */
    @Override
    public Set<Person> disableMatchingTextPhoneDevices(Long id) {
        Device disabledDevice = getDevice(id);
        Set<Person> ownerSet = new HashSet<Person>();
        if(disabledDevice instanceof TextPhoneDevice) {
            List<Long> matchingDevices = getMatchingDevices(
                    ((TextPhoneDevice)disabledDevice).getPhoneNumber(),
                    DeviceType.TEXT_PHONE);
            for(Long did : matchingDevices) {
                ownerSet.add(disableDevice(did).getOwner());
            }
        }
        return ownerSet;
    }

    @Override
    public Device disableDevice(long id) {
        Device disabledDevice = getDevice(id);
        // A missing device returns null. Otherwise its status becomes INACTIVE and its test status
        // UNTESTED on the loaded object, which is returned.
        if(disabledDevice != null) {
            disabledDevice.setStatus(DeviceStatus.INACTIVE);
            disabledDevice.setTestStatus(DeviceTestStatus.UNTESTED);
        }
        return disabledDevice;
    }
}
