/*
 * Turns an application message request into an event. It checks the header's required fields, then
 * validates the message property values, the recipient list and the device filter. It then
 * flattens the header, the option-handling map, the property values, callbacks and attachments
 * into one string map passed to EventService.addEvent. After the event exists it saves a creation
 * audit carrying an expiry token and one response-defined audit per response choice of the
 * presentation. It then ties any voice recordings created along the way to the new event id, so
 * the injected services must all be set before sending.
 */
package com.quabelor.reb.services.deploy;

import com.mitebex.apex.audit.AlarmPointAuditEvent;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.audit.messages.RebEventCreateMessage;
import com.mitebex.apex.audit.messages.ResponseDefinedMessage;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.services.messaging.VoiceMessageService;
import com.mitebex.apex.services.node.EventService;
import com.mitebex.apex.services.node.ResourceService;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.deploy.ConferenceBridge;
import com.quabelor.reb.client.deploy.DeviceFilter;
import com.quabelor.reb.client.deploy.DocumentUpload;
import com.quabelor.reb.client.panel.ResponseChoice;
import com.quabelor.reb.client.properties.Translation;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.TextPropertyValue;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.exceptions.ValidationException;
import com.quabelor.reb.helper.ListUtil;
import com.quabelor.reb.helper.NullUtil;
import com.quabelor.reb.services.activityupdates.ActivityUpdatesService;
import com.quabelor.reb.services.panel.MessagePanelService;
import com.quabelor.reb.services.properties.PropertyService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Provides REB Scenario API Delivery Services
 */
public class ApplicationMessageDeliveryServiceImpl implements ApplicationMessageDeliveryService
{
   /**
    * Creates the event from the assembled property map; the id it returns is what
    * sendApplicationMessage returns and keys every audit written afterwards.
    */
   private EventService eventService;

   private PropertyService propertyService;

   private MessagePanelService messagePanelService;

   private AuditService auditService;

   @SuppressWarnings("unused")
   private ActivityUpdatesService activityUpdatesService;

   /**
    * Turns a property's recording name into a runtime resource before the event exists; those
    * resource names are later linked to the event through voiceMessageService.
    */
   private ResourceService resourceService;

   private VoiceMessageService voiceMessageService;

