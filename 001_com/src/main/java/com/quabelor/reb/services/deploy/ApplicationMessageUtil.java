/*
 * Builds the voice-call object model and the text bodies for messages sent to recipients.
 * convertToVoiceXMLObject turns script steps and a property map, such as the one from
 * getNonConferencePropertyMap, into a form with one spoken prompt. addResponseVoiceXML then
 * appends a menu of response choices, each spoken as a recording or as text-to-speech chosen
 * through getRecordingWithFallback, followed by default and shared responses. The text helpers
 * replace regex-matched tokens from lowercase-keyed maps, strip HTML, and split or join stored
 * text in 2000-character chunks. Most loops read the shared public stopAfterFirst flag, and the
 * constants, including the indexed STRINGS table, are built once in the static initializer through
 * decode.
 */
package com.quabelor.reb.services.deploy;

import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.device.engine.phone.PlayType;
import com.mitebex.apex.component.device.engine.phone.VoiceLanguages;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.resource.ResourceItem;
import com.mitebex.apex.model.resource.ResourceItemDetail;
import com.mitebex.apex.model.resource.ResourceSetType;
import com.mitebex.apex.services.node.ResourceService;
import com.mitebex.foundation.utility.FileUtilities;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.panel.Choice;
import com.quabelor.reb.client.panel.InternationalizedResponseChoice;
import com.quabelor.reb.client.panel.PlayPersonPropertyStep;
import com.quabelor.reb.client.panel.PlayPhraseStep;
import com.quabelor.reb.client.panel.PlayPropertyStep;
import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.panel.ResponseChoice;
import com.quabelor.reb.client.panel.VoiceScriptStep;
import com.quabelor.reb.client.properties.PropertyBaseType;
import com.quabelor.reb.client.properties.TextProperty;
import com.quabelor.reb.helper.ListUtil;
import com.quabelor.reb.helper.NullUtil;
import com.quabelor.reb.helper.xstream.voice.FormBlock;
import com.quabelor.reb.helper.xstream.voice.MenuChoice;
import com.quabelor.reb.helper.xstream.voice.SayAs;
import com.quabelor.reb.helper.xstream.voice.VoiceForm;
import com.quabelor.reb.helper.xstream.voice.VoiceMenu;
import com.quabelor.reb.helper.xstream.voice.VoicePrompt;
import com.quabelor.reb.helper.xstream.voice.VoiceXML;
import com.quabelor.reb.services.PresentationService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

// The utility class that supports application related actions.
public class ApplicationMessageUtil
{

    public static final int INVALID_RESPONSE_MAX_RETRY_TIMES = 3;
    // The maximum subject characters to show on the browser
    public static final int MAX_BROWSER_SUBJECT_CHARACTERS = 50;

    public static final String MESSAGE_DELETE_ACTION = "";
    public static final String QUABELOR_DELETE_ACTION = "";

    // Voice response
    public static final int MAX_VOICE_RESPONSE_RETRY = 3;
    public static final String VOICE_KEY_TO_REPEAT = "";
    public static final String VOICE_KEY_TO_DELETE = "";
    public static final String VOICE_KEY_NO_DTMF = "";
    public static final String VOICE_KEY_NO_STOP_TONE = "";
    public static final String VOICE_REPEAT_ACTION = "";
    public static final String VOICE_MESSAGE_KEY_NOT_VALID = "";
    public static final String VOICE_MESSAGE_PROCESSED = "";
    public static final String VOICE_MESSAGE_REMOVED = "";
    public static final String VOICE_MESSAGE_NO_DEVICE_CONTENT = "";
    public static final String VOICE_MESSAGE_NODTMF = "";
    public static final String VOICE_MESSAGE_NOT_ASSOCIATED = "";
    public static final String VOICE_ERROR_TIME_OUT = "";
    public static final String VOICE_MESSAGE_PRESS_TO_DELETE[];
    public static final String VOICE_MESSAGE_PRESS_TO_REPEAT[];

    public static final String RESPONSE_MAPPING_AUDIT_MESSAGE = "";
    public static final String RESPONSE_MAPPING_AUDIT_DATA_PREFIX = "";
    public static final String RESPONSE_MAPPING_AUDIT_DATA_DELIMITER = "";
    public static final String RESPONSE_MAPPING_AUDIT_DATA = "";
    public static final String RESPONSE_MAPPING_AUDIT_DATA2 = "";

    public static final String MOBILE_MESSAGE_NO_DEVICE_CONTENT = "";

    // Maximum length of a single stored text chunk
    private static final int MAX_FIELD_VALUE_SIZE = 2000;

    public static final String PROPERTY_TOKEN_PATTERN = "";
    /**
     * Regex given to tokenReplacement by preparePlainTextMessage; its first capture group,
     * lowercased, is looked up in HTML_TAG_REPLACEMENTS.
     */
    private static final String HTML_TAG_TOKEN_PATTERN;
    /**
     * Regex whose remaining matches are deleted once the mapped tags have been replaced.
     */
    private static final String ALL_HTML_TAG_PATTERN;
    /**
     * Language code used when a preferred or site code is blank, and as the third choice in
     * getValueInRecipientLanguage.
     */
    private static final String ENGLISH;
    private static final Logger logger;
    /**
     * Each entry holds three arrays: [0] the prompt phrases, [1][0] the DTMF tone and [2][0] the
     * next action, as read by addResponseVoiceXML.
     */
    private static final List<String[][]> DEFAULT_VOICE_RESPONSE;
    /**
     * Same three-array layout as DEFAULT_VOICE_RESPONSE, but these entries go on every menu,
     * whether or not custom choices were added.
     */
    private static final List<String[][]> SHARED_VOICE_RESPONSE;
    /**
     * Maps lowercased tag keys to the newline or space that replaces them in plain-text output; a
     * duplicate key keeps the value of the later put.
     */
    private static final Map<String, String> HTML_TAG_REPLACEMENTS;

    // Control flag; when set, loops stop after their first pass.
    public static boolean stopAfterFirst;

    /**
     * Decoded text fragments looked up by index; for example, index 8 prefixes phrase-override
     * keys and index 10 prefixes language keys in the property map.
     */
    private static final String[] STRINGS;

