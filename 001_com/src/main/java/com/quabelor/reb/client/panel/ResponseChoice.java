/*
 * Resolves which language version of a response choice's text response, voice prompt and
 * description to use, and lists a field's translations by language code. The object holds a root
 * value and language code for each of the three fields plus a set of
 * InternationalizedResponseChoice translations. getPreferedChoicesWithFallback resolves each field
 * on its own, trying the desired language, then a default language, then a fallback language, then
 * a last-resort value. setDefaultResponseChoiceFields runs that resolution and writes the result
 * back into the root fields. getTranslationsForField builds a language-to-value map and adds the
 * root value only when no translation has text.
 */
package com.quabelor.reb.client.panel;

import com.mitebex.apex.model.Contribution;
import com.quabelor.reb.helper.AbstractModelWithUuid;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Besides the three translatable fields, carries a keypad digit, a contribution, an action, an
 * order, a presentation and recording state; identity comes from the UUID base class.
 */
public class ResponseChoice extends AbstractModelWithUuid {

    public static final String LANGUAGE_CODE_EN = "";

    public static final String DEFAULT_LANGUAGE_CODE = "";

    private static final long serialVersionUID = -3354620494395531443L;

    private String textResponse = "";

    private String voicePrompt = "";

    /**
     * Starts at -1 until a digit is assigned.
     */
    private int digit = -1;

    private Contribution contribution = null;

    private ResponseChoiceAction action = ResponseChoiceAction.ASSIGN_TO_USER;

    /**
     * Starts at -1, the same value as UNINITIALIZED_ORDER.
     */
    private int order = -1;
    private static final int UNINITIALIZED_ORDER = -1;

    private Presentation presentation;

    private String description;

    private boolean isJoinConference = false;

    /**
     * May be replaced with null through setInternationalizedChoices; the resolution and
     * translation methods check for null, but toString and cleanCollections do not.
     */
    private Set<InternationalizedResponseChoice> internationalizedChoices = new HashSet<>();

    /**
     * Records the language the root textResponse value is in; setDefaultResponseChoiceFields
     * overwrites it with the language of the resolved value.
     */
    private String textResponseLanguageCode = DEFAULT_LANGUAGE_CODE;

    private String descriptionLanguageCode = DEFAULT_LANGUAGE_CODE;

    private String voicePromptLanguageCode = DEFAULT_LANGUAGE_CODE;

    private String recordingPhrase = "";

    private boolean isRecordingInProgress;

    public ResponseChoice() {
    }

    /**
     * Selects which of the three translatable fields a resolution or translation call works on.
     */
    public enum Field {
        TEXT_RESPONSE,
        VOICE_PROMPT,
        DESCRIPTION;
    }

    public void cleanCollections() {
        // Copies the current set into a new HashSet, so the field no longer shares an instance
        // with whoever supplied the old set; a null set makes the HashSet constructor throw
        // NullPointerException.
        internationalizedChoices = new HashSet<InternationalizedResponseChoice>(internationalizedChoices);
    }