   /**
    * Returns the new event id. Nothing reaches the event service if a validation group has errors:
    * properties are checked first, then recipients, then the device filter, and only the first
    * failing group's results travel in the thrown ValidationException.
    */
   @Override
   public long sendApplicationMessage(ApplicationMessageHeader applicationMessageHeader,
                                      List<PropertyValue> propertyValues, Person person, boolean hideSender) throws ValidationException
   {
      // Header fields are checked in a fixed order; the recipients target string and the
      // option-handling priority are checked as well, since both are read again below.
      NullUtil.assertNotNull(applicationMessageHeader.getCompanyName(),
         COMPANY_NAME_ASSERT_MESSAGE);
      NullUtil.assertNotNull(applicationMessageHeader.getSenderTargetName(),
         SENDER_TARGET_NAME_ASSERT_MESSAGE);
      NullUtil.assertNotNull(applicationMessageHeader.getDomainName(),
         DOMAIN_NAME_ASSERT_MESSAGE);
      NullUtil.assertNotNull(applicationMessageHeader.getRecipients(),
         RECIPIENTS_ASSERT_MESSAGE);
      String recipientsListStr = applicationMessageHeader.getRecipients().getTargetNamesAsString();
      NullUtil.assertNotNull(recipientsListStr, RECIPIENTS_ASSERT_MESSAGE);

      NullUtil.assertNotNull(applicationMessageHeader.getOptionHandling(),
         OPTION_HANDLING_ASSERT_MESSAGE);
      NullUtil.assertNotNull(applicationMessageHeader.getOptionHandling().getPriority(),
         PRIORITY_ASSERT_MESSAGE);

      String companyName = applicationMessageHeader.getCompanyName();

      ValidationResults validationResults = validateProperties(propertyValues);
      if (validationResults.hasErrors())
      {
         ValidationException validationException = new ValidationException();
         validationException.setValidationResults(validationResults);
         throw validationException;
      }

      validationResults = validateTargetNames(companyName, recipientsListStr);
      if (validationResults.hasErrors())
      {
         ValidationException validationException = new ValidationException();
         validationException.setValidationResults(validationResults);
         throw validationException;
      }

      ValidationResults deviceFilterResults = validateDeviceFilter(applicationMessageHeader.getDeviceFilter());
      if (deviceFilterResults.hasErrors())
      {
         ValidationException validationException = new ValidationException();
         validationException.setValidationResults(deviceFilterResults);
         throw validationException;
      }

      // Hashtable throws NullPointerException on a null key or value, which is why the optional
      // values below are tested before being put.
      Hashtable<String,String> eventProperties = new Hashtable<String, String>();

      // Add Recipients
      eventProperties.put(RECIPIENTS_KEY, applicationMessageHeader.getRecipients().getTargetNamesAsString());

      if (!StringUtility.isEmptyString(applicationMessageHeader.getEventTeams()))
      {
         eventProperties.put(EVENT_TEAMS_KEY, applicationMessageHeader.getEventTeams());
      }

      // Stored as the text true or false.
      eventProperties.put(WEB_SERVICE_INITIATED_KEY, Boolean.toString(applicationMessageHeader.isWebServiceInitiated()));

      // Add Device Filter
      DeviceFilter deviceFilter = applicationMessageHeader.getDeviceFilter();
      // A filter with no selected devices was already rejected by validateDeviceFilter, yet its
      // name list is still tested so an empty list never becomes a device filter entry.
      if (deviceFilter != null)
      {
         String deviceFilterList = deviceFilter.getSelectedDeviceNamesAsString();
         if ((deviceFilterList != null) && (!deviceFilterList.isEmpty()))
         {
            eventProperties.put(DEVICE_FILTER_KEY, deviceFilterList);
         }
      }

      // Copy the Option Handling attributes to the event custom fields
      Map<String, String> optionHandlingMap = applicationMessageHeader.getOptionHandling()
         .getOptionHandlingMap();
      // Option-handling entries are copied in after recipients, teams and device filter, so an
      // option key equal to one of those keys replaces it; this map must also hold
      // MESSAGE_TIMEOUT_SECONDS_KEY, which is parsed for the audit token below.
      eventProperties.putAll(optionHandlingMap);

      // Collects the runtime resources created for recordings so they can be tied to the event id
      // once addEvent has produced it.
      List<String> runtimeResourceNames = new ArrayList<String>();

      // Add Message Properties
      for (PropertyValue propertyValue : propertyValues)
      {
         // Null entries in the property list are skipped.
         if (propertyValue != null)
         {
            if (propertyValue instanceof TextPropertyValue)
            {
               TextPropertyValue vp = (TextPropertyValue)propertyValue;
               for (Translation translation : vp.getValue())
               {
                  // Only translations whose text is non-empty after nullCleanString are stored,
                  // one entry per language keyed by prefix, property name and language; a property
                  // with no filled translations adds nothing.
                  if (!NullUtil.nullCleanString(translation.getValue()).isEmpty())
                  {
                     eventProperties.put(LANGUAGE_KEY_PREFIX + propertyValue.getProperty().getName() + ""
                        + translation.getLanguage(), translation.getValue());
                  }
               }

               /* Handle applicable recording.*/
               String recordingName = vp.getRecordingName();
               if (recordingName != null)
               {
                  // Each recording creates a new runtime resource, even when several properties
                  // name the same recording, and the event map stores the resource name rather
                  // than the recording name.
                  String runtimeResourceName = resourceService.createRuntimeResourceForRebScenarios(recordingName);
                  runtimeResourceNames.add(runtimeResourceName);
                  eventProperties.put(RECORDING_KEY_PREFIX + propertyValue.getProperty().getName(),
                     runtimeResourceName);
               }

            }
            else
            {
               // Any other property type is stored as its string form, with an empty value
               // recorded as an empty string so the key is still present.
               String propertyValueAsString = (StringUtility.isEmptyString(propertyValue.getValueAsString())) ? ""
                  : propertyValue.getValueAsString();
               eventProperties.put(MESSAGE_KEY_PREFIX + propertyValue.getProperty().getName(), propertyValueAsString);
            }
         }
      }

      // Applied after the property loop, so the anonymous value replaces any earlier entry under
      // the sender key; the real sender target name is still passed to addEvent as its own
      // argument.
      if (hideSender)
      {
         eventProperties.put(SENDER_TARGET_NAME_KEY, ANONYMOUS_SENDER_VALUE);
      }

      ConferenceBridge conferenceBridge = applicationMessageHeader.getConferenceBridge();
      boolean isConferenceStartEvent = false;
      Long conferenceId = null;
      // Any conference bridge marks the event as a conference start. Its id is parsed when
      // present: "4711" becomes 4711, while a non-numeric id such as "abc" is ignored and leaves
      // conferenceId null, so the bridge still starts a conference, just without an id.
      if (conferenceBridge != null)
      {
         if (conferenceBridge.getConferenceId() != null)
         {
            try
            {
               conferenceId = Long.parseLong(conferenceBridge.getConferenceId());
            }
            catch (NumberFormatException e)
            {
            }
         }
         isConferenceStartEvent = true;
      }

      // Add Callbacks
      if (!StringUtility.isEmptyString(applicationMessageHeader.getEventStatusCallback()))
      {
         eventProperties.put(EVENT_STATUS_CALLBACK_KEY, applicationMessageHeader.getEventStatusCallback());
      }
      // Like the event status callback above, each callback is added only when non-empty, so an
      // absent callback leaves no key in the map.
      if (!StringUtility.isEmptyString(applicationMessageHeader.getDeliveryStatusCallback()))
      {
         eventProperties.put(DELIVERY_STATUS_CALLBACK_KEY, applicationMessageHeader.getDeliveryStatusCallback());
      }
      if (!StringUtility.isEmptyString(applicationMessageHeader.getResponseStatusCallback()))
      {
         eventProperties.put(RESPONSE_STATUS_CALLBACK_KEY, applicationMessageHeader.getResponseStatusCallback());
      }

      // Attachments must be added before addEvent, because the map is handed over in that call.
      addFileAttachments(applicationMessageHeader.getDocumentUpload(), eventProperties);

      // With hideSender set, the sender's full name and site names are left out entirely.
      if (!hideSender)
      {
         if (person != null)
         {
            eventProperties.put(SENDER_FULL_NAME_KEY, person.getFullName());
         }
         // Site names are joined into one string with ListUtil.
         if ((applicationMessageHeader.getSiteNames() != null && (!applicationMessageHeader.getSiteNames().isEmpty())))
         {
            eventProperties.put(SITE_NAMES_KEY, ListUtil.listToString(
               applicationMessageHeader.getSiteNames(), ""));
         }
      }

      // Add the event to the event engine and get the new event id
      Event event = eventService.addEvent(applicationMessageHeader.getCompanyId(),
         applicationMessageHeader.getCompanyName(), applicationMessageHeader.getApplicationName(),
         applicationMessageHeader.getMessagePanelName(), applicationMessageHeader.getSenderTargetName(),
         applicationMessageHeader.getDomainName(), applicationMessageHeader.getMessagePanelId(),
         applicationMessageHeader.getPresentationId(), eventProperties, isConferenceStartEvent, conferenceId);


      // add audit event for event create -- token
      AlarmPointAuditEvent rebEventCreateAudit = ProcessAuditEvent.createEvent(event.getId(),
         AlarmPointAuditEventType.REB_EVENT_CREATE, event.getCompanyId());
      // The timeout is read from the option-handling map in seconds and converted to milliseconds,
      // so 300 becomes 300000. This runs after addEvent, so a missing or non-numeric value throws
      // NumberFormatException with the event already created and no audit saved.
      final long mExpire = Long.parseLong(
         optionHandlingMap.get(MESSAGE_TIMEOUT_SECONDS_KEY)) * 1000;
      // Creation time in epoch milliseconds; the token carries it together with the expiry span.
      final long mCreated = System.currentTimeMillis();
      RebEventCreateMessage rebEventCreateMessage = new RebEventCreateMessage(mCreated, mExpire);
      rebEventCreateAudit.setTokenMessage(rebEventCreateMessage.getTokenMessage());
      auditService.saveOrUpdateAuditEvent(rebEventCreateAudit);

      // add audit event for response defined -- token
      List<ResponseChoice> responseChoices =
         messagePanelService.getPresentationById(applicationMessageHeader.getPresentationId()).getResponseChoices();
      // One RESPONSE_DEFINED audit is saved per response choice of the presentation, in list
      // order; a presentation without choices adds none.
      for (ResponseChoice choice : responseChoices)
      {
         AlarmPointAuditEvent responseDefinedAudit =
            ProcessAuditEvent.createEvent(event.getId(), AlarmPointAuditEventType.RESPONSE_DEFINED, event.getCompanyId());
         ResponseDefinedMessage responseDefinedMessage = new ResponseDefinedMessage(choice);
         responseDefinedAudit.setTokenMessage(responseDefinedMessage.getTokenMessage());
         auditService.saveOrUpdateAuditEvent(responseDefinedAudit);
      }

      // Update any audit info for the voice script runtime resources created.
      if (!runtimeResourceNames.isEmpty())
      {
         // Done last and only when recordings were processed, because the runtime resources were
         // created before the event id existed.
         voiceMessageService.updateEventIdForRuntimeVoiceMessages(event.getId(), runtimeResourceNames);
      }

      return event.getId();
   }