    /**
     * Runs once at class load; the prompt arrays must be assigned before the response lists that
     * hold them are built.
     */
    static
    {
        ENGLISH = decode("");
        HTML_TAG_TOKEN_PATTERN = decode("");
        ALL_HTML_TAG_PATTERN = decode("");

        // Exactly 26 slots, indexes 0 to 25, each filled once below and then published as STRINGS.
        final String[] strings = new String[26];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        STRINGS = strings;

        VOICE_MESSAGE_PRESS_TO_DELETE = new String[] { decode(""), decode("") };
        VOICE_MESSAGE_PRESS_TO_REPEAT = new String[] { decode(""), decode("") };

        logger = Logger.getLogger(ApplicationMessageUtil.class);

        DEFAULT_VOICE_RESPONSE = new ArrayList<String[][]>();
        // The array references are stored directly, so this entry shares
        // VOICE_MESSAGE_PRESS_TO_DELETE rather than holding a copy of its contents.
        DEFAULT_VOICE_RESPONSE.add(new String[][] { VOICE_MESSAGE_PRESS_TO_DELETE, new String[] { MESSAGE_DELETE_ACTION }, new String[] { QUABELOR_DELETE_ACTION } });

        SHARED_VOICE_RESPONSE = new ArrayList<String[][]>();
        SHARED_VOICE_RESPONSE.add(new String[][] { VOICE_MESSAGE_PRESS_TO_REPEAT, new String[] { VOICE_KEY_TO_REPEAT }, new String[] { VOICE_REPEAT_ACTION } });

        // Filled here and read only through tokenReplacement; each key is matched against the
        // lowercased capture group.
        final Map<String, String> tmp = HTML_TAG_REPLACEMENTS = new HashMap<>();
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put("", "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), " ");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
        tmp.put(decode(""), "\n");
    }

    /**
     * All members are static, so the class is used without instances.
     */
    private ApplicationMessageUtil() {
    	// Not instantiable
    }

    /*
     * Convert a list based Voice Xml to VoiceXML object model, could then be
     * serialized.
     */
	public static VoiceXML convertToVoiceXMLObject(List<VoiceScriptStep> voiceScriptSteps,
				Map<String, String> propertiesValues) {
		VoiceXML voiceXml = new VoiceXML();

	   // A null or empty step list yields a VoiceXML with no form at all.
	   if (voiceScriptSteps != null && !voiceScriptSteps.isEmpty()) {
           // One prompt collects one SayAs per step, in step order.
           VoicePrompt audioPrompt = new VoicePrompt();
           for (VoiceScriptStep voiceScriptStep : voiceScriptSteps) {
        	   String text = StringUtils.EMPTY;
        	   String lang = null;
        	   // The play type comes from the step itself, even when a phrase override below
        	   // replaces the text.
        	   String playType = voiceScriptStep.getPlayType().name();
                switch (voiceScriptStep.getVoiceScriptStepType())
                {
                    case PLAY_PROPERTY:
                    	// Without a property map, property steps are spoken as empty text rather
                    	// than failing.
                    	if (propertiesValues != null && !propertiesValues.isEmpty()) {
	                        PlayPropertyStep playPropertyStep = (PlayPropertyStep) voiceScriptStep;
	                        // The name is lowercased because getNonConferencePropertyMap stores
	                        // every key lowercased.
	                        String propertyName = playPropertyStep.getProperty().getName().toLowerCase();
	                        text = propertiesValues.get(propertyName);
	                        if (playPropertyStep.getProperty() instanceof TextProperty) {
	                        	boolean langResolved = false;
	                        	// Use the phrase override value if set
	                        	if (PlayType.PHRASE.equals(playPropertyStep.getPlayType())) {
	                        		// The override key is the lowercased STRINGS[8] prefix plus
	                        		// the property name, the same key getNonConferencePropertyMap
	                        		// writes for a recording lookup result.
	                        		String phraseText = propertiesValues.get(STRINGS[8].toLowerCase() + propertyName);
	                        		if (!StringUtility.isEmptyString(phraseText)) {
	                        			text = phraseText;
	                        			langResolved = true;
	                        			// This language is already a voice language chosen by
	                        			// getRecordingWithFallback, so it is used without
	                        			// conversion.
	                        			lang = propertiesValues.get(STRINGS[10] + STRINGS[8].toLowerCase() + propertyName);
	                        		}
	                        	}
	                        	
	                        	if (!langResolved) {
		                            // The stored value under STRINGS[10] plus the name is a
		                            // language code, so it is converted to a voice language; if
		                            // that is empty, the default STRINGS[13] is used.
		                            lang = VoiceLanguages.getVoiceLanguageFromCode(propertiesValues.get(STRINGS[10] + propertyName));
		                            if (StringUtility.isEmptyString(lang)) {
		                                lang = STRINGS[13];
		                            }
	                        	}
	                        }
	                        // Values of a Hierarchy field are joined by a delimiter that is replaced before playing.
	                        if(text != null && PropertyBaseType.HIERARCHY == playPropertyStep.getProperty().getBaseType()) {
	                        	// Both arguments follow regex rules: STRINGS[17] is a pattern and
	                        	// STRINGS[16] is a replacement string.
	                        	text = text.replaceAll(STRINGS[17], STRINGS[16]);
	                        }
                    	} else {
                    		text = StringUtils.EMPTY;
                    	}
                        break;
                    case PLAY_PERSON_PROPERTY:
                    	if (propertiesValues != null && !propertiesValues.isEmpty()) {
                    		PlayPersonPropertyStep playPersonPropertyStep = (PlayPersonPropertyStep) voiceScriptStep;
                    		text = propertiesValues.get(playPersonPropertyStep.getPropertyName().toLowerCase());
                    	} else {
                    		text = StringUtils.EMPTY;
                    	}
                        break;
                    case PLAY_PHRASE:
                    	text = ((PlayPhraseStep) voiceScriptStep).getPhrase();
                        break;
                    default:
                    	// An unrecognised step type aborts the whole conversion, so no partial
                    	// VoiceXML is returned.
                    	throw new IllegalArgumentException(STRINGS[15] + voiceScriptStep.getVoiceScriptStepType());
                }
                audioPrompt.addPhrase(new SayAs(playType, NullUtil.nullCleanString(text), lang));
                // With the flag set, only the first step is spoken.
                if (stopAfterFirst) {
                	break;
                }
           } // end of iterating
           // The single prompt is wrapped in a block inside a form, which is the only form added
           // to the result.
           VoiceForm voiceForm = new VoiceForm();
           FormBlock formBlock = new FormBlock();
           formBlock.addVoicePrompt(audioPrompt);
           voiceForm.addFormBlock(formBlock);
           voiceXml.addVoiceForm(voiceForm);	       
     } // End of if.
	   
     return voiceXml;
	}
    
    /**
     * Add responses (menu choices) to VoiceXml
     *
     * @param voiceXml
     * @param includeResponses
     *
     * @return the given voiceXml
     */
    public static VoiceXML addResponseVoiceXML(final VoiceXML voiceXml, boolean includeResponses)
    {
        // With no recipient and no choices, the menu gets only the default and shared responses,
        // spoken in the default voice language.
        return addResponseVoiceXML(null, voiceXml, null, includeResponses, null);
    }

    public static VoiceXML addResponseVoiceXML(final Recipient recipient, final VoiceXML voiceXml, final List<ResponseChoice> responseChoices, final boolean includeResponses,
            final ResourceService resourceService)
    {
    	// Stays true unless custom choices are processed below.
    	boolean addDefaultResponses = true;
    	
       // A null voiceXml is returned as is, without a menu.
       if (voiceXml != null)
        {
        	// The person may be null; the language then falls back to the default STRINGS[13].
        	final Person person = getPersonFromRecipient(recipient);
        	final String recipientLang = getRecipientVoiceLanguageWithFallback(person);

        	// One menu and one prompt collect the phrases of every choice in order, so the caller
        	// hears all the options before pressing a key.
        	VoiceMenu voiceMenu = new VoiceMenu();
            VoicePrompt voicePrompt = new VoicePrompt();
            voiceMenu.setPrompt(voicePrompt);

            // Add message response
            if (includeResponses && responseChoices != null && !responseChoices.isEmpty()) {
            	for (final ResponseChoice choice : responseChoices) {
            		// A null recipient gives an empty map here, so custom choices are skipped when
            		// there is no recipient.
            		final Map<ResponseChoice.Field, Choice> choiceFields = getResponseChoiceWithFallback(recipient, choice);
                    if (choiceFields != null && choiceFields.size() > 0) {
    					// Returns text, voice language and play-type name; without a person or
    					// resource service, the choice's own voice prompt is spoken as TTS.
    					final String[] choiceAndLang = getResponseChoiceRecordingWithFallback(person, choice, resourceService);

    					final String recordedChoiceText = choiceAndLang[0];
    					final String language = choiceAndLang[1];
    					final PlayType playType = PlayType.valueOf(choiceAndLang[2]);
    					// Three phrases per choice: a lead-in, the choice itself, and a trailer
    					// with the digit; the lead-in and trailer use the recipient's language as
    					// PHRASE, and the middle uses the chosen language and type.
    					final String[] phrases = new String[] { STRINGS[6], recordedChoiceText,
    							STRINGS[5] + choice.getDigit() };
    					final PlayType[] playTypes = new PlayType[] { PlayType.PHRASE, playType, PlayType.PHRASE };
    					final String[] languages = new String[] { recipientLang, language, recipientLang};
    					// The map is expected to hold a TEXT_RESPONSE entry; its value becomes the
    					// next action of the menu choice.
    					final Choice textChoice = choiceFields.get(ResponseChoice.Field.TEXT_RESPONSE);
    					final String chosenText = textChoice.getValue();
    					// The DTMF tone is the choice's digit as text, so digit 2 gives the tone
    					// "2".
    					voiceMenu = populateVoiceMenuChoice(voiceMenu, phrases, String.valueOf(choice.getDigit()),
    							chosenText, languages, playTypes);
                    }
                    if(stopAfterFirst) {
                    	break;
                    }
            	}
            	
            	// Once a non-empty choice list was included, the default responses are dropped,
            	// even if every choice was skipped for lacking fields; with the flag set they are
            	// kept.
            	addDefaultResponses = stopAfterFirst;
            }

            // Add default response
            if ( addDefaultResponses )
            {
                // Reached only when no custom choices were processed, or when the flag is set.
                for (final String[][] response : DEFAULT_VOICE_RESPONSE )
                {
                    voiceMenu = populateVoiceMenuChoice(voiceMenu, response[0], response[1][0], response[2][0], recipientLang);
                    if(stopAfterFirst) {
                    	break;
                    }
                }
            }

            // Shared responses
            for (final String[][] response : SHARED_VOICE_RESPONSE)
            {
                voiceMenu = populateVoiceMenuChoice(voiceMenu, response[0], response[1][0], response[2][0], recipientLang);
                if(stopAfterFirst) {
                	break;
                }
            }

            // The menu is added after any form already in voiceXml, so the script plays before the
            // options.
            voiceXml.addVoiceMenu(voiceMenu);
        }

        return voiceXml;
    }

    // Replace property tokens in the text with their values.
    public static String propertyTokenReplacement(final String inputText, final Map<String, String> properties)
    {
        // Values are inserted unescaped.
        return propertyTokenReplacement(inputText, properties, false);
    }

    public static String propertyTokenReplacement(final String inputText, final Map<String, String> properties, final boolean escape)
    {
        // The caller's map is never changed; escaping works on a copy.
        Map<String, String> props = properties;

        if (escape)
        {
            // HTML-escapes each value so inserted text cannot add markup to an HTML body.
            props = escapeHtml(properties);
        }

        // Matching is case-insensitive, so the keys of props must be lowercase to be found.
        String emailBody = tokenReplacement(inputText, props, PROPERTY_TOKEN_PATTERN);
        emailBody = emailBody.replaceAll("", "");
        return emailBody;
    }

    public static String preparePlainTextMessage(final String inputText)
    {
        // Mapped tags become a newline or a space first; tags not in the map pass through
        // unchanged and are removed on the next line.
        String emailBody = tokenReplacement(inputText, HTML_TAG_REPLACEMENTS, HTML_TAG_TOKEN_PATTERN);
        emailBody = emailBody.replaceAll(ALL_HTML_TAG_PATTERN, "");
        // Entities are unescaped only after the tags are stripped, so escaped angle brackets
        // survive as literal text instead of being removed as tags.
        emailBody = StringEscapeUtils.unescapeHtml(emailBody);
        // An empty result becomes a single space; a null input also ends here, because
        // tokenReplacement returns an empty string for null.
        if (emailBody.length() == 0)
        {
            emailBody = " ";
        }
        return emailBody;
    }

    public static String tokenReplacement(final String inputText, final Map<String, String> replacements, final String token)
    {
        // Defaults to case-insensitive lookup.
        return tokenReplacement(inputText, replacements, token, false);
    }

    /**
     * The token regex must have at least one capture group, because group 1 is the lookup key; a
     * null text, map or token returns an empty string.
     */
    public static String tokenReplacement(final String inputText, final Map<String, String> replacements, final String token, final boolean caseSensitiveMatch)
    {
    	// Local copy of the parameter; it is never changed.
    	boolean localCaseSensitiveMatch = caseSensitiveMatch;

        final StringBuilder builder = new StringBuilder();
        if (inputText != null && replacements != null && token != null)
        {
            final Pattern pattern = Pattern.compile(token);
            final Matcher matcher = pattern.matcher(inputText);
            int cursorPos = 0;
            while (matcher.find())
            {
                final String match = matcher.group(0);
                final String key = matcher.group(1);
                // For example, with a pattern such as \{(\w+)\} and the text "Hi {Name}", the key
                // is "Name" and the lookup uses "name", so map keys must be lowercase.
                final String lookupKey = localCaseSensitiveMatch ? key : key.toLowerCase();
                String value = replacements.get(lookupKey);
                // Unknown tokens are kept as they are, so a partly filled map leaves the other
                // tokens visible.
                if (value == null)
                {
                    // No token value found so replace token with itself
                    // and continue processing.
                    value = match;
                }
                // Copies the text between the previous match and this one.
                builder.append(inputText.substring(cursorPos, matcher.start()));
                builder.append(value);
                cursorPos = matcher.end();
                
                // With the flag set, only the first token is replaced, and the rest of the text is
                // appended unchanged below.
                if (stopAfterFirst) {
                	break;
                }
            }
            // Appends the text after the last processed match.
            builder.append(inputText.substring(cursorPos, inputText.length()));
        }
        return builder.toString();
    }

    /**
     * Checks for a plain substring, not a regex match, in each string of the list.
     */
    public static boolean isTokenExist(final String token, final List<String> textList)
    {
    	boolean localStopAfterFirst = stopAfterFirst;

        // A null token or an empty list gives false.
        if (token != null && !textList.isEmpty())
        {
            for (final String st : textList)
            {
                if (st.contains(token))
                {
                	return true;
                }
                
                // With the flag set, only the first element is checked.
                if (localStopAfterFirst) {
                	return false;
                }
            }
        }
        return false;
    }

    /**
     * Constructs the responses section of a voice model.
     *
     * @return the responses section of a voice model.
     */
    public static String constructResponses(final String deleteDigit, final String tryAgainDigit, final String groupName)
    {
        final StringBuffer responses = new StringBuffer();

        responses.append(STRINGS[24]).append(groupName).append(STRINGS[23]).append(deleteDigit).append(STRINGS[20])
                .append(deleteDigit).append(STRINGS[21]);

        // The try-again part is left out when StringUtility reports the digit empty.
        if (!StringUtility.isEmptyString(tryAgainDigit))
        {
            responses.append(STRINGS[19]).append(tryAgainDigit);
        }

        responses.append(STRINGS[22]);

        return responses.toString();
    }

    /**
     * Split a large text into a list of small chunks so each chunk's length is at most
     * 2000 characters.
     *
     * @param aContent target content
     * @return list of small text chunks(string)
     */
    public static List<String> splitInChunks(String aContent)
    {
        // A null content is rejected before trimming.
        NullUtil.assertNotNull(aContent, STRINGS[25]);
        // The text is trimmed first, so joinChunks rebuilds the trimmed text, not the original.
        String content = aContent.trim();
        List<String> textChunks = new ArrayList<String>();
        int contentLen = content.length();
        int startIdx = 0;
        // do-while means an empty or all-whitespace input still gives one empty chunk. Example:
        // 4500 characters give chunks [0,2000), [2000,4000) and [4000,4500); exactly 4000
        // characters give two chunks, because the loop stops when startIdx equals 4000.
        do {
            textChunks.add(content.substring(startIdx, Math.min(startIdx + MAX_FIELD_VALUE_SIZE, contentLen)));
            startIdx += MAX_FIELD_VALUE_SIZE;
        } while (startIdx < contentLen);

        return textChunks;
    }

    /**
     * Join the small text chunks in the given list to a large text
     *
     * @param aContentChunks list of small text chunks
     * @return the large text that was splitted to chunks before
     */
    public static String joinChunks(List<String> aContentChunks)
    {
    	boolean localStopAfterFirst = stopAfterFirst;

        // A null list is rejected; the chunks are concatenated in list order, so they must be
        // stored and read back in order.
        NullUtil.assertNotNull(aContentChunks, STRINGS[18]);
        StringBuilder blob = new StringBuilder();
        for (String chunk : aContentChunks) {
            // StringBuilder appends a null element as the text "null".
            blob.append(chunk);
            if(localStopAfterFirst) {
            	// With the flag set, only the first chunk is returned.
            	break;
            }
        }
        return blob.toString();
    }

    /**
     * Remove a list of given directories.
     *
     * @param baseDir
     *            the base directory.
     * @param dirsToDelete
     *            list of file names, relative to parent directory.
     */
    public static void deleteDirectories(final String baseDir, final List<String> dirsToDelete)
    {
    	// Copied once, so a change to the flag during the loop has no effect on this call.
    	boolean localStopAfterFirst = stopAfterFirst;

        for (String dirName : dirsToDelete) {
            // Blank names are only logged, so the base directory itself is never passed to delete.
            if (StringUtility.isEmptyString(dirName)) {
            	logger.warn(STRINGS[2] + dirName);
            } else {
                // No separator is inserted: "/tmp/x" plus "a" gives "/tmp/xa", so baseDir needs a
                // trailing separator.
                File dir = new File(baseDir + dirName);
                try {
                    // A false result is logged as a warning, and each exception is logged per
                    // directory, so one failure does not stop the remaining deletions.
                    if (FileUtilities.delete(dir)) {
                        logger.info(STRINGS[0] + dirName);
                    } else {
                        logger.warn(STRINGS[1] + dirName);
                    }
                } catch (IOException ex) {
                    logger.error(STRINGS[3] + dirName, ex);
                } catch (SecurityException ex) {
                    logger.error(STRINGS[4] + dirName, ex);
                }
            }
            
            if (localStopAfterFirst) {
            	break;
            }
        }
    }

    public static Map<ResponseChoice.Field, Choice> getResponseChoiceWithFallback(final Recipient recipient, final ResponseChoice responseChoice)
    {
        // A null recipient gives an empty map, which callers treat as "no choice available".
        if (recipient != null) {
        	final Person person = getPersonFromRecipient(recipient);
        	if (person != null) {
        		final String prefLan = person.getPreferredLanguageCode();
        		final String siteLan = person.getSiteLanguageCode();
	        	return getResponseChoiceWithFallback(prefLan, siteLan, responseChoice);
        	}
        	// A recipient with no resolvable person falls back to the ENGLISH code for both
        	// languages.
        	return getResponseChoiceWithFallback(null, null, responseChoice);
        } else {
        	return new HashMap<>();
        }
    }

    public static Map<ResponseChoice.Field, Choice> getResponseChoiceWithFallback(final String prefLangCode, final String siteLangCode,
            final ResponseChoice responseChoice)
    {

        Map<ResponseChoice.Field, Choice> choiceFields = new HashMap<>();

        if (responseChoice != null) {
        	// Blank codes are replaced by ENGLISH before the choice resolves its own fallback
        	// order.
        	final String prefLan = StringUtils.isBlank(prefLangCode) ? ENGLISH : prefLangCode;
    		final String siteLan = StringUtils.isBlank(siteLangCode) ? ENGLISH : siteLangCode;

        	// A null responseChoice skips this call and returns an empty map.
        	choiceFields = responseChoice.getPreferedChoicesWithFallback(prefLan, siteLan);
        }
        return choiceFields;
    }

    /**
     * A person is returned as itself, a device yields its owner, and any other recipient yields
     * null.
     */
    public static Person getPersonFromRecipient(final Recipient recipient) {
    	Person person = null;
    	if(recipient != null) {
    		if(recipient.isPerson()) {
    			person = (Person) recipient;
    		} else if(recipient.isDevice()){
    			person =  ((Device) recipient).getOwner();
    		}
    	}

    	return person;
    }

	private static Map<String, String> escapeHtml(final Map<String, String> properties)
    {
    	boolean localStopAfterFirst = stopAfterFirst;

        // Builds a new map so the caller's values stay unescaped; with the flag set, only one
        // entry is copied and tokens for the others stay unreplaced.
        final Map<String, String> escaped = new HashMap<>();
        for (final String key : properties.keySet()) {
            escaped.put(key, StringEscapeUtils.escapeHtml(properties.get(key)));
            if (localStopAfterFirst) {
            	break;
            }
        }

        return escaped;
    }

    /**
     * Gives every phrase the PHRASE play type and the same language, then delegates to the
     * overload below.
     */
    private static VoiceMenu populateVoiceMenuChoice(final VoiceMenu voiceMenu, final String[] phrases, final String tone, final String nextAction, final String lang)
    {
    	boolean localStopAfterFirst = stopAfterFirst;

    	// With the flag set, only index 0 is filled; the overload below also reads only index 0
    	// then, so the null slots are never read.
    	final PlayType[] playTypes = new PlayType[phrases.length];
        for (int i = 0; i < playTypes.length; i++) {
        	playTypes[i] = PlayType.PHRASE;
        	if(localStopAfterFirst) {
        		break;
        	}
        }

        final String[] languages = new String[phrases.length];
        for (int i = 0; i < languages.length; i++) {
        	languages[i] = lang;
        	if(localStopAfterFirst) {
        		break;
        	}
        }

    	return populateVoiceMenuChoice(voiceMenu, phrases, tone, nextAction, languages, playTypes);
    }

    /**
     * langs and playTypes must be at least as long as phrases; the menu's prompt must already be
     * set, as addResponseVoiceXML does before calling.
     */
    private static VoiceMenu populateVoiceMenuChoice(final VoiceMenu voiceMenu, final String[] phrases,
    		final String tone, final String nextAction, final String[] langs, final PlayType[] playTypes)
    {
    	boolean localStopAfterFirst = stopAfterFirst;

        for (int i = 0; i < phrases.length; i++)
        {
            final String phrase = phrases[i];
            final PlayType playType = playTypes[i];
            final SayAs say = new SayAs(playType.name(), phrase, langs[i]);
            // Each phrase goes onto the menu's shared prompt, so all choices speak from one prompt
            // in the order added.
            voiceMenu.getPrompt().addPhrase(say);
            if (localStopAfterFirst) {
            	break;
            }
        }
        // Each call adds exactly one menu choice, binding the tone to the next action.
        final MenuChoice choice = new MenuChoice();
        choice.setDtmf(tone);
        choice.setNextAction(nextAction);
        voiceMenu.addMenuChoice(choice);
        return voiceMenu;
    }

    public static String[] getTextPropertyRecordingWithFallback(final Person person, final String recordedText,
    		final Map<String, String> internationalizedTextMap, final ResourceService resourceService) {
    	boolean localStopAfterFirst = stopAfterFirst;

    	// Re-keys the texts by voice language, because getRecordingWithFallback compares voice
    	// languages.
    	final Map<String, String> intlTexts = new HashMap<>();
    	
    	// A null map gives an empty one, so only recordings or the caller's fallback can be
    	// chosen.
    	if (internationalizedTextMap != null) {
        	for (final String code : internationalizedTextMap.keySet()) {
        		final String lang = VoiceLanguages.getVoiceLanguageFromCode(code);
        		final String text = internationalizedTextMap.get(code);
        		// Entries with empty text or with a code that has no voice language are dropped;
        		// if two codes map to the same voice language, the later one in iteration order
        		// wins.
        		if (!StringUtility.isEmptyString(text) && !StringUtility.isEmptyString(lang)) {
        			intlTexts.put(lang, text);
        		}
        		
        	  	if (localStopAfterFirst) {
            		break;
            	}
        	}
    	}
    	return getRecordingWithFallback(person, recordedText, intlTexts, resourceService);
    }
    
    private static String[] getResponseChoiceRecordingWithFallback(final Person person, final ResponseChoice responseChoice,
    		final ResourceService resourceService) {
    	boolean localStopAfterFirst = stopAfterFirst;

    	final Map<String, String> intlTexts = new HashMap<>();
    	
		// Same re-keying as getTextPropertyRecordingWithFallback, using each internationalized
		// choice's voice prompt and language code.
		for (final InternationalizedResponseChoice intl : responseChoice.getInternationalizedChoices()) {
			final String text = intl.getVoicePrompt();
			final String lang = VoiceLanguages.getVoiceLanguageFromCode(intl.getLanguageCode());
			if (!StringUtility.isEmptyString(text) && !StringUtility.isEmptyString(lang)) {
				intlTexts.put(lang, text);
			}
			
		  	if (localStopAfterFirst) {
        		break;
        	}
		}

    	final String[] chosen = getRecordingWithFallback(person, responseChoice.getRecordingPhrase(), intlTexts, resourceService);

		// Set fallback
		if (chosen[0] == null) {
			final String chosenText = responseChoice.getVoicePrompt();
			final String chosenCode = responseChoice.getVoicePromptLanguageCode();
        	String chosenLang = VoiceLanguages.getVoiceLanguageFromCode(chosenCode);
        	// Only null triggers the default; an empty language string is kept.
        	if (chosenLang == null) {
        		chosenLang = STRINGS[13];
        	}

        	chosen[0] = chosenText;
			chosen[1] = chosenLang;
			chosen[2] = PlayType.TTS.name();
		}

    	return chosen;
    }
    
	/**
	 * Examine resources and internationalized texts to find the best match for
	 * the recipient. Favour recordings over texts and fall back through the
	 * following languages: Preferred, Site, default, then any available. The format
	 * returned is an array param[ <br>
	 * 0, //The recorded or text string to be said <br>
	 * 1, //The voice language to use <br>
	 * 2 //The way this text should be said either TTS or PHRASE <br>
	 * ]<br>
	 * 
	 * @param person
	 *            The recipient of the text
	 * @param recordedText
	 *            The text used to look up recorded phrases
	 * @param internationalizedTextMap
	 *            Internationalized versions of the text keyed by voice language,
	 *            used if no recordings are available
	 * @param resourceService
	 *            used to check if the language variants are available as recordings
	 * @return The variant to use for this recipient plus the language it
	 *         represents and how the variant should be said
	 */
	private static String[] getRecordingWithFallback(final Person person, final String recordedText,
			final Map<String, String> internationalizedTextMap, final ResourceService resourceService) {
    	boolean localStopAfterFirst = stopAfterFirst;

        // Stays all-null without a person and a resource service; callers test element 0 to detect
        // that case.
        final String[] result = new String[3];
        String chosenText = null;
        String chosenLang = null;
        PlayType chosenType = PlayType.TTS;

        // Without the person and resource service an empty result is returned.
        if (person != null && resourceService != null) {
	        final String recLan = VoiceLanguages.getVoiceLanguageFromCode(person.getPreferredLanguageCode());
	        final String siteLan = VoiceLanguages.getVoiceLanguageFromCode(person.getSiteLanguageCode());
	        final String engLan = STRINGS[13];
	        // The organization id scopes the resource lookup for the recorded phrase.
	        final long orgId = person.getOrganization().getId();
	        final Set<String> texts = internationalizedTextMap.keySet();
	        
	        // Collect the voice languages that have recordings for the text.
	        final Set<String> recorded = new HashSet<>();
	        if(!StringUtility.isEmptyString(recordedText)) {
		        // A blank recorded text skips the lookup, so only the internationalized texts can
		        // be chosen.
		        for(final ResourceItemDetail item : resourceService.getResourceDetailsWithFallback(orgId, STRINGS[14], recordedText)) {
		        	for(final ResourceItem resourceItem : item.getItems()) {
		        		// Items that are not marked deleted and have a non-null value count as
		        		// recordings in their set's voice language.
		        		if(resourceItem.getVersion() > ResourceItem.VERSION_ITEM_DELETED) {
		        			if(resourceItem.getValue().getValue() != null) {
		        				final ResourceSetType resourceType = ResourceSetType.valueOf(resourceItem.getResourceSet().getType());
		        				if(resourceType.getVoiceLanguage() != null) {
		        					recorded.add(resourceType.getVoiceLanguage());
		        				}
		        			}
		        		}
		        		
		        		if (localStopAfterFirst) {
		            		break;
		            	}
		        	}
		        	
		        	if (localStopAfterFirst) {
	            		break;
	            	}
		        }
	        }

	        // Try the preferred language, then the site language, then the default
	        // language and finally anything available.
	        if(!StringUtility.isEmptyString(recLan)) {
	        	if(recorded.contains(recLan)) {
	        		chosenText = recordedText;
	        		chosenLang = recLan;
	        		chosenType = PlayType.PHRASE;
	        	} else if(texts.contains(recLan)) {
	        		chosenText = internationalizedTextMap.get(recLan);
	        		chosenLang = recLan;
	        		chosenType = PlayType.TTS;
	        	}
	        }
	        
	        if (chosenText == null && !StringUtility.isEmptyString(siteLan)) {
		        	boolean recordingChosen = false;
		        	if(recorded.contains(siteLan)) {
		        		chosenText = recordedText;
		        		chosenLang = siteLan;
		        		chosenType = PlayType.PHRASE;
		        		// With the flag set, recordingChosen stays false, so a text in the same
		        		// language can still replace the recording.
		        		recordingChosen = !localStopAfterFirst;
		        	}
		        	
		        	if(!recordingChosen && texts.contains(siteLan)) {
		        		chosenText = internationalizedTextMap.get(siteLan);
		        		chosenLang = siteLan;
		        		chosenType = PlayType.TTS;
		        	}
	        }
	        
	        if (chosenText == null) {
		        	boolean recordingChosen = false;
		        	if(recorded.contains(engLan)) {
		        		chosenText = recordedText;
		        		chosenLang = engLan;
		        		chosenType = PlayType.PHRASE;
		        		recordingChosen = !localStopAfterFirst;
		        	} 
		        	
		        	if(!recordingChosen && texts.contains(engLan)) {
		        		chosenText = internationalizedTextMap.get(engLan);
		        		chosenLang = engLan;
		        		chosenType = PlayType.TTS;
		        	}
	        }
	     
	        if (chosenText == null) {
	        		boolean recordingChosen = false;
	        		// Last resort: with several recorded languages, HashSet iteration order
	        		// decides which one is used.
	        		if(!recorded.isEmpty()) {
	        			chosenText = recordedText;
		        		chosenLang = recorded.iterator().next();
		        		chosenType = PlayType.PHRASE;
		        		recordingChosen = !localStopAfterFirst;
	        		} 
	        		
	        		// Likewise, the first key of the text map is taken, in unspecified order.
	        		if(!recordingChosen && !texts.isEmpty()) {
		        		chosenLang = texts.iterator().next();
		        		chosenText = internationalizedTextMap.get(chosenLang);
		        		chosenType = PlayType.TTS;
	        		}
	        }
	        
	        result[0] = chosenText;
	        result[1] = chosenLang;
	        // The type name is always filled; it stays TTS when no text was chosen.
	        result[2] = chosenType.name();
        }
        return result;
    }
	
	private static String getRecipientVoiceLanguageWithFallback(final Person person) {
		// Default voice language when the person is null or has neither language.
		String lang = STRINGS[13];
		
		if (person != null) {
	    	final String prefLang = VoiceLanguages.getVoiceLanguageFromCode(person.getPreferredLanguageCode());
	    	final String siteLang = VoiceLanguages.getVoiceLanguageFromCode(person.getSiteLanguageCode());
	    	// The preferred language wins; the site language is used only when the preferred code
	    	// gives no voice language.
	    	if(prefLang != null) {
	    		lang = prefLang;
	    		// With the flag set, the site language overrides the preferred one when both are
	    		// present.
	    		if (!stopAfterFirst) {
	        		return lang;
	        	}
	    	}
	    	if(siteLang != null) {
	    		lang = siteLang;
	    	}
		}
		return lang;
	}

    // Collects the property values of an event for the recipient, resolving internationalized variants
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, String> getNonConferencePropertyMap(
    		final Event anEvent,
    		Recipient recipient,
    		ResourceService resourceService) {

    	// Copied once, so every loop below sees the same value.
    	boolean localStopAfterFirst = stopAfterFirst;

    	Map<String, String> propertyValues = new HashMap<>();

    	// Replace the first name and last name placeholder in property token if recipient is a person.
    	Person person = getPersonFromRecipient(recipient);
    	// First and last name are stored under lowercased STRINGS[9] and STRINGS[11] keys, only
    	// when a person can be resolved.
    	if(person != null) {
    		propertyValues.put(STRINGS[9].toLowerCase(), person.getFirstName());
    		propertyValues.put(STRINGS[11].toLowerCase(), person.getLastName());
    	}

			// anEvent must be non-null; a null iterator simply adds no event fields.
			Iterator<CommodityField> initiatorFields = anEvent.getVariables();
			// The internationalized variants of each token, keyed by token and then by language
			final LinkedHashMap<String, Map<String, String>> languageToValues = new LinkedHashMap<>();
			final LinkedHashMap<String, String> textsToToken = new LinkedHashMap<>();
			while (initiatorFields != null && initiatorFields.hasNext()) {
				final CommodityField field = initiatorFields.next();
				if (field.getName() != null && field.getValues() != null) {
					// Field names are lowercased so they match the lowercase lookups elsewhere;
					// only the first value of each field is used.
					final String fieldName = field.getName().toLowerCase();
					// Capture the resource token and text content
					if(fieldName.startsWith(STRINGS[7].toLowerCase())) {
						collectLanguageTokens(languageToValues, fieldName.substring(STRINGS[7].length()), ListUtil.getStringValueInList(field.getValues(), 0));							
					}
					boolean textProperty = false;
					// Fields with the STRINGS[8] prefix are texts for recording lookup; such a
					// field is not also stored as a plain property unless the flag is set.
					if(fieldName.startsWith(STRINGS[8].toLowerCase())) {
						textsToToken.put(fieldName.substring(STRINGS[8].length()), ListUtil.getStringValueInList(field.getValues(), 0));
						textProperty = !localStopAfterFirst;
					}
					// Fields with the STRINGS[12] prefix are stored as plain properties under the
					// name without the prefix.
					if(!textProperty && fieldName.startsWith(STRINGS[12].toLowerCase())) {
						propertyValues.put(
								fieldName.substring(STRINGS[12].length()), 
								ListUtil.getStringValueInList(field.getValues(), 0));
					}	
				}
				if(localStopAfterFirst) {
					break;
				}
			}

			// Only the variant in the recipient's language is stored for each token
			for (Map.Entry<String, Map<String, String>> entry : languageToValues.entrySet()) {
				String[] item = getValueInRecipientLanguage(entry.getValue(), person);
				String val = item[0];
				String itemLanguage = item[1];

				String tokenName = entry.getKey();
				propertyValues.put(tokenName, val);
				propertyValues.put(STRINGS[10] + tokenName, itemLanguage);
				if(localStopAfterFirst) {
					break;
				}
			}
			
			// Look up any resources associated with the voice scripts
			for (Map.Entry<String, String> entry : textsToToken.entrySet()) {
				String tokenName = entry.getKey();
				Map<String, String> internationalized = languageToValues.get(tokenName);
				String[] item = getTextPropertyRecordingWithFallback(person, entry.getValue(), internationalized, resourceService);
				// The result always has three elements; without a person or resource service, the
				// stored text and language are both null.
				if (item != null && item.length > 0) {
					String val = item[0];
					String itemLanguage = item[1];

					// Lowercased so convertToVoiceXMLObject finds it with its lowercased
					// STRINGS[8] prefix.
					tokenName = (STRINGS[8] + tokenName).toLowerCase();
					propertyValues.put(tokenName, val);
					// The prefix is prepended to the already-lowercased key, matching the language
					// lookup in convertToVoiceXMLObject.
					propertyValues.put(STRINGS[10] + tokenName, itemLanguage);
				}
				if(localStopAfterFirst) {
					break;
				}
			}

		return propertyValues;
	}

	private static void collectLanguageTokens(LinkedHashMap<String, Map<String, String>> languageToValues,
			String rawToken, String value) {

		// Both stay empty when rawToken has no split point past position 0, so such values collect
		// under the empty token and language.
		String tokenName = StringUtils.EMPTY;
		String itemLanguage = StringUtils.EMPTY;

		// If this token is internationalized then cache it alongside
		// the other internationalized variants with the key of the
		// canonical token
		int splitAt = rawToken.lastIndexOf("");
		// The part before the last separator is the canonical token, and the text after it is the
		// language.
		if (splitAt > 0) {
			tokenName = rawToken.substring(0, splitAt);
			itemLanguage = rawToken.substring(splitAt + 1);
		}
		Map<String, String> internationalized = languageToValues
				.get(tokenName);
		// One inner map per token holds all its language variants; a repeated language overwrites
		// the earlier value.
		if (internationalized == null) {
			// So multiple property token versions can be added
			internationalized = new HashMap<String, String>();
			languageToValues.put(tokenName, internationalized);
		}
		internationalized.put(itemLanguage, value);
	}
    
	private static String[] getValueInRecipientLanguage(
			Map<String, String> internationalized, final Person person) {
		// These are language codes, not voice languages, compared with the lowercased keys from
		// collectLanguageTokens.
		String tokenValue = null;
		String itemLanguage = null;

		// Try the preferred language, then the site language, then the default
		if (person != null) {
			// The preferred language's code is tried first, then the current site's language if
			// that value is missing or empty.
			itemLanguage = person.getPreferredLanguage().getCode()
					.toLowerCase();
			tokenValue = internationalized.get(itemLanguage);
			if (tokenValue == null || tokenValue.isEmpty()) {
				itemLanguage = person.getCurrentSite()
						.getLanguage().getCode().toLowerCase();
				tokenValue = internationalized.get(itemLanguage);
			}
		}
		// ENGLISH is the third choice, also used when there is no person.
		if (tokenValue == null || tokenValue.isEmpty()) {
			itemLanguage = ENGLISH;
			tokenValue = internationalized.get(itemLanguage);
		}

		// Last resort: the first non-empty variant in HashMap order. Example: {"fr": "", "de":
		// "Hallo"} with preferred "fr" and no site or ENGLISH match gives ["Hallo", "de"].
		if (tokenValue == null || tokenValue.isEmpty()) {

			for (Map.Entry<String, String> internationalStuff : internationalized
					.entrySet()) {
				String itemValue = internationalStuff.getValue();
				if (itemValue != null && !itemValue.isEmpty()) {
					tokenValue = itemValue;
					itemLanguage = internationalStuff.getKey();
					break;
				}
				if (stopAfterFirst) {
					break;
				}
			}
		}

		// A missing value becomes an empty string; if nothing matched, the language returned is
		// ENGLISH, the last one tried.
		String[] returnArray = new String[] { tokenValue == null ? StringUtils.EMPTY
				: tokenValue, itemLanguage };
		return returnArray;
	}

    /**
     * Converts the property map to be keyed by the property uuid rather than the property name.
     *
     * @param anEvent The event
     * @param propertyValues The keys are the names of the properties
     * @param presentationService To look up the UUID for a given name
     * @param presentation The presentation that maps the properties
     * @return A map of the same property values but the keys are the UUIDs of the properties as defined in the presentation
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, String> convertPropertyMapToUuid(Event anEvent, Map<String, String> propertyValues,
			PresentationService presentationService, Presentation presentation) {

    	boolean localStopAfterFirst = stopAfterFirst;

		// Without a presentation, or with an empty map, the same map instance is returned, not a
		// copy.
		Map result = propertyValues;
			if (presentation != null && !propertyValues.isEmpty()) {
				result = new HashMap<>();
				// This presentation should contain the name - uuid map
				Map uuidFromNames = presentationService.getPropertySectionItemUUIDsFromPropertyNames(
						presentation.getId(), propertyValues.keySet());

				for (Object uuidEntry : uuidFromNames.entrySet()) {
					Map.Entry uuids = (Map.Entry) uuidEntry;
					// A name with no value in propertyValues stores null under its UUID.
					result.put(uuids.getKey(), propertyValues.get(uuids.getValue()));
					
					if(localStopAfterFirst) {
						break;
					}
				}
				
				// Keep the entries whose names were not converted.
				for (Map.Entry<String, String> value : propertyValues.entrySet()) {
					// Names that got no UUID keep their name key; containsValue scans the whole
					// map, so this pass costs properties times mapped entries.
					if (!uuidFromNames.containsValue(value.getKey())) {
						result.put(value.getKey(), value.getValue());
					}
					
					if(localStopAfterFirst) {
						// With the flag set, the result is returned after the first entry is
						// checked, so the remaining names are not kept.
						return result;
					}
				}

			}

		return result;
	}

	/**
	 * Applies the single-character step first, then the position-keyed XOR.
	 */
	private static String decode(final String encoded) {
		return unmask(prepareChars(encoded));
	}

	private static char[] prepareChars(final String encoded) {
		// toCharArray makes a new array, so the XOR steps never touch the input string.
		final char[] chars = encoded.toCharArray();
		// Single characters get an extra mask
		if (chars.length == 1) {
			// A one-character input is XORed with 0x2d first and then again with the index-0 key
			// in unmask.
			chars[0] ^= 0x2d;
		}
		return chars;
	}

	private static String unmask(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// The key repeats every five characters by position; for example, index 7 gives 7 % 5
			// = 2, so key 119.
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] ^= key;
		}
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}
}
