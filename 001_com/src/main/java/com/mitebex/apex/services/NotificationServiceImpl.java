/*
 * Implements the node-side notification service. Most methods forward to one of the notification,
 * recipient or event DAOs. The rest resolve target names into recipients, build and queue events,
 * and send delink, deliver, response, timeout, suspend and escalation messages. Ad hoc messages,
 * validation requests, phone recording call-outs, error responses and SMS deactivation responses
 * all pass through injectEventMessage, which persists the event before queuing an inbound message
 * for it. Delink and deliver requests go out either through MessageDAO.injectMessage or, when a
 * NodeComponentContext is supplied, by publishing the message class and then posting the message.
 * Every collaborator is a setter-injected field shared by all methods, and commodity keys,
 * incident-id prefixes and domain names are read by index from the STRINGS table that the static
 * initializer fills once.
 */
package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.AlarmPointAuditEvent;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.audit.messages.ResponseMessage;
import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.component.broker.process.scriptObjects.EventScriptObject;
import com.mitebex.apex.component.broker.process.scriptObjects.impl.InteractionContext;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.component.communication.messages.DelinkNotificationsMessage;
import com.mitebex.apex.component.communication.messages.DeliverNotificationsMessage;
import com.mitebex.apex.component.communication.messages.EventDeleteMessage;
import com.mitebex.apex.component.communication.messages.GenerateNotificationsMessage;
import com.mitebex.apex.component.communication.messages.InboundEventMessage;
import com.mitebex.apex.component.communication.messages.InboundEventMessageImpl;
import com.mitebex.apex.component.communication.messages.ProcessNotificationEventMessage;
import com.mitebex.apex.component.communication.messages.ProcessNotificationResponseMessage;
import com.mitebex.apex.component.communication.messages.RequeueNotificationMessage;
import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.DeviceDAO;
import com.mitebex.apex.dao.DeviceNotificationDAO;
import com.mitebex.apex.dao.GroupNotificationDAO;
import com.mitebex.apex.dao.LiveNotificationDAO;
import com.mitebex.apex.dao.MessageDAO;
import com.mitebex.apex.dao.NotificationDAO;
import com.mitebex.apex.dao.NotificationEventDAO;
import com.mitebex.apex.dao.PersonNotificationDAO;
import com.mitebex.apex.dao.ProcessDAO;
import com.mitebex.apex.dao.RecipientDAO;
import com.mitebex.apex.dao.RecipientNotificationDAO;
import com.mitebex.apex.dao.ResponseOrder;
import com.mitebex.apex.dao.ScriptObjectDAO;
import com.mitebex.apex.dao.ScriptPackageVersionDAO;
import com.mitebex.apex.dao.SourceNotificationDAO;
import com.mitebex.apex.dao.TeamDAO;
import com.mitebex.apex.dao.TeamNotificationDAO;
import com.mitebex.apex.dao.hibernate.OrganizationDAOImpl;
import com.mitebex.apex.dao.hibernate.SiteDAOImpl;
import com.mitebex.apex.dao.jdbc.SpringJDBCDAOImpl;
import com.mitebex.apex.exceptions.AlarmPointCircularReferenceException;
import com.mitebex.apex.exceptions.AlarmPointExecutionException;
import com.mitebex.apex.exceptions.AlarmPointInvalidStateException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.TokenizedLiveNotification;
import com.mitebex.apex.model.config.ConfigurationParameterKey;
import com.mitebex.apex.model.config.QualifiedConfigurationParameterKey;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.OrgQuotas;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.ConclusionNotificationContextKey;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.NotificationEventContext;
import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.apex.model.notifications.NotificationType;
import com.mitebex.apex.model.notifications.NotificationVariable;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.model.notifications.group.GroupNotification;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.model.notifications.live.LiveNotificationState;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.model.notifications.team.TeamEscalationResult;
import com.mitebex.apex.model.notifications.team.TeamNotification;
import com.mitebex.apex.model.process.AlarmPointProcess;
import com.mitebex.apex.model.scripts.Script;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.services.model.DynamicTeamDomainService;
import com.mitebex.apex.services.node.ContactSessionService;
import com.mitebex.apex.services.node.EventService;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.timing.TimingLog;
import com.mitebex.apex.services.timing.TimingLogService;
import com.mitebex.apex.services.utils.EventTeamsPropertyParser;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.apex.services.view.DeviceService;
import com.mitebex.apex.services.view.GroupService;
import com.mitebex.apex.services.view.LocaleService;
import com.mitebex.apex.services.view.PersonService;
import com.mitebex.apex.services.view.SubscriptionService;
import com.mitebex.foundation.interpreter.invoqscript.ScriptInterpreterFactory;
import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;
import com.mitebex.foundation.type.Priority;
import com.mitebex.foundation.utility.MRUTable;
import com.mitebex.foundation.utility.StringUtility;
import com.thoughtworks.xstream.core.BaseException;
import com.quabelor.reb.helper.NullUtil;
import com.quabelor.reb.helper.VoiceXMLUtil;
import com.quabelor.reb.helper.xstream.voice.VoiceXML;
import com.quabelor.reb.services.PresentationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Helpers such as logError, logWarn, logInfo, logDebug, logString, getLogger and ensureValid are
 * called here but not declared in this class, so they come from its supertypes. Every collaborator
 * is a plain field filled through a setter, so an instance only works after its container has
 * wired it; an unset collaborator fails with a NullPointerException at its first use rather than
 * at start-up.
 */
public class NotificationServiceImpl extends AlarmPointObject implements NotificationService {

    private RecipientDAO recipientDAO;
    /**
     * Recipient-side team DAO, used only by rotateEventBasedRoundRobinTeams. Do not confuse it
     * with teamDAO below, which stores team notifications rather than teams.
     */
    private TeamDAO teamRecipientDAO;
    private LiveNotificationDAO liveDAO;
    private DeviceNotificationDAO deviceNotificationDAO;
    private PersonNotificationDAO personNotificationDAO;
    /**
     * Stores team notifications despite its short name; it is reached through
     * getTeamNotificationDAO and setTeamNotificationDAO.
     */
    private TeamNotificationDAO teamDAO;
    private GroupNotificationDAO groupDAO;
    private SourceNotificationDAO sourceDAO;
    private RecipientNotificationDAO recipientNotificationDAO;
    private NotificationDAO notificationDAO;
    private NotificationEventDAO notificationEventDAO;
    private ProcessDAO processDAO;
    private DeviceDAO deviceDAO;
    private MessageDAO messageDAO;
    private EventService eventService;
    /**
     * Used only to draw fresh primary keys, which become the numeric suffix of every incident id
     * generated in this class.
     */
    private SpringJDBCDAOImpl JDBCDAO;
    private ConfigurationDAO configurationDAO;
    /**
     * Typed to the Hibernate implementation rather than an interface. getOrgDeviceNamesByType and
     * the name-based setDeviceFilterForNotification read the field directly instead of calling the
     * getter.
     */
    private OrganizationDAOImpl organizationDAO;
    private DynamicTeamDomainService dynamicTeamService;
    private AuditService auditService;
    private SubscriptionService subscriptionService;
    private DeviceService deviceService;
    private LocaleService localeService;
    private PersonService personService;
    private GroupService groupService;
    private ContactSessionService contactSessionService;
    private PresentationService presentationService;
    private TimingLogService timingLogService;
    private ScriptObjectDAO scriptObjectDAO;
    private ScriptPackageVersionDAO scriptPackageVersionDAO;
    /**
     * Used only by populateTargetRecipientsFromEventTeams to turn site names into sites. It has a
     * setter but no getter.
     */
    private SiteDAOImpl siteDAO;

    /**
     * Holds 60 interned constants, filled once by the static initializer below. Code reaches
     * entries only by numeric index, so changing the order in which the initializer fills slots
     * would silently change the meaning of every STRINGS[n] use in the class.
     */
    private static final String[] STRINGS;

    static {
        // The size is 60 because index 59 is the highest index read anywhere in the class, at the
        // info log in getNotificationContentWithNoResponse.
        String[] obstrings = new String[60];
        String[] ret = obstrings;
        int ix = 0;
        // str holds the encoded text of the slot about to be filled. Every branch that continues
        // resets it to the next encoded value before the next pass.
        String str = "";
        // val is the state of the loop. Its start value of -1 matches no case, so the default
        // branch runs first and fills slot 0; after that, case k fills slot k+1.
        int val = -1;
        // Each pass transforms str into plain text and stores it at ret[ix]. Each branch then
        // chooses the next slot and state, and only case 58 leaves the loop.
        while (true) {
            char[] chars = str.toCharArray();
            int key = 0;
            // Each character is XORed with one of five key values, chosen by its position modulo
            // 5, so the key repeats every five characters. Positions 0, 5 and 10 all use the first
            // value, for example.
            for (int len = chars.length; len > key; key++) {
                int keyVal;
                switch (key % 5) {
                    case 0:
                        keyVal = '\u0018';
                        break;
                    case 1:
                        keyVal = 'N';
                        break;
                    case 2:
                        keyVal = 'T';
                        break;
                    case 3:
                        keyVal = '&';
                        break;
                    default:
                        keyVal = '\"';
                        break;
                }
                chars[key] ^= keyVal;
            }
            // The transformed characters become a new String that is interned, so equal constants
            // share a single instance.
            String newStr = new String(chars).intern();
            // Trace: the first pass has val -1, hits default, stores ret[0] and sets ix 1 and val
            // 0. The next pass hits case 0, stores ret[1] and sets ix 2 and val 1. The pattern
            // repeats until case 58 stores ret[59], so the 60 slots are filled strictly in index
            // order.
            switch (val) {
                case 0:
                ret[ix] = newStr;
                ix = 2;
                str = "";
                val = 1;
                continue;
                case 1:
                ret[ix] = newStr;
                ix = 3;
                str = "";
                val = 2;
                continue;
                case 2:
                ret[ix] = newStr;
                ix = 4;
                str = "";
                val = 3;
                continue;
                case 3:
                ret[ix] = newStr;
                ix = 5;
                str = "";
                val = 4;
                continue;
                case 4:
                ret[ix] = newStr;
                ix = 6;
                str = "";
                val = 5;
                continue;
                case 5:
                ret[ix] = newStr;
                ix = 7;
                str = "";
                val = 6;
                continue;
                case 6:
                ret[ix] = newStr;
                ix = 8;
                str = "";
                val = 7;
                continue;
                case 7:
                ret[ix] = newStr;
                ix = 9;
                str = "";
                val = 8;
                continue;
                case 8:
                ret[ix] = newStr;
                ix = 10;
                str = "";
                val = 9;
                continue;
                case 9:
                ret[ix] = newStr;
                ix = 11;
                str = "";
                val = 10;
                continue;
                case 10:
                ret[ix] = newStr;
                ix = 12;
                str = "";
                val = 11;
                continue;
                case 11:
                ret[ix] = newStr;
                ix = 13;
                str = "";
                val = 12;
                continue;
                case 12:
                ret[ix] = newStr;
                ix = 14;
                str = "";
                val = 13;
                continue;
                case 13:
                ret[ix] = newStr;
                ix = 15;
                str = "";
                val = 14;
                continue;
                case 14:
                ret[ix] = newStr;
                ix = 16;
                str = "";
                val = 15;
                continue;
                case 15:
                ret[ix] = newStr;
                ix = 17;
                str = "";
                val = 16;
                continue;
                case 16:
                ret[ix] = newStr;
                ix = 18;
                str = "";
                val = 17;
                continue;
                case 17:
                ret[ix] = newStr;
                ix = 19;
                str = "";
                val = 18;
                continue;
                case 18:
                ret[ix] = newStr;
                ix = 20;
                str = "";
                val = 19;
                continue;
                case 19:
                ret[ix] = newStr;
                ix = 21;
                str = "";
                val = 20;
                continue;
                case 20:
                ret[ix] = newStr;
                ix = 22;
                str = "";
                val = 21;
                continue;
                case 21:
                ret[ix] = newStr;
                ix = 23;
                str = "";
                val = 22;
                continue;
                case 22:
                ret[ix] = newStr;
                ix = 24;
                str = "";
                val = 23;
                continue;
                case 23:
                ret[ix] = newStr;
                ix = 25;
                str = "";
                val = 24;
                continue;
                case 24:
                ret[ix] = newStr;
                ix = 26;
                str = "";
                val = 25;
                continue;
                case 25:
                ret[ix] = newStr;
                ix = 27;
                str = "";
                val = 26;
                continue;
                case 26:
                ret[ix] = newStr;
                ix = 28;
                str = "";
                val = 27;
                continue;
                case 27:
                ret[ix] = newStr;
                ix = 29;
                str = "";
                val = 28;
                continue;
                case 28:
                ret[ix] = newStr;
                ix = 30;
                str = "";
                val = 29;
                continue;
                case 29:
                ret[ix] = newStr;
                ix = 31;
                str = "";
                val = 30;
                continue;
                case 30:
                ret[ix] = newStr;
                ix = 32;
                str = "";
                val = 31;
                continue;
                case 31:
                ret[ix] = newStr;
                ix = 33;
                str = "";
                val = 32;
                continue;
                case 32:
                ret[ix] = newStr;
                ix = 34;
                str = "";
                val = 33;
                continue;
                case 33:
                ret[ix] = newStr;
                ix = 35;
                str = "";
                val = 34;
                continue;
                case 34:
                ret[ix] = newStr;
                ix = 36;
                str = "";
                val = 35;
                continue;
                case 35:
                ret[ix] = newStr;
                ix = 37;
                str = "";
                val = 36;
                continue;
                case 36:
                ret[ix] = newStr;
                ix = 38;
                str = "";
                val = 37;
                continue;
                case 37:
                ret[ix] = newStr;
                ix = 39;
                str = "";
                val = 38;
                continue;
                case 38:
                ret[ix] = newStr;
                ix = 40;
                str = "";
                val = 39;
                continue;
                case 39:
                ret[ix] = newStr;
                ix = 41;
                str = "";
                val = 40;
                continue;
                case 40:
                ret[ix] = newStr;
                ix = 42;
                str = "";
                val = 41;
                continue;
                case 41:
                ret[ix] = newStr;
                ix = 43;
                str = "";
                val = 42;
                continue;
                case 42:
                ret[ix] = newStr;
                ix = 44;
                str = "";
                val = 43;
                continue;
                case 43:
                ret[ix] = newStr;
                ix = 45;
                str = "";
                val = 44;
                continue;
                case 44:
                ret[ix] = newStr;
                ix = 46;
                str = "";
                val = 45;
                continue;
                case 45:
                ret[ix] = newStr;
                ix = 47;
                str = "";
                val = 46;
                continue;
                case 46:
                ret[ix] = newStr;
                ix = 48;
                str = "";
                val = 47;
                continue;
                case 47:
                ret[ix] = newStr;
                ix = 49;
                str = "";
                val = 48;
                continue;
                case 48:
                ret[ix] = newStr;
                ix = 50;
                str = "";
                val = 49;
                continue;
                case 49:
                ret[ix] = newStr;
                ix = 51;
                str = "";
                val = 50;
                continue;
                case 50:
                ret[ix] = newStr;
                ix = 52;
                str = "";
                val = 51;
                continue;
                case 51:
                ret[ix] = newStr;
                ix = 53;
                str = "";
                val = 52;
                continue;
                case 52:
                ret[ix] = newStr;
                ix = 54;
                str = "";
                val = 53;
                continue;
                case 53:
                ret[ix] = newStr;
                ix = 55;
                str = "";
                val = 54;
                continue;
                case 54:
                ret[ix] = newStr;
                ix = 56;
                str = "";
                val = 55;
                continue;
                case 55:
                ret[ix] = newStr;
                ix = 57;
                str = "";
                val = 56;
                continue;
                case 56:
                ret[ix] = newStr;
                ix = 58;
                str = "";
                val = 57;
                continue;
                case 57:
                ret[ix] = newStr;
                ix = 59;
                str = "";
                val = 58;
                continue;
                case 58:
                ret[ix] = newStr;
                // This break only leaves the switch; the break right after the switch then ends
                // the while loop. Every other branch continues, so case 58 is the single exit.
                break;
                default:
                // The entry point of the state machine: it fills slot 0 and hands over to case 0.
                ret[ix] = newStr;
                ix = 1;
                str = "";
                val = 0;
                continue;
            }
            break;
        }
        // Assigned only after all 60 slots are set. The JVM runs class initialization once and
        // makes the finished array visible to every thread that later uses the class.
        STRINGS = ret;
    }