    /**
     *
     * @param currentLanguage
     *      The language code that is preferred first.
     * @param englishDefaultResponseChoiceLanguage
     *      The language code that is tried when the preferred language has no value.
     * @return
     *      The chosen values for the text response, voice prompt and description fields.
     */
    public Map<Field, Choice> getPreferedChoicesWithFallback(String currentLanguage,
                                                             String englishDefaultResponseChoiceLanguage) {
        // Each of these three holds the last matching translation in HashSet iteration order, so
        // with duplicate language codes the winner is not predictable.
        InternationalizedResponseChoice desiredResponse = null;
        InternationalizedResponseChoice defaultResponse = null;
        InternationalizedResponseChoice fallbackResponse = null;

        // Last-resort values start as the root fields with their language codes; the loop below
        // may replace them.
        Choice responseToReturnTextResponse = new Choice(textResponse, textResponseLanguageCode);
        Choice responseToReturnVoicePrompt = new Choice(voicePrompt, voicePromptLanguageCode);
        // description has no initializer, so this Choice can carry a null value until a
        // description is set.
        Choice responseToReturnDescription = new Choice(description, descriptionLanguageCode);

        Map<Field, Choice> fieldChoiceMap = new HashMap<Field, Choice>();

        if (internationalizedChoices != null) {
            for (InternationalizedResponseChoice choice : internationalizedChoices) {
                if (choice.getLanguageCode() != null && choice.getLanguageCode().startsWith(
                        LANGUAGE_CODE_EN)) {
                    fallbackResponse = choice;
                }

                if (choice.getLanguageCode() != null
                    && englishDefaultResponseChoiceLanguage != null
                    && choice.getLanguageCode().equalsIgnoreCase(
                    englishDefaultResponseChoiceLanguage)) {
                    defaultResponse = choice;
                }

                // Language codes are compared ignoring case, so "FR" matches "fr".
                if (choice.getLanguageCode() != null
                    && currentLanguage != null
                    && choice.getLanguageCode().equalsIgnoreCase(
                    currentLanguage)) {
                    desiredResponse = choice;
                }

                // any non-empty translation replaces the last-resort value
                if (choice.getTextResponse() != null && choice.getTextResponse().trim().length() > 0) {
                    responseToReturnTextResponse = new Choice(choice.getTextResponse(), choice.getLanguageCode());
                }

                if (choice.getVoicePrompt() != null && choice.getVoicePrompt().trim().length() > 0) {
                    responseToReturnVoicePrompt = new Choice(choice.getVoicePrompt(), choice.getLanguageCode());
                }

                if (choice.getDescription() != null && choice.getDescription().trim().length() > 0) {
                    responseToReturnDescription = new Choice(choice.getDescription(), choice.getLanguageCode());
                }
            }
        }

        // Each field is resolved separately, so the three results can come from different
        // languages: if the desired "fr" choice has text but an empty voice prompt, and the
        // default "de" choice has a voice prompt, text comes from "fr" and voice prompt from "de".
        Choice preferredTextResponse = getPreferedChoiceWithFallback(Field.TEXT_RESPONSE, desiredResponse, defaultResponse, fallbackResponse);
        Choice preferredVoicePrompt = getPreferedChoiceWithFallback(Field.VOICE_PROMPT, desiredResponse, defaultResponse, fallbackResponse);
        Choice preferredDescription = getPreferedChoiceWithFallback(Field.DESCRIPTION, desiredResponse, defaultResponse, fallbackResponse);

        // Null here means none of the three tracked translations had non-blank text for this
        // field.
        if (preferredTextResponse == null) {
            preferredTextResponse = responseToReturnTextResponse;
        }

        if (preferredVoicePrompt == null) {
            preferredVoicePrompt = responseToReturnVoicePrompt;
        }

        if (preferredDescription == null) {
            preferredDescription = responseToReturnDescription;
        }

        // The map always holds all three keys with non-null Choice objects, which
        // setDefaultResponseChoiceFields relies on when it calls getValue without a null check.
        fieldChoiceMap.put(Field.TEXT_RESPONSE, preferredTextResponse);
        fieldChoiceMap.put(Field.VOICE_PROMPT, preferredVoicePrompt);
        fieldChoiceMap.put(Field.DESCRIPTION, preferredDescription);

        return fieldChoiceMap;
    }

    /**
     * Overwrites the root values and their language codes with the resolved choices, so after this
     * call the root fields hold the selected language rather than what was set before.
     */
    public void setDefaultResponseChoiceFields(String currentLanguage, String defaultResponseChoiceLanguage) {
        // Clearing first matters because the resolver seeds its last-resort Choice from these
        // fields; without it, stale root values would survive when no translation has text. If no
        // translation has text, the three fields end up cleared along with their language codes.
        textResponse = "";
        voicePrompt = "";
        description = "";

        // when clearing, also need to reset the language codes
        textResponseLanguageCode = "";
        voicePromptLanguageCode = "";
        descriptionLanguageCode = "";

        Map<ResponseChoice.Field, Choice> fieldChoiceMap = getPreferedChoicesWithFallback(currentLanguage,
                                                                                          defaultResponseChoiceLanguage);

        textResponse = fieldChoiceMap.get(ResponseChoice.Field.TEXT_RESPONSE).getValue();
        voicePrompt = fieldChoiceMap.get(ResponseChoice.Field.VOICE_PROMPT).getValue();
        description = fieldChoiceMap.get(ResponseChoice.Field.DESCRIPTION).getValue();

        textResponseLanguageCode = fieldChoiceMap.get(ResponseChoice.Field.TEXT_RESPONSE).getLanguageCode();
        voicePromptLanguageCode = fieldChoiceMap.get(ResponseChoice.Field.VOICE_PROMPT).getLanguageCode();
        descriptionLanguageCode = fieldChoiceMap.get(ResponseChoice.Field.DESCRIPTION).getLanguageCode();
    }

