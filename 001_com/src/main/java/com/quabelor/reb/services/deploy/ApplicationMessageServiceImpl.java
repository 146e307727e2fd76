/*
 * Generates per-device notification content for presentation-based events and processes the
 * replies recipients send back. handleApplicationMessage checks the presentation and recipient,
 * reloads the cached global constants, and then builds one of three kinds of content: initiation,
 * conclusion, or regular content. Regular content is then extended with response choices or fax
 * instructions and, for email, attachment links. Each helper returns a NotificationCommodity whose
 * fields are merged into the result. Message bodies travel as chunk lists; inserting text joins
 * the chunks, inserts before the last marker string and re-splits them. handleResponse maps reply
 * text to a ResponseChoiceAction, audits it, and applies it to the source event. Every service
 * must be injected through its setter before either entry point runs.
 */
package com.quabelor.reb.services.deploy;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.component.device.engine.phone.PlayType;
import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.exceptions.AlarmPointExecutionException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.CompanyConstant;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainConstant;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.apex.model.alias.URLAlias;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.LogMessages;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationContentGeneratorImpl;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.NotificationEventContext;
import com.mitebex.apex.model.notifications.NotificationVariable;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.services.alias.URLAliasService;
import com.mitebex.apex.services.node.ConferenceService;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.node.RecipientService;
import com.mitebex.apex.services.node.ResourceService;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.apex.services.view.CompanyConstantService;
import com.mitebex.apex.services.view.EventDomainConstantService;
import com.mitebex.apex.services.view.GlobalConstantsService;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.foundation.FoundationObject;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.panel.Choice;
import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.panel.ResponseChoice;
import com.quabelor.reb.client.panel.ResponseChoiceAction;
import com.quabelor.reb.helper.NullUtil;
import com.quabelor.reb.helper.VoiceXMLUtil;
import com.quabelor.reb.helper.xstream.voice.SayAs;
import com.quabelor.reb.helper.xstream.voice.VoiceXML;
import com.quabelor.reb.services.PresentationService;
import com.quabelor.reb.services.deploy.statusupdate.ApplicationStatusUpdateConstants;
import com.quabelor.reb.services.deploy.statusupdate.ApplicationStatusUpdateData;
import com.quabelor.reb.services.deploy.statusupdate.ApplicationStatusUpdateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This class contains the content generation logic for Applications.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ApplicationMessageServiceImpl extends FoundationObject implements ApplicationMessageService {
    // Serves two purposes: it is the label given to the null assertion on the device type, and it
    // is the parameter key for the device type in the Apple push URL alias inputs.
    private final static String DEVICE_TYPE_TOKEN;
    // Commodity key for the voice interaction script. isSubscription returns false on every call,
    // so INTERACTION_SCRIPT_NOTIFY is the value stored under this key in both regular voice
    // content and voice error content.
    private final static String INTERACTION_SCRIPT_TOKEN;
    // Commodity key for a boolean flag. Regular voice content stores event.isDevMessage() under
    // it, while initiation and conclusion voice content store false.
    private final static String DEV_MESSAGE_TOKEN;
    private final static String INTERACTION_SCRIPT_SUBSCRIPTION;
    private final static String INTERACTION_SCRIPT_NOTIFY;
    // Name of the event-domain constant read by isHtmlEmailEnabled. When the domain has no such
    // constant, HTML email stays enabled.
    private final static String EVENT_DOMAIN_CONST_ENABLE_HTML_EMAIL;

    // Field name for the list of reply texts a device can offer. configureResponseChoices,
    // constructBrowserResponse and the initiation and conclusion browser builders all write it.
    private final static String CHOICES_TOKEN;

    // Returned by getDeepestNotificationIdForResponse when the response carries none of the five
    // notification id fields. The value is then passed unchanged to the audit lookup.
    private final static int INVALID_NOTIFICATION_ID = 0;
    private final static int NO_DELAY = 0;

    // Subject and body used by generateErrorNotificationMessage when content generation throws an
    // exception that is not a database error.
    private final static String CONTENT_GENERATION_ERROR_EMAIL_SUBJECT;
    private final static String CONTENT_GENERATION_ERROR_MSG;

    // Format strings that each take one argument. The audit message takes the reply. The two reply
    // pretexts take the last response value. The unresolved-recipient message takes the device
    // owner's notification target name.
    private final static String INVALID_RESPONSE_AUDIT_MESSAGE;
    private final static String UNRECOGNIZED_REPLY_TEXT;
    private final static String INVALID_RESPONSE_NO_MORE_RERTY_TEXT;
    private final static String UNABLE_TO_RESOLVE_RECIPIENT;

    // The CSS style is formatted with the global template constant, and the result becomes the
    // first argument of APPLICATIONS_EMAIL_TEMPLATE; the HTML body is the second argument.
    private final static String APPLICATIONS_EMAIL_CSS_STYLE;
    private final static String APPLICATIONS_EMAIL_TEMPLATE;
    // Fax instruction formats. The combined one takes the web server URL and then the dial-in
    // number; the other two take only the URL or only the number.
    private final static String FAX_INSTRUCTIONS_URL_DIALIN;
    private final static String FAX_INSTRUCTIONS_URL;
    private final static String FAX_INSTRUCTIONS_DIALIN;

    // Company constant names. configureResponseInstructions treats a channel as unavailable when
    // its constant equals strings[49], ignoring case.
    private final static String FAX_RESPONSE_DIALIN_CONSTANT;
    private final static String FAX_RESPONSE_URL_CONSTANT;

    // Appended to the very end of the HTML email body after the response choices have been
    // inserted before the marker.
    private final static String POP_RESPONSE_TOKEN;

    // Substring of the web server URL that getHostString replaces with the organization's hostname
    // prefix, when a prefix is set.
    private final static String WWW_CONSTANT;
    // Global constant keys whose values getPropertyValueMap adds to the property map for
    // conference-bridge events.
    private final static String CONST_TOLLFREE_NUMBER;
    private final static String CONST_TOLL_NUMBER;
    // Prefix of every attachment URL. The full URL is this prefix, then the SAN location, then the
    // attachment folder, then the attachment name, joined without separators.
    private final static String FILE_PROTOCOL;

    // Path appended to the host string to form the target of the Apple push URL alias.
    private final static String MOBILE_EVENT_DETAILS_URL;
    // Passed as the timeout argument of urlAliasService.createURLAlias when the Apple push alias
    // is created.
    private final static int APPLE_PUSH_URL_ALIAS_DEFAULT_TIMEOUT = 129600;
    // Value stored under DEVICE_TYPE_TOKEN in the Apple push alias parameters.
    private final static String APPLE_PUSH_DEVICE_TYPE;

    private GlobalConstantsService globalConstantsService;

    private CompanyConstantService companyConstantService;
    private URLAliasService urlAliasService;
    private EventDomainConstantService eventDomainConstantService;
    private NotificationService notificationService;
    private PresentationService presentationService;

    private AuditService auditService;
    private ConferenceService conferenceService;
    private OrganizationService organizationService;

    // Cached global constants shared by every call on this instance. handleApplicationMessage
    // reloads them after validation passes, and getGlobalConstant loads them lazily if they are
    // still null, for example when getVoiceContentAsVoiceXml is reached first.
    private Properties globalConstants;
    private ApplicationStatusUpdateService applicationStatusUpdateService;
    private ResourceService resourceService;
    private RecipientService recipientService;

    /**
     * String table filled in the static initializer and read by index.
     */
    private final static String[] strings;

    /**
     * Generates and returns notification content for the supplied recipient and
     * device type.
     * 
     * @param recipient
     * @param event
     * @param type
     * @param notificationId
     * @param notification
     * @return the generated content, or null if the presentation or recipient
     *         is not valid
     */
    @Override
    public NotificationCommodity handleApplicationMessage(Recipient recipient,
                                                          Event event,
                                                          DeviceType type,
                                                          long notificationId,
                                                          Notification notification) {
        // Stays null when validation fails, so the caller receives null. The finally block skips
        // adding routing fields in that case.
        NotificationCommodity commodity = null;
        try {
            // The presentation is checked first and the || short-circuits. For this reason
            // isValidRecipient, which writes an audit event for an unresolvable device owner, runs
            // only for events whose presentation exists.
            if (!isValidPresentation(event) || !isValidRecipient(event, recipient, notificationId)) {
                return commodity;
            }
            // Reloaded on each call so that the template constants read later through
            // getGlobalConstant reflect the current values.
            globalConstants = globalConstantsService.getGlobalConstantsAsProperties();
            // Initiation and conclusion messages use their own builders and never receive response
            // choices, fax instructions or attachments.
            if (notification.isInitiation()) {
                commodity = configureInitiationDeviceContent(event, recipient, type, notificationId);
            } else if (notification.isConclusion()) {
                commodity = configureConclusionDeviceContent(event, recipient, type, notificationId);
            } else {
                commodity = configureDeviceContent(event, recipient, type, notificationId);
                NotificationCommodity responseData = null;
                // Fax gets written reply instructions instead of a choice list. The instructions
                // are placed in the same HTML chunk field that the email builder fills, because
                // FAX and EMAIL share createEmailDeviceContent.
                if (type == DeviceType.FAX) { // set alternate instructions
                    responseData = configureResponseInstructions(event, commodity);
                } else if (hasResponses(event) || type == DeviceType.VOICE
                        || type == DeviceType.BROWSER) {
                    // Voice and browser always reach this call, even when the presentation has no
                    // choices. In that case voice still gets its response VoiceXML with the
                    // has-choices flag set to false, and browser gets the single default choice
                    // strings[1]. For text phone or Apple push, only the CHOICES_TOKEN list
                    // carries anything.
                    responseData = configureResponseChoices(recipient, event, notificationId, type, commodity);
                }
                // Both response builders can return null: when neither fax channel is available,
                // or when the HTML body lacks the insertion marker. In those cases the base
                // content is sent unchanged.
                if (responseData != null) {
                    commodity.addData(responseData);
                }
                // Attachments are added for EMAIL only, not FAX. configureAttachments returns an
                // empty commodity when the folder, the names or the SAN location are missing.
                if (type == DeviceType.EMAIL) {
                    commodity.addData(configureAttachments(event, commodity));
                }
            }
        } catch (Exception e) {
            logStackTrace(e);
            // Database errors halt with an AlarmPointExecutionException instead of producing error
            // content. The finally block still adds routing fields to whatever commodity was built
            // before the failure.
            if (NotificationContentGeneratorImpl.isDatabaseError(e)) {
                throw new AlarmPointExecutionException(   logString(LogMessages.INTERPRETER_HALT_DUE_TO_DATABASE_ERROR,
                                                                                   new Object[] { e.getMessage() }));
            }
            // The audit write is best-effort. If it fails, the failure is only logged, so the
            // recipient still receives the error message below.
            try {
                NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notification,
                                                                                       getContentGenerationErrorEventType(recipient.getCategory()));
                auditEvent.setRecipientId(recipient.getId());
                auditEvent.setAuditMessage(e.getMessage());
                getAuditService().saveOrUpdateAuditEvent(auditEvent);
            } catch (Exception exp) {
                logStackTrace(exp);
            }
            // Any partly built content is discarded and replaced with a device-specific error
            // message.
            commodity = generateErrorNotificationMessage(type);
        } finally {
            // The routing fields are added to every non-null result, including error content.
            // handleResponse later reads fields with these names, such as DEVICECLASSIFICATION and
            // RECIPIENT_TARGET, from the response commodity.
            if (commodity != null) {
                commodity.addData(NotificationVariable.DEVICECLASSIFICATION.toString(),
                                  type.getName());
                commodity.addData(NotificationVariable.RECIPIENT_TARGET.toString(),
                                  recipient.getTargetName());
                commodity.addData(NotificationVariable.NOTIFICATION_KEY.toString(),
                                  String.valueOf(notificationId));
            }
        }
        return commodity;
    }

    /**
     * Processes a response to a notification according to the action mapped
     * to the reply.
     * 
     * @param srcNotification
     * @param event
     * @param responseCommodity
     */
    @Override
    public void handleResponse(SourceNotification srcNotification,
                               NotificationEvent event,
                               NotificationCommodity responseCommodity) {

        // The reply text and the device classification are both mandatory. The field name is
        // passed to NullUtil.assertNotNull so that the report names the missing field.
        String reply = responseCommodity.getStringValue(NotificationVariable.REPLY.toString());
        NullUtil.assertNotNull(reply, NotificationVariable.REPLY.toString());

        Event sourceEvent = srcNotification.getEvent();
        // The classification is compared case-insensitively below against the VOICE, BROWSER and
        // APPLE_PUSH names to detect special replies.
        String devClassification = responseCommodity.getStringValue(NotificationVariable.DEVICECLASSIFICATION.toString());
        NullUtil.assertNotNull(devClassification, NotificationVariable.DEVICECLASSIFICATION.toString());

        // The reply text is matched against the choices configured on the source event's
        // presentation. Every branch below depends on the resulting action.
        ResponseChoiceAction action = presentationService.getResponseActionByText(sourceEvent.getPresentationId(),
                                                                                  reply);

        // Get target name of the responding person.
        String targetNamePerson = responseCommodity.getStringValue(NotificationVariable.PERSON_TARGET.toString());
        // The event's delivered and delink calls take lists of target names, so the single
        // responder is wrapped in a list. The name may be null, and several cases below check for
        // that before using the list.
        List<String> personTargetNames = new ArrayList<String>();
        personTargetNames.add(targetNamePerson);

        // Get event ID.
        long eventId = srcNotification.getEventId();

        // Get NodeComponentContext.
        NotificationEventContext context = event.getContext();
        // Every delink, delivered, requeue and delinkAllExcept call below needs this context.
        NodeComponentContext nodeComponentContext = context.getNodeComponentContext();

        // Set the last action user.
        sourceEvent.setLastActionUser(targetNamePerson);

        // Terminate the event if it is a dev message event.
        if (sourceEvent.isDevMessage()) {
            // Any reply to a dev-message event ends the event at once. This happens before the
            // special-reply handling, the mapping audit and the action switch, so none of these
            // run for such events.
            sourceEvent.delinkAll(nodeComponentContext);
            notificationService.terminateEvent(sourceEvent, context, strings[4]);
            return;
        }

        // Get the descriptive unique ID for this notification event.
        long deepestNotificationIdForResponse = getDeepestNotificationIdForResponse(responseCommodity);

        // Handle special replies from voice, browser and Apple push devices
        // that do not map to a response action.
        if ((devClassification.equalsIgnoreCase(DeviceType.VOICE.toString())
            || devClassification.equalsIgnoreCase(DeviceType.BROWSER.toString()) || devClassification.equalsIgnoreCase(DeviceType.APPLE_PUSH.toString()))
            && (reply.equals(strings[1]) || reply.equals(strings[5]))
            && action.equals(ResponseChoiceAction.INVALID_RESPONSE)) {

            // Reached when a voice, browser or Apple push device sends strings[1] or strings[5]
            // and the text maps to INVALID_RESPONSE. The responder is marked delivered and
            // delinked without an audit or a requeue. strings[1] is also the only choice offered
            // to browser devices when the presentation has none, and in initiation and conclusion
            // browser content.
            sourceEvent.delivered(personTargetNames, nodeComponentContext, notificationService);
            sourceEvent.delink(personTargetNames, nodeComponentContext, notificationService);
            return;
        }

        // Get the device target name; keep only its second part if it is
        // compound.
        String targetNameDevice = responseCommodity.getStringValue(NotificationVariable.DEVICE_TARGET.toString());

        // indexOf > 0 requires a separator that is not the first character. The second element of
        // splitting on strings[3] then becomes the device name passed to the mapping audit.
        if (targetNameDevice != null && targetNameDevice.indexOf('|') > 0) {
            targetNameDevice = targetNameDevice.split(strings[3])[1];
        }

        // Add an audit event associating the response with the ranked
        // notification id.
        addResponseMappingAuditEvent(reply, action, sourceEvent, deepestNotificationIdForResponse, targetNamePerson, targetNameDevice, responseCommodity.getStringValue(NotificationVariable.TIMESTAMP.toString()));

        // Read only by addAcceptAuditEvent in the STOP_NOTIFYING_TARGET case.
        long sourceEventCompanyId = sourceEvent.getCompanyId();

        // Apply the action mapped to the reply.
        switch (action) {

        // The reply's recipient and team notification ids are passed to notifyNext so that
        // notification moves on from the responder. The responder is then marked delivered and
        // removed from the event.
        case ESCALATE: {
            long recipientNotificationId = responseCommodity.getLongValue(NotificationVariable.RECIPIENT_NOTIFICATION_ID.toString());
            long teamNotificationId = responseCommodity.getLongValue(NotificationVariable.TEAM_NOTIFICATION_IDS.toString());
            notificationService.notifyNext(recipientNotificationId,
                                           teamNotificationId,
                                           eventId,
                                           targetNamePerson);
            sourceEvent.delivered(personTargetNames, nodeComponentContext, notificationService);
            sourceEvent.delink(personTargetNames, nodeComponentContext, notificationService);
            return;
        }

        // Without a responding person, every recipient is delinked. With a group target, the whole
        // group is delinked and a group audit is written. Otherwise only the person is delinked,
        // and the audit names them with their full name from the reply.
        case STOP_NOTIFYING_TARGET: {
            if (targetNamePerson == null) {
                sourceEvent.delinkAll(nodeComponentContext);
                return;
            }

            String groupTargetName = responseCommodity.getStringValue(NotificationVariable.GROUP_TARGET.toString());
            String responderFullName;
            if (groupTargetName != null) {

                sourceEvent.delink(Arrays.asList(groupTargetName), nodeComponentContext, notificationService);

                // Add an audit event associating the response
                addAcceptGroupAuditEvent(groupTargetName, deepestNotificationIdForResponse);

            } else {

                responderFullName = responseCommodity.getStringValue(NotificationVariable.RESPONDER_TARGET_FULLNAME.toString());
                sourceEvent.delink(personTargetNames, nodeComponentContext, notificationService);

                // Add an audit event
                addAcceptAuditEvent(targetNamePerson, responderFullName, eventId, deepestNotificationIdForResponse, sourceEventCompanyId);
            }
            return;
        }

        // Unlike STOP_NOTIFYING_TARGET, a missing person marks everyone delivered instead of
        // delinking everyone. A known person is marked delivered and delinked with no extra audit.
        case STOP_NOTIFYING_USER: {
            if (targetNamePerson == null) {
                sourceEvent.deliveredAll(nodeComponentContext);
                return;
            }
            sourceEvent.delivered(personTargetNames, nodeComponentContext, notificationService);
            sourceEvent.delink(personTargetNames, nodeComponentContext, notificationService);
            return;
        }

        // Without a responding person, everyone is delinked. Otherwise every recipient except the
        // responder is delinked, scoped to the deepest notification id and the source
        // notification.
        case ASSIGN_TO_USER: {
            if (targetNamePerson == null) {
                sourceEvent.delinkAll(nodeComponentContext);
                return;
            }

            notificationService.delinkAllExcept(personTargetNames,
                                                deepestNotificationIdForResponse,
                                                eventId,
                                                srcNotification,
                                                nodeComponentContext);
            return;
        }

        // Same termination as for dev messages. Every recipient is delinked first, then the event
        // is terminated with strings[4] as the argument.
        case END: {
            // Terminate the event.
            sourceEvent.delinkAll(nodeComponentContext);
            notificationService.terminateEvent(sourceEvent, context, strings[4]);
            return;
        }

        // The count is stored on the earliest recipient notification for the recipient target.
        // Starting at 0, the first three invalid replies raise it to 1, 2 and 3 and each requeues
        // the notification. A fourth reply finds 3 and does not requeue. Requeued content built by
        // addInvalidResponseContent switches to the no-more-retry text once the count reaches 3.
        case INVALID_RESPONSE: {
            addInvalidResponseAuditEvent(reply,
                                         responseCommodity.getLongValue(NotificationVariable.PERSON_NOTIFICATION_ID.toString()));
            String recipientTargetName = responseCommodity.getStringValue(NotificationVariable.RECIPIENT_TARGET.toString());
            int invalidResponseCount = getRecipientInvalidResponseCount(srcNotification, recipientTargetName);
            // Requeue the notification until three invalid responses were received.
            if (invalidResponseCount < 3) {
                setRecipientInvalidResponseCount(srcNotification, recipientTargetName, invalidResponseCount + 1);
                notificationService.requeue(recipientTargetName, 0L, srcNotification.getId(), eventId, nodeComponentContext);
            }
            return;
        }

        // Actions without a case have no effect beyond the mapping audit written above.
        default:
            break;
        }
    }

    private void addInvalidResponseAuditEvent(String response, long personNotificationId) {
        // The notification is fetched by the person notification id taken from the reply, so the
        // audit attaches to the person-level notification.
        RecipientNotification notifier = notificationService.getRecipientNotification(personNotificationId);
        String auditMessage = String.format(INVALID_RESPONSE_AUDIT_MESSAGE, response);
        NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notifier, AlarmPointAuditEventType.SCRIPT_NOTIFICATION_REPORT, auditMessage);
        getAuditService().saveOrUpdateAuditEvent(auditEvent);
    }

    /**
     * Adds the audit event mapping the response for the event to the notifier
     * of the original event.
     * 
     * @param reply
     * @param responseAction
     * @param sourceEvent
     * @param notificationId
     */
    private void addResponseMappingAuditEvent(String reply,
                                              ResponseChoiceAction responseAction,
                                              Event sourceEvent,
                                              long notificationId,
                                              String responderPersonTargetName,
                                              String responseDeviceName,
                                              String timeStamp) {
        // Only the reply text and the action's enum name are formatted into the message. The
        // notifier is the notification found by the deepest id, which is INVALID_NOTIFICATION_ID
        // when the reply carried no id field.
        Notification notifier = notificationService.getNotification(notificationId);
        String auditMessage = String.format(strings[19], reply, responseAction.name());
        NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notifier, AlarmPointAuditEventType.SCRIPT_REPORT, auditMessage);
        getAuditService().saveOrUpdateAuditEvent(auditEvent);
    }

    /**
     * Adds the audit event when group is stopped from notifying, the response
     * for the event to the notifier of the original event, the audit event
     * should be Delink Recipients.
     * 
     * @param responseDeviceName
     * @param notificationId
     */
    private void addAcceptGroupAuditEvent(String responseDeviceName, long notificationId) {
        Notification notifier = notificationService.getNotification(notificationId);
        // The group target name itself becomes the audit message.
        NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notifier, AlarmPointAuditEventType.DELINK_RECIPIENTS, responseDeviceName);
        getAuditService().saveOrUpdateAuditEvent(auditEvent);
    }

    /**
     * Adds the audit event when person is stopped from notifying, the response
     * for the event to the notifier of the original event, the audit event
     * should be DELINK RECIPIENT.
     * 
     * @param targetName
     * @param responderFullName
     * @param eventId
     * @param notificationId
     */
    private void addAcceptAuditEvent(String targetName,
                                     String responderFullName,
                                     long eventId,
                                     long notificationId,
                                     Long companyId) {
        Notification notifier = notificationService.getNotification(notificationId);

        // The message is the responder's target name, then strings[44], then their full name, then
        // strings[45]. A missing full name is concatenated as the text "null".
        String auditMessage = targetName + strings[44] + responderFullName
                + strings[45];
        NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notifier, AlarmPointAuditEventType.DELINK_RECIPIENT, auditMessage);
        getAuditService().saveOrUpdateAuditEvent(auditEvent);
    }

    /**
     * Indicates whether an event is a subscription event; always false.
     */
    private boolean isSubscription() {
        return false;
    }

    /**
     * Indicates whether HTML-formmatted emails should be sent for the supplied
     * event.
     * 
     * @param event
     */
    private boolean isHtmlEmailEnabled(Event event) {
        // Defaults to enabled. When the constant exists, Boolean.valueOf makes only a
        // case-insensitive "true" enable HTML; any other value, including null, disables it.
        boolean isHtmlEmailEnabled = true;

        EventDomainConstant eventDomainConstant = eventDomainConstantService.getEventDomainConstant(EVENT_DOMAIN_CONST_ENABLE_HTML_EMAIL,
                                                                                                    event.getDomain().getId());
        if (eventDomainConstant != null) {
            isHtmlEmailEnabled = Boolean.valueOf(eventDomainConstant.getValue());
        }

        return isHtmlEmailEnabled;
    }

    /**
     * Configures device content (NotificationCommodity).
     * 
     * @param event
     * @param recipient
     * @param deviceType
     * @param notificationId
     */
    private NotificationCommodity configureDeviceContent(Event event, Recipient recipient, DeviceType deviceType, long notificationId) {
        // The names passed to NullUtil.assertNotNull label the failure report for each argument.
        NullUtil.assertNotNull(event, strings[0]);
        NullUtil.assertNotNull(deviceType, DEVICE_TYPE_TOKEN);

        Map<String, String> propertyMap = null;
        // Voice uses the property map as-is. The other handled types pass it through the UUID
        // conversion first. A type not listed leaves the map null.
        switch (deviceType) {
        case VOICE:
            propertyMap = getPropertyValueMap(event, recipient);
            break;
        case FAX:
        case EMAIL:
        case TEXT_PHONE:
        case BROWSER:
        case APPLE_PUSH:
            propertyMap = getPropertyValueMapWithUUID(event, recipient);
            break;
        }

        NotificationCommodity deviceContent = new NotificationCommodity();
        // FAX and EMAIL share the email builder. A device type without a case here returns the
        // empty commodity created above.
        switch (deviceType) {
        case VOICE:
            deviceContent = createVoiceDeviceContent(event, propertyMap, recipient);
            break;
        case FAX:
        case EMAIL:
            deviceContent = createEmailDeviceContent(propertyMap, event, isHtmlEmailEnabled(event), notificationId);
            break;
        case TEXT_PHONE:
            deviceContent = createTextPhoneDeviceContent(propertyMap, event, notificationId);
            break;
        case BROWSER:
            deviceContent = createBrowserDeviceContent(propertyMap, event, notificationId);
            break;
        case APPLE_PUSH:
            deviceContent = createApplePushDeviceContent(propertyMap, event, recipient, notificationId);
            break;
        }

        return deviceContent;
    }

    private Map<String, String> getPropertyValueMapWithUUID(Event event, Recipient recipient) {
        // Builds the plain property map first, then lets ApplicationMessageUtil rewrite it against
        // the event's presentation. getPresentation therefore runs another presentation lookup.
        Map<String, String> propertyValueMap = ApplicationMessageUtil.convertPropertyMapToUuid(event,
                                                                                               getPropertyValueMap(event, recipient),
                                                                                               presentationService,
                                                                                               getPresentation(event));
        return propertyValueMap;
    }

    /**
     * Constructs the property Map for current surrogate recipient.
     * 
     * @param event
     * @param recipient
     */
    private Map<String, String> getPropertyValueMap(Event event, Recipient recipient) {
        // Create a Map of all of the key/values pairs for this recipient,
        // excluding conference
        // bridge variables.
        Map<String, String> nonConferencePropertyValueMap = ApplicationMessageUtil.getNonConferencePropertyMap(event,
                                                                                                               recipient,
                                                                                                               resourceService);

        // Add the conference bridge numbers for conference events.
        if (event.isConferenceBridge()) {
            // Conference events get three extra entries: the toll-free and toll numbers from
            // global constants, and the event's bridge number. A missing global constant puts null
            // into the map, because getGlobalConstant returns null for an unknown key.
            String tollFreeNumber = getGlobalConstant(CONST_TOLLFREE_NUMBER);
            String tollNumber = getGlobalConstant(CONST_TOLL_NUMBER);
            String bridgeNumber = event.getConference().getBridgeNumber();
            nonConferencePropertyValueMap.put(strings[37].toLowerCase(),
                                              tollFreeNumber);
            nonConferencePropertyValueMap.put(strings[39].toLowerCase(), tollNumber);
            nonConferencePropertyValueMap.put(strings[38].toLowerCase(), bridgeNumber);
        }

        return nonConferencePropertyValueMap;
    }

    /**
     * Gets the most descriptive unique ID for this notification event, with
     * preference given to the live notification ID.
     * 
     * @param responseCommodity
     */
    private long getDeepestNotificationIdForResponse(NotificationCommodity responseCommodity) {
        // The fields are checked from most to least specific: live, device, person, team, then
        // group. For example, a reply carrying both a person id and a live id resolves to the live
        // id. A reply with none of them resolves to 0.
        long sourceNotificationId = INVALID_NOTIFICATION_ID;
        if (responseCommodity.fieldExists(NotificationVariable.LIVE_NOTIFICATION_ID.toString())) {
            sourceNotificationId = responseCommodity.getLongValue(NotificationVariable.LIVE_NOTIFICATION_ID.toString());
        } else if (responseCommodity.fieldExists(NotificationVariable.DEVICE_NOTIFICATION_ID.toString())) {
            sourceNotificationId = responseCommodity.getLongValue(NotificationVariable.DEVICE_NOTIFICATION_ID.toString());
        } else if (responseCommodity.fieldExists(NotificationVariable.PERSON_NOTIFICATION_ID.toString())) {
            sourceNotificationId = responseCommodity.getLongValue(NotificationVariable.PERSON_NOTIFICATION_ID.toString());
        } else if (responseCommodity.fieldExists(NotificationVariable.TEAM_NOTIFICATION_ID.toString())) {
            sourceNotificationId = responseCommodity.getLongValue(NotificationVariable.TEAM_NOTIFICATION_ID.toString());
        } else if (responseCommodity.fieldExists(NotificationVariable.GROUP_NOTIFICATION_ID.toString())) {
            sourceNotificationId = responseCommodity.getLongValue(NotificationVariable.GROUP_NOTIFICATION_ID.toString());
        }
        return sourceNotificationId;
    }

    private NotificationCommodity configureResponseInstructions(Event event, NotificationCommodity responseDeviceData) {
        // A channel counts as available unless its company constant equals strings[49], ignoring
        // case. getCompanyConstant returns an empty string when the constant is not defined.
        boolean dialINAvailable = !strings[49].equalsIgnoreCase(getCompanyConstant(FAX_RESPONSE_DIALIN_CONSTANT,
                                                                                   event.getDomain()));
        boolean urlAvailable = !strings[49].equalsIgnoreCase(getCompanyConstant(FAX_RESPONSE_URL_CONSTANT,
                                                                                event.getDomain()));

        // Returning null tells handleApplicationMessage to leave the fax message unchanged.
        if (!dialINAvailable && !urlAvailable) {
            return null;
        }

        String baseWebServerURL = getWebServerUrl(event);
        String dialInNumberForDomain = event.getDomain().getOrganization().getCallInNumber();

        // The instructions are wrapped between strings[47] followed by strings[48] and the closing
        // strings[50]. When both channels are allowed but neither a URL nor a dial-in number
        // exists, only the wrapper is inserted.
        StringBuilder instructions = new StringBuilder(strings[47]);
        instructions.append(strings[48]);

        // If both dial-in and URL are available, format instructions
        // accordingly.
        if (dialINAvailable && urlAvailable) {
            // With both channels allowed, the combined text is chosen only when both values are
            // non-empty; otherwise the text for whichever value exists is used. For example, an
            // empty URL with a known number falls to FAX_INSTRUCTIONS_DIALIN.
            if (!StringUtility.isEmptyString(baseWebServerURL)
                    && !StringUtility.isEmptyString(dialInNumberForDomain)) {
                instructions.append(String.format(FAX_INSTRUCTIONS_URL_DIALIN,
                                                  baseWebServerURL,
                                                  dialInNumberForDomain));
            } else if (!StringUtility.isEmptyString(baseWebServerURL)) {
                instructions.append(String.format(FAX_INSTRUCTIONS_URL, baseWebServerURL));
            } else if (!StringUtility.isEmptyString(dialInNumberForDomain)) {
                instructions.append(String.format(FAX_INSTRUCTIONS_DIALIN, dialInNumberForDomain));
            }
        }

        // If only URL is available, format instructions accordingly.
        else if (urlAvailable && !StringUtility.isEmptyString(baseWebServerURL)) {
            instructions.append(String.format(FAX_INSTRUCTIONS_URL, baseWebServerURL));
        }

        // If only dial-in is available, format instructions accordingly.
        else if (dialINAvailable && !StringUtility.isEmptyString(dialInNumberForDomain)) {
            instructions.append(String.format(FAX_INSTRUCTIONS_DIALIN, dialInNumberForDomain));
        }

        instructions.append(strings[50]);

        // Insert the instructions into the existing message.
        List<String> originalDeviceMessageChunks = responseDeviceData.getStringListValue(strings[23]);
        StringBuilder originalDeviceMessageText = new StringBuilder(ApplicationMessageUtil.joinChunks(originalDeviceMessageChunks));
        // The text goes before the last occurrence of strings[22] in the joined HTML chunks. If
        // the marker is absent, null is returned and no instructions are added.
        int insertionPoint = originalDeviceMessageText.lastIndexOf(strings[22]);
        if (insertionPoint < 0) {
            return null;
        }
        originalDeviceMessageText.insert(insertionPoint, instructions);
        // Re-split after the insertion. The new chunk list is returned under the same key, so the
        // merge in handleApplicationMessage carries the rewritten message.
        List<String> newDeviceMessageChunks = ApplicationMessageUtil.splitInChunks(originalDeviceMessageText.toString());

        NotificationCommodity instructionsAdditionCommodity = new NotificationCommodity();
        instructionsAdditionCommodity.addData(strings[23], newDeviceMessageChunks);

        return instructionsAdditionCommodity;
    }

    /**
     * Constructs a list of the response choices given the current context.
     * 
     * @param recipient
     * @param event
     * @param notificationId
     * @param deviceType
     * @param deviceData
     */
    private NotificationCommodity configureResponseChoices(Recipient recipient,
                                                           Event event,
                                                           long notificationId,
                                                           DeviceType deviceType,
                                                           NotificationCommodity deviceData) {

        NotificationCommodity responseChoiceDeviceData = new NotificationCommodity();

        // The presentation's choice list is iterated directly, with no null check of its own.
        List<ResponseChoice> presentationResponseChoices = getPresentation(event).getResponseChoices();

        CommodityField choiceCommodityField = new CommodityField();
        choiceCommodityField.setName(CHOICES_TOKEN);

        // Build list of choices.
        List<String> possibleResponseChoices = new ArrayList<String>();
        for (ResponseChoice presentationResponseChoice : presentationResponseChoices) {
            // Each choice is resolved for this recipient with fallback. Empty or null results are
            // skipped, so the list can be shorter than the presentation's choices.
            Map<ResponseChoice.Field, Choice> choice = ApplicationMessageUtil.getResponseChoiceWithFallback(recipient,
                                                                                                            presentationResponseChoice);
            if (choice != null && choice.size() > 0) {
                possibleResponseChoices.add(choice.get(ResponseChoice.Field.TEXT_RESPONSE).getValue());
            }
        }

        choiceCommodityField.setValues(possibleResponseChoices);
        responseChoiceDeviceData.addData(choiceCommodityField);

        // Add possible device-specific response information.
        responseChoiceDeviceData.addData(constructDeviceSpecificResponse(recipient,
                                                                         event,
                                                                         notificationId,
                                                                         presentationResponseChoices,
                                                                         deviceType,
                                                                         deviceData));

        return responseChoiceDeviceData;
    }

    private Presentation getPresentation(Event event) {
        return presentationService.getPresentationByID(event.getPresentationId());
    }

    /**
     * Constructs device-specific response content.
     * 
     * @param recipient
     * @param event
     * @param notificationId
     * @param presentationResponseChoices
     * @param deviceType
     * @param deviceData
     */
    private NotificationCommodity constructDeviceSpecificResponse(Recipient recipient,
                                                                  Event event,
                                                                  long notificationId,
                                                                  List<ResponseChoice> presentationResponseChoices,
                                                                  DeviceType deviceType,
                                                                  NotificationCommodity deviceData) {

        // FAX, TEXT_PHONE and APPLE_PUSH have no case and get the empty commodity created here.
        NotificationCommodity responseData = new NotificationCommodity();
        switch (deviceType) {
        case VOICE:
            responseData = constructVoiceResponse(recipient, presentationResponseChoices, deviceData);
            break;
        case EMAIL:
            responseData = constructHTMLResponse(recipient,
                                                 event,
                                                 notificationId,
                                                 presentationResponseChoices,
                                                 deviceData);
            break;
        case BROWSER:
            responseData = constructBrowserResponse(recipient, event, presentationResponseChoices, deviceData);
            break;
        }

        return responseData;
    }

    /**
     * Prepares HTML for the choice list.
     * 
     * @param recipient
     * @param event
     * @param notificationId
     * @param presentationResponseChoices
     * @param deviceData
     */
    private NotificationCommodity constructHTMLResponse(Recipient recipient,
                                                        Event event,
                                                        long notificationId,
                                                        List<ResponseChoice> presentationResponseChoices,
                                                        NotificationCommodity deviceData) {

        // Create HTML response choices.
        StringBuilder htmlResponseChoices = new StringBuilder(strings[36]);
        for (ResponseChoice presentationResponseChoice : presentationResponseChoices) {
            Map<ResponseChoice.Field, Choice> choice = ApplicationMessageUtil.getResponseChoiceWithFallback(recipient,
                                                                                                            presentationResponseChoice);
            String choiceText = choice.get(ResponseChoice.Field.TEXT_RESPONSE).getValue();

            htmlResponseChoices.append(ApplicationMessageUtil.constructResponses(choiceText,
                                                                                 choice.get(ResponseChoice.Field.DESCRIPTION).getValue(),
                                                                                 constructUrlAlias(event, recipient, notificationId, choiceText)));
        }
        htmlResponseChoices.append(strings[35]);

        // Insert the responses into the existing message and append the
        // response token.
        List<String> originalDeviceMessageChunks = deviceData.getStringListValue(strings[23]);
        StringBuilder originalDeviceMessageText = new StringBuilder(ApplicationMessageUtil.joinChunks(originalDeviceMessageChunks));
        // Same marker insertion as the fax instructions. If the marker is absent, null is returned
        // and the HTML body stays without choices or POP_RESPONSE_TOKEN.
        int insertionPoint = originalDeviceMessageText.lastIndexOf(strings[22]);
        if (insertionPoint < 0) {
            return null;
        }
        originalDeviceMessageText.insert(insertionPoint, htmlResponseChoices);
        originalDeviceMessageText.append(POP_RESPONSE_TOKEN);
        List<String> newDeviceMessageChunks = ApplicationMessageUtil.splitInChunks(originalDeviceMessageText.toString());

        NotificationCommodity instructionsAdditionCommodity = new NotificationCommodity();
        instructionsAdditionCommodity.addData(strings[23], newDeviceMessageChunks);

        return instructionsAdditionCommodity;
    }

    /**
     * Prepares a VoiceXML string for choice list.
     * 
     * @param recipient
     * @param presentationResponseChoices
     * @param responseDeviceData
     */
    private NotificationCommodity constructVoiceResponse(Recipient recipient,
                                                         List<ResponseChoice> presentationResponseChoices,
                                                         NotificationCommodity responseDeviceData) {

        // The voice script already stored under strings[6] is joined and parsed back into a
        // VoiceXML object so that the response prompts can be added to it.
        String existingVoiceXML = ApplicationMessageUtil.joinChunks(responseDeviceData.getStringListValue(strings[6]));
        VoiceXML voiceXML = VoiceXMLUtil.convertToVoiceXMLObject(existingVoiceXML);

        // The flag tells addResponseVoiceXML whether any choices exist. A null or empty list
        // passes false.
        VoiceXML voiceXMLWithResponses = ApplicationMessageUtil.addResponseVoiceXML(recipient,
                                                                                    voiceXML,
                                                                                    presentationResponseChoices,
                                                                                    presentationResponseChoices != null
                                                                                            && !presentationResponseChoices.isEmpty(),
                                                                                    resourceService);

        List<String> newDeviceMessageChunks = ApplicationMessageUtil.splitInChunks(VoiceXMLUtil.convertToVoiceXMLString(voiceXMLWithResponses));

        NotificationCommodity instructionsAdditionCommodity = new NotificationCommodity();
        instructionsAdditionCommodity.addData(strings[6], newDeviceMessageChunks);

        return instructionsAdditionCommodity;
    }

    /**
     * List of possible responses to allow capturing of response in Browser
     * device.
     * 
     * @param recipient
     * @param event
     * @param presentationResponseChoices
     * @param responseDeviceData
     */
    private NotificationCommodity constructBrowserResponse(Recipient recipient,
                                                           Event event,
                                                           List<ResponseChoice> presentationResponseChoices,
                                                           NotificationCommodity responseDeviceData) {

        List<String> possibleResponseChoices = new ArrayList<String>();

        // With no configured choices, the browser is offered only strings[1]. handleResponse
        // treats that reply from browser devices as delivered rather than invalid.
        if (presentationResponseChoices != null && presentationResponseChoices.size() > 0) {
            for (ResponseChoice presentationResponseChoice : presentationResponseChoices) {
                Map<ResponseChoice.Field, Choice> choice = ApplicationMessageUtil.getResponseChoiceWithFallback(recipient,
                                                                                                                presentationResponseChoice);

                if (choice != null && choice.size() > 0) {
                    possibleResponseChoices.add(choice.get(ResponseChoice.Field.TEXT_RESPONSE).getValue());
                }
            }
        } else {
            possibleResponseChoices.add(strings[1]);
        }

        NotificationCommodity instructionsAdditionCommodity = new NotificationCommodity();
        instructionsAdditionCommodity.addData(CHOICES_TOKEN, possibleResponseChoices);

        return instructionsAdditionCommodity;
    }

    /**
     * Creates email message data.
     * 
     * @param propertyValueMap
     * @param event
     * @param isHtmlEmailEnabled
     * @param notificationId
     */
    private NotificationCommodity createEmailDeviceContent(Map<String, String> propertyValueMap,
                                                           Event event,
                                                           boolean isHtmlEmailEnabled,
                                                           long notificationId) {

        NotificationCommodity deviceContent = new NotificationCommodity();
        Presentation presentation = getPresentation(event);

        // Add the email subject.
        String subject = ApplicationMessageUtil.propertyTokenReplacement(presentation.getEmailSubject(),
                                                                         propertyValueMap);
        // The subject goes through property token replacement and is stored as chunks under
        // strings[8].
        deviceContent.addData(strings[8], ApplicationMessageUtil.splitInChunks(subject));

        // Add the HTML-formatted email message,
        // if HTML-formatted emails are enabled.
        DeviceNotification notification = notificationService.getDeviceNotification(notificationId);
        if (isHtmlEmailEnabled) {
            // In the HTML path, token replacement runs before the pretext is added, and the extra
            // true argument is passed to propertyTokenReplacement for HTML content.
            String htmlBody = ApplicationMessageUtil.propertyTokenReplacement(presentation.getEmail(), propertyValueMap, true);
            if (notification != null && notification.isRequeued()) {
                htmlBody = addInvalidResponseContent(notification, htmlBody);
            }
            String applicationEmailTemplate = getGlobalConstant(strings[53]);
            // When the global constant strings[53] is set, it is formatted into the CSS style and
            // wrapped by the email template. Otherwise the template gets an empty style argument.
            if (applicationEmailTemplate != null && !applicationEmailTemplate.isEmpty()) {
                htmlBody = String.format(APPLICATIONS_EMAIL_TEMPLATE, String.format(APPLICATIONS_EMAIL_CSS_STYLE,
                                                                          applicationEmailTemplate), htmlBody);
            } else {
                htmlBody = String.format(APPLICATIONS_EMAIL_TEMPLATE,
                                         "", htmlBody);
            }
            deviceContent.addData(strings[23], ApplicationMessageUtil.splitInChunks(htmlBody));
        }

        // Add the email message that is to always be sent.
        String plainTextEmailBody = ApplicationMessageUtil.preparePlainTextMessage(presentation.getEmail());
        if (notification != null && notification.isRequeued()) {
            // In this path the pretext is added before token replacement, so the replacement also
            // runs over the pretext text.
            plainTextEmailBody = addInvalidResponseContent(notification, plainTextEmailBody);
        }
        plainTextEmailBody = ApplicationMessageUtil.propertyTokenReplacement(plainTextEmailBody, propertyValueMap);
        deviceContent.addData(strings[6], ApplicationMessageUtil.splitInChunks(plainTextEmailBody));

        return deviceContent;
    }

    /**
     * Prepares Text Phone message content.
     * 
     * @param propertyValueMap
     * @param event
     * @param notificationId
     */
    private NotificationCommodity createTextPhoneDeviceContent(Map<String, String> propertyValueMap,
                                                               Event event,
                                                               long notificationId) {

        NotificationCommodity smsDeviceCommodity = new NotificationCommodity();
        Presentation presentation = getPresentation(event);

        String preparedText = presentation.getSms();

        // Replace properties.
        preparedText = ApplicationMessageUtil.propertyTokenReplacement(preparedText, propertyValueMap);

        DeviceNotification notification = notificationService.getDeviceNotification(notificationId);
        if (notification != null && notification.isRequeued()) {
            preparedText = addInvalidResponseContent(notification, preparedText);
        }

        smsDeviceCommodity.addData(strings[6],
                                   ApplicationMessageUtil.splitInChunks(preparedText));
        return smsDeviceCommodity;
    }

    /**
     * Creates Voice message data.
     * 
     * @param event
     * @param propertyValueMap
     * @param recipient
     */
    private NotificationCommodity createVoiceDeviceContent(Event event,
                                                           Map<String, String> propertyValueMap,
                                                           Recipient recipient) {

        NotificationCommodity voiceDeviceCommodity = new NotificationCommodity();

        // Add the voice script for the device.
        String voiceXmlString = VoiceXMLUtil.convertToVoiceXMLString(getVoiceContentAsVoiceXml(getPresentation(event),
                                                                                               propertyValueMap,
                                                                                               event,
                                                                                               recipient));
        List<String> voiceScriptChunks = ApplicationMessageUtil.splitInChunks(voiceXmlString);
        voiceDeviceCommodity.addData(strings[6], voiceScriptChunks);

        // Set the interaction script.
        voiceDeviceCommodity.addData(INTERACTION_SCRIPT_TOKEN,
                                     isSubscription() ? INTERACTION_SCRIPT_SUBSCRIPTION
                                                      : INTERACTION_SCRIPT_NOTIFY);

        // Advise the device on whether message is for a dev. message
        // or not.
        boolean isDevMessage = event.isDevMessage();
        voiceDeviceCommodity.addData(DEV_MESSAGE_TOKEN, isDevMessage);

        // Copy values from the event commodity.
        String eventValue = event.getEventCommodity().getStringValue(strings[16]);
        voiceDeviceCommodity.addData(strings[16], eventValue);

        String otherEventValue = event.getEventCommodity().getStringValue(strings[15]);
        voiceDeviceCommodity.addData(strings[15],
                                     otherEventValue);

        // Add the bridge number for conference events.
        if (event.isConferenceBridge()) {
            // Conference-bridge events also carry the bridge number under strings[17], and
            // strings[18] under strings[14].
            String bridgeNumber = event.getConference().getBridgeNumber();
            voiceDeviceCommodity.addData(strings[17], bridgeNumber);

            voiceDeviceCommodity.addData(strings[14], strings[18]);
        }

        return voiceDeviceCommodity;
    }

    private NotificationCommodity createBrowserDeviceContent(Map<String, String> propertyValueMap,
            Event event,
            long notificationId) {

        NotificationCommodity browserDeviceCommodity = new NotificationCommodity();
        Presentation presentation = getPresentation(event);

        // Add the plain text message.
        String preparedText = ApplicationMessageUtil.preparePlainTextMessage(presentation.getEmail());
        // As with email, a requeued device notification gets the reply pretext before token
        // replacement.
        DeviceNotification notification = notificationService.getDeviceNotification(notificationId);
        if (notification != null && notification.isRequeued()) {
            preparedText = addInvalidResponseContent(notification, preparedText);
        }

        List<String> preparedTexts = ApplicationMessageUtil.splitInChunks(ApplicationMessageUtil.propertyTokenReplacement(preparedText, propertyValueMap));
        browserDeviceCommodity.addData(strings[6], preparedTexts);

        // Add the subject to be used for Browser device
        String subject = ApplicationMessageUtil.propertyTokenReplacement(presentation.getEmailSubject(), propertyValueMap);
        // A missing subject is replaced by strings[7] formatted with at most the first 50
        // characters of the text, which includes any pretext. For example, a 120-character text
        // contributes 50 characters and a 20-character text contributes all 20. Math.min keeps
        // substring within bounds.
        if (subject == null || subject.isEmpty()) {
            subject = String.format(strings[7],
                                    preparedText.substring(0, Math.min(preparedText.length(), 50)));
        }
        browserDeviceCommodity.addData(strings[8], ApplicationMessageUtil.splitInChunks(subject));

        return browserDeviceCommodity;
    }

    private NotificationCommodity createApplePushDeviceContent(Map<String, String> propertyValueMap,
                                                               Event event,
                                                               Recipient recipient,
                                                               long notificationId) {

        NotificationCommodity browserDeviceCommodity = new NotificationCommodity();
        Presentation presentation = getPresentation(event);

        // The push payload is just the token-replaced subject, stored as a single string under
        // strings[6] rather than as chunks.
        String subject = ApplicationMessageUtil.propertyTokenReplacement(presentation.getEmailSubject(), propertyValueMap);

        // Use a placeholder text when the subject is empty.
        if (StringUtility.isEmptyString(subject)) {
          // Used when the subject is empty or missing after replacement.
          subject = strings[51];
        }
        browserDeviceCommodity.addData(strings[6], subject);

        // Add the URL alias for the push notification.
        String applePushNotificationUrl = constructApplePushUrlAlias(event, recipient, notificationId);
        browserDeviceCommodity.addData(strings[52], applePushNotificationUrl);

        return browserDeviceCommodity;
    }

    private String addInvalidResponseContent(DeviceNotification deviceNotification, String notificationText) {
        // The reply recorded on the device notification is preferred. The parent's value is used
        // only when the parent is a recipient notification.
        String lastResponseValue = deviceNotification.getLastResponseValue();
        if (lastResponseValue == null) {
            Notification parent = deviceNotification.getParent();
            if (parent != null && parent.isRecipientNotification()) {
                lastResponseValue = ((RecipientNotification)parent).getLastResponseValue();
            }
        }

        // The pretext names the last reply. It is replaced below by the no-more-retry text once
        // three invalid replies have been counted.
        String pretext = String.format(UNRECOGNIZED_REPLY_TEXT, lastResponseValue);
        Recipient recipient = deviceNotification.getRecipient();

        // The key for the count lookup is the recipient's target name, extended with the device
        // name when the recipient has one.
        StringBuilder targetName = new StringBuilder(recipient.getTargetName());
        if (recipient.getDeviceName() != null) {
            targetName.append("");
            targetName.append(recipient.getDeviceName().getName());
        }
        int invalidResponseCount = getRecipientInvalidResponseCount(deviceNotification.getSourceNotification(), targetName.toString());
        // handleResponse stops requeueing at a count of 3, so from then on the text says no more
        // retries will follow.
        if (invalidResponseCount >= 3) {
            pretext = String.format(INVALID_RESPONSE_NO_MORE_RERTY_TEXT, lastResponseValue);
        }

        // The pretext is always placed before the message text. Callers decide whether token
        // replacement runs before or after this call.
        return pretext + notificationText;
    }

    /**
     * Constructs the URL to which the recipient will be directed for responses
     * that require capturing information.
     * 
     * @param event
     * @param recipient
     * @param notificationId
     * @param possibleTextResponse
     */
    private String constructUrlAlias(Event event, Recipient recipient, long notificationId, String possibleTextResponse) {
        // The alias is tied to the notification id and the choice text, so following the link can
        // record that reply. Its context is set to strings[40].
        URLAlias urlAlias = urlAliasService.createURLAliasForREB(getHostString(event),
                                                                 notificationId,
                                                                 possibleTextResponse);
        urlAlias.setUrlAliasContext(strings[40]);
        return urlAlias.getAliasUrl();
    }

    private String constructApplePushUrlAlias(Event event, Recipient recipient, long notificationId) {
        Map<String, String> inputParameters = new HashMap<String, String>();
        // Event fields are added only when present. The organization name is skipped when the
        // domain or organization is missing.
        if (event != null) {
            inputParameters.put(strings[56], String.valueOf(event.getId()));
            if (event.getDomain() != null && event.getDomain().getOrganization() != null) {
                inputParameters.put(strings[55], event.getDomain().getOrganization().getName());
            }
        }
        // The user parameters are added after the event parameters. The notification id and device
        // type are put last and override any earlier entry with the same key.
        inputParameters.putAll(getUserParameters(recipient));
        inputParameters.put(strings[54], String.valueOf(notificationId));
        inputParameters.put(DEVICE_TYPE_TOKEN, APPLE_PUSH_DEVICE_TYPE);
        String hostString = getHostString(event);

        // The alias points at the host plus MOBILE_EVENT_DETAILS_URL, uses the fixed timeout, and
        // receives strings[40]. Its context is then set to strings[57].
        URLAlias urlAlias = urlAliasService.createURLAlias(hostString
                                                                   + MOBILE_EVENT_DETAILS_URL,
                                                           hostString,
                                                           APPLE_PUSH_URL_ALIAS_DEFAULT_TIMEOUT,
                                                           strings[40],
                                                           inputParameters);
        urlAlias.setUrlAliasContext(strings[57]);
        return urlAlias.getAliasUrl();
    }

    private Map<String, String> getUserParameters(Recipient recipient) {
        Map<String, String> userParameters = new HashMap<String, String>();

        if (recipient != null) {
            Person recipientOwner = null;
            String recipientID = null;
            String recipientTargetName = null;
            // A device recipient reports its owner's id and target name, so the alias identifies
            // the person rather than the device. A null recipient yields an empty map.
            if (recipient.isDevice()) {
                recipientOwner = ((Device) recipient).getOwner();
                recipientID = String.valueOf(recipientOwner.getId());
                recipientTargetName = recipientOwner.getTargetName();
            } else {
                recipientID = String.valueOf(recipient.getId());
                recipientTargetName = recipient.getTargetName();
            }

            userParameters.put(strings[41], recipientID);
            userParameters.put(strings[42], recipientTargetName);
        }

        return userParameters;
    }

    private String getHostString(Event event) {
        String hostString = "";
        if (event != null && event.getDomain() != null && event.getDomain().getOrganization() != null) {
            Organization organization = event.getDomain().getOrganization();
            // The company's web server URL is the base. Every occurrence of WWW_CONSTANT in it is
            // replaced by the organization's hostname prefix when one is set.
            String organizationHostnamePrefix = organization.getHostnamePrefix();
            hostString = getWebServerUrl(organization);
            if (!StringUtility.isEmptyString(organizationHostnamePrefix)) {
                hostString = hostString.replace(WWW_CONSTANT, organizationHostnamePrefix);
            }
        }

        // Falls back to strings[9] and logs an error when no URL can be built, for example when
        // the event has no domain or organization.
        if (StringUtility.isEmptyString(hostString)) {
            hostString = strings[9];
            logError(com.mitebex.apex.component.broker.process.scriptObjects.LogMessages.INVALID_HOST_FOR_URL_ALIAS,
                     new Object[0]);
        }
        return hostString;
    }

    private String getWebServerUrl(Event event) {
        // Returns an empty string when the event, domain or organization is missing. Callers test
        // for emptiness instead of null.
        String url = "";
        if (event != null && event.getDomain() != null && event.getDomain().getOrganization() != null) {
            url = getWebServerUrl(event.getDomain().getOrganization());
        }
        return url;
    }

    private String getWebServerUrl(Organization organization) {
        String serverUrl = companyConstantService.getConstantValue(organization,
                                                                   strings[13]);
        // A missing company constant becomes an empty string, so callers can compare and
        // concatenate without a null check.
        if (serverUrl == null) {
            serverUrl = "";
        }
        return serverUrl;
    }

    private Recipient getRecipient(Event event, String targetName) {
        Recipient recipient = null;
        try {
            // The lookup is scoped to the event's organization. A null result and
            // AlarmPointNotFoundException are handled the same way: the error is logged and null
            // is returned.
            recipient = recipientService.getRecipientByTargetName(
            		event.getDomain().getOrganization(), targetName);
            if (recipient == null) {
                logError(com.mitebex.apex.component.broker.process.scriptObjects.LogMessages.NO_RECIPIENT,
                         new Object[] { targetName });
            }
        } catch (AlarmPointNotFoundException ape) {
            logError(com.mitebex.apex.component.broker.process.scriptObjects.LogMessages.NO_RECIPIENT,
                     new Object[] { targetName });
        }
        return recipient;
    }

    private String getGlobalConstant(String constantKey) {
        String constValue = "";
        // Loads the constants lazily for paths that reach here before handleApplicationMessage has
        // filled the cache. A missing key returns null.
        if (globalConstants == null) {
            globalConstants = globalConstantsService.getGlobalConstantsAsProperties();
        }
        constValue = (String) globalConstants.get(constantKey);
        return constValue;
    }

    private String getCompanyConstant(String constantKey, EventDomain domain) {
        String result = "";
        // The constant is looked up by the domain's organization id. An empty string is returned
        // when none exists.
        CompanyConstant constant = companyConstantService.getCompanyConstant(constantKey,
                                                                             domain.getOrganization().getId());
        if (constant != null) {
            result = constant.getValue();
        }
        return result;
    }

    private boolean isValidPresentation(Event event) {
        // The presentation is fetched again here. Many helpers call getPresentation separately, so
        // each call is its own service lookup.
        if (getPresentation(event) == null) {
            return false;
        }
        return true;
    }

    private boolean isValidRecipient(Event event, Recipient recipient, long notificationId) {
        // Only device recipients are checked: the owner's notification target name must resolve in
        // the event's organization. Other recipients always pass.
        if (recipient.isDevice()) {
            if (getRecipient(event, ((Device)recipient).getOwner().getNotificationTargetName()) == null) {
                // When the owner cannot be resolved, an audit naming the owner's target name is
                // saved against the notification, and generation returns null without building
                // content.
                Notification notification = notificationService.getNotification(notificationId);
                String auditMessage = String.format(UNABLE_TO_RESOLVE_RECIPIENT, ((DeviceImpl)recipient).getOwner().getNotificationTargetName());
                NotificationAuditEvent auditEvent = NotificationAuditEvent.createEvent(notification, AlarmPointAuditEventType.SCRIPT_NOTIFICATION_REPORT, auditMessage);
                auditService.saveOrUpdateAuditEvent(auditEvent);

                return false;
            }
        }
        return true;
    }

    // ===== Dependency injection setters =====

    public void setCompanyConstantService(CompanyConstantService companyConstantService) {
        this.companyConstantService = companyConstantService;
    }

    public void setGlobalConstantsService(GlobalConstantsService globalConstantsService) {
        this.globalConstantsService = globalConstantsService;
    }

    public void setUrlAliasService(URLAliasService urlAliasService) {
        this.urlAliasService = urlAliasService;
    }

    public void setEventDomainConstantService(EventDomainConstantService eventDomainConstantService) {
        this.eventDomainConstantService = eventDomainConstantService;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setPresentationService(PresentationService presentationService) {
        this.presentationService = presentationService;
    }

    public void setRecipientService(RecipientService recipientService) {
        this.recipientService = recipientService;
    }

    public AuditService getAuditService() {
        return auditService;
    }

    public void setAuditService(AuditService auditService) {
        this.auditService = auditService;
    }

    private NotificationCommodity generateErrorNotificationMessage(DeviceType deviceType) {
        NotificationCommodity commodity = new NotificationCommodity();

        String errorMessage = CONTENT_GENERATION_ERROR_MSG;
        switch (deviceType) {
        // Voice returns early with the interaction script and a single-phrase VoiceXML script
        // stored as chunks under strings[6].
        case VOICE:
            commodity.addData(INTERACTION_SCRIPT_TOKEN, isSubscription()
                    ? INTERACTION_SCRIPT_SUBSCRIPTION
                    : INTERACTION_SCRIPT_NOTIFY);
            List<SayAs> phrases = new ArrayList<SayAs>();
            phrases.add(new SayAs(PlayType.PHRASE.name(), errorMessage));
            VoiceXML voiceXML = VoiceXMLUtil.addVoicePhrases(new VoiceXML(), phrases);
            List<String> voiceScriptChunks = ApplicationMessageUtil.splitInChunks(VoiceXMLUtil.convertToVoiceXMLString(voiceXML));
            commodity.addData(strings[6], voiceScriptChunks);
            return commodity;
        // Email also gets a subject and the error in the HTML field, then falls through so that
        // the plain body below is added as well. Every other type gets only that plain body under
        // strings[6].
        case EMAIL:
            commodity.addData(strings[8], CONTENT_GENERATION_ERROR_EMAIL_SUBJECT);
            commodity.addData(strings[23], errorMessage);
            break;
        default:
            break;
        }
        commodity.addData(strings[6], errorMessage);

        return commodity;
    }

    /**
     * Maps a recipient category to an audit event.
     * 
     * @param category
     */
    private AlarmPointAuditEventType getContentGenerationErrorEventType(RecipientCategory category) {
        // Each recipient category maps to its own content-generation-error audit type. Categories
        // without a case use the generic type.
        switch (category) {
        case PERSON:
        case WEB_SERVICE_USER:
            return AlarmPointAuditEventType.PERSON_NOTIFICATION_CONTENT_GENERATION_ERROR;
        case GROUP:
            return AlarmPointAuditEventType.GROUP_NOTIFICATION_CONTENT_GENERATION_ERROR;
        case TEAM:
        case DYNAMIC_TEAM:
            return AlarmPointAuditEventType.TEAM_NOTIFICATION_CONTENT_GENERATION_ERROR;
        case DEVICE:
            return AlarmPointAuditEventType.DEVICE_NOTIFICATION_CONTENT_GENERATION_ERROR;
        default:
            return AlarmPointAuditEventType.NOTIFICATION_CONTENT_GENERATION_ERROR;
        }
    }

    private boolean hasResponses(Event event) {
        // Only reached after isValidPresentation has passed, so the presentation is expected to
        // exist. A null or empty choice list counts as having no responses.
        Presentation presentation = getPresentation(event);
        return presentation.getResponseChoices() != null && !(presentation.getResponseChoices().isEmpty());
    }

    private int getRecipientInvalidResponseCount(SourceNotification sourceNotification, String targetName) {
        int invalidResponseCount = 0;

        // Reads from the same earliest recipient notification that
        // setRecipientInvalidResponseCount writes to. The count is 0 when none is found.
        RecipientNotification recipientNotification = getRecipientNotification(sourceNotification, targetName);
        if (recipientNotification != null ) {
            invalidResponseCount = recipientNotification.getInvalidResponseCount();
        }

        return invalidResponseCount;
    }

    private void setRecipientInvalidResponseCount(SourceNotification sourceNotification, String targetName, int invalidResponseCount) {
        RecipientNotification recipientNotification = getRecipientNotification(sourceNotification, targetName);
        // When no recipient notification exists, the count is not saved and the call does nothing.
        if (recipientNotification != null) {
            recipientNotification.setInvalidResponseCount(invalidResponseCount);
            notificationService.saveOrUpdateNotification(recipientNotification);
        }

    }

    private RecipientNotification getRecipientNotification(SourceNotification sourceNotification, String targetName) {
        RecipientNotification recipientNotification = null;

        // The ids are sorted in place in ascending order, and the smallest is used. The read and
        // the write of the counter therefore always reach the same record for a given source
        // notification and target name.
        List<Long> recipientNotificationIds = notificationService.getRecipientNotificationIds(sourceNotification.getId(), targetName);
        if (recipientNotificationIds != null && !recipientNotificationIds.isEmpty()) {
            Collections.sort(recipientNotificationIds);
            recipientNotification = notificationService.getRecipientNotification(recipientNotificationIds.get(0));
        }
        return recipientNotification;
    }

    public ConferenceService getConferenceService() {
        return conferenceService;
    }

    public void setConferenceService(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    public void setOrganizationService(OrganizationService organizationService) {
        this.organizationService = organizationService;
    }

    public void setApplicationStatusUpdateService(ApplicationStatusUpdateService applicationStatusUpdateService) {
        this.applicationStatusUpdateService = applicationStatusUpdateService;
    }

    public void setResourceService(ResourceService resourceService) {
        this.resourceService = resourceService;
    }

    @Override
    public VoiceXML getVoiceContentAsVoiceXml(long addToConferenceId, long deviceNotificationId) {

        // The given id is a conference notification whose parent must be a live
        // DeviceNotification. Otherwise an empty VoiceXML is returned.
        Notification conferenceNotification = notificationService.getNotification(deviceNotificationId);
        Notification deviceNotification = conferenceNotification.getParent();
        Recipient recipient = notificationService.getRecipient(addToConferenceId);

        if (deviceNotification != null && !deviceNotification.isTerminated() && deviceNotification instanceof DeviceNotification) {
            Event event = deviceNotification.getEvent();
            Presentation presentation = getPresentation(event);
            if (presentation != null) {
                // Properties come from the parent's device, while the response prompts are built
                // for the recipient being added to the conference. The flag true is passed to
                // addResponseVoiceXML even when the presentation has no choices.
                return ApplicationMessageUtil.addResponseVoiceXML(recipient,
                                                                  getVoiceContentAsVoiceXml(presentation,
                                                                                            getPropertyValueMap(event,
                                                                                                                ((DeviceNotification) deviceNotification).getDevice()),
                                                                                            event,
                                                                                            ((DeviceNotification) deviceNotification).getDevice()),
                                                                  presentation.getResponseChoices(),
                                                                  true,
                                                                  resourceService);
            }
        }
        return new VoiceXML();
    }

    @Override
    public List<ResponseChoice> getConferenceResponses(long deviceNotificationId) {
        // Uses the same parent check as getVoiceContentAsVoiceXml. An empty list is returned when
        // the parent is missing, terminated, not a device notification, or has no presentation.
        Notification deviceNotification = notificationService.getNotification(deviceNotificationId).getParent();
        List<ResponseChoice> conferenceResponses = new ArrayList<ResponseChoice>();

		if (deviceNotification != null && !deviceNotification.isTerminated()
				&& deviceNotification instanceof DeviceNotification) {
			Event event = deviceNotification.getEvent();
			Presentation presentation = getPresentation(event);
			if (presentation != null) {
				return presentation.getResponseChoices();
			}
		}
        return conferenceResponses;
    }

    private VoiceXML getVoiceContentAsVoiceXml(Presentation presentation,
                                               Map<String, String> propertyValueMap,
                                               Event event,
                                               Recipient recipient) {

        // Only the script steps and the property map affect the result. The event and recipient
        // arguments are not read.
        return ApplicationMessageUtil.convertToVoiceXMLObject(presentation.getVoiceScriptSteps(),
                                                              propertyValueMap);
    }

    private NotificationCommodity configureAttachments(Event event, NotificationCommodity responseDeviceData) {

        NotificationCommodity attachmentInstructionsCommodity = new NotificationCommodity();

        // Attachment details come from the event commodity: the folder under strings[26] and the
        // list of names under strings[32].
        String attachmentFolder = event.getEventCommodity().getStringValue(strings[26]);
        List<String> attachmentNamesList = event.getEventCommodity().getStringListValue(strings[32]);

        String sansUrl = organizationService.getSANLocation();

        // Only proceed if all of the required information is available.
        if (StringUtility.isEmptyString(attachmentFolder) || attachmentNamesList.size() == 0
                || StringUtility.isEmptyString(sansUrl)) {
            return attachmentInstructionsCommodity;
        }

        List<String> attachmentURLs = new ArrayList<String>();

        // Create attachment links / add attachment URLs to commodity
        StringBuilder attachmentInstructions = new StringBuilder();
        // The link block is strings[25] and strings[30], then strings[28] + name + strings[24] for
        // each attachment, then strings[27].
        attachmentInstructions.append(strings[25]);
        attachmentInstructions.append(strings[30]);
        String baseAttachmentFilePath = FILE_PROTOCOL + sansUrl + attachmentFolder;
        for (String attachmentName : attachmentNamesList) {
            attachmentInstructions.append(strings[28] + attachmentName + strings[24]);
            // For a SAN location of //san/ and a folder of docs/, attachment a.pdf gets
            // FILE_PROTOCOL + //san/docs/a.pdf. The parts are concatenated with no separators, so
            // the SAN location and the folder must supply their own.
            attachmentURLs.add(baseAttachmentFilePath + attachmentName);
        }
        attachmentInstructions.append(strings[27]);

        // Insert the attachment links into the existing message.
        List<String> originalMessageChunks = responseDeviceData.getStringListValue(strings[23]);
        StringBuilder originalMessageText = new StringBuilder(ApplicationMessageUtil.joinChunks(originalMessageChunks));
        int insertionPoint = originalMessageText.lastIndexOf(strings[22]);
        originalMessageText.insert(insertionPoint, attachmentInstructions);
        List<String> newMessageChunks = ApplicationMessageUtil.splitInChunks(originalMessageText.toString());

        attachmentInstructionsCommodity.addData(strings[23], newMessageChunks);
        // The plain body is extended with strings[31], and the list of URLs is stored separately
        // under strings[29].
        attachmentInstructionsCommodity.addData(strings[6],
                                                responseDeviceData.getStringValue(strings[6]) + strings[31]);
        attachmentInstructionsCommodity.addData(strings[29], attachmentURLs);

        return attachmentInstructionsCommodity;
    }

    /**
     * Generates and returns initiation notification content for the supplied
     * recipient and device type.
     * 
     * @param event
     * @param recipient
     * @param deviceType
     * @param notificationId
     */
    private NotificationCommodity configureInitiationDeviceContent(Event event,
                                                                   Recipient recipient,
                                                                   DeviceType deviceType,
                                                                   long notificationId) {
        NullUtil.assertNotNull(event, strings[0]);
        NullUtil.assertNotNull(deviceType, DEVICE_TYPE_TOKEN);

        NotificationCommodity deviceContent = new NotificationCommodity();
        // Only four types are handled. FAX and APPLE_PUSH fall through and get an empty commodity.
        switch (deviceType) {
        case VOICE:
            deviceContent = createInitiationVoiceDeviceContent(event, recipient);
            break;
        case EMAIL:
            deviceContent = createInitiationEmailDeviceContent(event, recipient);
            break;
        case TEXT_PHONE:
            deviceContent = createInitiationTextPhoneDeviceContent(event, recipient);
            break;
        case BROWSER:
            deviceContent = createInitiationBrowserDeviceContent(event, recipient);
            break;
        }
        return deviceContent;
    }

    /**
     * Creates initiation email message data.
     * 
     * @param event
     * @param recipient
     */
    private NotificationCommodity createInitiationEmailDeviceContent(Event event, Recipient recipient) {
        NotificationCommodity deviceContent = new NotificationCommodity();
        // Initiation content needs only the engine, form and event data, so the summary is not
        // prepared.
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, false);

        String messageSubject = String.format(strings[34], statusUpdateData.getEngineFormData().getFormName());
        deviceContent.addData(strings[8], messageSubject);
        if (isHtmlEmailEnabled(event)) {
            // The HTML body comes from the global constant strings[46]. It is formatted with 12
            // arguments in this order: URL, escaped engine name, URL, escaped form name,
            // initiator, escaped form name, submitted date and time, due date and time, incident
            // id, and HTML recipient rows. HTML is skipped when the constant is empty.
            String messageBody = getGlobalConstant(strings[46]);
            if (!StringUtility.isEmptyString(messageBody)) {
                String baseWebServerUrl = getWebServerUrl(event);
                messageBody = String.format(messageBody,
                                            baseWebServerUrl,
                                            StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getEngineName()),
                                            baseWebServerUrl,
                                            StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                            statusUpdateData.getEventData().getInitiator(),
                                            StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                            statusUpdateData.getEventData().getDateSubmitted(),
                                            statusUpdateData.getEventData().getTimeSubmitted(),
                                            statusUpdateData.getEventData().getDateToComplete(),
                                            statusUpdateData.getEventData().getTimeToComplete(),
                                            statusUpdateData.getEventData().getIncidentId(),
                                            prepareHtmlRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()));
                deviceContent.addData(strings[23], ApplicationMessageUtil.splitInChunks(messageBody));
            }
        }
        // The plain template strings[33] takes 10 arguments: engine name, form name, initiator,
        // form name, submitted date and time, due date and time, incident id, and plain recipient
        // rows. It is always added.
        String plianTextMessageBody = String.format(strings[33],
                                                    statusUpdateData.getEngineFormData().getEngineName(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getInitiator(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getDateSubmitted(),
                                                    statusUpdateData.getEventData().getTimeSubmitted(),
                                                    statusUpdateData.getEventData().getDateToComplete(),
                                                    statusUpdateData.getEventData().getTimeToComplete(),
                                                    statusUpdateData.getEventData().getIncidentId(),
                                                    preparePlainTextRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()));
        deviceContent.addData(strings[6],
                              ApplicationMessageUtil.splitInChunks(plianTextMessageBody));
        return deviceContent;
    }

    /**
     * Creates initiation Text Phone message data.
     * 
     * @param event
     * @param recipient
     */
    private NotificationCommodity createInitiationTextPhoneDeviceContent(Event event, Recipient recipient) {
        NotificationCommodity deviceContent = new NotificationCommodity();
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, false);

        // Same template and argument order as the plain-text initiation email.
        String messageBody = String.format(strings[33],
                                                    statusUpdateData.getEngineFormData().getEngineName(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getInitiator(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getDateSubmitted(),
                                                    statusUpdateData.getEventData().getTimeSubmitted(),
                                                    statusUpdateData.getEventData().getDateToComplete(),
                                                    statusUpdateData.getEventData().getTimeToComplete(),
                                                    statusUpdateData.getEventData().getIncidentId(),
                                                    preparePlainTextRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()));
        deviceContent.addData(strings[6],
                              ApplicationMessageUtil.splitInChunks(messageBody));
        return deviceContent;
    }

    /**
     * Creates initiation Voice message data.
     * 
     * @param event
     * @param recipient
     */
    private NotificationCommodity createInitiationVoiceDeviceContent(Event event, Recipient recipient) {

        NotificationCommodity voiceDeviceCommodity = new NotificationCommodity();

        String voiceScriptTemplate = ApplicationStatusUpdateConstants.INITIATION_VOICE_MESSAGES[0];

        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, false);

        List<SayAs> voiceScripPhrases = new ArrayList<SayAs>();

        // Add the initiation phrases.
        voiceScripPhrases.add(new SayAs(PlayType.PHRASE.name(), String.format(voiceScriptTemplate,
                                                                              statusUpdateData.getEventData().getInitiator(),
                                                                              statusUpdateData.getEngineFormData().getFormName())));
        voiceScriptTemplate = ApplicationStatusUpdateConstants.INITIATION_VOICE_MESSAGES[1];
        voiceScripPhrases.add(new SayAs(PlayType.PHRASE.name(), voiceScriptTemplate));
        voiceScriptTemplate = ApplicationStatusUpdateConstants.INITIATION_VOICE_MESSAGES[2];
        voiceScripPhrases.add(new SayAs(PlayType.PHRASE.name(), voiceScriptTemplate));

        VoiceXML voiceXML = VoiceXMLUtil.addVoicePhrases(new VoiceXML(), voiceScripPhrases);

        // Add the voice script for the device.
        String voiceXmlString = VoiceXMLUtil.convertToVoiceXMLString(ApplicationMessageUtil.addResponseVoiceXML(voiceXML,
                                                                                                                false));
        List<String> voiceScriptChunks = ApplicationMessageUtil.splitInChunks(voiceXmlString);
        voiceDeviceCommodity.addData(strings[6], voiceScriptChunks);

        // Advise the device on whether message is for a dev. message
        // or not.
        voiceDeviceCommodity.addData(DEV_MESSAGE_TOKEN, false);

        return voiceDeviceCommodity;
    }

    private NotificationCommodity createInitiationBrowserDeviceContent(Event event, Recipient recipient) {

        NotificationCommodity browserDeviceCommodity = new NotificationCommodity();
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, false);

        // Add the subject.
        String messageSubject = String.format(strings[34], statusUpdateData.getEngineFormData().getFormName());
        browserDeviceCommodity.addData(strings[8], messageSubject);

        // Add the message body.
        String messageBody = String.format(strings[33],
                                                  StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getEngineName()),
                                                    StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                                    statusUpdateData.getEventData().getInitiator(),
                                                    StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                                    statusUpdateData.getEventData().getDateSubmitted(),
                                                    statusUpdateData.getEventData().getTimeSubmitted(),
                                                    statusUpdateData.getEventData().getDateToComplete(),
                                                    statusUpdateData.getEventData().getTimeToComplete(),
                                                    statusUpdateData.getEventData().getIncidentId(),
                                                    preparePlainTextRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()));
        browserDeviceCommodity.addData(strings[6], ApplicationMessageUtil.splitInChunks(messageBody));

        // The only choice is strings[1], which handleResponse treats as delivered for browser
        // devices.
        List<String> choices = new ArrayList<String>();
        choices.add(strings[1]);
        browserDeviceCommodity.addData(CHOICES_TOKEN, choices);

        return browserDeviceCommodity;
    }

    /**
     * Generates and returns conclusion notification content for the supplied
     * recipient and device type.
     * 
     * @param event
     * @param recipient
     * @param deviceType
     * @param notificationId
     */
    private NotificationCommodity configureConclusionDeviceContent(Event event,
                                                                   Recipient recipient,
                                                                   DeviceType deviceType,
                                                                   long notificationId) {
        NullUtil.assertNotNull(event, strings[0]);
        NullUtil.assertNotNull(deviceType, DEVICE_TYPE_TOKEN);

        NotificationCommodity deviceContent = new NotificationCommodity();
        // Unlike initiation, FAX shares the email builder here. APPLE_PUSH still gets an empty
        // commodity.
        switch (deviceType) {
        case VOICE:
            deviceContent = createConclusionVoiceDeviceContent(event, recipient);
            break;
        case FAX:
        case EMAIL:
            deviceContent = createConclusionEmailDeviceContent(event, recipient);
            break;
        case TEXT_PHONE:
            deviceContent = createConclusionTextPhoneDeviceContent(event, recipient);
            break;
        case BROWSER:
            deviceContent = createConclusionBrowserDeviceContent(event, recipient);
            break;
        }

        return deviceContent;
    }

    /**
     * Creates conclusion email message data.
     * 
     * @param event
     * @param recipient
     */
    private NotificationCommodity createConclusionEmailDeviceContent(Event event, Recipient recipient) {

        NotificationCommodity deviceContent = new NotificationCommodity();
        // Conclusion email, text phone and browser content pass true because their templates
        // include delivery counts and response totals.
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, true);
        String messageSubject = String.format(strings[20], statusUpdateData.getEngineFormData().getFormName());
        deviceContent.addData(strings[8], messageSubject);

        if (isHtmlEmailEnabled(event)) {
            // The HTML template strings[43] takes 17 arguments. The first eleven are as in
            // initiation, but with the completion date and time. Then come the user, delivered,
            // failed and pending counts, the HTML response summary, and finally the HTML recipient
            // rows.
            String messageBody = getGlobalConstant(strings[43]);
            if (!StringUtility.isEmptyString(messageBody)) {
                String baseWebServerUrl = getWebServerUrl(event);

                messageBody = String.format(messageBody,
                                            baseWebServerUrl,
                                            StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getEngineName()),
                                            baseWebServerUrl,
                                            StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                            statusUpdateData.getEventData().getInitiator(),
                                            StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                            statusUpdateData.getEventData().getDateSubmitted(),
                                            statusUpdateData.getEventData().getTimeSubmitted(),
                                            statusUpdateData.getEventData().getDateCompleted(),
                                            statusUpdateData.getEventData().getTimeCompleted(),
                                            statusUpdateData.getEventData().getIncidentId(),
                                            statusUpdateData.getSummaryData().getUserCount(),
                                            statusUpdateData.getSummaryData().getDeliveredCount(),
                                            statusUpdateData.getSummaryData().getFailedCount(),
                                            statusUpdateData.getSummaryData().getPendingCount(),
                                            prepareHtmlResponeSummary(statusUpdateData.getSummaryData().getResponseCounts()),
                                            prepareHtmlRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()));
                deviceContent.addData(strings[23], ApplicationMessageUtil.splitInChunks(messageBody));
            }
        }
        // In the plain template strings[21], the recipient rows come tenth, before the four counts
        // and the response summary. This order differs from the HTML template, where the rows come
        // last.
        String plianTextMessageBody = String.format(strings[21],
                                                    statusUpdateData.getEngineFormData().getEngineName(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getInitiator(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getDateSubmitted(),
                                                    statusUpdateData.getEventData().getTimeSubmitted(),
                                                    statusUpdateData.getEventData().getDateCompleted(),
                                                    statusUpdateData.getEventData().getTimeCompleted(),
                                                    statusUpdateData.getEventData().getIncidentId(),
                                                    preparePlainTextRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()),
                                                    statusUpdateData.getSummaryData().getUserCount(),
                                                    statusUpdateData.getSummaryData().getDeliveredCount(),
                                                    statusUpdateData.getSummaryData().getFailedCount(),
                                                    statusUpdateData.getSummaryData().getPendingCount(),
                                                    preparePlainTextResponeSummary(statusUpdateData.getSummaryData().getResponseCounts()));

        deviceContent.addData(strings[6],
                              ApplicationMessageUtil.splitInChunks(plianTextMessageBody));
        return deviceContent;
    }

    /**
     * Creates conclusion Text Phone message data.
     * 
     * @param event
     * @param recipient
     */
    private NotificationCommodity createConclusionTextPhoneDeviceContent(Event event,
                                                                         Recipient recipient) {
        NotificationCommodity deviceContent = new NotificationCommodity();
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, true);
        // Same template and argument order as the plain-text conclusion email.
        String messageBody = String.format(strings[21],
                                                    statusUpdateData.getEngineFormData().getEngineName(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getInitiator(),
                                                    statusUpdateData.getEngineFormData().getFormName(),
                                                    statusUpdateData.getEventData().getDateSubmitted(),
                                                    statusUpdateData.getEventData().getTimeSubmitted(),
                                                    statusUpdateData.getEventData().getDateCompleted(),
                                                    statusUpdateData.getEventData().getTimeCompleted(),
                                                    statusUpdateData.getEventData().getIncidentId(),
                                                    preparePlainTextRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()),
                                                    statusUpdateData.getSummaryData().getUserCount(),
                                                    statusUpdateData.getSummaryData().getDeliveredCount(),
                                                    statusUpdateData.getSummaryData().getFailedCount(),
                                                    statusUpdateData.getSummaryData().getPendingCount(),
                                                    preparePlainTextResponeSummary(statusUpdateData.getSummaryData().getResponseCounts()));
        deviceContent.addData(strings[6],
                              ApplicationMessageUtil.splitInChunks(messageBody));
        return deviceContent;
    }

    /**
     * Creates conclusion Voice message data.
     * 
     * @param event
     * @param recipient
     */
    private NotificationCommodity createConclusionVoiceDeviceContent(Event event, Recipient recipient) {

        NotificationCommodity voiceDeviceCommodity = new NotificationCommodity();

        String voiceScriptTemplate = ApplicationStatusUpdateConstants.CONCLUSION_VOICE_MESSAGES[0];

        // The summary is not prepared for voice because the single phrase uses only the form name
        // and the event status.
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, false);

        List<SayAs> voiceScripPhrases = new ArrayList<SayAs>();

        // Add the conclusion phrase.
        voiceScripPhrases.add(new SayAs(PlayType.PHRASE.name(), String.format(voiceScriptTemplate,
                                                                              statusUpdateData.getEngineFormData().getFormName(),
                                                                              statusUpdateData.getEventData().getEventStatus())));

        VoiceXML voiceXML = VoiceXMLUtil.addVoicePhrases(new VoiceXML(), voiceScripPhrases);

        // Add the voice script for the device.
        String voiceXmlString = VoiceXMLUtil.convertToVoiceXMLString(ApplicationMessageUtil.addResponseVoiceXML(voiceXML,
                                                                                                                false));
        List<String> voiceScriptChunks = ApplicationMessageUtil.splitInChunks(voiceXmlString);
        voiceDeviceCommodity.addData(strings[6], voiceScriptChunks);

        // Advise the device on whether message is for a dev. message
        // or not.
        voiceDeviceCommodity.addData(DEV_MESSAGE_TOKEN, false);

        return voiceDeviceCommodity;
    }

    private NotificationCommodity createConclusionBrowserDeviceContent(Event event, Recipient recipient) {

        NotificationCommodity browserDeviceCommodity = new NotificationCommodity();
        ApplicationStatusUpdateData statusUpdateData = prepareApplicationStatusUpdateData(event, recipient, true);

        // Add the subject.
        String messageSubject = String.format(strings[20], statusUpdateData.getEngineFormData().getFormName());
        browserDeviceCommodity.addData(strings[8], messageSubject);

        // Add the message body.
        String messageBody = String.format(strings[21],
                                           StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getEngineName()),
                                           StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                                    statusUpdateData.getEventData().getInitiator(),
                                           StringEscapeUtils.escapeHtml(statusUpdateData.getEngineFormData().getFormName()),
                                                    statusUpdateData.getEventData().getDateSubmitted(),
                                                    statusUpdateData.getEventData().getTimeSubmitted(),
                                                    statusUpdateData.getEventData().getDateCompleted(),
                                                    statusUpdateData.getEventData().getTimeCompleted(),
                                                    statusUpdateData.getEventData().getIncidentId(),
                                            preparePlainTextRecipientRows(statusUpdateData.getEventData().getRecipientNameTypes()),
                                                    statusUpdateData.getSummaryData().getUserCount(),
                                                    statusUpdateData.getSummaryData().getDeliveredCount(),
                                                    statusUpdateData.getSummaryData().getFailedCount(),
                                                    statusUpdateData.getSummaryData().getPendingCount(),
                                            preparePlainTextResponeSummary(statusUpdateData.getSummaryData().getResponseCounts()));
        browserDeviceCommodity.addData(strings[6], ApplicationMessageUtil.splitInChunks(messageBody));

        List<String> choices = new ArrayList<String>();
        choices.add(strings[1]);
        browserDeviceCommodity.addData(CHOICES_TOKEN, choices);

        return browserDeviceCommodity;
    }

    /**
     * @param event
     * @param recipient
     * @param prepareSummary
     */
    private ApplicationStatusUpdateData prepareApplicationStatusUpdateData(Event event,
                                                                           Recipient recipient,
                                                                           boolean prepareSummary) {
        ApplicationStatusUpdateData applicationStatusUpdateData = new ApplicationStatusUpdateData();
        // Engine and form data are found by the event's presentation id, and event data by the
        // event and recipient. The summary is set only when it is requested.
        applicationStatusUpdateData.setEngineFormData(applicationStatusUpdateService.getEngineFormDataByPresentationId(event.getPresentationId()));
        applicationStatusUpdateData.setEventData(applicationStatusUpdateService.getEventData(event, recipient));
        if (prepareSummary) {
            applicationStatusUpdateData.setSummaryData(applicationStatusUpdateService.getSummaryData(event.getId()));
        }
        return applicationStatusUpdateData;
    }

    private String prepareHtmlResponeSummary(Map<String, Long> responseSummaryData) {
        // HTML rows use the row format strings[12] with styles that alternate between strings[11]
        // and strings[10].
        return prepareRows(responseSummaryData,
                           strings[12],
                           strings[11],
                           strings[10]);
    }

    private String preparePlainTextResponeSummary(Map<String, Long> responseSummaryData) {
        // Plain rows use strings[2] with null styles, which selects the two-argument key and value
        // format in prepareRows.
        return prepareRows(responseSummaryData, strings[2], null, null);
    }

    private String prepareHtmlRecipientRows(Map<String, String> recipientNameTypes) {
        return prepareRows(recipientNameTypes,
                           strings[12],
                           strings[11],
                           strings[10]);
    }

    private String preparePlainTextRecipientRows(Map<String, String> recipientNameTypes) {
        return prepareRows(recipientNameTypes, strings[2], null, null);
    }

    private String prepareRows(Map<String, ?> data,
                               String rowData,
                               String evenRowStyle,
                               String oddRowStyle) {

        StringBuilder rows = new StringBuilder();

        // The first row gets evenRowStyle.
        String oddEvenRowStyle = evenRowStyle;

        if (data != null) {
            Iterator<?> it = data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                // Styled mode formats the style, key, style and value in that order, then toggles
                // the style by reference comparison. This works because both style arguments are
                // interned constants. For three entries, the styles come out even, odd, even.
                if (evenRowStyle != null && oddRowStyle != null) {
                    rows.append(String.format(rowData, oddEvenRowStyle, pair.getKey(), oddEvenRowStyle, pair.getValue()));
                    oddEvenRowStyle = ((oddEvenRowStyle == evenRowStyle) ? oddRowStyle
                                                                         : evenRowStyle);
                } else {
                    // Plain mode formats only the key and the value. Rows follow the map's own
                    // iteration order. A null map yields an empty string.
                    rows.append(String.format(rowData, pair.getKey(), pair.getValue()));
                }
            }
        }
        return rows.toString();
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5. XOR reverses
        // itself, so applying the same cycle again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 107;
                break;
            case 1:
                mask = 120;
                break;
            case 2:
                mask = 59;
                break;
            case 3:
                mask = 98;
                break;
            default:
                mask = 59;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets prepareRows compare the style constants by reference.
        return new String(chars).intern();
    }

    static {
        // Runs once at class initialization, before any instance method can read these final
        // constants.
        EVENT_DOMAIN_CONST_ENABLE_HTML_EMAIL = decode("");
        INTERACTION_SCRIPT_SUBSCRIPTION = decode("");
        APPLICATIONS_EMAIL_CSS_STYLE = decode("");
        FAX_RESPONSE_URL_CONSTANT = decode("");
        FAX_INSTRUCTIONS_URL_DIALIN = decode("");
        INVALID_RESPONSE_AUDIT_MESSAGE = decode("");
        POP_RESPONSE_TOKEN = decode("");
        FAX_RESPONSE_DIALIN_CONSTANT = decode("");
        INTERACTION_SCRIPT_TOKEN = decode("");
        DEVICE_TYPE_TOKEN = decode("");
        FILE_PROTOCOL = decode("");
        WWW_CONSTANT = decode("");
        CONST_TOLLFREE_NUMBER = decode("");
        APPLE_PUSH_DEVICE_TYPE = decode("");
        CONTENT_GENERATION_ERROR_EMAIL_SUBJECT = decode("");
        UNABLE_TO_RESOLVE_RECIPIENT = decode("");
        UNRECOGNIZED_REPLY_TEXT = decode("");
        CONTENT_GENERATION_ERROR_MSG = decode("");
        INTERACTION_SCRIPT_NOTIFY = decode("");
        APPLICATIONS_EMAIL_TEMPLATE = decode("");
        DEV_MESSAGE_TOKEN = decode("");
        CONST_TOLL_NUMBER = decode("");
        MOBILE_EVENT_DETAILS_URL = decode("");
        CHOICES_TOKEN = decode("");
        INVALID_RESPONSE_NO_MORE_RERTY_TEXT = decode("");
        FAX_INSTRUCTIONS_URL = decode("");
        FAX_INSTRUCTIONS_DIALIN = decode("");

        // The table is indexed by the numbers in the comments. The methods above depend on each
        // position keeping its meaning, so entries must not be reordered.
        strings = new String[] {
            /* 0 */ decode(""),
            /* 1 */ decode(""),
            /* 2 */ decode(""),
            /* 3 */ decode(""),
            /* 4 */ decode(""),
            /* 5 */ decode(""),
            /* 6 */ decode(""),
            /* 7 */ decode(""),
            /* 8 */ decode(""),
            /* 9 */ decode(""),
            /* 10 */ decode(""),
            /* 11 */ decode(""),
            /* 12 */ decode(""),
            /* 13 */ decode(""),
            /* 14 */ decode(""),
            /* 15 */ decode(""),
            /* 16 */ decode(""),
            /* 17 */ decode(""),
            /* 18 */ decode(""),
            /* 19 */ decode(""),
            /* 20 */ decode(""),
            /* 21 */ decode(""),
            /* 22 */ decode(""),
            /* 23 */ decode(""),
            /* 24 */ decode(""),
            /* 25 */ decode(""),
            /* 26 */ decode(""),
            /* 27 */ decode(""),
            /* 28 */ decode(""),
            /* 29 */ decode(""),
            /* 30 */ decode(""),
            /* 31 */ decode(""),
            /* 32 */ decode(""),
            /* 33 */ decode(""),
            /* 34 */ decode(""),
            /* 35 */ decode(""),
            /* 36 */ decode(""),
            /* 37 */ decode(""),
            /* 38 */ decode(""),
            /* 39 */ decode(""),
            /* 40 */ decode(""),
            /* 41 */ decode(""),
            /* 42 */ decode(""),
            /* 43 */ decode(""),
            /* 44 */ decode(""),
            /* 45 */ decode(""),
            /* 46 */ decode(""),
            /* 47 */ decode(""),
            /* 48 */ decode(""),
            /* 49 */ decode(""),
            /* 50 */ decode(""),
            /* 51 */ decode(""),
            /* 52 */ decode(""),
            /* 53 */ decode(""),
            /* 54 */ decode(""),
            /* 55 */ decode(""),
            /* 56 */ decode(""),
            /* 57 */ decode("")
        };
    }
}
