/*
 * Starts a phone call that records a voice prompt for a client and event domain, and returns the
 * current version of that recording in the chosen language. startVoiceRecording validates the
 * request, finds or creates the resource detail for the recording name, places the recording
 * call-out, and creates a voice message only when the resource detail was created here. The
 * private helpers do the version lookup, voice-message creation and resource-detail creation. The
 * four service fields are filled through setters and must be set before startVoiceRecording runs.
 */
package com.quabelor.reb.services.panel;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.apex.model.messaging.VoiceMessageDependencyType;
import com.mitebex.apex.model.messaging.VoiceMessageImpl;
import com.mitebex.apex.model.resource.ResourceItem;
import com.mitebex.apex.model.resource.ResourceItemDetail;
import com.mitebex.apex.model.resource.ResourceItemType;
import com.mitebex.apex.services.ResourceServiceImpl;
import com.mitebex.apex.services.messaging.VoiceMessageService;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.node.ResourceService;
import com.mitebex.apex.services.view.PersonService;
import com.quabelor.reb.client.panel.AddVoiceRecordingDTO;
import com.quabelor.reb.client.panel.RecordingSource;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.exceptions.ValidationException;
import com.quabelor.reb.helper.NullUtil;

import java.util.Set;

public class VoiceInteractionServiceImpl implements VoiceInteractionService {
	
	// service references
	VoiceMessageService voiceMessageService;
	ResourceService resourceService;
	NotificationService notificationService;
	PersonService personService;
	
	// server side validation
	AddVoiceRecordingServerSideValidator voiceRecordingValidator;
	
	
	@Override
	public long startVoiceRecording(long loggedInPersonID, long clientID, AddVoiceRecordingDTO voiceRecordingDTO)  throws ValidationException {
		
		// The validator is created again on every call and stored in the shared field. On any
		// error, the whole ValidationResults travels inside the thrown exception, and nothing is
		// looked up or created.
		voiceRecordingValidator = new AddVoiceRecordingServerSideValidator();
		ValidationResults results = voiceRecordingValidator.validateVoiceRecording(voiceRecordingDTO);
		
		if(results.hasErrors()){
			ValidationException exception = new ValidationException();
			exception.setValidationResults(results);
			throw exception;
		}
		
		String recordingName = voiceRecordingDTO.getName();
		String recordingLanguage = voiceRecordingDTO.getSelectedLanguage();
		String eventDomain = voiceRecordingDTO.getEventDomain();
		String description = voiceRecordingDTO.getDescription();
		long selectedPhoneDeviceID = voiceRecordingDTO.getSelectedDevice().getId();
		
		long recordingVersion;
		// Whether a voice message already exists is judged only by whether a resource detail was
		// found. No voice message is looked up.
		boolean voiceMessageAlreadyExists = true;

		ResourceItemDetail resourceItemDetail = resourceService.getResourceDetail(clientID, eventDomain, recordingName);
		
		// When no detail matches client, domain and name, one is built and persisted, and a voice
		// message is created after the call-out. Otherwise only the description is replaced, and
		// the detail is reattached so that the change is tracked.
		if (resourceItemDetail == null) {
			//we need to make a new recording.
			voiceMessageAlreadyExists = false;
			resourceItemDetail = createResourceItemDetail(recordingName,description,clientID,eventDomain,voiceRecordingDTO.isRuntime());
		} else {
			resourceItemDetail.setDescription(description);
			resourceService.attachResourceItemDetail(resourceItemDetail);
		}
		
		Long resourceItemDetailId = resourceItemDetail.getId();
		// For a detail created just above, this gives -1 unless its item set already holds an item
		// in this language.
		recordingVersion = getRecordingVersionForLanguage(resourceItemDetail.getItems(), recordingLanguage);
		Person wrappedPerson = personService.getPerson(loggedInPersonID);

		// A non-runtime recording uses its own name as the spoken prompt. A runtime one uses the
		// DTO's text prompt, passed through nullCleanString.
		String textPrompt = recordingName;
		if(voiceRecordingDTO.isRuntime()) {
			textPrompt = NullUtil.nullCleanString(voiceRecordingDTO.getTextPrompt());
		}
		
		// The detail id is passed as a string, and the returned call-out id can become the voice
		// message's dependency id below. The call is placed before the voice message exists.
		long calloutId = notificationService.initiatePhoneRecordingCallOut(wrappedPerson, 
																		   selectedPhoneDeviceID, 
																		   resourceItemDetailId.toString(), 
																		   recordingLanguage, 
																		   false, 
																		   clientID, 
																		   eventDomain, 
																		   false, 
																		   true, 
																		   textPrompt); 
		
		if (!voiceMessageAlreadyExists) {
			// if the voice recording is new we need to attach a voice message entity
			createVoiceMessage(recordingName, clientID, eventDomain, recordingLanguage, voiceRecordingDTO, calloutId);
		}
		
		return recordingVersion;
	}
	