   /**
    * Builds a single RECIPIENT error when the recipient string is null or empty, otherwise returns
    * empty results; the caller has already asserted the string not null, so in practice this
    * catches the empty case.
    */
   private ValidationResults validateTargetNames(String companyName, String recipientsListStr)
   {
      ValidationResults validationResults = new ValidationResults();

      if ((recipientsListStr == null) || (recipientsListStr.isEmpty()))
      {
         ValidationResult validationResult = new ValidationResult(RECIPIENTS_TARGET_NAME, ValidationResult.Type.RECIPIENT);
         validationResult.addMessage(ValidationResult.Status.ERROR, EMPTY_RECIPIENTS_ERROR_MESSAGE, null);
         validationResults.addResult(validationResult);
      }

      return validationResults;
   }

   /**
    * Only a filter that is present but has no selected devices fails; a null filter means no
    * filtering and passes.
    */
   private ValidationResults validateDeviceFilter(DeviceFilter deviceFilter)
   {
      ValidationResults validationResults = new ValidationResults();
      if ((deviceFilter != null) && (!deviceFilter.hasSelectedDevices()))
      {
         ValidationResult validationResult = new ValidationResult(DEVICE_FILTER, ValidationResult.Type.DEVICEFILTER);
         validationResult.addMessage(ValidationResult.Status.ERROR, EMPTY_DEVICE_FILTER_ERROR_MESSAGE, null);
         validationResults.addResult(validationResult);
      }

      return validationResults;
   }