    //Bean methods

    public void setTimingLogService(TimingLogService timingLogService) {
        this.timingLogService = timingLogService;
    }

    public NotificationDAO getNotificationDAO() {
        return notificationDAO;
    }

    public void setNotificationDAO(NotificationDAO notificationDAO) {
        this.notificationDAO = notificationDAO;
    }

    public LiveNotificationDAO getLiveNotificationDAO() {
        return liveDAO;
    }

    public void setLiveNotificationDAO(LiveNotificationDAO liveDAO) {
        this.liveDAO = liveDAO;
    }

    public DeviceNotificationDAO getDeviceNotificationDAO() {
        return deviceNotificationDAO;
    }

    public void setDeviceNotificationDAO(DeviceNotificationDAO deviceNotificationDAO) {
        this.deviceNotificationDAO = deviceNotificationDAO;
    }

    public PersonNotificationDAO getPersonNotificationDAO() {
        return personNotificationDAO;
    }

    public void setPersonNotificationDAO(PersonNotificationDAO personNotificationDAO) {
        this.personNotificationDAO = personNotificationDAO;
    }

    public TeamNotificationDAO getTeamNotificationDAO() {
        return teamDAO;
    }

    public void setTeamNotificationDAO(TeamNotificationDAO teamDAO) {
        this.teamDAO = teamDAO;
    }

    public GroupNotificationDAO getGroupNotificationDAO() {
        return groupDAO;
    }

    public void setGroupNotificationDAO(GroupNotificationDAO groupDAO) {
        this.groupDAO = groupDAO;
    }

    public SourceNotificationDAO getSourceNotificationDAO() {
        return sourceDAO;
    }

    public void setSourceNotificationDAO(SourceNotificationDAO sourceDAO) {
        this.sourceDAO = sourceDAO;
    }

    public RecipientNotificationDAO getRecipientNotificationDAO() {
        return recipientNotificationDAO;
    }

    public void setRecipientNotificationDAO(RecipientNotificationDAO recipientNotificationDAO) {
        this.recipientNotificationDAO = recipientNotificationDAO;
    }

    public ProcessDAO getProcessDAO() {
        return processDAO;
    }

    public void setProcessDAO(ProcessDAO processDAO) {
        this.processDAO = processDAO;
    }

    public RecipientDAO getRecipientDAO() {
        return recipientDAO;
    }

    public void setRecipientDAO(RecipientDAO recipientDAO) {
        this.recipientDAO = recipientDAO;
    }

    public NotificationEventDAO getNotificationEventDAO() {
        return notificationEventDAO;
    }

    public void setNotificationEventDAO(NotificationEventDAO notificationEventDAO) {
        this.notificationEventDAO = notificationEventDAO;
    }

    public MessageDAO getMessageDAO() {
        return messageDAO;
    }