	public VoiceMessageService getVoiceMessageService() {
		return voiceMessageService;
	}

	public void setVoiceMessageService(VoiceMessageService voiceMessageService) {
		this.voiceMessageService = voiceMessageService;
	}

	public ResourceService getResourceService() {
		return resourceService;
	}

	public void setResourceService(ResourceService resourceService) {
		this.resourceService = resourceService;
	}

	public NotificationService getNotificationService() {
		return notificationService;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * Gets the resource item version for the specified language
	 * @param resourceItems
	 * @param selectedLanguage
	 * @return -1 if no resourceItem of the given language were found
	 */
	private long getRecordingVersionForLanguage(Set<ResourceItem> resourceItems, String selectedLanguage) {
		// Returns the version of the first item whose resource set's voice language matches
		// without regard to case. Example: items (EN, version 3) and (fr, version 1) with "en"
		// give 3. A null language, an empty set or no match gives -1. With several matches, the
		// result follows the set's iteration order.
		long selectedVersion = -1;
		for (ResourceItem resourceItem : resourceItems) {
			// perform case insensitive search
			if (selectedLanguage != null && selectedLanguage.equalsIgnoreCase(resourceItem.getResourceSet().getVoiceLanguage())) {
				selectedVersion = resourceItem.getVersion();
				break;
			}
		}
		return selectedVersion;
	}
	
	/**
	 * Sets the message's dependency from the DTO. A runtime RESPONSE_CHOICE source depends on the
	 * source id. A runtime REB_SCENARIO source depends on the call-out id. Any other runtime case,
	 * including a null source, is an EVENT dependency on the call-out id. A non-runtime recording
	 * depends on the organization, with clientID as its id.
	 */
	private VoiceMessage createVoiceMessage(String recordingName, long clientID, String eventDomain, String recordingLanguage, AddVoiceRecordingDTO voiceRecordingDTO, long calloutId) {
		VoiceMessage voiceMessage = new VoiceMessageImpl(recordingName, clientID, eventDomain, recordingLanguage);

		// check to see if this is a e/e runtime recording
		// if there is no response choice and it is runtime then this voice recording is run-time/adhoc
		if(voiceRecordingDTO.isRuntime()) {
			
			if(voiceRecordingDTO.getRecordingSource() != null && voiceRecordingDTO.getRecordingSource().getType() == RecordingSource.Type.RESPONSE_CHOICE) {
				voiceMessage.setDependencyType(VoiceMessageDependencyType.REB_RESPONSE_CHOICE.getName());
				voiceMessage.setDependencyId(voiceRecordingDTO.getRecordingSource().getSourceId());
			}
			// if this is runtime and the voice recording is not dependent on a response then it's dependent on the callout
			else if (voiceRecordingDTO.getRecordingSource() != null && voiceRecordingDTO.getRecordingSource().getType() == RecordingSource.Type.REB_SCENARIO) {
				voiceMessage.setDependencyType(VoiceMessageDependencyType.REBSCENARIO.getName());
				voiceMessage.setDependencyId(calloutId);
			}
			else {
				voiceMessage.setDependencyType(VoiceMessageDependencyType.EVENT.getName());
				voiceMessage.setDependencyId(calloutId);
			}
		}
		// if it is not a e/e voice recording then the message is relevant to all callout
		else {
			voiceMessage.setDependencyType(VoiceMessageDependencyType.ORGANIZATION.getName());
			voiceMessage.setDependencyId(clientID);
		}
		
		// The instance returned by attachVoiceMessage, not the newly built one, is persisted and
		// returned.
		voiceMessage = getVoiceMessageService().attachVoiceMessage(voiceMessage);
		getVoiceMessageService().persistVoiceMessage(voiceMessage);
		
		return voiceMessage;
		
	}
	
	private ResourceItemDetail createResourceItemDetail(String recordingName, String description, long clientID, String eventDomain, boolean isRuntime) {
		// Builds a PHRASE detail whose base file name comes from the recording name. Runtime
		// recordings are marked transient. The detail is persisted here, before
		// startVoiceRecording reads its id and items.
		ResourceItemDetail resourceItemDetail = resourceService.createResourceItemDetail(); 
		resourceItemDetail.setRecordingPhrase(recordingName);
		resourceItemDetail.setResourceItemType(ResourceItemType.PHRASE);
		resourceItemDetail.setDescription(description);
		resourceItemDetail.setBaseFileName(ResourceServiceImpl.buildRecordingFileName(recordingName));
		resourceItemDetail.setEventDomain(eventDomain);
		resourceItemDetail.setOrgId(clientID);
		resourceItemDetail.setTransient(isRuntime);
		getResourceService().persistResourceItemDetail(resourceItemDetail);
		return resourceItemDetail;
	}

}