   /**
    * Delegates to PropertyService; its results decide whether sendApplicationMessage stops before
    * the recipients are even looked at.
    */
   private ValidationResults validateProperties(List<PropertyValue> propertyValues) throws ValidationException
   {
      return propertyService.validateProperties(propertyValues);
   }

   /**
    * Constants shared by the validation results, the header assertions and the event property map:
    * the *_KEY and *_PREFIX values name entries in the map given to addEvent, and the
    * *_ASSERT_MESSAGE values are the texts handed to NullUtil.
    */
   private static final String RECIPIENTS_TARGET_NAME = "";

   private static final String DEVICE_FILTER = "";

   private static final String EMPTY_DEVICE_FILTER_ERROR_MESSAGE = "";

   private static final String PRIORITY_ASSERT_MESSAGE = "";

   private static final String WEB_SERVICE_INITIATED_KEY = "";

   private static final String RECIPIENTS_KEY = "";

   private static final String DELIVERY_STATUS_CALLBACK_KEY = "";

   private static final String COMPANY_NAME_ASSERT_MESSAGE = "";

   private static final String SENDER_TARGET_NAME_KEY = "";

   private static final String SITE_NAMES_KEY = "";

   private static final String MESSAGE_TIMEOUT_SECONDS_KEY = "";