    /**
     * Returns one entry per translation keyed by its language code, including translations whose
     * value for the field is null or blank; duplicate codes keep whichever comes last in
     * iteration.
     */
    public Map<String, String> getTranslationsForField(Field field,
                                                       String defaultDescription,
                                                       Set<String> fallBackLanguageCodes) {

        // Tracks whether there is no translation
        boolean noTranslationExists = true;
        Map<String, String> translations = new HashMap<String, String>();

        if (internationalizedChoices != null) {
            for (InternationalizedResponseChoice choice : internationalizedChoices) {
                switch (field) {
                    case TEXT_RESPONSE:
                        translations.put(choice.getLanguageCode(), choice.getTextResponse());
                        if (choice.getTextResponse() != null && choice.getTextResponse().trim().length() > 0) {
                            noTranslationExists = false;
                        }
                        break;
                    case VOICE_PROMPT:
                        translations.put(choice.getLanguageCode(), choice.getVoicePrompt());
                        if (choice.getVoicePrompt() != null && choice.getVoicePrompt().trim().length() > 0) {
                            noTranslationExists = false;
                        }
                        break;
                    case DESCRIPTION:
                        translations.put(choice.getLanguageCode(), choice.getDescription());
                        if (choice.getDescription() != null && choice.getDescription().trim().length() > 0) {
                            noTranslationExists = false;
                        }
                        break;
                }
            }
        }

        // Blank or null input is normalized before being used as a map key by the default entry.
        String innerDefaultDescription = defaultDescription;

        if (defaultDescription == null || defaultDescription.trim().length() <= 0) {
            innerDefaultDescription = "";
        }

        // Adds the root value only when the loop found no non-blank translation for this field.
        addDefaultTranslationForField(translations,
                                      field,
                                      noTranslationExists,
                                      innerDefaultDescription,
                                      fallBackLanguageCodes);

        return translations;
    }