    public void setMessageDAO(MessageDAO messageDAO) {
        this.messageDAO = messageDAO;
    }

    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }

    public void setEventService(final EventService eventService) {
        this.eventService = eventService;
    }

    public SpringJDBCDAOImpl getJDBCDAO() {
        return JDBCDAO;
    }

    public void setJDBCDAO(final SpringJDBCDAOImpl impl) {
        this.JDBCDAO = impl;
    }

    public ConfigurationDAO getConfigurationDAO() {
        return configurationDAO;
    }

    public OrganizationDAOImpl getOrganizationDAO() {
        return organizationDAO;
    }

    public void setOrganizationDAO(OrganizationDAOImpl organizationDAO) {
        this.organizationDAO = organizationDAO;
    }

    public void setConfigurationDAO(ConfigurationDAO configurationDAO) {
        this.configurationDAO = configurationDAO;
    }

    public SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    public void setSubscriptionService(SubscriptionService subscriptionService) {
        this.subscriptionService = subscriptionService;
    }

    @Override
    public LiveNotification getLiveNotificationById(long liveNotificationId) {
        return getLiveNotificationDAO().getNotification(liveNotificationId);
    }

    @Override
    public void saveOrUpdateLiveNotification(LiveNotification notification) {
        getLiveNotificationDAO().saveOrUpdateNotification(notification);
    }

    @Override
    public DeviceNotification getDeviceNotification(long deviceNotificationId) {
        return getDeviceNotificationDAO().getNotification(deviceNotificationId);
    }

    @Override
    public void saveOrUpdateDeviceNotification(DeviceNotification notification) {
        getDeviceNotificationDAO().saveOrUpdateNotification(notification);
    }

    @Override
    public RecipientNotification getRecipientNotification(long recipientNotificationId) {
        return getRecipientNotificationDAO().getNotification(recipientNotificationId);
    }

    @Override
    public Collection<RecipientNotification> getSubscribedNotifications(GroupableRecipient recipient) {
        // Subscriptions are looked up for the recipient first, and the whole raw collection is
        // handed to the DAO, so notifications are found through the recipient's subscriptions
        // rather than by the recipient itself.
        final Collection subscriptions = getSubscriptionService().getSubscriptionsForRecipient(
                recipient);
        return getRecipientNotificationDAO().getSubscribedNotifications(subscriptions);
    }

    @Override
    public PersonNotification getPersonNotification(long notificationId) {
        return getPersonNotificationDAO().getNotification(notificationId);
    }

    @Override
    public List<Long> getActivePersonNotificationIds(long target, ResponseOrder responseOrder) {
        return getPersonNotificationDAO().getActiveNotificationIds(target, responseOrder);
    }

    @Override
    public List<PersonNotification> getActivePersonNotifications(Person person) {
        return getPersonNotificationDAO().getActiveNotifications(person);
    }

    @Override
    public Collection<DeviceNotification> getDeviceNotifications(Device device) {
        return getDeviceNotificationDAO().getNotifications(device);
    }

    @Override
    public void saveOrUpdatePersonNotification(PersonNotification notification) {
        getPersonNotificationDAO().saveOrUpdateNotification(notification);
    }

    @Override
    public TeamNotification getTeamNotification(long teamNotificationId) {
        return getTeamNotificationDAO().getNotification(teamNotificationId);
    }

    @Override
    public void saveOrUpdateTeamNotification(TeamNotification notification) {
        getTeamNotificationDAO().saveOrUpdateNotification(notification);
    }

    @Override
    public GroupNotification getGroupNotification(long groupNotificationId) {
        return getGroupNotificationDAO().getNotification(groupNotificationId);
    }

    @Override
    public Collection<GroupNotification> getActiveRelatedGroupNotifications(Person person) {
        return getGroupNotificationDAO().getActiveRelatedGroupNotifications(person);
    }

    @Override
    public List<GroupNotification> getActiveGroupNotifications(Group group) {
        return getGroupNotificationDAO().getActiveNotifications(group);
    }

    public void saveOrUpdateGroupNotification(GroupNotification notification) {
        getGroupNotificationDAO().saveOrUpdateNotification(notification);
    }

    @Override
    public SourceNotification getSourceNotification(long sourceNotificationId) {
        return getSourceNotificationDAO().getNotification(sourceNotificationId);
    }

    @Override
    public List<SourceNotification> getSourceNotificationBySubscriptionId(long subscriptionId) {
        return getSourceNotificationDAO().getSourceNotificationBySubscriptionId(subscriptionId);
    }

    @Override
    public void saveOrUpdateSourceNotification(SourceNotification notification) {
        getSourceNotificationDAO().saveOrUpdateNotification(notification);
    }

    @Override
    public List<LiveNotification> getAllNotificationsForPerson(Person person) {
        return getLiveNotificationDAO().getAllNotificationsForPerson(person);
    }

    @Override
    public void saveOrUpdateNotification(Notification notification) {
        getNotificationDAO().saveOrUpdate(notification);
    }

    @Override
    public Notification getNotification(long notificationId) {
        // Loads through the common base class, so any notification category can come back; callers
        // check getCategory or use the castTo methods to reach subtype behaviour.
        return getNotificationDAO().get(notificationId, NotificationBase.class);
    }

    @Override
    public void deleteNotificationEvent(long notificationEventId) {
        getNotificationEventDAO().deleteNotificationEvent(notificationEventId);
    }

    @Override
    public void deleteNotificationEvent(NotificationEvent ne) {
        getNotificationEventDAO().deleteNotificationEvent(ne);
    }

    @Override
    public void saveOrUpdateNotificationEvent(NotificationEvent notificationEvent) {
        getNotificationEventDAO().saveOrUpdateNotificationEvent(notificationEvent);
    }

    @Override
    public boolean processNotificationEvent(NotificationEvent notificationEvent) {
        // The event only carries a reference to its target. The target is reloaded by id so that
        // process() runs on the stored notification, and the loaded instance is written back into
        // the event before processing. Returns false, after an error log, when the reference or
        // the stored notification is missing. True only means process() was invoked.
        if (notificationEvent.getTargetNotification() == null) {
            logError(LogMessages.MISSING_TARGET_NOTIFICATION, new Object[] { notificationEvent.getEventId()} );
            return false;
        }
        Notification notification = getNotification(notificationEvent.getTargetNotification().getId());
        if (notification == null) {
            logError(LogMessages.UNABLE_TO_RETRIEVE_NOTIFICATION, new Object[] { notificationEvent.getTargetNotification().getId(), notificationEvent.getEventId()} );
            return false;
        }
        notificationEvent.setTargetNotification(notification);
        notification.process(notificationEvent);
        return true;
    }

    @Override
    public int populateSourceRecipients(SourceNotification sourceNotification) {
        // Resolves each targeted name within the event's organization and adds the result to the
        // notification, expanding persons into the people who actually receive at the current
        // time. The return value counts resolved names, not added recipients: a person expanded
        // into two replacements still counts once. Names that are not found are audited, logged
        // and skipped, and the notification is saved once at the end.
        int recipientCount = 0;
        StringBuffer recipients = new StringBuffer();
        RecipientDAO recipientDAO = getRecipientDAO();
        // The organization comes from the event's company id and is used for every lookup in this
        // method, including the event-teams expansion.
        Organization organization = getOrganizationDAO().getOrganizationById(sourceNotification.getEvent().getCompanyId());

        // The event-teams value is read from the event commodity under a fixed key. It is passed
        // to the helper before the loop, and it also decides which summary is logged at the end.
        final String eventTeams = sourceNotification.getEvent().getEventCommodity().getStringValue(STRINGS[42]);
        populateTargetRecipientsFromEventTeams(sourceNotification, eventTeams, organization.getId());

        for (String targetName : sourceNotification.getTargetedRecipients()) {
            try {
                // Names are looked up only in this organization, with no fallback to the default
                // organization; a null result is skipped without audit, while a not-found
                // exception is audited in the catch below.
                Recipient recipient = recipientDAO.findRecipientInOrg(organization, targetName);
                if (recipient != null) {
                    // Each resolved name is appended with a separator for the summary log. The
                    // count grows per name, whatever the recipient's category or the size of its
                    // expansion.
                    recipients.append(targetName).append(STRINGS[18]);
                    recipientCount++;
                    if (recipient.getCategory() == RecipientCategory.PERSON) {
                        Person person = (Person) recipient;
                        Set<String> personIDs = new HashSet<String>();
                        // personIDs starts empty and is passed to getActualRecipients; it is not
                        // read afterwards here. Unlike getRealRecipients, this method catches no
                        // circular-reference exception, so any such exception leaves the method
                        // and the save below does not happen.
                        Set<Person> actualPeople = person.getActualRecipients(new Date(), personIDs);
                        if (actualPeople.size() > 0) {
                            Person firstActualPerson = actualPeople.iterator().next();
                            // A REPLACEMENT audit is written only when the first person in the
                            // returned set differs from the named person. Which person counts as
                            // first depends on the set's iteration order.
                            if (firstActualPerson.getId() != person.getId()) {
                                NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(sourceNotification,
                                        AlarmPointAuditEventType.REPLACEMENT);
                                auditEvent.setRecipientId(person.getId());
                                Iterator<Person> actualPeopleIterator = actualPeople.iterator();
                                StringBuilder stringBuilder = new StringBuilder();
                                while (actualPeopleIterator.hasNext()) {
                                    // The display names of all actual people are joined, each
                                    // followed by the separator. The substring below removes the
                                    // last two characters of the joined text before it becomes the
                                    // audit message.
                                    stringBuilder.append(actualPeopleIterator.next().getDisplayName()).append(STRINGS[18]);
                                }
                                auditEvent.setAuditMessage(
                                        stringBuilder.substring(0, stringBuilder.length() - 2));
                                getAuditService().saveOrUpdateAuditEvent(auditEvent);
                            }
                        }

                        // Every person in the actual set is added. The named person is added only
                        // if the set contains it, so an empty set adds nobody while the name still
                        // counts in recipientCount.
                        for (Person actualPerson : actualPeople) {
                            sourceNotification.addRecipient(actualPerson);
                        }
                    }
                    else {
                        // Recipients of any category other than PERSON are added as found, without
                        // expansion.
                        sourceNotification.addRecipient(recipient);
                    }
                }
            } catch (AlarmPointNotFoundException apne) {
                NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(sourceNotification,
                        AlarmPointAuditEventType.RECIPIENT_NOT_FOUND);
                auditEvent.setAuditMessage(targetName);
                getAuditService().saveOrUpdateAuditEvent(auditEvent);
                logWarn(LogMessages.RECIPIENT_NOT_FOUND, new Object[] { targetName} );
            }
        }

        // Saved once after all additions. The info log then shows either the resolved names or,
        // when event teams were given, the raw event-teams text instead.
        saveOrUpdateSourceNotification(sourceNotification);
        if (StringUtility.isEmptyString(eventTeams)) {
            logInfo(LogMessages.RECIPIENTS, new Object[] { recipients} );
        }
        else {
            logInfo(LogMessages.EVENT_TEAMS, new Object[] { eventTeams} );
        }
        return recipientCount;

    }

    /**
     * Returns at once for empty event-teams text or for initiation and conclusion notifications.
     * Otherwise the text is parsed into site names, those sites are loaded within the
     * organization, the target names of the persons at those sites are linked onto the
     * notification, and an EVENT_TEAMS audit records the raw text.
     */
    private void populateTargetRecipientsFromEventTeams(SourceNotification sourceNotification, final String eventTeams, long orgId) {

        if (StringUtility.isEmptyString(eventTeams) || sourceNotification.isInitiationOrConclusion()) {
            return;
        }

        final List<String> siteNames = EventTeamsPropertyParser.parseSites(eventTeams);
        final List sites = siteDAO.getSitesByNames(orgId, siteNames);
        final List<String> personTargetNames = personService.getPersonTargetNamesBySiteIds(sites);
        sourceNotification.link(personTargetNames);

        //log this action
        final NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(sourceNotification,
                AlarmPointAuditEventType.EVENT_TEAMS, eventTeams);
        getAuditService().saveOrUpdateAuditEvent(auditEvent);
    }

    @Override
    public List<Recipient> getRealRecipients(Organization organization, Collection<String> targetNames) {
        RecipientDAO recipientDAO = getRecipientDAO();
        List<Recipient> recipients = new ArrayList<Recipient>();
        for (String targetName : targetNames) {
            try {
                Recipient recipient = recipientDAO.findRecipientInOrg(organization, targetName);

                // if recipient is not found within the organization
                // lets see if it is in the default org
                if (recipient == null) {
                    // The default-organization retry happens only on a null result. A not-found
                    // exception from the first lookup goes straight to the catch and skips the
                    // retry.
                    recipient = recipientDAO.findRecipientInOrg((getOrganizationDAO()).getDefaultOrganization(), targetName);
                }

                if (recipient != null) {
                    if (recipient.getCategory() == RecipientCategory.PERSON) {
                        Person person = (Person) recipient;

                        //get potential replacements
                        Set<String> trackedPeople = new HashSet<String>();
                        Set<Person> actualPeople = new HashSet<Person>();
                        // If the replacement chain is circular, addAll never runs, so actualPeople
                        // stays empty and this person adds nobody; only a warning with the target
                        // name records it.
                        try {
                            actualPeople.addAll(person.getActualRecipients(new Date(), trackedPeople));
                        } catch (AlarmPointCircularReferenceException e) {
                            logWarn(LogMessages.REPLACEMENT_CIRCULAR_REFERENCE,
                                    new Object[] { recipient.getNotificationTargetName() });
                        }

                        for (Person p : actualPeople) {
                            recipients.add(p);
                        }
                    }
                    else {
                        recipients.add(recipient);
                    }
                }
            } catch (AlarmPointNotFoundException apne) {
                logWarn(LogMessages.RECIPIENT_NOT_FOUND, new Object[] { targetName} );
            }
        }
        return recipients;
    }

    @Override
    public List<Recipient> getRecipients(Organization organization, Collection<String> targetNames) {
        RecipientDAO recipientDAO = getRecipientDAO();
        List<Recipient> recipients = new ArrayList<Recipient>();
        for (String targetName : targetNames) {
            try {
                Recipient recipient = recipientDAO.findRecipient(organization, targetName);

                if (recipient != null) {
                    recipients.add(recipient);
                }
            } catch (AlarmPointNotFoundException apne) {
                logWarn(LogMessages.RECIPIENT_NOT_FOUND, new Object[] { targetName} );
            }
        }
        return recipients;
    }


    @Override
    public Recipient findRecipient(String recipientName, Organization organization) {
        return getRecipientDAO().findRecipientInOrg(organization, recipientName);
    }

    @Override
    public Recipient findRecipient(SourceNotification sourceNotification, String name) {
        // The organization is taken from the notification's event company id, and the plain
        // findRecipient lookup is used, as in getRecipients.
        Organization organization = getOrganizationDAO().getOrganizationById(sourceNotification.getEvent().getCompanyId());
        return getRecipientDAO().findRecipient(organization, name);
    }

    @Override
    public int populateSourceRecipients(long sourceNotificationId) {
        SourceNotification sourceNotification = getSourceNotification(sourceNotificationId);
        // Throws AlarmPointExecutionException with the id in its message when no source
        // notification exists, instead of passing null on to the overload.
        if (sourceNotification == null)  throw new AlarmPointExecutionException(logString(LogMessages.NO_RES, new Object[] { Long.valueOf(sourceNotificationId)} ));
        return populateSourceRecipients(sourceNotification);
    }

    @Override
    public List<NotificationEvent> getPendingNotificationEvents(Node node, int limit) {
        return getNotificationEventDAO().getPendingNotificationEvents(node, limit);
    }

    @Override
    public void deleteExpiredNotificationEvents(Date notificationEventExpirationTime) {
        // An audit entry is written only when at least one row was deleted. It is filed under the
        // default organization, and its text is the deleted count between two fixed pieces of
        // text. Zero deletions leave no trace.
        int deletedEvents = getNotificationEventDAO().deleteExpiredNotificationEvents(notificationEventExpirationTime);
        if (deletedEvents>0) {
            AlarmPointAuditEvent auditEvent = AlarmPointAuditEvent.createEvent(AlarmPointAuditEventType.DELETE_EXPIRED_NOTIFICATION_EVENTS, STRINGS[1] + deletedEvents + STRINGS[0], Organization.DEFAULT_ORG_ID);
            getAuditService().saveOrUpdateAuditEvent(auditEvent);
        }
    }

    @Override
    public Set<String> getAssociatedScriptObjectKeys(long eventId) {
        Set<String> associatedOids = new HashSet<String>();
        AlarmPointProcess apProcess = getProcessDAO().getCurrentMainProcessForEvent(eventId);
        if (apProcess == null) {
            return associatedOids;
        }

        associatedOids.addAll(apProcess.getSharedScriptObjectKeys());

        return associatedOids;
    }

    @Override
    public EventScriptObject getEventScriptObjectByPersonNotificationId(ScriptInterpreterFactory factory, long personNotificationId) {
        // Maps the person notification to its event id through EventService, then uses the
        // event-based lookup below.
        long eventId = eventService.getEventIdByPersonNotificationId(personNotificationId);
        return getEventScriptObject(factory, eventId);
    }

    @Override
    public EventScriptObject getEventScriptObject(ScriptInterpreterFactory factory, long eventId) {
        EventScriptObject eventScriptObject = null;

        Set<String> oids = new HashSet<String>();
        AlarmPointProcess apProcess = getProcessDAO().getCurrentMainProcessForEvent(eventId);
        if (apProcess == null) {
            return eventScriptObject;
        }

        oids.addAll(apProcess.getSharedScriptObjectKeys());

        for (String oid: oids) {
            ScriptObject oScriptObject = factory.getObjectManualService().getScriptObject(oid);
            if (oScriptObject != null && (oScriptObject instanceof EventScriptObject)) {
                eventScriptObject = ((EventScriptObject)oScriptObject);
            }
        }

        return eventScriptObject;
    }

    @Override
    public Set<String> getAssociatedScriptObjectKeysByNotification(long notificationId) {
        // Collects both owned and shared keys of the notification's main process into one set, so
        // a key held in both lists appears once.
        AlarmPointProcess apProcess = getProcessDAO().getMainProcessForNotification(notificationId);
        Set<String> associatedOids = new HashSet<String>();
        associatedOids.addAll(apProcess.getOwnedScriptObjectKeys());
        associatedOids.addAll(apProcess.getSharedScriptObjectKeys());

        return associatedOids;
    }

    @Override
    public List<String> getAllRelatedRecipients(SourceNotification notification) {
        return getRecipientNotificationDAO().getRelatedRecipients(notification);
    }

    @Override
    public boolean isRecipientRelated(long notificationId, final String targetName) {
        // Loads the source notification, resolves the name within its event's organization, and
        // asks the DAO whether that recipient is related to the notification. A fixed constant is
        // passed as the DAO's first argument.
        final SourceNotification notification = getSourceNotificationDAO().getNotification(notificationId);

        final Organization organization = getOrganizationDAO().getOrganizationById(notification.getEvent().getCompanyId());
        final Recipient recipient = getRecipientDAO().findRecipientInOrg(organization, targetName);

        return getRecipientNotificationDAO().isRecipientRelated(STRINGS[41], notification.getId(), recipient);
    }

    @Override
    public List<String> getAllLinkedRecipients(SourceNotification notification) {
        return getRecipientNotificationDAO().getLinkedRecipients(notification);
    }

    @Override
    public List<String> getAllDeliveredRecipients(SourceNotification notification) {
        return getRecipientNotificationDAO().getDeliveredRecipients(notification);
    }

    @Override
    public List<String> getAllDelinkedRecipients(SourceNotification notification) {
        return getRecipientNotificationDAO().getDelinkedRecipients(notification);
    }

    @Override
    public List<Long> getRelatedRecipientNotificationIds(long notificationId, List<String> recipientNames) {
        return getSourceNotificationDAO().getRelatedRecipientNotificationIds(notificationId, recipientNames);
    }

    @Override
    public NotificationCommodity getNotificationContent(long notificationId, DeviceType deviceType) {
        // Loads the person notification by id and returns its content for the device type, with no
        // copy.
        return getPersonNotificationDAO().getNotification(notificationId).getContent(deviceType);
    }

    @Override
    public NotificationCommodity getNotificationContentWithNoResponse(long notificationId, DeviceType deviceType) {
        // Works on a clone so that the stored content is not changed. The entry under a fixed key
        // is a list of text fragments; they are concatenated into one VoiceXML document, every
        // menu is removed, and the result is written back to the clone under the same key as a
        // single string.
        NotificationCommodity commodity = getPersonNotificationDAO().getNotification(notificationId).getContent(deviceType).clone();
        List<String> list = commodity.getStringListValue(STRINGS[35]);

        StringBuilder fixedXML = new StringBuilder();
        for (String xml : list) {
            fixedXML.append(xml);
        }

        try {
            VoiceXML vxml = VoiceXMLUtil.convertToVoiceXMLObject(fixedXML.toString());
            vxml.getMenus().clear();
            commodity.addData(STRINGS[35], VoiceXMLUtil.convertToVoiceXMLString(vxml));
        }
        catch (BaseException e) {
            // If XStream fails to parse or write the document, the failure is logged at info level
            // and the clone is returned with its original fragments.
            getLogger().info(STRINGS[59], e);
        }

        return commodity;
    }

    @Override
    public long getPersonNotificationId(long notificationId) {
        Notification notification = getNotification(notificationId);
        if (notification == null) {
            return 0L;
        }
        else if (notification.getCategory() == NotificationCategory.LIVE) {
            return notification.getParent().getParent().getId();
        }
        else if (notification.getCategory() == NotificationCategory.DEVICE) {
            return notification.getParent().getId();
        }
        else if (notification.getCategory() == NotificationCategory.PERSON) {
            return notificationId;
        }
        else {
            return 0L;
        }
    }

    @Override
    public NotificationCommodity getNotificationVoiceContent(long notificationId) {
        return getPersonNotificationDAO().getNotification(notificationId).getContent(DeviceType.VOICE);
    }

    @Override
    public void injectResponseMessage(long targetNotificationId, NotificationEventStatus status,
            String reply, Person person, final String deviceType) {
        // The text device type is mapped with getDeviceType before the enum overload is called.
        injectResponseMessage(targetNotificationId, status, reply, person, getDeviceType(deviceType));
    }

    /**
     * First tries the enum constant whose name equals the text in upper case. If that throws, the
     * exception is logged at error level and the text is compared, ignoring case, with each type's
     * description; no match falls back to BROWSER. For example, "voice" resolves through valueOf.
     * A null argument makes toUpperCase throw, is caught, matches no description and also ends as
     * BROWSER.
     */
    private DeviceType getDeviceType(final String deviceType) {
        DeviceType type;
        try {
            type = DeviceType.valueOf(deviceType.toUpperCase());
        } catch (Exception e) {
            getLogger().error(e.toString(), e);
            if( DeviceType.BES.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.BES;
            }
            else if( DeviceType.EMAIL.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.EMAIL;
            }
            else if( DeviceType.GENERIC.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.GENERIC;
            }
            else if( DeviceType.IM.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.IM;
            }
            else if( DeviceType.NUMERIC_PAGER.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.NUMERIC_PAGER;
            }
            else if( DeviceType.TEXT_PAGER.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.TEXT_PAGER;
            }
            else if( DeviceType.TEXT_PHONE.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.TEXT_PHONE;
            }
            else if( DeviceType.VIRTUAL.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.VIRTUAL;
            }
            else if( DeviceType.VOICE.getDescription().equalsIgnoreCase(deviceType)) {
                type = DeviceType.VOICE;
            }
            else {
                type = DeviceType.BROWSER;
            }
        }
        return type;
    }

    @Override
    public void injectResponseMessage(long targetNotificationId, NotificationEventStatus status,
        String reply, Person person, final DeviceType deviceType) {
        // The recipient id and device name are left null, so the full overload takes the recipient
        // id from the notification and writes the audit text without a device name.
        injectResponseMessage(targetNotificationId, status,
            reply, person, deviceType, null, null);
    }

    @Override
    public void injectResponseMessage(long targetNotificationId, NotificationEventStatus status,
        String reply, Person person, final DeviceType deviceType, final Long recipientId, final String deviceName) {
        // The JSON-form audit text is fetched first, even on the paths that write no audit.
        final String auditMessageInJsonFormat = presentationService.getTextResponseForAuditByNotificationId(
            targetNotificationId, reply);

        Notification certainNotification = getNotification(targetNotificationId);
        ProcessNotificationResponseMessage message = new ProcessNotificationResponseMessage();
        if(certainNotification != null && person != null) {
            boolean isConclusion = certainNotification.isInitiationOrConclusion();
            NotificationAuditEvent auditEvent = null;
            String responseMessage = null;
            // Without a device name, the audit text names the device type's description. With one,
            // the device name is appended to the person's full name and the device type is left
            // out.
            if (StringUtility.isEmptyString(deviceName)) {
                responseMessage = String.format(STRINGS[17], reply,
                        person.getFullName(), deviceType.getDescription());
            }
            else {
                responseMessage = String.format(STRINGS[19], reply,
                    person.getFullName() + STRINGS[16] + deviceName);
            }

            auditEvent = NotificationAuditEvent.createEvent(certainNotification, AlarmPointAuditEventType.RESPONSE,
                isConclusion);
            auditEvent.setAuditMessage(responseMessage);
            auditService.saveOrUpdateAuditEvent(auditEvent);

            if (certainNotification instanceof RecipientNotification) {
                final RecipientNotification parentRecipientNotification = ((RecipientNotification)certainNotification).getAncestorRecipientNotification();
                // A person id of 0 or less is recorded as null in the audit and sent as 0 in the
                // token message.
                final Long personId = person.getId() > 0L ? person.getId() : null;

                // An explicit recipientId wins. Otherwise the notification's own recipient id is
                // used, and treated as absent when it is 0 or less.
                Long internalRecipientId = recipientId;
                if (internalRecipientId == null) {
                    internalRecipientId = ((RecipientNotification)certainNotification).getRecipientId() > 0L
                        ? ((RecipientNotification)certainNotification).getRecipientId() : null;
                }

                auditEvent = NotificationAuditEvent.createEvent(certainNotification,
                        personId, internalRecipientId,
                        auditMessageInJsonFormat,
                        AlarmPointAuditEventType.NOTIFICATION_RESPONSE_INJECTED, isConclusion);

                // The token message points at the ancestor recipient notification and its
                // recipient, not at the notification that received the response.
                final ResponseMessage responseAuditMessage = new ResponseMessage(personId == null ? 0L : personId.longValue(),
                    internalRecipientId,
                    auditMessageInJsonFormat,
                    parentRecipientNotification.getId(),
                    parentRecipientNotification.getRecipientId());
                auditEvent.setTokenMessage(responseAuditMessage.getTokenMessage());
                auditService.saveOrUpdateAuditEvent(auditEvent);
            }

            // Only this branch sets the company name, taken from the organization of the event's
            // domain.
            message.setCompanyName(certainNotification.getEvent().getDomain().getOrganization().getName());
        }

        message.setTargetNotificationId(targetNotificationId);
        message.setStatus(status);
        message.setStringValue(NotificationVariable.REPLY.toString(), reply);
        if (person != null) {
            message.setStringValue(NotificationVariable.RESPONDER_TARGET.toString(), person.getTargetName());
            // The responder's full name is built last name first: the last name, the separator,
            // then the first name.
            message.setStringValue(NotificationVariable.RESPONDER_TARGET_FULLNAME.toString(), person.getLastName() + STRINGS[18] + person.getFirstName());
        }
        message.setStringValue(NotificationVariable.DEVICECLASSIFICATION.toString(), deviceType.toString());
        // The response time is the moment of injection in epoch milliseconds, not the time the
        // reply arrived.
        message.setResponseTime(new Date().getTime());

        getMessageDAO().injectMessage(message);
    }

    @Override
    public void injectResponseMessage(ProcessNotificationResponseMessage message) {
        // Queues a message built by the caller unchanged; no audit is written on this path.
        getMessageDAO().injectMessage(message);
    }

    @Override
    public String getNewIncidentId() {
        // Each incident-id generator joins its own fixed prefix to a fresh primary key, so every
        // call uses up a key and two calls never return the same id.
        return STRINGS[23] + getJDBCDAO().newPrimaryKey();
    }

    @Override
    public String getNewScheduledMessageIncidentId() {
        return STRINGS[43] + getJDBCDAO().newPrimaryKey();
    }

    public String getNewPhoneCallOutIncidentId() {
        return STRINGS[46] + getJDBCDAO().newPrimaryKey();
    }

    @Override
    public String getNewValidationIncidentId() {
        return STRINGS[45] + getJDBCDAO().newPrimaryKey();
    }

    public String getNewTemporaryReplacementIncidentId() {
        return STRINGS[47] + getJDBCDAO().newPrimaryKey();
    }

    public String getNewErrorResponseIncidentId() {
        return STRINGS[37] + getJDBCDAO().newPrimaryKey();
    }

    public String getGenericDeviceResponsesIncidentId() {
        // Despite the get prefix, this draws a new key on every call, like the other generators.
        return STRINGS[48] + getJDBCDAO().newPrimaryKey();
    }

    @Override
    public Event injectNewMessage(Person person, Collection<String> targetNames,
            String message, String phoneNumber) {
        // All public injectNewMessage overloads end in the private eleven-argument method at the
        // bottom of the class. This one passes no device filters.
        return injectNewMessage(person, targetNames, message, phoneNumber, null);
    }

    @Override
    public Event injectNewMessage(Person person, Collection<String> targetNames,
                               String message, String phoneNumber, Collection<String> deviceFilters,
                               String incidentId, String resourceId, Map<String, String> props, String mostEventName) {
        // Supplies no priority-or-urgency value and no device types; the caller's incident id,
        // resource id, properties and domain name pass through.
        return injectNewMessage(person, targetNames, message, phoneNumber, null, deviceFilters,
            incidentId, resourceId, props, mostEventName);
    }

    @Override
    public Event injectNewMessage(Person person, Collection<String> targetNames,
            String message, String phoneNumber, Collection<String> deviceFilters) {
        // Uses the default domain name constant and passes no incident id, resource id or
        // properties, so the event's incident id stays null.
        return injectNewMessage(person, targetNames, message, phoneNumber, null, deviceFilters,
        		null, null, null, STRINGS[22]);
    }

    @Override
    public Event injectNewMessage(Person person, Collection<String> targetNames,
            String message, String phoneNumber, Collection<String> deviceTypes,
            Collection<String> deviceFilters, String incidentId, String resourceId, Map<String, String> props, String mostEventName) {
        // Only the priority-or-urgency value is left null; everything else comes from the caller.
        return injectNewMessage(person, targetNames, message, phoneNumber, null, deviceTypes,
            deviceFilters, incidentId, resourceId, props, mostEventName);
    }

    @Override
    public Event injectTemporaryReplacementMessage(Person person, Collection<String> targetNames,
            String message, String phoneNumber, String priorityOrUrgency) {
        // The only overload that sets a priority-or-urgency value, and it draws a
        // temporary-replacement incident id. Empty sets are passed for device types and filters;
        // the private method skips empty collections, so neither key is written.
        return injectNewMessage(person, targetNames, message, phoneNumber, priorityOrUrgency,
                new HashSet<String>(), new HashSet<String>(),
                getNewTemporaryReplacementIncidentId(), null, null, STRINGS[22]);
    }

    @Override
    public void injectValidationMessage(Person person, Device device, String totalTime, String daysToAttempt,
            String phoneNumber, int recordingStatus) {
        // Builds a validation event in a fixed domain resolved for the person. It records the
        // device's target and name, the phone number and the recording status, adds total time and
        // days to attempt only when they are non-empty, and then adds sender and owner details.
        // The event is injected and nothing is returned.
        Event event = new EventImpl();
        event.setIncidentId(getNewValidationIncidentId());
        EventDomain domain = getSubscriptionService().getEventDomainByName(STRINGS[5], person);
        event.setDomain(domain);
        event.setDomainName(STRINGS[5]);
        event.getEventCommodity().addData(STRINGS[4], device.getNotificationTargetName());
        event.getEventCommodity().addData(STRINGS[12], device.getDeviceName().getName());
        if(!StringUtility.isEmptyString(totalTime)) {
            event.getEventCommodity().addData( STRINGS[2], totalTime);
        }
        if(!StringUtility.isEmptyString(daysToAttempt)) {
            event.getEventCommodity().addData( STRINGS[13], daysToAttempt);
        }
        event.getEventCommodity().addData(STRINGS[6], phoneNumber);
        // The int status is widened to long and stored as decimal text, so status 2 becomes "2".
        event.getEventCommodity().addData(STRINGS[3], Long.toString(recordingStatus));
        if (person != null) {
            event.setCompanyId(person.getOrganization().getId());
            event.setCompanyName(person.getOrganization().getName());

            event.setSender(person.getTargetName());
            event.getEventCommodity().addData(STRINGS[9], person.getTargetName());
        }
        // The owner entries need the device to have an owner. The first and last names written
        // inside this block come from the requesting person, not from the owner.
        Person owner = device.getOwner();
        if (owner != null) {
            event.getEventCommodity().addData(STRINGS[10], owner.getTargetName());
            if (owner.getOrganization() != null) {
                event.getEventCommodity().addData(STRINGS[8], owner.getOrganization().getName());
            }
            if (person != null && person.getFirstName() != null) {
                event.getEventCommodity().addData(STRINGS[11], person.getFirstName());
            }
            if (person != null && person.getLastName() != null) {
                event.getEventCommodity().addData( STRINGS[7], person.getLastName());
            }
        }

        injectEventMessage(event);
    }

    @Override
    public Event insertGenericDeviceResponseEvent(Device device, String reply) {
        Event event = new EventImpl();
        event.setIncidentId(getGenericDeviceResponsesIncidentId() );

        EventDomain domain = getSubscriptionService().getEventDomainByName(STRINGS[15],
                device.getOrganization().getId());
        if(domain == null) {
            logWarn(LogMessages.GENERIC_RESPONSES_DOMAIN_MISSING_FOR_ORG, new Object[]{device.getOrganization().getName()});
            return null;
        }

        event.setDomain(domain);
        event.getEventCommodity().addData(STRINGS[4], device.getNotificationTargetName() );
        event.getEventCommodity().addData(STRINGS[12], device.getDeviceName().getName() );
        event.getEventCommodity().addData(STRINGS[14], reply);

        event.setCompanyId(device.getOrganization().getId());
        event.setCompanyName(device.getOrganization().getName());

        event.setSender(device.getTargetName());

        eventService.saveOrUpdateEvent(event);

        return event;
    }

    @Override
    public Event insertSMSDeactivationResponseEvent(long eventId, Device device, Set<Person> oecPersons, String message,
        final String deactivateEvent) {
        Event event = new EventImpl();

        final Event eventToDeactivate = eventService.getEvent(eventId);
        // The incident id uses its own fixed prefix plus a fresh key, built inline rather than
        // through one of the generator methods.
        event.setIncidentId(STRINGS[40] + getJDBCDAO().newPrimaryKey());
        final EventDomain domain = getSubscriptionService().getEventDomainByName(deactivateEvent,
            eventToDeactivate.getCompanyName());

        event.setDomain(domain);
        event.setDomainName(deactivateEvent);
        final List<String> deactivatedPersonList = new ArrayList<String>();
        for (Person p : oecPersons) {
            deactivatedPersonList.add(p.getTargetName());
        }
        event.getEventCommodity().addData(STRINGS[27], deactivatedPersonList);
        event.getEventCommodity().addData(STRINGS[38], device.getName());
        event.getEventCommodity().addData(STRINGS[39], message);

        event.setCompanyId(eventToDeactivate.getCompanyId());
        event.setCompanyName(eventToDeactivate.getCompanyName());

        event.getEventCommodity().addData(STRINGS[9], eventToDeactivate.getSender());
        event.setSender(eventToDeactivate.getSender());

        injectEventMessage(event);
        return event;
    }

    @Override
    public void initiatePhoneRecordingCallOut(Person person, Long deviceId, long incidentId, String registrationId) {
        // In these shorter overloads the incidentId argument becomes the recordingId and the
        // registrationId becomes the message. Prompt and phone number are null, and playIntro is
        // false unless it is given.
        initiatePhoneRecordingCallOut(person, deviceId, null, null, false, incidentId, registrationId, false);
    }

    @Override
    public void initiatePhoneRecordingCallOut(Person person, Long deviceId, long incidentId, String registrationId, boolean playIntro) {
        initiatePhoneRecordingCallOut(person, deviceId, null, null, false, incidentId, registrationId, playIntro);
    }

    @Override
    public void initiatePhoneRecordingCallOut(Person person, Long deviceId, String customRecordingPrompt,
                                              String phoneNumber, boolean playIntro, long recordingId, String message) {
        initiatePhoneRecordingCallOut(person, deviceId, customRecordingPrompt,
            phoneNumber, playIntro, recordingId, message, false);
    }

    @Override
    public void initiatePhoneRecordingCallOut(Person person, Long deviceId, String customRecordingPrompt,
                                              String phoneNumber, boolean playIntro, long recordingId, String message,
                                              boolean requireResponse) {
        // No intro bypass and an empty intro text are passed; the event id returned by the full
        // overload is discarded.
        initiatePhoneRecordingCallOut(person, deviceId, customRecordingPrompt,
            phoneNumber, playIntro, recordingId, message, requireResponse, false, "");
    }

    @Override
    public long initiatePhoneRecordingCallOut(Person person, Long deviceId, String customRecordingPrompt,
                                              String phoneNumber, boolean playIntro, long recordingId, String message,
                                              boolean requireResponse, boolean bypassPhoneIntro, String phoneIntroText) {
        // The Long device id is unboxed here, so a null id throws before any event is built.
        Device device = getDeviceDAO().getDevice(deviceId.longValue());

        // The call-out event lives in a fixed domain resolved for the person. Its target list
        // holds exactly one entry, the device's notification target name. The recording id, the
        // require-response flag and a constant false flag are always written, and the other
        // entries only when supplied.
        Event event = new EventImpl();
        event.setIncidentId(getNewPhoneCallOutIncidentId());
        EventDomain domain = getSubscriptionService().getEventDomainByName(STRINGS[52], person);
        event.setDomain(domain);
        event.setSender(person.getTargetName());
        event.setCompanyId(person.getOrganization().getId());
        event.setCompanyName(person.getOrganization().getName());

        List<String> targets = new ArrayList<String>();
        targets.add(device.getNotificationTargetName());
        event.getEventCommodity().addData( STRINGS[27], targets );
        if(!StringUtility.isEmptyString(customRecordingPrompt)) {
            event.getEventCommodity().addData( STRINGS[57], customRecordingPrompt);
        }
        if(!StringUtility.isEmptyString(phoneNumber)) {
            event.getEventCommodity().addData( STRINGS[55], phoneNumber);
        }
        // Both flags are written only when true, so readers of the commodity see either true or no
        // entry at all.
        if(playIntro) {
            event.getEventCommodity().addData(STRINGS[53], playIntro);
        }
        // The intro text is written only together with the bypass flag; when no bypass is asked
        // for, the text is ignored.
        if (bypassPhoneIntro) {
            event.getEventCommodity().addData(STRINGS[54], bypassPhoneIntro);
            event.getEventCommodity().addData(STRINGS[58], phoneIntroText);
        }

        event.getEventCommodity().addData(STRINGS[51], recordingId);
        if(!StringUtility.isEmptyString(message)) {
            event.getEventCommodity().addData( STRINGS[50], message);
        }
        event.getEventCommodity().addData(STRINGS[56], requireResponse);
        event.getEventCommodity().addData(STRINGS[49], false);

        injectEventMessage(event);
        // The returned id is valid because injectEventMessage persists the event before returning.
        return event.getId();
    }

    @Override
    public void injectEventMessage(Event event) {
        eventService.persistNow(event);

        InboundEventMessage message = new InboundEventMessageImpl();
        Organization org = getOrganizationDAO().getOrganizationById(event.getCompanyId());
        message.setCompanyName(org.getName());
        message.addEventId(Long.toString(event.getId()));
        message.setIncidentId(event.getIncidentId());
        message.setPriority(event.getPriority());

        getMessageDAO().injectMessage(message);

        timingLogService.inject(TimingLog.newEventInjected(event));
    }

    @Override
    public void injectErrorResponse(String deliveredContent, String reason, long id, Device targetedDevice,
            String replyText) {
        Event originalEvent = eventService.getEvent(id);
        Event responseEvent = new EventImpl();

        responseEvent.setDomainName(STRINGS[34]);
        responseEvent.setCompanyId(originalEvent.getCompanyId());
        responseEvent.setCompanyName(originalEvent.getCompanyName());
        responseEvent.setIncidentId(getNewErrorResponseIncidentId());
        responseEvent.getEventCommodity().addData( STRINGS[2], deliveredContent);

        responseEvent.getEventCommodity().addData(STRINGS[35], reason);
        responseEvent.getEventCommodity().addData(STRINGS[36], id);

        responseEvent.getEventCommodity().addData(STRINGS[32], targetedDevice.getNotificationTargetName());
        responseEvent.getEventCommodity().addData(STRINGS[33], replyText);

        responseEvent.getEventCommodity().addData(STRINGS[9], STRINGS[31]);
        responseEvent.setSender(STRINGS[31]);
        injectEventMessage(responseEvent);
    }

    @Override
    public void injectErrorResponse(String reason, Device targetedDevice, String replyText, Organization organization) {
        Event responseEvent = new EventImpl();

        responseEvent.setDomainName(STRINGS[34]);
        responseEvent.setCompanyId(organization.getId());
        responseEvent.setCompanyName(organization.getName());
        responseEvent.setIncidentId(getNewErrorResponseIncidentId());
        responseEvent.getEventCommodity().addData(STRINGS[35], reason);

        responseEvent.getEventCommodity().addData(STRINGS[32], targetedDevice.getNotificationTargetName());
        responseEvent.getEventCommodity().addData(STRINGS[33], replyText);

        responseEvent.getEventCommodity().addData(STRINGS[9], STRINGS[31]);
        responseEvent.setSender(STRINGS[31]);
        injectEventMessage(responseEvent);
    }

    @Override
    public List<LiveNotification> getAllLiveNotifications(List<Long> notificationIds) {
        return getLiveNotificationDAO().getAllLiveNotifications(notificationIds);
    }

    @Override
    public List<LiveNotification> getAllLiveNotificationsForReadOnly(List<Long> notificationIds) {
        return getLiveNotificationDAO().getAllLiveNotificationsForReadOnly(notificationIds);
    }

    @Override
    public boolean setPresentationScriptForNotification(SourceNotification notification, String presentationScriptName) {
        // A null device type makes the full overload set the notification's general presentation
        // script.
        return setPresentationScriptForNotification(notification, presentationScriptName, null);
    }

    @Override
    public boolean setPresentationScriptForNotification(
        SourceNotification notification,
        String presentationScriptName, DeviceType type) {
        boolean scriptApplied = false;
        saveOrUpdateSourceNotification(notification);
        if (notification.isActive()) {
            throw new AlarmPointInvalidStateException(logString(LogMessages.INVALID_SCRIPT_SET, new Object[]{}));
        }

        final Script script = notification.getEvent().getScriptPackageVersion().getScript(presentationScriptName,
                ScriptType.PRESENTATION);
        if (script != null) {
            if (type == null) {
                notification.setPresentationScript(script);
            }
            else {
                notification.setDeviceTypePresentationScript(type, script);
            }
            scriptApplied = true;
        }
        return scriptApplied;
    }

    @Override
    public boolean setResponseScriptForNotification(SourceNotification notification,
            String responseScriptName) {
        boolean scriptApplied = false;
        saveOrUpdateSourceNotification(notification);
        if (notification.isActive()) {
            throw new AlarmPointInvalidStateException(logString(LogMessages.INVALID_SCRIPT_SET_1, new Object[]{}));
        }

        final Script script = notification.getEvent().getScriptPackageVersion().getScript(responseScriptName,
                ScriptType.HANDLER);
        if (script != null) {
            notification.setResponseScript(script);
            scriptApplied = true;
        }
        return scriptApplied;
    }

    @Override
    public void setDeviceFilterForNotification(SourceNotification notification, DeviceType deviceType, boolean set) {
        Organization organization = notification.getEvent().getDomain().getOrganization();
        List<String> orgDeviceNamesList = getOrgDeviceNamesByType(organization, deviceType);
        saveOrUpdateSourceNotification(notification);
        if (set) {
            // Include setting, just add to targets
            notification.getDeviceFilters().addAll(orgDeviceNamesList);
            return;
        }

        // Excluding the device type
        if (notification.getDeviceFilters().isEmpty()) {
            // No initial include list specified, start with all possible device
            // types
            for (DeviceType allDeviceType : DeviceType.values()) {
                // Iterates every DeviceType, not only the viewable ones, so each call goes through
                // the typed branch of getOrgDeviceNamesByType.
                notification.getDeviceFilters().addAll(getOrgDeviceNamesByType(organization, allDeviceType));
            }
        }
        notification.getDeviceFilters().removeAll(orgDeviceNamesList);
    }

    @Override
    public void setValidatedDeviceFilterForNotification(
            SourceNotification sourceNotification,
            DeviceType deviceType) {
        // Only adds the type's organization device names to the validated names; unlike the filter
        // methods, it does not save the notification.
        Organization organization = sourceNotification.getEvent().getDomain().getOrganization();
        List<String> orgDeviceNamesList = getOrgDeviceNamesByType(organization, deviceType);
        sourceNotification.getValidatedDeviceNames().addAll(orgDeviceNamesList);
    }

    /**
     * Returns an empty list when there is no organization. With a type, it keeps only DAO entries
     * whose type equals the requested one. With a null type, it returns the union over
     * DeviceType.VIEWABLE_DEVICE_TYPES by calling itself once per type; the recursion stops after
     * one level because each call passes a non-null type.
     */
    private List<String> getOrgDeviceNamesByType(Organization organization, DeviceType deviceType) {
        List<String> typedOrgDeviceNames = new ArrayList<String>();

        if (organization == null) {
            return typedOrgDeviceNames;
        }

        // First see if the passed device type exists
        if (deviceType != null) {
            List<OrgDeviceName> orgDeviceNamesList = organizationDAO.getOrgDeviceNamesForDeviceType(organization,
                    deviceType);
            for (OrgDeviceName orgDeviceName : orgDeviceNamesList) {
                // Second, make sure the device types match exactly
                if (deviceType.equals(orgDeviceName.getType())) {
                    typedOrgDeviceNames.add(orgDeviceName.getName());
                }
            }
            return typedOrgDeviceNames;
        }

        // Device type not passed, so add all viewable types
        for (DeviceType allDeviceType : DeviceType.VIEWABLE_DEVICE_TYPES) {
            typedOrgDeviceNames.addAll(getOrgDeviceNamesByType(organization, allDeviceType));
        }
        return typedOrgDeviceNames;

      }

    @Override
    public void setGenericContentForNotification(
            SourceNotification sourceNotification, NotificationCommodity notificationCommodity) {
        // The content is replaced first and the notification saved afterwards.
        sourceNotification.setGenericContent(notificationCommodity);
        saveOrUpdateSourceNotification(sourceNotification);
    }

    @Override
    public void setDeviceContentForNotification(
            SourceNotification sourceNotification, NotificationCommodity notificationCommodity,
            DeviceType deviceType) {
        // Saves first, then requires generic content to be set; otherwise it throws. The per-type
        // entry replaces any content already held for that device type.
        saveOrUpdateSourceNotification(sourceNotification);
        if (sourceNotification.getGenericContent() == null) {
            throw new AlarmPointInvalidStateException(logString(LogMessages.INVALID_CONT_SET, new Object[]{}));
        }
        sourceNotification.getDeviceContent().put(deviceType, notificationCommodity);
    }

    @Override
    public GenerateNotificationsMessage performNotification(long notificationId, Date startTime, boolean outOfCoverage) {
        SourceNotification sourceNotification = getSourceNotification(notificationId);
        if (sourceNotification.isActive()) {
            throw new AlarmPointInvalidStateException(logString(LogMessages.INVALID_PERF_NOTF, new Object[]{}));
        }
        if (sourceNotification.getTargetedRecipients().isEmpty()) {
            NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(sourceNotification,
                    AlarmPointAuditEventType.SOURCE_NOTIFICATION_NO_RECIPIENTS);
            getAuditService().saveOrUpdateAuditEvent(auditEvent);
            return null;
        } else {
            sourceNotification.setActive(true);
            sourceNotification.setAllowOutOfCoverageNotifications(outOfCoverage);
            GenerateNotificationsMessage generateMessage = new GenerateNotificationsMessage(
                    sourceNotification.getEventId(), sourceNotification.getId(), startTime);
            generateMessage.setCompanyName(sourceNotification.getEvent().getDomain().getOrganization().getName());
            generateMessage.setPriority(sourceNotification.getPriority().toPriority());
            saveOrUpdateSourceNotification(sourceNotification);
            return generateMessage;
        }
    }

    @Override
    public List<String> getStakeHoldersForNotification(SourceNotification notification) {
        // Each of these recipient-list accessors runs the inherited validity check, saves the
        // notification, and only then runs its DAO query.
        ensureValid();
        saveOrUpdateSourceNotification(notification);
        return getAllRelatedRecipients(notification);
    }

    @Override
    public List<String> getLinkedRecipientsForNotification(SourceNotification notification) {
        ensureValid();
        saveOrUpdateSourceNotification(notification);
        return getAllLinkedRecipients(notification);
    }

    @Override
    public List<String> getDelinkedRecipientsForNotification(SourceNotification notification) {
        ensureValid();
        saveOrUpdateSourceNotification(notification);
        return getAllDelinkedRecipients(notification);
    }

    @Override
    public List<String> getDeliveredRecipientsForNotification(SourceNotification notification) {
        ensureValid();
        saveOrUpdateSourceNotification(notification);
        return getAllDeliveredRecipients(notification);
    }

    @Override
    public void linkRecipientsForNotification(SourceNotification notification, List<String> recipients) {
        ensureValid();
        saveOrUpdateSourceNotification(notification);
        // Links after saving; this method does not save again afterwards.
        notification.link(recipients);
    }

    public DeviceService getDeviceService() {
        return deviceService;
    }

    public void setDeviceService(DeviceService deviceService) {
        this.deviceService = deviceService;
    }

    @Override
    public boolean processParentForDelink(long notificationId, NodeComponentContext context) {
        Notification childNotification = getNotification(notificationId);
        final Notification parentNotification = childNotification.getParent();

        if (parentNotification.getCategory() == NotificationCategory.TEAM
                || parentNotification.getCategory() == NotificationCategory.GROUP) {
            int count = getRecipientNotificationDAO().countActiveChildrenNotifications(
                    childNotification, parentNotification);
            if (count == 0) {
                DelinkNotificationsMessage delinkNotificationsMessage = new DelinkNotificationsMessage();
                List<Long> notificationIds = new ArrayList<Long>();
                notificationIds.add(parentNotification.getId());
                delinkNotificationsMessage.setNotificationIds(notificationIds);
                delinkNotificationsMessage.setCompanyName(parentNotification.getEvent().getDomain().getOrganization()
                        .getName());
                // The delink and deliver paths in this class publish the message class on the
                // context before posting the message.
                context.publish(delinkNotificationsMessage.getClass());
                context.post(delinkNotificationsMessage);
                return true;
            }
        }

        return false;
    }

    @Override
    public void refreshNotification(Notification childNotification) {
        getNotificationDAO().refresh(childNotification);
    }

    @Override
    public void delink(long eventId, long targetNotificationId, List<String> recipients,
            NodeComponentContext context, boolean audit) {
        // Audits only when asked to; the delink is sent either way.
        if (audit) {
            NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(getNotification(targetNotificationId),
                    AlarmPointAuditEventType.DELINK_NOTIFICATION, recipients);
            getAuditService().saveOrUpdateAuditEvent(auditEvent);
        }
        delinkNotifications(eventId, targetNotificationId, recipients, context);
    }

    @Override
    public void delink(long eventId, long targetNotificationId, List<String> recipients,
            NodeComponentContext context, long requestId) {
        // This overload always writes the DELINK_NOTIFICATION audit before delinking; the
        // requestId is not passed on.
        NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(getNotification(targetNotificationId),
                AlarmPointAuditEventType.DELINK_NOTIFICATION, recipients);
        getAuditService().saveOrUpdateAuditEvent(auditEvent);
        delinkNotifications(eventId, targetNotificationId, recipients, context);
    }

    private void delinkNotifications(long eventId, long targetNotificationId, List<String> recipients,
            NodeComponentContext context) {
        // Finds the recipient-notification ids related to the named recipients under the target
        // notification. The message carries the event id and the company name of the target
        // notification's organization.
        ensureValid();

        DelinkNotificationsMessage delinkNotificationsMessage = new DelinkNotificationsMessage();
        List<Long> recipientNotificationIds = getRelatedRecipientNotificationIds(targetNotificationId, recipients);
        delinkNotificationsMessage.setEventId(eventId);
        delinkNotificationsMessage.setNotificationIds(recipientNotificationIds);
        delinkNotificationsMessage.setCompanyName(getNotification(targetNotificationId).getEvent().getDomain()
                .getOrganization().getName());
        context.publish(delinkNotificationsMessage.getClass());
        context.post(delinkNotificationsMessage);
    }

    @Override
    public void delinkNotification(long eventId, long notificationId,
            NodeComponentContext context) {
        // Delinks exactly one notification. The message carries its id and company name, but no
        // event id is set on it.
        ensureValid();
        DelinkNotificationsMessage delinkNotificationsMessage = new DelinkNotificationsMessage();
        List<Long> notificationIds = new ArrayList<Long>();
        notificationIds.add(Long.valueOf(notificationId));
        delinkNotificationsMessage.setNotificationIds(notificationIds);
        delinkNotificationsMessage.setCompanyName(getNotification(notificationId).getEvent().getDomain()
                .getOrganization().getName());
        context.publish(delinkNotificationsMessage.getClass());
        context.post(delinkNotificationsMessage);
    }

    @Override
    public void delivered(long srcNotificationId, long targetNotificationId,
            List<String> recipients, NodeComponentContext context) {
        // The target id is loaded as a source notification to find the company name, so the target
        // must be a source notification. The deliver message lists the related
        // recipient-notification ids for the named recipients.
        ensureValid();
        DeliverNotificationsMessage deliverNotificationsMessage = new DeliverNotificationsMessage();
        deliverNotificationsMessage.setNotificationIds(getRelatedRecipientNotificationIds(targetNotificationId,
                recipients));
        deliverNotificationsMessage.setCompanyName(getSourceNotification(targetNotificationId).getEvent().getDomain()
                .getOrganization().getName());
        context.publish(deliverNotificationsMessage.getClass());
        context.post(deliverNotificationsMessage);
    }

    @Override
    public void deleteNotification(Notification notification) {
        getNotificationDAO().delete(notification);
    }

    public DynamicTeamDomainService getDynamicTeamService() {
        return dynamicTeamService;
    }

    public void setDynamicTeamService(DynamicTeamDomainService dynamicTeamService) {
        this.dynamicTeamService = dynamicTeamService;
    }

    @Override
    public void deleteAllNotificationEvents(long notificationId) {
        getNotificationEventDAO().deleteAllNotificationEvents(notificationId);
    }

    @Override
    public NotificationEvent getNotificationEvent(long notificationEventId) {
        return getNotificationEventDAO().getNotificationEvent(notificationEventId);
    }

    @Override
    public boolean orphanNotifications(Recipient recipient) {
        List<RecipientNotification> elems = getRecipientNotificationDAO().retrieveRelatedNotifications(recipient);
        if (elems.size() > 0) {
            List<Long> notificationIds = new ArrayList<Long>();
            for (RecipientNotification elem : elems) {
                notificationIds.add(elem.getId());
                if (recipient.getCategory() == RecipientCategory.GROUP) {
                    NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(elem,
                            AlarmPointAuditEventType.GROUP_DELETED);
                    getAuditService().saveOrUpdateAuditEvent(auditEvent);
                }
                if (recipient.getCategory() == RecipientCategory.TEAM
                        || recipient.getCategory() == RecipientCategory.DYNAMIC_TEAM) {
                    NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(elem,
                            AlarmPointAuditEventType.TEAM_DELETED);
                    getAuditService().saveOrUpdateAuditEvent(auditEvent);
                }
                if (recipient.getCategory() == RecipientCategory.PERSON) {
                    NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(elem,
                            AlarmPointAuditEventType.PERSON_DELETED);
                    getAuditService().saveOrUpdateAuditEvent(auditEvent);
                    if (elem.isPersonNotification()) {
                        // The DAO cast gives the person notification view of the element before
                        // the device reference is cleared.
                        castToPersonNotification(elem).setDeviceOnlyDevice(null);
                    }
                }
                if (recipient.getCategory() == RecipientCategory.DEVICE) {
                    NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(elem,
                            AlarmPointAuditEventType.DEVICE_DELETED);
                    getAuditService().saveOrUpdateAuditEvent(auditEvent);
                    // Clear the device reference held by the person notification
                    if (elem.isPersonNotification()) {
                        castToPersonNotification(elem).setDeviceOnlyDevice(null);
                    }
                }
            }
            injectDelinkMessage(notificationIds);
        }
        return true;
    }

    @Override
    public void injectDelinkMessage(List<Long> notificationIds) {
        // Null or empty lists are ignored, so callers can pass DAO results straight through. The
        // queued message carries only ids, with no company name or event id.
        if (notificationIds != null && notificationIds.size() > 0) {
            DelinkNotificationsMessage delinkNotificationsMessage = new DelinkNotificationsMessage();
            delinkNotificationsMessage.setNotificationIds(notificationIds);
            messageDAO.injectMessage(delinkNotificationsMessage);
        }
    }

    @Override
    public void injectDeliverMessage(List<Long> notificationIds) {
        DeliverNotificationsMessage deliverNotificationsMessage = new DeliverNotificationsMessage();
        deliverNotificationsMessage.setNotificationIds(notificationIds);
        messageDAO.injectMessage(deliverNotificationsMessage);
    }

    @Override
    public Long getLiveNotificationId(String id) {
        return getLiveNotificationDAO().getLiveNotificationId(id);
    }

    @Override
    public void saveTokenizedLiveNotification(List<TokenizedLiveNotification> tokenizedLiveNotifications) {
        getLiveNotificationDAO().saveTokenizedLiveNotification(tokenizedLiveNotifications);
    }

    public ContactSessionService getContactSessionService() {
        return contactSessionService;
    }

    public void setContactSessionService(ContactSessionService contactSessionService) {
        this.contactSessionService = contactSessionService;
    }

    public GroupService getGroupService() {
        return groupService;
    }

    public void setGroupService(GroupService groupService) {
        this.groupService = groupService;
    }

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

  @Override
  public InteractionContext getInteractionContext(long notificationId) {
    InteractionContext interactionContext = getNotificationDAO().getInteractionContext(notificationId);
    if (interactionContext == null) {
      if (isConclusionNotification(notificationId)) {
        interactionContext = getConclusionInteractionContext(notificationId);
      }
    }

    return interactionContext;
  }

    @Override
    public int unAttemptedChildCount(TeamNotification recipientNotification, Notification parent) {
        return getTeamNotificationDAO().unAttemptedChildCount(recipientNotification, parent);
    }

    @Override
    public int nonFailedChildCount(TeamNotification recipientNotification, Notification parent) {
        return getTeamNotificationDAO().nonFailedChildCount(recipientNotification, parent);
    }

    @Override
    public int unattemptedChildCount(GroupNotification recipientNotification, Notification parent) {
        return getGroupNotificationDAO().unattemptedChildCount(recipientNotification, parent);
    }

    @Override
    public int nonFailedChildCount(GroupNotification recipientNotification, Notification parent) {
        return getGroupNotificationDAO().nonFailedChildCount(recipientNotification, parent);
    }

    public AuditService getAuditService() {
        return auditService;
    }

    public void setAuditService(AuditService auditService) {
        this.auditService = auditService;
    }

    @Override
    public void flush() {
        getNotificationDAO().flush();
    }

    @Override
    public void clear() {
        getNotificationDAO().clear();
    }

    public LocaleService getLocaleService() {
        return localeService;
    }

    public void setLocaleService(LocaleService localeService) {
        this.localeService = localeService;
    }

    @Override
    public boolean isPersonDelinked(long notificationId) {
        return getPersonNotificationDAO().isDelinked(notificationId);
    }

    @Override
    public void delinkEventNotifications(long eventId) {
        // Pending notification events for the event are deleted first, then a delink covering
        // every source notification of the event is queued through MessageDAO. The company name
        // comes from the domain's organization, or from the event's stored company name when the
        // event has no domain.
        deleteAllNotificationEventsForEvent(eventId);
        final List<Long> sourceNotificationIds = getSourceNotificationDAO().getSourceNotificationIdsByEventId(
                eventId);
        DelinkNotificationsMessage message = new DelinkNotificationsMessage();
        message.setEventId(eventId);
        message.setNotificationIds(sourceNotificationIds);
        final Event event = eventService.getEvent(eventId);
        if (event.getDomain() == null) {
            message.setCompanyName(event.getCompanyName());
        }
        else {
            message.setCompanyName(event.getDomain().getOrganization().getName());
        }
        getMessageDAO().injectMessage(message);
    }

    @Override
    public void deleteAllNotificationEventsForEvent(long eventId) {
        getNotificationEventDAO().deleteAllNotificationEventsForEvent(eventId);
    }

    @Override
    public List<Long> getRecipientNotificationIds(long sourceNotificationId, String tokenName) {
        // The token name is resolved within the organization of the source notification's event
        // domain, and the DAO returns that recipient's notification ids under the source.
        final SourceNotification sourceNotification = getSourceNotificationDAO().getNotification(sourceNotificationId);
        final Recipient recipient = getRecipientDAO().findRecipientInOrg(sourceNotification.getEvent().getDomain().getOrganization(), tokenName);
        return getSourceNotificationDAO().getRecipientNotificationIds(sourceNotificationId, recipient);
    }

    @Override
    public void delinkPersonNotifications(Person person) {
        // Pending events for the person are deleted before its notifications are delinked. An
        // empty id list sends nothing, because injectDelinkMessage ignores it.
        getNotificationEventDAO().deleteAllNotificationEventsForRecipient(person);
        final List<Long> notificationIds = getRecipientNotificationDAO().getNotificationIdsByRecipient(person);
        injectDelinkMessage(notificationIds);
    }

    @Override
    public void delinkDeviceNotifications(Device device) {
        getNotificationEventDAO().deleteAllNotificationEventsForRecipient(device);
        final List<Long> notificationIds = getRecipientNotificationDAO().getNotificationIdsByRecipient(device);
        injectDelinkMessage(notificationIds);
    }

    @Override
    public void fail(LiveNotification live, String queryResult, NotificationEventStatus status) {
        final Event event = live.getEvent();

        ProcessNotificationEventMessage message = new ProcessNotificationEventMessage();
        message.setEventId(live.getEventId());
        message.setStatus(status);
        message.setCompanyName(event.getCompanyName());
        message.setAttemptTime(new Date());
        message.setIsImmediatePost(true);
        message.setOrgId(event.getCompanyId());

        Notification originNotification = live;
        // Walks parents until one has none, so the origin is always the topmost ancestor, or the
        // live notification itself when it has no parent.
        while (originNotification.getParent() != null) {
            originNotification = originNotification.getParent();
        }
        message.setOriginNotificationId(originNotification.getId());
        message.getTargetNotificationIds().add(live.getId());
        messageDAO.injectMessage(message);
    }

    @Override
    public GroupNotification castToGroupNotification(Notification notification) {
        return getNotificationDAO().castToGroupNotification(notification);
    }

    @Override
    public TeamNotification castToTeamNotification(Notification notification) {
        return getNotificationDAO().castToTeamNotification(notification);
    }

    @Override
    public PersonNotification castToPersonNotification(Notification notification) {
        return getNotificationDAO().castToPersonNotification(notification);
    }

    @Override
    public DeviceNotification castToDeviceNotification(Notification notification) {
        return getNotificationDAO().castToDeviceNotification(notification);
    }

    @Override
    public boolean isDuplicate(DeviceNotification deviceNotification, SourceNotification sourceNotification) {
        return getDeviceNotificationDAO().isDuplicate(deviceNotification, sourceNotification);
    }

    @Override
    public Recipient getRecipient(long recipientId) {
        return getRecipientDAO().getRecipient(recipientId);
    }

    @Override
    public boolean auditNotification(final String message, final long auditId) {
        // An empty message returns false without any lookup. Any exception while loading or
        // auditing is swallowed and returns false. True means the SCRIPT_NOTIFICATION_REPORT audit
        // was saved.
        if (message.length() == 0) {
            return false;
        }
        try {
            final Notification notification = getNotification(auditId);
            if (notification == null) {
                return false;
            }
            final NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notification, AlarmPointAuditEventType.SCRIPT_NOTIFICATION_REPORT);
            auditEvent.setAuditMessage(message);
            auditService.saveOrUpdateAuditEvent(auditEvent);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean auditNotification(final long notificationId, final AlarmPointAuditEventType eventType) {
        // An empty array is passed, so the audit is saved without any message text.
        return auditNotification(notificationId, eventType, new String[0]);
    }

    @Override
    public boolean auditNotification(final long notificationId, final AlarmPointAuditEventType eventType, final String... messages) {
        try {
            final Notification notification = getNotification(notificationId);
            if (notification == null) {
                return false;
            }
            final NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notification, eventType);
            // Message text is set only when at least one message is given. As in the other
            // variant, a missing notification or any exception gives false.
            if (messages != null && messages.length > 0) {
                auditEvent.setAuditMessage(Arrays.asList(messages));
            }
            auditService.saveOrUpdateAuditEvent(auditEvent);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public List<Long> getAllNotificationsEvents(long notificationId) {
        return getNotificationEventDAO().getAllNotificationEvents(notificationId);
    }

    @Override
    public List<Long> getParentNotificationList(Notification childNotification) {
        List<Long> parentList = new ArrayList<Long>();
        Notification parent = childNotification.getParent();
        if (parent.getCategory() == NotificationCategory.SOURCE) {
            if (!parentList.contains(parent.getId())) {
                parentList.add(Long.valueOf(parent.getId()));
            }
            return parentList;
        }
        else {
            if (!parentList.contains(parent.getId())) {
                parentList.add(Long.valueOf(parent.getId()));
            }
        }
        // Each step reloads the current parent by id and moves to its parent. The loop ends at the
        // first SOURCE ancestor, so it relies on one existing above every non-source parent.
        do {
            parent = getNotification(parent.getId()).getParent();
            if (!parentList.contains(parent.getId())) {
                parentList.add(Long.valueOf(parent.getId()));
            }
        } while (parent.getCategory() != NotificationCategory.SOURCE);

        return parentList;
    }

    @Override
    public List<Long> getChildrenNotificationList(Notification parentNotification) {
        List<Long> childrenList = new ArrayList<Long>();
        // All descendants come from getChildrenRecursive, with an unchecked cast to Set. The
        // contains check keeps each id once, in iteration order.
        Set<Notification> children = (Set<Notification>) parentNotification.getChildrenRecursive();
        for (Notification child : children) {
            if (!childrenList.contains(child.getId())) {
                childrenList.add(Long.valueOf(child.getId()));
            }
        }
        return childrenList;
    }

    @Override
    public void delinkNotificationExcept(long sourceNotificationId, NodeComponentContext context, List<Long> notificationIds) {
        ensureValid();
        List<Long> delinkList = new ArrayList<Long>();
        if (!notificationIds.contains(sourceNotificationId)) {
            delinkList.add(Long.valueOf(sourceNotificationId));
        }
        else {
            buildDelinkList(notificationIds, delinkList, getNotification(sourceNotificationId).getChildren());
        }
        DelinkNotificationsMessage delinkMessage = new DelinkNotificationsMessage();
        SourceNotification sourceNotification = getSourceNotification(sourceNotificationId);
        Event event = sourceNotification.getEvent();
        delinkMessage.setCompanyName(event.getDomain().getOrganization().getName());
        delinkMessage.setNotificationIds(delinkList);
        delinkMessage.setEventId(event.getId());
        // Sending goes through processDelinkAllExcept, which also deletes the event's pending
        // notification events.
        processDelinkAllExcept(delinkMessage, context);

    }

    @Override
    public void processDelinkAllExcept(DelinkNotificationsMessage delinkMessage, NodeComponentContext context) {
        // Deletes pending notification events for the whole event, not only for the ids being
        // delinked, before publishing and posting.
        getNotificationEventDAO().deleteAllNotificationEventsForEvent(delinkMessage.getEventId());
        context.publish(DelinkNotificationsMessage.class);
        context.post(delinkMessage);
    }

    @Override
    public Long getNotificationOwner(long id) {
        return getNotificationDAO().getNotificationOwner(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getEventOwner(long id) {
        return eventService.getEventOwner(id);
    }


    /**
     * Adds each child that is not kept and does not descend under it, since delinking covers that
     * subtree. Kept children are descended into unless they are live notifications.
     */
    private void buildDelinkList(List<Long> childrenList, List<Long> delinkList, Set<Notification> notifications) {
        for (Notification noti : notifications) {
            if (!childrenList.contains(noti.getId())) {
                delinkList.add(Long.valueOf(noti.getId()));
            }
            else if (noti.getCategory() != NotificationCategory.LIVE) {
                buildDelinkList(childrenList, delinkList, noti.getChildren());
            }
        }
    }

    @Override
    public long getCountOfActiveSIPOutboundThreads(){
        return getConfigurationDAO().getActiveSipDeviceEngineThreads();
    }

    @Override
    public String getSMSValidationTemplate() {
        // Reads the global configuration under a key qualified only by its parameter.
        // String.valueOf turns a null value into the text "null".
        QualifiedConfigurationParameterKey key = new QualifiedConfigurationParameterKey();
        key.setParameterKey(ConfigurationParameterKey.SMS_VALIDATION_TEMPLATE);
        return String.valueOf(configurationDAO.getGlobalConfiguration().get(key).getValue());
    }

    @Override
    public String getSMSValidationPattern() {
        QualifiedConfigurationParameterKey key = new QualifiedConfigurationParameterKey();
        key.setParameterKey(ConfigurationParameterKey.SMS_VALIDATION_PATTERN);
        return String.valueOf(configurationDAO.getGlobalConfiguration().get(key).getValue());
    }

    @Override
    public boolean isSMSValidationEnabled() {
        QualifiedConfigurationParameterKey key = new QualifiedConfigurationParameterKey();
        key.setParameterKey(ConfigurationParameterKey.ENABLE_SMS_VALIDATION);
        // Boolean.valueOf is true only for the text "true" in any case, so a missing value, which
        // becomes "null", reads as disabled.
        return Boolean.valueOf(String.valueOf(configurationDAO.getGlobalConfiguration().get(key).getValue()));
    }

    @Override
    public List<OrgQuotas> getAllOrgQuotaTotals() {
        return getOrganizationDAO().getAllOrgQuotaTotals();
    }


    @Override
    public void rotateEventBasedRoundRobinTeams(Team referencedTeam, List<GroupableRecipient> groupedRecipients) {
        // Goes to the recipient-side TeamDAO, not the team-notification DAO.
        getTeamRecipientDAO().rotateEventBasedRoundRobinTeams(referencedTeam, groupedRecipients);
    }

    public TeamDAO getTeamRecipientDAO() {
        return teamRecipientDAO;
    }

    public void setTeamRecipientDAO(TeamDAO teamRecipientDAO) {
        this.teamRecipientDAO = teamRecipientDAO;
    }

    @Override
    public TeamEscalationResult processEscalatedEventNow(long eventId) {
        return getNotificationEventDAO().processEscalatedEventNow(eventId);
    }

    @Override
    public boolean removeEscalatedEvent(long notificationEventId) {
        return getNotificationEventDAO().removeEscalatedEvent(notificationEventId);
    }

    @Override
    public void setDeviceFilterForNotification(SourceNotification notification, List<String> deviceNames) {
        saveOrUpdateSourceNotification(notification);
        Organization organization = getOrganizationDAO().getOrganizationById(
                notification.getEvent().getCompanyId());

        for (String deviceName : deviceNames) {
            final OrgDeviceName orgDeviceName = organizationDAO.getOrgDeviceNameByName(
                    organization, deviceName);
            if (orgDeviceName == null) {
                final ProcessAuditEvent auditEvent = ProcessAuditEvent.createEvent(notification.getEventId(),
                        AlarmPointAuditEventType.SOURCE_NOTIFICATION_INVALID_FILTER, deviceName, notification.getEvent().getCompanyId());
                getAuditService().saveOrUpdateAuditEvent(auditEvent);
            }
            else {
                notification.getDeviceFilters().add(orgDeviceName.getName());
            }
        }

    }

    @Override
    public boolean isNotificationBypassPhoneIntro(List<Long> liveNotificationIds) {
        return notificationDAO.isNotificationBypassPhoneIntro(liveNotificationIds);
    }

    @Override
    public boolean isNotificationBypassPhoneIntroConst(List<Long> liveNotificationIds) {
        return notificationDAO.isNotificationBypassPhoneIntroConst(liveNotificationIds);
    }

    @Override
    public boolean isNotificationBypassPhoneIntroSet(List<Long> liveNotificationIds) {
        return notificationDAO.isNotificationBypassPhoneIntroSet(liveNotificationIds);
    }

    @Override
    public Long findAssociatedPersonId(LiveNotification liveNotification) {
        // Returns the owner id of the device the live notification was sent to.
        return getDeviceDAO().findOwnerID(liveNotification.getDeviceId());
    }

    @Override
    public List<Long> processExpiredNotifications(MRUTable map, long now, long ttl, NotificationEventContext context) {
        List<Long> notificationIds = new ArrayList<Long>();

        List<LiveNotification> liveNotifications = getLiveNotificationDAO().queryExpiredNotifications(
                Arrays.asList(LiveNotificationState.QUEUED, LiveNotificationState.CREATED), now, ttl);

        // The timed-out messages are posted without a preceding publish, unlike the delink and
        // deliver paths.
        for (ProcessNotificationResponseMessage responseMessage : generateTimedOutMessages(liveNotifications, map, context)) {
            notificationIds.add(responseMessage.getTargetNotificationId());
            responseMessage.setTimeToLive(ttl);
            responseMessage.setPriority(Priority.MEDIUM);
             final NotificationAuditEvent event  = NotificationAuditEvent.createEvent(
                     getNotification(responseMessage.getTargetNotificationId()),
                     AlarmPointAuditEventType.LIVE_NOTIFICATION_TIMED_OUT);
             getAuditService().saveOrUpdateAuditEvent(event);
            context.getNodeComponentContext().post(responseMessage);
        }

        return notificationIds;
    }

    /**
     * First drops every candidate whose id the table's touch call rejects; this removes entries
     * from the caller's list through its iterator. Each survivor gets a TIMED_OUT message stamped
     * with the current time, its event id, company, organization id, and the id and name of the
     * current node. The protocol provider failure flag is false.
     */
    @SuppressWarnings("unchecked")
    private List<ProcessNotificationResponseMessage> generateTimedOutMessages(List<LiveNotification> candidates,
            MRUTable table, NotificationEventContext context) {
        List<ProcessNotificationResponseMessage> responseMessages = new LinkedList<ProcessNotificationResponseMessage>();

        Iterator<LiveNotification> candidateIterator = candidates.iterator();
        while (candidateIterator.hasNext()) {
            final LiveNotification liveNotification = candidateIterator.next();
            if (!table.touch(liveNotification.getId())) {
                candidateIterator.remove();
            }
        }

        for (LiveNotification candidate : candidates) {
            ProcessNotificationResponseMessage responseMessage = new ProcessNotificationResponseMessage();
            responseMessage.setStatus(NotificationEventStatus.TIMED_OUT);
            responseMessage.setTargetNotificationId(candidate.getId());
            responseMessage.setResponseTime(new Date().getTime());
            responseMessage.setEventId(candidate.getEventId());
            responseMessage.setProtocolProviderFailure(false);
            responseMessage.setCompanyName(candidate.getCompanyName());
            responseMessage.setNodeId(context.getNodeComponentContext().getNodeComponentModel().getNode().getId());
            responseMessage.setNodeName(context.getNodeComponentContext().getNodeComponentModel().getNode().getName());
            responseMessage.setOrgId(candidate.getEvent().getCompanyId());

            responseMessages.add(responseMessage);
        }

        return responseMessages;
    }

    @Override
    public List<Long> suspendQueuedNotifications(Event event, NotificationEventContext context) {
        if (event == null) {
            throw new IllegalArgumentException(STRINGS[20]);
        }
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[21]);
        }
        List<Long> ids = new ArrayList<Long>();
        for (LiveNotification queuedNotification : getLiveNotificationDAO().getLiveNotifications(event, LiveNotificationState.QUEUED)) {
            ProcessNotificationResponseMessage responseMessage = new ProcessNotificationResponseMessage();
            responseMessage.setTargetNotificationId(queuedNotification.getId());
            responseMessage.setStatus(NotificationEventStatus.SUSPEND);
            responseMessage.setCompanyName(queuedNotification.getCompanyName());
            responseMessage.setNodeId(context.getNodeComponentContext().getNodeComponentModel().getNode().getId());
            responseMessage.setNodeName(context.getNodeComponentContext().getNodeComponentModel().getNode().getName());
            context.getNodeComponentContext().post(responseMessage);
            ids.add(queuedNotification.getId());
        }
        return ids;
    }

    @Override
    public List<Long> resumeQueuedNotifications(Event event, NotificationEventContext context) {
        if (event == null) {
            throw new IllegalArgumentException(STRINGS[20]);
        }
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[21]);
        }
        List<Long> ids = new ArrayList<Long>();
        for (LiveNotification queuedNotification : getLiveNotificationDAO().getLiveNotifications(event, LiveNotificationState.QUEUED_SUSPENDED)) {
            ProcessNotificationResponseMessage responseMessage = new ProcessNotificationResponseMessage();
            responseMessage.setTargetNotificationId(queuedNotification.getId());
            responseMessage.setStatus(NotificationEventStatus.RESUME);
            responseMessage.setCompanyName(queuedNotification.getCompanyName());
            responseMessage.setNodeId(context.getNodeComponentContext().getNodeComponentModel().getNode().getId());
            responseMessage.setNodeName(context.getNodeComponentContext().getNodeComponentModel().getNode().getName());
            context.getNodeComponentContext().post(responseMessage);
            ids.add(queuedNotification.getId());
        }
        return ids;
    }

    @Override
    public TeamEscalationResult notifyNext(long currentId, long nextId, long userId, String description) {
        if (!isValidNotificationId(currentId)) {
            return TeamEscalationResult.NOT_TEAM_MEMBER;
        }
        final PersonNotification pn = this.getPersonNotification(this.getPersonNotificationId(currentId));

        Set<Notification> children = (Set<Notification>)pn.getChildrenRecursive();
        // When several live descendants exist, the one met last in the set's iteration order is
        // kept; 0 means none was found, and then no outcome is audited.
        long liveNoteId = 0;
        for (Notification childNote : children) {
            if (childNote instanceof LiveNotification) {
                liveNoteId = childNote.getId();
            }
        }

        TeamEscalationResult result = this.processNextEscalation(pn.getId(), nextId);

        switch (result) {
        case SUCCESS:
            if (liveNoteId == 0) {
                break;
            }
            final Notification liveNote = this.getNotification(liveNoteId);

            auditService.saveOrUpdateAuditEvent(NotificationAuditEvent.createEvent(liveNote,
                    AlarmPointAuditEventType.TEAM_NOTIFICATION_ESCALATE_BYPASS_SUCCESS, description));
            break;
        case NO_MORE_ESCALATIONS:
            if (liveNoteId == 0) {
                break;
            }
            final Notification liveNoteFail = this.getNotification(liveNoteId);
            // The result's text is appended directly after the description in the audit; the
            // SUCCESS audit carries the description alone.
            auditService.saveOrUpdateAuditEvent(NotificationAuditEvent.createEvent(liveNoteFail, AlarmPointAuditEventType.TEAM_NOTIFICATION_ESCALATE_NO_MORE_ESCALATION, description + "" + result));
            break;
        case ALREADY_ESCALATED:
            if (liveNoteId == 0) {
                break;
            }
            final Notification liveNoteFail3 = this.getNotification(liveNoteId);
            auditService.saveOrUpdateAuditEvent(NotificationAuditEvent.createEvent(liveNoteFail3, AlarmPointAuditEventType.TEAM_NOTIFICATION_ESCALATE_BYPASS_FAILED, description + "" + result));
            break;
        case NOT_TEAM_MEMBER:
            if (liveNoteId != 0) {
                final Notification liveNoteFail2 = this.getNotification(liveNoteId);
            auditService.saveOrUpdateAuditEvent(NotificationAuditEvent.createEvent(liveNoteFail2, AlarmPointAuditEventType.TEAM_NOTIFICATION_ESCALATE_NOT_TEAM_MEMBER, description + "" + result));
            }
            break;
        default:
            break;
        }

        return result;
    }

    private TeamEscalationResult processNextEscalation(long srcId, long destId) {
        // A non-positive destination returns NOT_TEAM_MEMBER. Otherwise the destination is cast to
        // a team notification and asked for the escalation that follows the source. Null maps to
        // NO_MORE_ESCALATIONS and -1 to ALREADY_ESCALATED. Any other id starts the escalation of
        // the destination team notification itself through the notification-event DAO.
        if (!isValidNotificationId(destId)) {
            return TeamEscalationResult.NOT_TEAM_MEMBER;
        }

        final Notification n = this.getNotification(destId);
        final TeamNotification team = this.castToTeamNotification(n);

        final Long nextId = this.getNextAllowedEscalationId(team, srcId);

        if (nextId == null) {
            return TeamEscalationResult.NO_MORE_ESCALATIONS;
        }
        else if (nextId == -1) {
            return TeamEscalationResult.ALREADY_ESCALATED;
        }

        return this.processEscalatedEventNow(destId);
    }

    @Override
    public Long getNextAllowedEscalationId(TeamNotification team, long id) {
        int level = 0;

        Iterator<?> iter = team.getEscalationNotifications().iterator();
        while (iter.hasNext()) {

            RecipientNotification e1 = (RecipientNotification) iter.next();
            Long currentId = e1.getId();
            int e1Level = e1.getEscalationLevel();
            if (currentId.equals(id)) {
                level = e1Level;

                while (iter.hasNext()) {

                    RecipientNotification e2 = (RecipientNotification) iter.next();
                    // first higher level escalation: its id if not attempted yet, otherwise -1
                    if (level < e2.getEscalationLevel()) {
                        if (e2.getNumberOfAttemptsMade() == 0) {
                            return e2.getId();
                        }
                        return -1L;
                    }
                }
                // The id was found but nothing at a higher level follows it, which is also
                // reported as -1.
                return -1L;
            }
        }

        return null;
    }

    /**
     * True only when the name resolves in the notification's organization. A null result or a
     * not-found exception both give false.
     */
    private boolean isValidTargetName(String target, SourceNotification notification) {
        boolean isValidRecipient = true;
        try {
            Recipient recipient = findRecipient(notification, target);
            if (recipient == null) {
                isValidRecipient = false;
            }
        } catch (AlarmPointNotFoundException apne) {
            isValidRecipient = false;
        }
        return isValidRecipient;
    }

    @Override
    public void delinkAllExcept(List<String> recipients, long destId, long eventId, SourceNotification notification,
            NodeComponentContext context) {
        if (isValidNotificationId(destId)) {
            final Notification n = this.getNotification(destId);

            auditService.saveOrUpdateAuditEvent(NotificationAuditEvent.createEvent(n,
                AlarmPointAuditEventType.DELINK_NOTIFICATION_EXCLUDE_LIST, recipients));
        }
        else {
            auditService.saveOrUpdateAuditEvent(ProcessAuditEvent.createEvent(eventId,
                    AlarmPointAuditEventType.DELINK_NOTIFICATION_EXCLUDE_LIST, recipients, notification.getEvent().getCompanyId()));
        }

        Set<Long> notificationsIdsToKeep = new HashSet<Long>();

        for (String recipient : recipients) {
            if (isValidTargetName(recipient, notification)) {
                // avoid deleting any linked recipients
                if (isRecipientRelated(notification.getId(), recipient)) {

                    // any notifications for this relationship should be maintained
                    for (Long notificationId : getRecipientNotificationIds(notification.getId(), recipient)) {
                        final Notification notificationInTeam = this.getNotification(notificationId);
                        notificationsIdsToKeep.add(notificationId);
                        // Keeping descendants and ancestors as well means delinkNotificationExcept
                        // never delinks a parent or child along a kept recipient's path.
                        notificationsIdsToKeep.addAll(getChildrenNotificationList(notificationInTeam));
                        notificationsIdsToKeep.addAll(getParentNotificationList(notificationInTeam));
                    }
                }
            }
        }

        // nothing to keep, so delink the whole source notification
        if (notificationsIdsToKeep.size() == 0) {
            this.delinkNotification(eventId, notification.getId(), context);
            return;
        }

        this.delinkNotificationExcept(notification.getId(), context, new ArrayList<Long>(notificationsIdsToKeep));
    }


    @Override
    public void requeue(final String tenant, final long timeInSeconds,
            final long notificationId, final long eventId, NodeComponentContext context) {

        final Notification notification = getNotification(notificationId);
        final Event originalEvent = notification.getEvent();

        logDebug(com.mitebex.apex.component.broker.process.scriptObjects.LogMessages.REQUEUE_NOTIFICATION,
                new Object[]{notificationId});

        Date fire = new Date(System.currentTimeMillis()
                + TimeUnit.MILLISECONDS.convert(timeInSeconds, TimeUnit.SECONDS));
        final RequeueNotificationMessage message = new RequeueNotificationMessage(
                eventId, notificationId, tenant, fire);
        message.setCompanyName(originalEvent.getCompanyName());

        context.post(message);
    }

    @Override
    public void terminateEvent(Event event, NotificationEventContext context,
            String bucketName) {
        logDebug(LogMessages.DELETE_EVENT, new Object[] { event.getId() });
        if (event.isTerminated()) {
            logWarn(LogMessages.EVENT_ALREADY_TERMINATED, new Object[] { event.getId(), event.getStatus() });
            return;
        }

        EventDeleteMessage terminateMessage = new EventDeleteMessage(event);
        terminateMessage.setOrigin(bucketName);
        terminateMessage.setPriority(Priority.LOW);
        context.getNodeComponentContext().post(terminateMessage);
    }

    /**
     * Only positive ids count. 0 is the no-id value returned by getPersonNotificationId, and
     * notifyNext and delinkAllExcept turn it into their fallback paths.
     */
    private static boolean isValidNotificationId(long notificationId) {
        return notificationId > 0L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LiveNotification> findQueryableNotifications(MessageProtocol protocol, long createdOn, int ttl) {
        return getLiveNotificationDAO().findQueryableNotifications(protocol, createdOn, ttl);
    }

    @Override
    public boolean hasRecipientResponded(final long notificationId, final String targetName) {
        return getRecipientNotificationDAO().hasRecipientResponded(notificationId, targetName);
    }

    @Override
    public String getEventDomainName(long notificationId) {
        // The notification must exist; its event is asserted non-null with a fixed message before
        // the domain name is read.
        final Notification notification = getNotification(notificationId);
        final Event event = notification.getEvent();
        NullUtil.assertNotNull(event, STRINGS[44]);
        return event.getDomainName();
    }

    @Override
    public Map<String, CommodityField> getSerializableTransientContent(LiveNotification liveNotification) {
        return getNotificationDAO().getSerializableTransientContent(liveNotification);
    }

    @Override
    public boolean isConclusionNotification(long notificationId) {
        // A missing notification counts as not a conclusion.
        Notification notification = getNotification(notificationId);
        return notification != null && notification.isConclusion();
  }

    @Override
    public void setNotificationType(Notification notification, String toString) {
        // Only names that NotificationType accepts are applied and saved; any other text is
        // ignored without notice.
        if(NotificationType.isValidNotificationType(toString))
        {
            notification.setType(NotificationType.valueOf(toString));
            saveOrUpdateNotification(notification);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public boolean orphanTeamNotifications(Team team) {
        List<TeamNotification> elems = getTeamNotificationDAO().retrieveRelatedNotifications(team);
        if (elems.size() > 0) {
            List<Long> notificationIds = new ArrayList<Long>();
            for (TeamNotification elem : elems) {
                notificationIds.add(elem.getId());
                NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(elem,
                        AlarmPointAuditEventType.TEAM_DELETED);
                getAuditService().saveOrUpdateAuditEvent(auditEvent);
            }
            injectDelinkMessage(notificationIds);
        }
        return true;
    }

  /**
   * The DAO prepares the key for the conclusion notification, and only a valid key is used. Its
   * script-object key and name select the script object proxy, its package version id selects the
   * script package version, and the same notification id is loaded as a person notification. The
   * DAO then builds the context from these and the key's process id. Returns null when there is no
   * valid key.
   */
  private InteractionContext getConclusionInteractionContext(long notificationId) {
    InteractionContext interactionContext = null;
    ConclusionNotificationContextKey key =
        getNotificationDAO().prepareConclusionInteractionContextKeys(notificationId);

    if(key != null && key.isValid()) {
      ScriptObjectProxy scriptObjectProxy = getScriptObjectDAO().getScriptObjectProxy(
          new ScriptObjectId(key.getScriptObjectKey(), key.getScriptObjectName()));
      ScriptPackageVersion scriptPackageVersion =
          getScriptPackageVersionDAO().getScriptPackageVersion(key.getScriptPackageVersionId());
      PersonNotification personNotification = getPersonNotification(notificationId);

      interactionContext = getNotificationDAO().getConclusionInteractionContext(personNotification,
          scriptObjectProxy, scriptPackageVersion, key.getProcessId());
    }

    return interactionContext;
  }

  public void setScriptObjectDAO(ScriptObjectDAO scriptObjectDAO) {
    this.scriptObjectDAO = scriptObjectDAO;
  }

  public void setScriptPackageVersionDAO(ScriptPackageVersionDAO scriptPackageVersionDAO) {
    this.scriptPackageVersionDAO = scriptPackageVersionDAO;
    }

  public ScriptObjectDAO getScriptObjectDAO() {
    return scriptObjectDAO;
    }

  public ScriptPackageVersionDAO getScriptPackageVersionDAO() {
    return scriptPackageVersionDAO;
    }

    /**
     * @return the presentationService
     */
    public PresentationService getPresentationService() {
        return presentationService;
    }

    /**
     * @param presentationService the presentationService to set
     */
    public void setPresentationService(PresentationService presentationService) {
        this.presentationService = presentationService;
    }

    public void setSiteDAO(SiteDAOImpl siteDAO) {
        this.siteDAO = siteDAO;
    }

    /**
     * Builds and injects an ad hoc event. The incident id is used as given and may be null. The
     * domain is resolved for the person by name, with the default name when none is given. Targets
     * are copied. Message, phone number and priority-or-urgency are added only when non-empty, the
     * resource id only when non-null, and sender and organization details only when a person is
     * given.
     */
    private Event injectNewMessage(Person person, Collection<String> targetNames,
                               String message, String phoneNumber, String priorityOrUrgency,
                               Collection<String> deviceTypes, Collection<String> deviceFilters,
                               String incidentId, String resourceId, Map<String, String> props, String mostEventName) {
        Event event = new EventImpl();

        event.setIncidentId(incidentId);
        String domainName = mostEventName == null ? STRINGS[22] : mostEventName;
        EventDomain domain = getSubscriptionService().getEventDomainByName(domainName, person);
        event.setDomain(domain);
        event.setDomainName(domainName);

        List<String> targets = new ArrayList<String>();
        for (String targetName : targetNames) {
            targets.add(targetName);
        }

        event.getEventCommodity().addData( STRINGS[27], targets );
        if(!StringUtility.isEmptyString(message)) {
            event.getEventCommodity().addData( STRINGS[2], message );
        }
        if(!StringUtility.isEmptyString(phoneNumber)){
            event.getEventCommodity().addData(STRINGS[13], phoneNumber);
        }
        if(!StringUtility.isEmptyString(priorityOrUrgency)) {
            event.getEventCommodity().addData( STRINGS[30], priorityOrUrgency);
        }
        if (person != null) {
            event.setCompanyId(person.getOrganization().getId());
            event.setCompanyName(person.getOrganization().getName());


            event.getEventCommodity().addData(STRINGS[9], person.getTargetName());
            event.setSender(person.getTargetName());

            if (person.getOrganization() != null) {
                event.getEventCommodity().addData(STRINGS[8], person.getOrganization().getName());
            }
            if (person.getFirstName() != null) {
                event.getEventCommodity().addData(STRINGS[11], person.getFirstName());
            }
            if (person.getLastName() != null) {
                event.getEventCommodity().addData( STRINGS[7], person.getLastName());
            }

        }

        if (resourceId != null) {
            event.getEventCommodity().addData(STRINGS[25], resourceId);
        }

        // Device types and filters go through a HashSet, so duplicates are dropped and the
        // original order is lost. Empty or null collections add no entry.
        if (deviceTypes != null && deviceTypes.size() > 0) {
            Set<String> devices = new HashSet<String>();
            for (String device : deviceTypes) {
                devices.add(device);
            }
            event.getEventCommodity().addData( STRINGS[29], new ArrayList<String>(devices));
        }
        if (deviceFilters != null && deviceFilters.size() > 0) {
            Set<String> devices = new HashSet<String>();
            for (String device : deviceFilters) {
                devices.add(device);
            }
            event.getEventCommodity().addData( STRINGS[24], new ArrayList<String>(devices));
        }

        // The priority property is converted with Priority.valueOf before anything is injected, so
        // a failing conversion leaves no event behind.
        if (props != null && props.containsKey(STRINGS[28])) {
            event.setPriority(Priority.valueOf(props.get(STRINGS[28])));
        }
        // Properties whose key starts with a fixed prefix are not copied. Each defines a literal
        // separator for the property named by the rest of its key, compared in lower case.
        // Example: {prefix+"Hosts": ",", "Hosts": "a,b,c", "Note": "x"} gives "hosts" = [a, b, c]
        // and "note" = "x". Every copied key is lower-cased, and the priority entry is also copied
        // as an ordinary property unless it starts with the prefix.
        if (props != null) {
            // separators for list-valued properties, keyed by the property name they apply to
            Map<String, String> keysMap = new HashMap<String, String>();
            for (String key : props.keySet()) {
                if (key.startsWith(STRINGS[26])) {
                    keysMap.put(key.substring(STRINGS[26].length()).toLowerCase(), props.get(key));
                }
            }

            for (String key : props.keySet()) {
                if (key.startsWith(STRINGS[26])) {
                    continue;
                }
                String val = props.get(key);
                String keyToSplit = keysMap.get(key.toLowerCase());
                if (keyToSplit != null && val.contains(keyToSplit)) {
                    // Pattern.quote makes the separator literal, so characters such as "|" or "."
                    // split as plain text rather than as regular-expression syntax.
                    String[] split = val.split(Pattern.quote(keyToSplit));
                    event.getEventCommodity().addData(key.toLowerCase(), Arrays.asList(split));
                }
                else {
                    event.getEventCommodity().addData(key.toLowerCase(), val);
                }
            }
        }
        injectEventMessage(event);
        return event;
    }

    @Override
  public String getIntendedRecipientDisplayNameByNotificationId(long notificationId) {
    String displayName = null;
    Notification notification = getNotification(notificationId);
    if (notification instanceof RecipientNotification) {
      Recipient recipient = ((RecipientNotification)notification).getIntendedRecipient();
      if (recipient != null) {
        displayName = recipient.getDisplayName();
            }
        }
    return displayName;
  }
}
