package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.ContactSessionDAO;
import com.mitebex.apex.dao.DeviceDAO;
import com.mitebex.apex.dao.LiveNotificationDAO;
import com.mitebex.apex.dao.LocaleDAO;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.exceptions.ContactSessionCreationFailure;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.PhoneNumber;
import com.mitebex.apex.model.devices.VoiceDevice;
import com.mitebex.apex.model.notifications.ContactSession;
import com.mitebex.apex.model.notifications.QuotaUsage;
import com.mitebex.apex.model.notifications.SessionType;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.services.node.ContactSessionService;
import com.mitebex.apex.services.utils.OrgReservedCapacity;
import com.mitebex.apex.services.utils.ReservedCapacityCalculator;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * class use to create , delete and query the contact session table
 */
public class ContactSessionServiceImpl extends AlarmPointObject
		implements ContactSessionService {

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
	};
	private static final String KEY_SEPARATOR = "";
	private ContactSessionDAO sessionDAO;
	private ConfigurationDAO configurationDAO;
	private PersonDAO personDAO;
	private DeviceDAO deviceDAO;
	private LocaleDAO localeDAO;
	private LiveNotificationDAO liveNotificationDAO;
	private AuditService auditService;
	private static Cache cache;
	private static Object cacheLock = new Object();

	// Decodes the XOR-encoded string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * This method returns true if session is not expired for given person in contact sessions
	 * else returns false.
	 * @param person is Person entity.
	 * @return true if given person is not expired in session, else returns false
	 */
	public boolean isSessionValid(Person person){
		return getSessionDAO().isSessionValid(person);
	}

	/**
	 * This method used to either save or update the SessionObject
	 * @param session object which needs to be either saved or updated
	 */
	public void saveOrUpdateSession(ContactSession session){
		getSessionDAO().saveOrUpdateSession(session);
	}
	
	/**
	 * This method deletes the contact session with the given id.
	 * @param sessionId is the id of the contact session
	 */
	public void deleteSessionById(long sessionId){
		getSessionDAO().deleteSession(sessionId);
	}
	
	/**
	 * This method gets the session dao to access the contact session table
	 * @return sessionDAO session interface object
	 */
	public ContactSessionDAO getSessionDAO() {
		return sessionDAO;
	}

	/**
	 * This method used to set the sessionDAO for accessing the table
	 * @param sessionDAO session interface object
	 */
	public void setSessionDAO(ContactSessionDAO sessionDAO) {
		this.sessionDAO = sessionDAO;
	}

	/**
	 * This method used to check for valid session id and returns true if its valid
	 * else false for invalid
	 * @param sessionId session Id to check
	 */
	public boolean isContactSession(long sessionId) {
		return getSessionDAO().getContactSession(sessionId) != null;
	}
	
	/**
	 * This method used to get the contact session object for valid session Id
	 * @param sessionId session id
	 * @return session object for the session id
	 */
	public ContactSession getContactSession(long sessionId) {
		return getSessionDAO().getContactSession(sessionId);
	}

	public void deleteAllContactSessions(long personId) {
		List<ContactSession> contactSessions = getSessionDAO().retrieveAllContactSessions(personId);
		for (ContactSession contactSession : contactSessions) {
			getSessionDAO().deleteSession(contactSession.getId());
			if (contactSession.isSessionConnected()) {
				String uid = contactSession.getCallUid();
				PhoneNumber number = contactSession.getPhoneNumber();
				if (number != null) {
					auditService.savePhoneAuditEvent(uid,
							number.getCountryCode(), number.getAreaCode()
									+ KEY_SEPARATOR + number.getNumber(),
							contactSession.getPersonId(), null, null,
							contactSession.getNodeId(),
							AlarmPointAuditEventType.CALL_DROPPED,
							STRINGS[8],
							contactSession.getOrgId());
				}
			}
		}
	}
	
	/**
	 * This method creates a contact session.
	 * It will create a new contact session record only if there is
	 * no contact session for the person in the system.
	 * @param nodeId is the id of the node
	 * @param n is a LiveNotification object
	 * @return a {@link ContactSession} object is a new contact session has been created.
	 */
	public ContactSession createContactSession(long nodeId, LiveNotification n) {

		// Save the notification before creating the session
		getLiveNotificationDAO().updateLiveNotification(n);

		Device tempDevice = getDeviceDAO().getDevice(
				n.getDeviceId().longValue());
		if (tempDevice == null) {
			throw new ContactSessionCreationFailure(
					logString(LogMessages.CONT_NO_DEVICE));
		} else if (tempDevice.getType() != DeviceType.VOICE) {
			throw new ContactSessionCreationFailure(
					logString(LogMessages.CONT_NO_DETYPE));
		}

		Person person = tempDevice.getOwner();
		if (person == null) {
			throw new ContactSessionCreationFailure(
					logString(LogMessages.CONT_NO_PERSON));
		} else {
			VoiceDevice voiceDevice = (VoiceDevice) tempDevice;
			PhoneNumber phoneNumber = voiceDevice.getPhoneNumber();
			if (StringUtility.isEmptyString(phoneNumber.getCountryCode())) {
				// The voice device does not have a country code, we'll use
				// the person's current country.
				long countryId = person.getCurrentSite().getCountryId();
				phoneNumber.setCountryCode(getLocaleDAO().getCountryById(
						Long.toString(countryId)).getCountryCode());
			}

			ContactSession contactSession = new ContactSession();
			contactSession.setCreateTime(new Date());
			contactSession.setLastActiveTime(contactSession.getCreateTime());
			contactSession.setPersonId(person.getId());
			contactSession.setPhoneNumber(phoneNumber);
			if (StringUtility.isEmptyString(n.getContentStringField(STRINGS[1]))){
				contactSession.setContactScript(null);
			}else{
				contactSession.setContactScript(n.getContentStringField(STRINGS[1]));
			}
			contactSession.setScriptPackageVersionId(n
					.getContentLongField(STRINGS[0]));
			contactSession.setStatus(ContactSession.Status.PROCESS);
			contactSession.setTargetName(voiceDevice.getTargetName());
			contactSession.setDeviceTargetName(voiceDevice.getDeviceName().getName());
			contactSession.setNodeId(nodeId);
			contactSession.setProviderId(n.getDeliveryProvider().getId());
			contactSession.setOrgId(person.getOrganization().getId());
			contactSession.setSessionType(SessionType.OUTBOUND);
			// If a session already exists for the same person then fail
			if (!getSessionDAO().checkAndSaveUniquePersonContactSession(
					contactSession)) {
				//If session creation failed and the cache doesn't contain
				//an entry then add to the cache and log.
				//The logging should happen only once for an
				//event and person.
				String cacheKey = getContactSesseionKey(n.getEventId(),
						contactSession.getPersonId());
				if (null == getCache().get(cacheKey)) {
					Element cacheElment = new Element(cacheKey, null);
					getCache().put(cacheElment);
					logContactSessionCreationFailed(n.getEventId(),
							contactSession);
				}
				throw new ContactSessionCreationFailure(
						logString(LogMessages.CONT_ALREADY_EXISTS_FOR_PERSON));
			}
			return contactSession;
		}
	}

	/**
	 * Populates a contact session based on the person's information.
	 *
	 * @param contactSession The contact session to be populated
	 * @param personId The person ID of the contact session to populate
	 * @param nodeId The node ID where this contact session is created
	 * @return The populated contact session, or null if a contact session for this person already exists
	 */
	public ContactSession populateContactSession(ContactSession contactSession,
			long personId, long nodeId) {
		// Get the person based on Id
		Person person = getPersonDAO().getPerson(personId);
		if (person == null) {
			throw new AlarmPointInvalidDataException(
					logString(LogMessages.CONT_NO_PERSON));
		}
		contactSession.setPersonId(person.getId());
		contactSession.setNodeId(nodeId);
		contactSession.setTargetName(person.getNotificationTargetName());
		contactSession.setCreateTime(new Date());
		contactSession.setLastActiveTime(contactSession.getCreateTime());
		contactSession.setStatus(ContactSession.Status.PROCESS);
		contactSession.setOrgId(person.getOrganization().getId());
		//Check if a CS for the person already exists
		if (!getSessionDAO().checkAndSaveUniquePersonContactSession(
				contactSession)) {
			contactSession = null;
		}
		return contactSession;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public PersonDAO getPersonDAO() {
		return personDAO;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public LiveNotificationDAO getLiveNotificationDAO() {
		return liveNotificationDAO;
	}

	public void setLiveNotificationDAO(LiveNotificationDAO liveNotificationDAO) {
		this.liveNotificationDAO = liveNotificationDAO;
	}

	public void deleteExpiredContactSessions(Date deleteFromTime) {
		this.deleteExpiredContactSessions(deleteFromTime, false);
	}

	public void deleteExpiredContactSessions(Date deleteFromTime, boolean forceDeletion) {
		List<ContactSession> contactSessions = getSessionDAO().retrieveExpiredContactSessions(deleteFromTime);
		for (ContactSession contactSession : contactSessions) {
			// The rule for removing from contact sessions table:
			// 1. Unless forced, we can't remove it if there is a live notification is associated with this session's person
			if (forceDeletion || (getSessionDAO().getNumberOfLiveNotification(contactSession.getPersonId()) == 0)) {
				getSessionDAO().deleteSession(contactSession.getId());
				if (contactSession.isSessionConnected()) {
					String uid = contactSession.getCallUid();
					PhoneNumber number = contactSession.getPhoneNumber();
					if (number != null) {
						auditService.savePhoneAuditEvent(uid, number
								.getCountryCode(), number.getAreaCode()
								+ KEY_SEPARATOR + number.getNumber(),
								contactSession.getPersonId(), null, null,
								contactSession.getNodeId(),
								AlarmPointAuditEventType.CALL_DROPPED,
								STRINGS[2],
								contactSession.getOrgId());
					}
				}
			}
		}
	}

	public AuditService getAuditService() {
		return auditService;
	}

	public void setAuditService(AuditService auditService) {
		this.auditService = auditService;
	}
	
	public LocaleDAO getLocaleDAO(){
		return localeDAO;
	}
	
	public void setLocaleDAO(LocaleDAO localeDAO){
		this.localeDAO=localeDAO;
	}

	public ConfigurationDAO getConfigurationDAO() {
		return configurationDAO;
	}

	public void setConfigurationDAO(ConfigurationDAO configurationDAO) {
		this.configurationDAO = configurationDAO;
	}

	public Map<Long, Long> getCountOfSessionsByOrg(SessionType sessionType) {
		return getSessionDAO().getCountOfSessionsByOrg(sessionType);
	}

	public Long getCountOfSessions(long orgId) {
		return getSessionDAO().getCountOfSessions(orgId);
	}

	/**
	 * Checks if there are enough device engine threads in the system and, optionally,
	 * enough outbound lines for the given organization.
	 *
	 * @param protocol The protocol
	 * @param orgId The organization ID
	 * @param checkOutboundLines If true, also check the organization's outbound line quota (SIP only).
	 * @return {@link OrgCapacity#AVAILABLE} if there is enough capacity, {@link OrgCapacity#NO_SYSTEM_CAPACITY}
	 * if there are not enough device engine threads, or {@link OrgCapacity#NO_ORG_CAPACITY} if there are not
	 * enough lines for the organization
	 */
	public OrgCapacity checkForAvailableCapacity(MessageProtocol protocol, long orgId, boolean checkOutboundLines) {
		OrgCapacity isAvailable = OrgCapacity.AVAILABLE;
		if (protocol == MessageProtocol.SIP) {
			List<QuotaUsage> quotaUsage = sessionDAO.getSipLineUsage();
			long maxSipDeviceEngineThreads = configurationDAO.getActiveSipDeviceEngineThreads();
			long usedSipDeviceEngineThreads = 0;

			// For org quotas
			List<OrgReservedCapacity> reservedCapacity = new ArrayList<OrgReservedCapacity>();
			Map<Long, Long> outboundLines = new HashMap<Long, Long>();
			Map<Long, Long> inboundLines = new HashMap<Long, Long>();

			for (QuotaUsage usage : quotaUsage) {
				long usageOrg = usage.getQuotaOrgId() == null ? usage.getSessionOrgId() : usage.getQuotaOrgId();
				long minInbound = usage.getMinInbound() != null && usage.getMinInbound() >= 0 ? usage.getMinInbound() : 0;
				long minOutbound = usage.getMinOutbound() != null && usage.getMinOutbound() >= 0 ? usage.getMinOutbound() : 0;
				long inboundUsed = usage.getUsedInbound() != null && usage.getUsedInbound() >= 0 ? usage.getUsedInbound() : 0;
				long outboundUsed = usage.getUsedOutbound() != null && usage.getUsedOutbound() >= 0 ? usage.getUsedOutbound() : 0;
				usedSipDeviceEngineThreads += inboundUsed + outboundUsed;

				reservedCapacity.add(new OrgReservedCapacity(usageOrg, minInbound, minOutbound));

				inboundLines.put(usageOrg, Long.valueOf(inboundUsed));
				outboundLines.put(usageOrg, Long.valueOf(outboundUsed));
			}

			if (usedSipDeviceEngineThreads >= maxSipDeviceEngineThreads) {
				isAvailable = OrgCapacity.NO_SYSTEM_CAPACITY;
			}

			if (checkOutboundLines) {
				ReservedCapacityCalculator capacityCalculator = new ReservedCapacityCalculator(
						maxSipDeviceEngineThreads, reservedCapacity);
				if (capacityCalculator.isQuotasApplicable()) {
					List<Long> orgsWithOutboundCapacity = capacityCalculator
							.calculateOrgsWithOutboundCapacity(outboundLines, inboundLines);
					if (orgsWithOutboundCapacity != null && !orgsWithOutboundCapacity.contains(orgId)) {
						isAvailable = OrgCapacity.NO_ORG_CAPACITY;
					}
				}
			}
		}
		if (protocol == MessageProtocol.PSTN
				&& sessionDAO.getPstnLineUsage() >= configurationDAO.getActivePstnDeviceEngineThreads()) {
			isAvailable = OrgCapacity.NO_SYSTEM_CAPACITY;
		}

		return isAvailable;
	}

	private static Cache getCache() {
		if (null == cache) {
			synchronized (cacheLock) {
				if (null == cache) {
					cache = CacheManager.create().getCache(
							ContactSessionServiceImpl.class.getName());
				}
			}
		}
		return cache;
	}

	private void logContactSessionCreationFailed(long eventId,
			ContactSession contactSession) {
		StringBuilder bufLogEntry = new StringBuilder(
				AlarmPointAuditEventType.DEVICE_CREATE_CONTACT_SESSION_FAILED
						.name());
		bufLogEntry.append(STRINGS[4]).append(eventId); // eventId
		bufLogEntry.append(STRINGS[3]).append(contactSession.getOrgId()); // Org
		// ID
		bufLogEntry.append(STRINGS[6]).append(contactSession.getPersonId()); // PersonID
		bufLogEntry.append(STRINGS[7]).append(contactSession.getTargetName()); // Device
		// Target Name
		bufLogEntry.append(STRINGS[5]).append(contactSession.getPhoneNumber()); // Phone
		// number
		getLogger().info(bufLogEntry.toString());
	}
	
	private String getContactSesseionKey(long eventId, long personId) {
		String cacheKey = String.valueOf(eventId) + KEY_SEPARATOR
				+ String.valueOf(personId);
		return cacheKey;
	}
}