   private static final String LANGUAGE_KEY_PREFIX = "";

   private static final String SENDER_TARGET_NAME_ASSERT_MESSAGE = "";

   private static final String MESSAGE_KEY_PREFIX = "";

   private static final String DOMAIN_NAME_ASSERT_MESSAGE = "";

   private static final String EVENT_STATUS_CALLBACK_KEY = "";

   private static final String RESPONSE_STATUS_CALLBACK_KEY = "";

   private static final String ANONYMOUS_SENDER_VALUE = "";

   private static final String OPTION_HANDLING_ASSERT_MESSAGE = "";

   private static final String SENDER_FULL_NAME_KEY = "";

   private static final String DEVICE_FILTER_KEY = "";

   private static final String EVENT_TEAMS_KEY = "";

   private static final String RECORDING_KEY_PREFIX = "";

   private static final String RECIPIENTS_ASSERT_MESSAGE = "";

   private static final String FILE_ATTACHMENT_STATIC_FILE_KEY = "";

   private static final String FILE_ATTACHMENT_NODE_IDS_KEY = "";

   private static final String FILE_ATTACHMENT_NAMES_KEY = "";

   private static final String EMPTY_RECIPIENTS_ERROR_MESSAGE = "";

   /**
    * Setters used for injection; sendApplicationMessage reads the event, property, message panel,
    * audit, resource and voice message services, so these must be set before it runs.
    */
   public void setEventService(EventService eventService)
   {
      this.eventService = eventService;
   }

   public void setPropertyService(PropertyService propertyService)
   {
      this.propertyService = propertyService;
   }

   public void setMessagePanelService(MessagePanelService messagePanelService)
   {
      this.messagePanelService = messagePanelService;
   }


   public AuditService getAuditService()
   {
      return auditService;
   }


   public void setAuditService(AuditService auditService)
   {
      this.auditService = auditService;
   }

   public void setActivityUpdatesService(ActivityUpdatesService activityUpdatesService)
   {
      this.activityUpdatesService = activityUpdatesService;
   }


   public void setResourceService(ResourceService resourceService)
   {
      this.resourceService = resourceService;
   }


   public void setVoiceMessageService(VoiceMessageService voiceMessageService)
   {
      this.voiceMessageService = voiceMessageService;
   }

   /**
    * Add file attachments to the event custom fields
    */
   private void addFileAttachments(DocumentUpload documentUpload, Hashtable<String, String> eventProperties)
   {
      // Nothing is added unless both a file path and at least one file name are given. Then three
      // entries are written: the path under the node-ids key, an entry under the static-file key,
      // and the file names joined by ListUtil.
      if ((documentUpload != null) && (!StringUtility.isEmptyString(documentUpload.getFilepath())))
      {
         if ((documentUpload.getFilenames() != null) && (documentUpload.getFilenames().size() != 0))
         {
            // add multiple files
            eventProperties.put(FILE_ATTACHMENT_NODE_IDS_KEY, documentUpload.getFilepath());
            
            List<String> attachmentsList = documentUpload.getFilenames();
            eventProperties.put(FILE_ATTACHMENT_STATIC_FILE_KEY,"");
            eventProperties.put(FILE_ATTACHMENT_NAMES_KEY,
               ListUtil.listToString(attachmentsList, ""));
         }
      }
   }
}