    @Override
    public String toString() {
        // Lists the UUID and scalar fields, then each translation's toString on its own line.
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append("").append(getUuid());
        builder.append("").append(textResponse);
        builder.append("").append(voicePrompt);
        builder.append("").append(digit);
        builder.append("").append(contribution);
        builder.append("").append(action);
        builder.append("").append(order);
        builder.append("").append(description);
        builder.append("").append(isJoinConference);
        builder.append('}');
        builder.append("");
        // Iterates the set without a null check, so the set must not be null here.
        for (InternationalizedResponseChoice choice : internationalizedChoices) {
            builder.append(choice.toString()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Tries the desired choice, then the default choice, then the fallback choice. Returns null when none of them
     * has a non-empty value for the field.
     */
    private Choice getPreferedChoiceWithFallback(Field field, InternationalizedResponseChoice desiredResponseChoice,
                                                 InternationalizedResponseChoice defaultResponseChoice,
                                                 InternationalizedResponseChoice fallbackResponseChoice) {

        Choice choice = getInternationalizedChoice(field, desiredResponseChoice);

        if (choice == null) {
            choice = getInternationalizedChoice(field, defaultResponseChoice);
        }

        if (choice == null) {
            choice = getInternationalizedChoice(field, fallbackResponseChoice);
        }

        return choice;
    }

    /**
     * Returns null when the choice is null or its value for the field is null, empty or only
     * whitespace, which lets getPreferedChoiceWithFallback move on to the next candidate.
     */
    private Choice getInternationalizedChoice(Field field, InternationalizedResponseChoice i18nChoice) {
        Choice result = null;

        if (i18nChoice != null) {
            switch (field) {
                case TEXT_RESPONSE:
                    if (i18nChoice.getTextResponse() != null && i18nChoice.getTextResponse().trim().length() > 0) {
                        result = new Choice(i18nChoice.getTextResponse(), i18nChoice.getLanguageCode());
                    }
                    break;
                case VOICE_PROMPT:
                    if (i18nChoice.getVoicePrompt() != null && i18nChoice.getVoicePrompt().trim().length() > 0) {
                        result = new Choice(i18nChoice.getVoicePrompt(), i18nChoice.getLanguageCode());
                    }
                    break;
                case DESCRIPTION:
                    if (i18nChoice.getDescription() != null && i18nChoice.getDescription().trim().length() > 0) {
                        result = new Choice(i18nChoice.getDescription(), i18nChoice.getLanguageCode());
                    }
                    break;
            }
        }

        return result;
    }

    private void addDefaultTranslationForField(Map<String, String> translations,
                                               Field field,
                                               boolean noTranslationExists,
                                               String defaultTranslation,
                                               Set<String> fallBackLanguageCodes) {
        // Uses the root field value and its recorded language code as the single translation to
        // add.
        if (noTranslationExists) {
            String rootTranslation = "";
            String rootTranslationLanguageCode = null;
            switch (field) {
                case TEXT_RESPONSE:
                    rootTranslation = getTextResponse();
                    rootTranslationLanguageCode = getTextResponseLanguageCode();
                    break;
                case VOICE_PROMPT:
                    rootTranslation = getVoicePrompt();
                    rootTranslationLanguageCode = getVoicePromptLanguageCode();
                    break;
                case DESCRIPTION:
                    rootTranslation = getDescription();
                    rootTranslationLanguageCode = getDescriptionLanguageCode();
                    break;
            }

            // The root value goes under its own language code only when that code is in
            // fallBackLanguageCodes. Example: textResponseLanguageCode "en-US" with
            // fallBackLanguageCodes {"en-US"} gives translations["en-US"] = textResponse;
            // otherwise the key is the normalized default passed in.
            String lookupCode = defaultTranslation;
            if (fallBackLanguageCodes != null
                && rootTranslationLanguageCode != null
                && fallBackLanguageCodes.contains(rootTranslationLanguageCode)) {
                lookupCode = rootTranslationLanguageCode;
            }

            // Because translations with blank values were already put into the map, this put can
            // replace such an entry when the keys match.
            translations.put(lookupCode, rootTranslation);
        }
    }

    public String getTextResponse() {
        return textResponse;
    }

    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }

    public String getVoicePrompt() {
        return voicePrompt;
    }

    public void setVoicePrompt(String voicePrompt) {
        this.voicePrompt = voicePrompt;
    }

    public int getDigit() {
        return digit;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    public Contribution getContribution() {
        return contribution;
    }

    public void setContribution(Contribution contribution) {
        this.contribution = contribution;
    }

    public Presentation getPresentation() {
        return presentation;
    }

    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ResponseChoiceAction getAction() {
        return action;
    }

    public void setAction(ResponseChoiceAction action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isJoinConference() {
        return isJoinConference;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsJoinConference(Boolean isJoinConference) {
        this.isJoinConference = isJoinConference;
    }

    /**
     * Returns the live set, so changes by callers affect this object's resolution and translation
     * results.
     */
    public Set<InternationalizedResponseChoice> getInternationalizedChoices() {
        return internationalizedChoices;
    }

    /**
     * Stores the given set reference directly; null is accepted and is treated as having no
     * translations by the resolution and translation methods.
     */
    public void setInternationalizedChoices(Set<InternationalizedResponseChoice> internationalizedChoices) {
        this.internationalizedChoices = internationalizedChoices;
    }

    public String getVoicePromptLanguageCode() {
        return voicePromptLanguageCode;
    }

    public void setVoicePromptLanguageCode(String voicePromptLanguageCode) {
        this.voicePromptLanguageCode = voicePromptLanguageCode;
    }

    public String getTextResponseLanguageCode() {
        return textResponseLanguageCode;
    }

    public void setTextResponseLanguageCode(String textResponseLanguageCode) {
        this.textResponseLanguageCode = textResponseLanguageCode;
    }

    public String getDescriptionLanguageCode() {
        return descriptionLanguageCode;
    }

    public void setDescriptionLanguageCode(String descriptionLanguageCode) {
        this.descriptionLanguageCode = descriptionLanguageCode;
    }

    public String getRecordingPhrase() {
        return recordingPhrase;
    }

    public void setRecordingPhrase(String recordingPhrase) {
        this.recordingPhrase = recordingPhrase;
    }

    public boolean isRecordingInProgress() {
        return isRecordingInProgress;
    }

    public void setRecordingInProgress(boolean isRecordingInProgress) {
        this.isRecordingInProgress = isRecordingInProgress;
    }
}
