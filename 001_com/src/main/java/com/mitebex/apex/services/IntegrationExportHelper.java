/*
 * Builds a namespace-aware XML DOM that describes one event domain and returns it serialized as a
 * string. The constructor creates the document with its root element and a detached event-domain
 * element. export then fills the tree in a fixed sequence: header version elements and the
 * domain's attributes, the domain constants sorted by name, the response configurations, the
 * predicates as event properties, and the production script package with its sorted scripts. The
 * tree is then written through the DOM Load and Save serializer. The document and the event-domain
 * element are instance state shared by these steps, so each call to export appends its sections
 * again to the same tree.
 */
package com.mitebex.apex.services;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainConstant;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.ResponseConfiguration;
import com.mitebex.apex.model.scripts.Script;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.services.view.EventDomainConstantService;
import com.mitebex.foundation.log.VersionInformation;
import com.mitebex.foundation.utility.ExceptionUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class IntegrationExportHelper
{
	/**
	 * Namespace of the root element, and through NAMESPACE_URI_NON_ROOT also of every element
	 * created below it.
	 */
	public static final String NAMESPACE_URI_INTEGRATION = "http://schemas.example/1.0/IntegrationImportExport";
	
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Constatnts

	// Key for the encoded string constants below; must be initialized before them.
	private static final int[] DECODE_KEY = {73, 20, 125, 38, 77};

	/**
	 * Alias so child elements are created in the same namespace as the root.
	 */
	private static final String NAMESPACE_URI_NON_ROOT = NAMESPACE_URI_INTEGRATION;

	/**
	 * Each decoded constant is computed once during class initialization by decode, in declaration
	 * order after DECODE_KEY.
	 */
	private static final String ROOT_ELEMENT_NAME = decode("");
	private static final String ELEMENT_NAME_EVENT_DOMAIN = decode("");
	private static final String ELEMENT_NAME_PROPERTIES = decode("");
	private static final String ELEMENT_NAME_PROPERTY = decode("");
	private static final String ELEMENT_NAME_PROPERTY_NAME = decode("");
	private static final String ELEMENT_NAME_PROPERTY_VALUE = decode("");
	private static final String ELEMENT_NAME_PROPERTY_DESCRIPTION = decode("");
	private static final String ELEMENT_NAME_FILE_FORMAT_VERSION = decode("");
	private static final String ELEMENT_NAME_INTEGRATION_VERSION = decode("");
	private static final String ELEMENT_NAME_EXPORT_SOFTWARE_VERSION = decode("");
	private static final String ELEMENT_NAME_IMPORT_SOFTWARE_VERSION_REQ = decode("");
	private static final String ELEMENT_NAME_RESPONSE_TRACKING = decode("");
	private static final String ELEMENT_NAME_RESPONSE_CONFIGURATION = decode("");
	private static final String ELEMENT_NAME_SHORT_TEXT = decode("");
	private static final String ELEMENT_NAME_FULL_TEXT = decode("");
	private static final String ELEMENT_NAME_PHONE_DIGIT = decode("");
	private static final String ELEMENT_NAME_CONTRIBUTION = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTIES = decode("");
	/**
	 * Plain public literals; addEventProperty picks one of these two per predicate as the element
	 * name, depending on whether it is a list predicate.
	 */
	public static final String ELEMENT_NAME_EVENT_PROPERTY_STRING = "StringProperty";
	public static final String ELEMENT_NAME_EVENT_PROPERTY_LIST = "ListProperty";
	private static final String ELEMENT_NAME_EVENT_PROPERTY_NAME = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_RANK = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_IMPORTANT = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_REQUIRED = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_VALIDATE = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_VALIDATE_REG_EXPR = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_LIST_VALUES = decode("");
	private static final String ELEMENT_NAME_EVENT_PROPERTY_LIST_VALUE = decode("");
	
	private static final String ELEMENT_NAME_SCRIPT_PACKAGE = decode("");
	private static final String ELEMENT_NAME_SCRIPT_PACKAGE_VERSION = decode("");
	private static final String ELEMENT_NAME_SCRIPT_PACKAGE_REVSION = decode("");
	private static final String ELEMENT_NAME_SCRIPT_PACKAGE_DESCRIPTION = decode("");
	private static final String ELEMENT_NAME_SCRIPT_PACKAGE_NOTES = decode("");
	private static final String ELEMENT_NAME_SCRIPT = decode("");
	
	private static final String CONTENT_VERSION = decode("");
	private static final String CONTENT_VERSION_REQUIRED = decode("");
	
	private static final String ATTRIBUTE_NAME_NAME = decode("");
	private static final String ATTRIBUTE_NAME_DESCRIPTION = decode("");
	private static final String ATTRIBUTE_NAME_SCRIPT_PACKAGE_NAME = decode("");
	private static final String ATTRIBUTE_NAME_SCRIPT_NAME = decode("");
	private static final String ATTRIBUTE_NAME_SCRIPT_TYPE = decode("");
	
	private static final String XSD_FILE_NAME = decode("");
	/**
	 * Charset name used both as the LSOutput encoding and to turn the byte buffer back into a
	 * String, so writing and reading agree.
	 */
	private static final String encoding = decode("");

	/**
	 * Root attribute whose value createDocumentHeader sets to XSD_FILE_NAME.
	 */
	private static final String ROOT_ATTRIBUTE_NAME = decode("");
	/**
	 * DOM configuration parameter that serializeToString sets to true on the serializer.
	 */
	private static final String SERIALIZER_PARAMETER_NAME = decode("");

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Fields 
	private final EventDomain eventDomainModelObject;
	private final EventDomainConstantService eventDomainConstantService;
	private final DOMImplementation domImpl;
	/**
	 * Owner document for every node this class creates; nodes from another document could not be
	 * appended to it.
	 */
	private final Document document;
	/**
	 * Created by the constructor but only attached to the root by createDocumentHeader; the other
	 * generator methods append their sections to it.
	 */
	private final Element eventDomainElement;

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Object methods 
	
	/**
	 * Uses the <code>eventDomainModelObject</code> to generate an XML that which follow the XSD $this.XSD_FILE_NAME
	 * that will represent the model object "eventDomainModelObject".
	 * 
	 * @param eventDomainModelObject
	 * @throws ParserConfigurationException
	 */
	public IntegrationExportHelper(EventDomain eventDomainModelObject, EventDomainConstantService eventDomainConstantService ) throws ParserConfigurationException {
		this.eventDomainConstantService = eventDomainConstantService;
		this.eventDomainModelObject = eventDomainModelObject;
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setNamespaceAware(true);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Kept because serializeToString needs the same implementation, cast to its Load and Save
		// interface.
		this.domImpl = docBuilder.getDOMImplementation();
		// A null doctype means the document gets only a root element in the integration namespace.
		this.document = domImpl.createDocument(NAMESPACE_URI_INTEGRATION, ROOT_ELEMENT_NAME, null);
		// Exists before export runs, so the generator methods can append to it whether or not it
		// is already attached.
		this.eventDomainElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_EVENT_DOMAIN);
	}
	
	/**
	 * @return Returns a string representing of the model object according to the XSD named by XSD_FILE_NAME
	 * @throws IOException on write errors
	 */
	public String export() throws IOException {
		// The call order fixes the order of sections inside the event-domain element: properties,
		// response tracking, event properties, then the script package.
		createDocumentHeader();
		this.generateProperties();
		this.generateResponseTracking();
		this.generateEventProperties();
		generateScriptPackage();
		return serializeToString(domImpl, document);
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Private methods

	// Decodes an encoded string constant by XOR with DECODE_KEY.
	private static String decode(String encoded) {
		// Works on a copy of the characters, so the argument string is not changed.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats cyclically; for example, the character at index 7 uses DECODE_KEY[7
			// % 5], which is DECODE_KEY[2] = 125.
			chars[i] = (char) (chars[i] ^ DECODE_KEY[i % DECODE_KEY.length]);
		}
		// Interning returns the pooled canonical instance of the decoded text.
		return new String(chars).intern();
	}
	
	private void createDocumentHeader() {
		// The root attribute is set before any child is added, on the element created by
		// createDocument.
		this.document.getDocumentElement().setAttribute(ROOT_ATTRIBUTE_NAME, XSD_FILE_NAME);
		
		Element fileFormatVersionEl = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_FILE_FORMAT_VERSION);
		fileFormatVersionEl.setTextContent(CONTENT_VERSION);
		this.document.getDocumentElement().appendChild(fileFormatVersionEl);
		
		Element exportSoftwareVersionEl = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_EXPORT_SOFTWARE_VERSION);
		// The exporting software version is read from VersionInformation at the time of export.
		exportSoftwareVersionEl.setTextContent((new VersionInformation()).getVersionString());
		this.document.getDocumentElement().appendChild(exportSoftwareVersionEl);
		
		Element importSoftwareVersionReq = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_IMPORT_SOFTWARE_VERSION_REQ);
		importSoftwareVersionReq.setTextContent(CONTENT_VERSION_REQUIRED);
		this.document.getDocumentElement().appendChild(importSoftwareVersionReq);
		
		Element integrationVersionEl = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_INTEGRATION_VERSION);
		// The integration version is trimmed; a null version gives an element with no text
		// content, because setting text content to null only removes children.
		integrationVersionEl.setTextContent(eventDomainModelObject.getIntegrationVersion() == null ? null : eventDomainModelObject.getIntegrationVersion().trim());
		this.document.getDocumentElement().appendChild(integrationVersionEl);
		
		// The domain name and description become attributes of the event-domain element rather
		// than child elements.
		String nameValue = eventDomainModelObject.getName();
		this.eventDomainElement.setAttribute(ATTRIBUTE_NAME_SCRIPT_NAME, nameValue);
		
		String descriptionValue = eventDomainModelObject.getDescription();
		this.eventDomainElement.setAttribute(ATTRIBUTE_NAME_DESCRIPTION, descriptionValue);
		
		// Appended last, so in the root it follows the four version elements.
		this.document.getDocumentElement().appendChild(this.eventDomainElement);
	}
	
	private void generateProperties() {
		Element propertiesElement = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_PROPERTIES);
		// The container is attached even if the service returns no constants, so an empty
		// properties element is still written.
		this.eventDomainElement.appendChild(propertiesElement);
		
		List<EventDomainConstant> constants = eventDomainConstantService.getEventDomainConstantsByEventDomain(eventDomainModelObject);
		// Sorts the list returned by the service in place, by constant name; every constant name
		// must be non-null or compareTo throws.
		Collections.sort(constants, new EventDomainConstantComparator());
		for (EventDomainConstant eventDomainConstant: constants) {
			this.addEventDomainProperty(propertiesElement, eventDomainConstant.getName(), 
					eventDomainConstant.getDescription(),
					eventDomainConstant.getValue());
		}
	}
	
	private void generateResponseTracking() {
		Element responseTrackingEl = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_RESPONSE_TRACKING);
		this.eventDomainElement.appendChild(responseTrackingEl);
		
		Set<ResponseConfiguration> responses = eventDomainModelObject.getResponseConfigurations();
		// The set is copied into a list because only a list can be sorted; the model's set is left
		// unchanged.
		ArrayList<ResponseConfiguration> sortedResponses = new ArrayList<ResponseConfiguration>(responses);
		// Uses the natural ordering of ResponseConfiguration.
		Collections.sort(sortedResponses);
		for (ResponseConfiguration r : sortedResponses) {
			Element responseEl = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_RESPONSE_CONFIGURATION);
			
			Element shortTextEl = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SHORT_TEXT);
			shortTextEl.setTextContent(r.getShortText());
			responseEl.appendChild(shortTextEl);
			
			Element fullTextEl = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_FULL_TEXT);
			fullTextEl.setTextContent(r.getFullText());
			responseEl.appendChild(fullTextEl);
			
			Element phoneDigitEl = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_PHONE_DIGIT);
			// A null digit leaves the element empty; otherwise its toString text is written.
			phoneDigitEl.setTextContent(r.getDigit() == null ? null : r.getDigit().toString());
			responseEl.appendChild(phoneDigitEl);
			
			Element contributionEl = document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_CONTRIBUTION);
			// The contribution is written as its enum constant name, so getContribution must not
			// return null.
			contributionEl.setTextContent(r.getContribution().name());
			responseEl.appendChild(contributionEl);
			
			responseTrackingEl.appendChild(responseEl);
		}
	}
	
	private void addEventDomainProperty(Element propertiesElement,
			String name, String description, String value) {
	
		// Each property gets its children in the order name, description, value; a null argument
		// gives an empty child element.
		Element propertyElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_PROPERTY);
		
		// name
		Element nameElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_PROPERTY_NAME);
		nameElement.setTextContent(name);
		propertyElement.appendChild(nameElement);
		
		// description
		Element descriptionElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_PROPERTY_DESCRIPTION);
		descriptionElement.setTextContent(description);
		propertyElement.appendChild(descriptionElement);
		
		// value
		Element valueElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_PROPERTY_VALUE);
		valueElement.setTextContent(value);
		propertyElement.appendChild(valueElement);
		
		// add property
		propertiesElement.appendChild(propertyElement);
	}
	
	private void generateEventProperties() {
		// Copies the predicates so the sort below does not reorder the model's own collection.
		List<Predicate> predicates = new ArrayList<Predicate>(eventDomainModelObject.getPredicates());

		Element eventPropertiesElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_EVENT_PROPERTIES);
		this.eventDomainElement.appendChild(eventPropertiesElement);
		
		// Sorted by the natural ordering of Predicate, so the output order does not depend on the
		// collection's iteration order.
		Collections.sort(predicates);
		for (Predicate predicate : predicates) {
			addEventProperty(eventPropertiesElement, predicate);
		}
	}

	private void addEventProperty(Element eventPropertiesElement,
			Predicate predicate) {
	
		// The list-predicate check picks both the element name here and which extra child is
		// written below.
		String predicateElementName = predicate.isListPredicate() ? ELEMENT_NAME_EVENT_PROPERTY_LIST : ELEMENT_NAME_EVENT_PROPERTY_STRING;
		
		Element predicateElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, predicateElementName);
		createTextElement(predicateElement, ELEMENT_NAME_EVENT_PROPERTY_NAME, predicate.getName());
		// The rank is written as a decimal integer and the three flags as "true" or "false".
		createTextElement(predicateElement, ELEMENT_NAME_EVENT_PROPERTY_RANK, Integer.toString(predicate.getRankingNumber()));
		createTextElement(predicateElement, ELEMENT_NAME_EVENT_PROPERTY_IMPORTANT, Boolean.toString(predicate.isImportant()));
		createTextElement(predicateElement, ELEMENT_NAME_EVENT_PROPERTY_REQUIRED, Boolean.toString(predicate.isRequired()));
		createTextElement(predicateElement, ELEMENT_NAME_EVENT_PROPERTY_VALIDATE, Boolean.toString(predicate.isValidateValues()));
		// List predicates get a container holding one value element per entry of getValues, in
		// that order; all others get a regular expression element instead.
		if(predicate.isListPredicate())
		{
			// Create items for listvalues.
			Element listValuesEl = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_EVENT_PROPERTY_LIST_VALUES);
			predicateElement.appendChild(listValuesEl);
			for(String value : predicate.getValues())
			{
				createTextElement(listValuesEl, ELEMENT_NAME_EVENT_PROPERTY_LIST_VALUE, value);
			}
		}
		else
		{
			// Checked only when assertions are enabled at runtime; otherwise the else branch runs
			// for any non-list predicate.
			assert predicate.isTextPredicate();
			createTextElement(predicateElement, ELEMENT_NAME_EVENT_PROPERTY_VALIDATE_REG_EXPR, predicate.getValidateRegularExpression());
		}
		
		// The predicate element is attached only after all its children are built.
		eventPropertiesElement.appendChild(predicateElement);
	}

	/**
	 * Shared helper that creates a namespaced child with the given text and appends it; a null
	 * value yields an empty element.
	 */
	private void createTextElement(Element eventPropertyEl, String elementName, String value) {
		Element textElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, elementName);
		textElement.setTextContent(value);
		eventPropertyEl.appendChild(textElement);
	}
	
	private static String serializeToString(DOMImplementation domImpl, Document doc) throws IOException {
        // The cast requires the DOM implementation from the constructor to also support Load and
        // Save; otherwise a ClassCastException is thrown.
        DOMImplementationLS instance = (DOMImplementationLS) domImpl;
        LSSerializer lss = instance.createLSSerializer();
        lss.getDomConfig().setParameter(SERIALIZER_PARAMETER_NAME, true);
        LSOutput lso = instance.createLSOutput();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try
        {
	        // The encoding is set on the output before writing, so the bytes use it.
	        lso.setEncoding(encoding);
	        lso.setByteStream(b);
	        
	        lss.write(doc, lso);
	        
	        // The bytes are decoded with the same charset that was used to write them.
	        return b.toString(encoding);
        }
        finally {
        	// The stream is closed in finally, so this runs even if writing or the conversion
        	// throws.
        	ExceptionUtility.close(b);
        }
	}

	private void generateScriptPackage() {
		// The production script package version is used without a null check, so it must be
		// present when export runs.
		ScriptPackageVersion spv = eventDomainModelObject.getProductionScriptPackageVersion();
		
		Element scriptPackageElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SCRIPT_PACKAGE);
		
		String name = eventDomainModelObject.getScriptPackageName();
		scriptPackageElement.setAttribute(ATTRIBUTE_NAME_SCRIPT_PACKAGE_NAME, name);
		
		// Attached to the event-domain element before its children are added; DOM allows filling
		// it afterwards.
		this.eventDomainElement.appendChild(scriptPackageElement);
		
		Element versionElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SCRIPT_PACKAGE_VERSION);
		versionElement.setTextContent(spv.getVersion());
		scriptPackageElement.appendChild(versionElement);
		
		Element revisionElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SCRIPT_PACKAGE_REVSION);
		// The revision is written as a decimal long.
		revisionElement.setTextContent(Long.toString(spv.getRevision()));
		scriptPackageElement.appendChild(revisionElement);
		
		Element descriptionElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SCRIPT_PACKAGE_DESCRIPTION);
		descriptionElement.setTextContent(spv.getScriptPackage().getDescription());
		scriptPackageElement.appendChild(descriptionElement);
		
		Element notesElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SCRIPT_PACKAGE_NOTES);
		notesElement.setTextContent(spv.getNotes());
		scriptPackageElement.appendChild(notesElement);
		
		Set<Script> scripts = spv.getScripts();
		List<Script> sortedScripts = new ArrayList<Script>();
		sortedScripts.addAll(scripts);
		// A copy of the script set is sorted: first by type, then by name.
		Collections.sort(sortedScripts, new ScriptComparator());
		for (Script s: sortedScripts) {
			Element scriptElement = this.document.createElementNS(NAMESPACE_URI_NON_ROOT, ELEMENT_NAME_SCRIPT);
			
			String scriptName = s.getName();
			scriptElement.setAttribute(ATTRIBUTE_NAME_SCRIPT_NAME, scriptName);
			
			String type = s.getType().toString();
			scriptElement.setAttribute(ATTRIBUTE_NAME_SCRIPT_TYPE, type);
			
			String code = s.getCode();
			// The script code goes into a CDATA section, so characters such as < and & are written
			// without entity escaping.
			CDATASection cdata = this.document.createCDATASection(code);
			scriptElement.appendChild(cdata);
			
			scriptPackageElement.appendChild(scriptElement);
		}
	}

	/**
	 * Orders null scripts first, then by type ordinal, then by name. For example, types with
	 * ordinals 0 and 2 give -2, so the first script sorts ahead regardless of name.
	 */
	private static class ScriptComparator implements Comparator<Script>, Serializable {
		@Override
		public int compare(Script o1, Script o2) {
			if(o1 == null && o2 == null)
				return 0;
			else if (o1 == null)
				return -1;
			else if (o2 == null)
				return 1;
			// Enum constants are compared by identity; only for equal types does the comparison
			// fall through to the name.
			if (o1.getType() != o2.getType())
				return o1.getType().ordinal() - o2.getType().ordinal();
			return o1.getName().compareTo(o2.getName());
		}
	}
	
	/**
	 * Orders constants by name only; since Collections.sort is stable, constants with equal names
	 * keep the order in which the service returned them.
	 */
	private static class EventDomainConstantComparator implements Comparator<EventDomainConstant>, Serializable {
		@Override
		public int compare(EventDomainConstant o1, EventDomainConstant o2) {
			return o1.getName().compareTo(o2.getName());
		}
	}
}
