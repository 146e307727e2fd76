package com.mitebex.apex.services.apia;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.AlarmPointAuditEvent;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.component.communication.messages.ExternalServiceResponseMessage;
import com.mitebex.apex.component.hub.APXMLData;
import com.mitebex.apex.component.hub.MessageTransformer;
import com.mitebex.apex.component.hub.ape2.foundation.APMessage;
import com.mitebex.apex.component.hub.ape2.foundation.APXMLException;
import com.mitebex.apex.dao.MessageDAO;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointNullArgumentException;
import com.mitebex.apex.exceptions.AlarmPointUninitializedException;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.node.EventService;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.foundation.type.ID;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InboundAPXMLServiceImpl extends AlarmPointObject implements InboundAPXMLService {

   // Prefix of the incident id generated for events that arrive without one
   final private static String GENERATE_INCIDENT_ID_PREFIX;
   
   // Incident id length check
   final private static int MAX_INCIDENT_ID_LENGTH = 250;
   
   // Encoded string table, decoded when the class is loaded
   final private static String[] STRINGS;
   
   static {
      GENERATE_INCIDENT_ID_PREFIX = decode("");
      STRINGS = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
      };
   }
   
   // Services needed to process AP-XML
   private EventService eventService = null;
   private NotificationService notificationService = null;
   private OrganizationService organizationService = null;
   private MessageDAO messageDAO = null;
   private AuditService auditService = null;
   
   private boolean logAudit = false;
   
   private MessageTransformer transformer = null;
   
   
   /**
    * Decodes an entry of the string table
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 104;
               break;
            case 1:
               mask = 97;
               break;
            case 2:
               mask = 28;
               break;
            case 3:
               mask = 31;
               break;
            default:
               mask = 42;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
   
   
   /**
    * Constructor
    */
   public InboundAPXMLServiceImpl() {
      super();
      
      // Set a new transformer object
      this.setTransformer(new MessageTransformer());
   }
   

   /**
    * Set the event service to use when sending a new event
    */
   public void setEventService(EventService eventService) {
      if (eventService != null) {
         this.eventService = eventService;
      } else {
         throw new AlarmPointNullArgumentException(STRINGS[12]);
      }
   }
   
   
   /**
    * Set the notification service to use when injecting an event message
    */
   public void setNotificationService(NotificationService notificationService) {
      if (notificationService != null) {
         this.notificationService = notificationService;
      } else {
         throw new AlarmPointNullArgumentException(STRINGS[2]);
      }
   }
   
   
   /**
    * Set the organization service to use when validating the company name
    */
   public void setOrganizationService(OrganizationService organizationService) {
      if (organizationService != null) {
         this.organizationService = organizationService;
      } else {
         throw new AlarmPointNullArgumentException(STRINGS[13]);
      }
   }
   
   
   /**
    * Set the Message DAO, used when injecting a response message
    */
   public void setMessageDAO(MessageDAO messageDAO) {
      if (messageDAO != null) {
         this.messageDAO = messageDAO;
      } else {
         throw new AlarmPointNullArgumentException(STRINGS[17]);
      }
   }
   
   
   /**
    * Set the audit service
    */
   public void setAuditService(AuditService auditService) {
      if (auditService != null) {
         this.auditService = auditService;
      } else {
         throw new AlarmPointNullArgumentException(STRINGS[16]);
      }
   }
   
   
   /**
    * Set the flag for logging creating an event to audit table
    */
   public void setLogAudit(boolean logAudit) {
      this.logAudit = logAudit;
   }

   public APMessage parseMessage(String apxml) {
      APMessage apMessage = null;
      try {
         apMessage = new APMessage(apxml);
      } catch (Exception e) {
         return createErrorResponse(apxml, STRINGS[0], logString(LogMessages.MALFORMED_APXML), e.getMessage());
      }
      return apMessage;
   }
   
   
   public APMessage process(String apxml, Organization organization, String source) {
      APMessage apMessage = null;
      try {
         apMessage = new APMessage(apxml);
      } catch (Exception e) {
         return createErrorResponse(apxml, STRINGS[0], logString(LogMessages.MALFORMED_APXML), e.getMessage());
      }
      return process(apMessage, organization, source);

   }
   
   
   public APMessage process(APMessage apMessage, Organization organization, String source) {

      if (apMessage != null) {
          
         if (isErrorResponse(apMessage)) {
            return apMessage;
         } else {

            if (organization == null) {
               try {
                  // Get the company from the AP-XML and see if it is valid
                  String companyName = apMessage.getDataTag(STRINGS[19]);
                  organization = this.getOrganizationService().validateCompany(companyName);
               } catch (Exception e) {
                  return createErrorResponse(apMessage, STRINGS[18], logString(LogMessages.UNKNOWN_COMPANY), null);
               }
            } else {
               apMessage.setDataTag(STRINGS[19], organization.getName());
            }
            
            try {

               // Check the method to see which action to take
               if (isAddEvent(apMessage)) {
                  return this.processAddEvent(apMessage, organization);
               } else if (isDeleteEvent(apMessage)) {
                  return this.processDeleteEvent(apMessage, source);
               } else if (isDeleteIncident(apMessage)) {
                  return processDeleteIncident(apMessage, organization);
               } else if (isResponse(apMessage)) {
                  return processResponse(apMessage);
               } else {
                  throw new AlarmPointInvalidArgumentException(logString(LogMessages.UNRECOGNIZED_MESSAGE_TYPE, apMessage.getMethodString(), apMessage.getMethodSubclassString()));
               }

            } catch (Exception e) {
               // Log the error so it is apparent something went wrong
               return createErrorResponse(apMessage, STRINGS[0], this.logString(LogMessages.GENERAL_ERROR), e.getMessage());
            }
         }

      } else {
         throw new AlarmPointNullArgumentException(STRINGS[20]);
      }

   }
   
   /**
    * Process an add event request.  If an event with the incident id already exists, the old event will be updated
    *  
    * @param apMessage
    * @param organization
    * @return An APMessage with the incident id and event id, if the operation succeeded.  An error response otherwise.
    * @throws APXMLException
    */
   private APMessage processAddEvent(APMessage apMessage, Organization organization) throws APXMLException {
      
      assert(apMessage != null);
      assert(organization != null);
      
      // We have an add event command
      // Transform the APMessage into an APXMLData object
      APXMLData apxmlData = this.getTransformer().transform(apMessage);
      
      // There should be only one event in apxmlData
      assert(apxmlData.extractEvents().size() == 1);
      
      Event newEvent = (Event) apxmlData.extractEvents().get(0);
      
      // Checking user defined predicate value length before saving/updating event
      newEvent.checkMaxPredicateValueLength();

      newEvent.setCompanyId(organization.getId());
      newEvent.setCompanyName(organization.getName());
      
      // Save the event for later reference, before it gets processed below
      String incidentId = newEvent.getIncidentId();
      
      // Check the length of the incident id before it is saved.
      // If the incident id is too long, the caller must include a new incident id in their next call
      // Don't check if empty
      if (!StringUtility.isEmptyString(incidentId) && incidentId.length() > MAX_INCIDENT_ID_LENGTH) {
         APMessage errorAPMessage = createErrorResponse(apMessage, STRINGS[23], logString(LogMessages.INCIDENT_ID_TOO_LONG, new Object[] { Integer.valueOf(MAX_INCIDENT_ID_LENGTH), incidentId } ), null);
         errorAPMessage.setDataTag(STRINGS[22], newEvent.getIncidentId());
         errorAPMessage.setDataTag(STRINGS[15], String.valueOf(newEvent.getId()));
         errorAPMessage.rebuild();
         return errorAPMessage;
      }

      this.getEventService().saveOrUpdateEvent(newEvent);
      
      if (StringUtility.isEmptyString(incidentId)) {
         newEvent.setIncidentId(GENERATE_INCIDENT_ID_PREFIX + newEvent.getId());
      }
      
      this.getNotificationService().injectEventMessage(newEvent);

      ProcessAuditEvent processAuditEvent = null;
      // Write the created event to the audit table if enabled, otherwise log it
      if (isLogAudit()) {
         processAuditEvent = ProcessAuditEvent.createEvent(newEvent.getId(), AlarmPointAuditEventType.EVENT_CREATED_XML, apxmlData.getXML(), Long.valueOf(organization.getId()));
         this.getAuditService().saveOrUpdateAuditEvent(processAuditEvent);
         if (LogMessages.z) logWarn(LogMessages.EVENT_CREATED, new Object[] { newEvent.getId(), apxmlData.getXML() });
      } else {
         logWarn(LogMessages.EVENT_CREATED, new Object[] { newEvent.getId(), apxmlData.getXML() });
      }
      
      // Create a success message
      APMessage responseMessage = createOKResponse(apMessage);
      responseMessage.setDataTag(STRINGS[22], newEvent.getIncidentId());
      responseMessage.setDataTag(STRINGS[15], String.valueOf(newEvent.getId()));
      responseMessage.rebuild();
      return responseMessage;
   }
   
   
   /**
    * Process a delete event request
    *  
    * @param apMessage
    * @return An APMessage with an OK method
    */
   private APMessage processDeleteEvent(APMessage apMessage, String user) {
      
      assert(apMessage != null);
      
      // Make sure an event id was included
      String eventIdString = apMessage.getDataTag(STRINGS[15]);
      if (StringUtility.isEmptyString(eventIdString)) {
         throw new AlarmPointInvalidArgumentException(logString(LogMessages.NO_EVENT_ID));
      }

      long eventId = 0;
      try {
         // Convert the event id to a number
         eventId = Long.parseLong(eventIdString);
      } catch (Exception e) {
         // Return an error if the event id couldn't be converted
         throw new AlarmPointInvalidArgumentException(logString(LogMessages.CANNOT_CONVERT_EVENT_ID, eventIdString));
      }

      // If the event id is still invalid, return an error
      if (eventId <= 0) {
         throw new AlarmPointInvalidArgumentException(logString(LogMessages.INVALID_EVENT_ID, Long.valueOf(eventId)));
      }

      this.getEventService().sendDeleteEvent(eventId, user, STRINGS[14]);
      
      // Create a success message
      APMessage responseMessage = createOKResponse(apMessage);
      return responseMessage;
   }
   
   
   /**
    * Process a delete incident request
    *  
    * @param apMessage
    * @param organization
    * @return An APMessage with an OK method
    */
   private APMessage processDeleteIncident(APMessage apMessage, Organization organization) {
      
      assert(apMessage != null);
      
      // Make sure an incident id was included
      String incidentId = apMessage.getDataTag(STRINGS[22]);
      if (StringUtility.isEmptyString(incidentId)) {
         // Create an audit record
         AlarmPointAuditEvent auditEvent = AlarmPointAuditEvent.createEvent(AlarmPointAuditEventType.DELETE_METHOD_INVALID_INPUT, Long.valueOf(organization.getId()));
         this.getAuditService().saveOrUpdateAuditEvent(auditEvent);
         throw new AlarmPointInvalidArgumentException(logString(LogMessages.NO_INCIDENT_ID));
      }

      this.getEventService().sendDeleteIncident(incidentId);
      
      // Create an audit event
      AlarmPointAuditEvent auditEvent = AlarmPointAuditEvent.createEvent(AlarmPointAuditEventType.DELETE_INCIDENT, incidentId, Long.valueOf(organization.getId()));
      this.getAuditService().saveOrUpdateAuditEvent(auditEvent);
      
      // Create a success response message
      APMessage responseMessage = createOKResponse(apMessage);
      return responseMessage;
   }
   

   /**
    * Process a response from an outbound AP-XML command
    *  
    * @param apMessage
    * @return null
    */
   private APMessage processResponse(APMessage apMessage) {
      
      assert(apMessage != null);
      
      // Get the transformer name and id from the message
      String transformerName = apMessage.getDataTag(STRINGS[10]);
      String interactionId = apMessage.getDataTag(STRINGS[11]);
      
      // If no interaction id was present throw an exception
      if (StringUtility.isEmptyString(interactionId))
      {
         throw new AlarmPointInvalidArgumentException(logString(LogMessages.NO_DESTINATION));
      }
      
      // If a transformer was specified, inject the message data
      if (!StringUtility.isEmptyString(transformerName)) {

         // Create an external service response message and inject it
         ExternalServiceResponseMessage message = new ExternalServiceResponseMessage();
         message.setWasSuccessful(true);
         message.setRequestID(new ID(interactionId));

         // Add all of the data to the commodity
         Map dataTags = apMessage.getDataTags();
         Iterator iterator = dataTags.entrySet().iterator();
         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            message.getCommodity().addData((String)entry.getKey(), (List)entry.getValue());
            if (LogMessages.z) break;
         }

         this.getMessageDAO().injectMessage(message);
      }

      return null;
   }
   
   
   /**
    * Helper function, returns a event service object
    */
   private EventService getEventService() {
      if (this.eventService != null) {
         return this.eventService;
      } else {
         throw new AlarmPointUninitializedException(STRINGS[12]);
      }
   }
   
   
   /**
    * Helper function, returns a notification service object
    */
   private NotificationService getNotificationService() {
      if (this.notificationService != null) {
         return this.notificationService;
      } else {
         throw new AlarmPointUninitializedException(STRINGS[2]);
      }
   }
   
   
   /**
    * Helper function, returns an organization service object
    */
   private OrganizationService getOrganizationService() {
      if (this.organizationService != null) {
         return this.organizationService;
      } else {
         throw new AlarmPointUninitializedException(STRINGS[13]);
      }
   }
   
   
   /**
    * Helper function, returns an message DAO object
    */
   private MessageDAO getMessageDAO() {
      if (this.messageDAO != null) {
         return this.messageDAO;
      } else {
         throw new AlarmPointUninitializedException(STRINGS[17]);
      }
   }
   
   
   /**
    * Helper function, returns an audit service object
    */
   private AuditService getAuditService() {
      if (this.auditService != null) {
         return this.auditService;
      } else {
         throw new AlarmPointUninitializedException(STRINGS[16]);
      }
   }
   
   
   /**
    * Helper function, set the transformer used to convert APMessages to events
    */
   private void setTransformer(MessageTransformer transformer) {
      assert(transformer != null);
      this.transformer = transformer;
   }
   
   
   /**
    * Helper function, get the transformer used to convert APMessages to events
    */
   private MessageTransformer getTransformer() {
      if (this.transformer != null) {
         return this.transformer;
      } else {
         throw new AlarmPointUninitializedException(STRINGS[21]);
      }
   }
   
   
   /**
    * Helper function, check if an audit event record should be created when a new event is created
    */
   private boolean isLogAudit() {
      return this.logAudit;
   }
   
   
   /**
    * Returns true if the method is add event
    */
   private boolean isAddEvent(APMessage message) {
      assert(message != null);
      return message.isMethod(2);
   }
   
   
   /**
    * Returns true if this messages is an error response
    */
   private boolean isErrorResponse(APMessage message) {
      assert(message != null);
      return message.isMethod(0);
   }
   

   /**
    * Returns true if the method is delete event
    */
   private boolean isDeleteEvent(APMessage message) {
      assert(message != null);
      return (message.isMethod(3) || message.isMethod(14)) && message.hasDataTag(STRINGS[15]);
   }
   
   
   /**
    * Returns true if the method is delete incident
    */
   private boolean isDeleteIncident(APMessage message) {
      assert(message != null);
      return (message.isMethod(3) || message.isMethod(14)) && message.hasDataTag(STRINGS[22]) && !message.hasDataTag(STRINGS[15]);
   }
   
   
   /**
    * Returns true if the method is response
    */
   private boolean isResponse(APMessage message) {
      assert(message != null);
      return message.isMethod(STRINGS[1]);
   }
   
   
   
   /**
    * Create an error response
    */
   public APMessage createErrorResponse(String incomingMessage, String errorCode, String errorMessage, String errorDetails) {
      boolean flag = LogMessages.z;

      // Build a new APMessage object
      APMessage responseAPM = new APMessage();
      
      // Set the method and method sub class
      responseAPM.setMethod(STRINGS[3]);
      responseAPM.setMethodSubclass("");
      
      responseAPM.setDataTag(STRINGS[7], incomingMessage);
      responseAPM.setDataTag(STRINGS[4], errorCode);
      responseAPM.setDataTag(STRINGS[5], (errorMessage != null? errorMessage : STRINGS[8]));
      responseAPM.setDataTag(STRINGS[6], errorDetails);
      
      // Rebuild the message
      responseAPM.rebuild();

      if (AlarmPointObject.z) {
         LogMessages.z = !flag;
      }

      return responseAPM;
   }
   
   
   
   /**
    * Create an error response
    */
   private APMessage createErrorResponse(APMessage incomingMessage, String errorCode, String errorMessage, String errorDetails) {

      assert(incomingMessage != null);
      
      // Make sure the incoming message is built properly
      incomingMessage.rebuild();
      
      // Build a new APMessage object
      APMessage responseAPM = new APMessage(incomingMessage);
      
      // Set the method and method sub class
      responseAPM.setMethod(STRINGS[3]);
      responseAPM.setMethodSubclass("");
      
      responseAPM.setDataTag(STRINGS[7], errorCode);
      responseAPM.setDataTag(STRINGS[4], errorMessage);
      responseAPM.setDataTag(STRINGS[5], (errorDetails != null? errorDetails : STRINGS[8]));
      responseAPM.setDataTag(STRINGS[6], incomingMessage.getAPXMLMessage());
      
      // Rebuild the message
      responseAPM.rebuild();

      return responseAPM;
   }
   
   
   
   /**
    * Create a success response
    */
   private APMessage createOKResponse(APMessage incomingMessage) {
      
      assert(incomingMessage != null);

      // Make sure the incoming message is built properly
      incomingMessage.rebuild();

      // Build a new APMessage object
      APMessage responseAPM = new APMessage(incomingMessage);
      
      // Set the method and method sub class
      responseAPM.setMethod(STRINGS[9]);
      responseAPM.setMethodSubclass("");
      
      // Rebuild the message
      responseAPM.rebuild();

      return responseAPM;
   }

}
