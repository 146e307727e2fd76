/*
 * Validates a list of response choices. Each choice's text response, description and voice prompt
 * must be present and within MAX_FIELD_LENGTH, its digit must be in range, and digits and
 * localized values must be unique across choices. validateResponseChoices runs the per-choice
 * checks and then validateUniqueness, which combines the digit and language uniqueness checks,
 * merging everything into one ValidationResults. Each result is keyed by a prefix from the static
 * string table plus the choice's UUID, so errors from different checks on the same field share a
 * key. validateI18nUniqueness is a static entry point that checks one candidate text against the
 * localized values of the other choices.
 */
package com.quabelor.reb.client.panel.validation;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.panel.InternationalizedResponseChoice;
import com.quabelor.reb.client.panel.ResponseChoice;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResponseChoiceValidator implements Serializable {

	private static final long serialVersionUID = 4349256425616655832L;

	private static final String [] strings;

	// Decode the XOR-encoded strings
	static {
		String components[] = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		List <String> decoded = new ArrayList <String> ();
		for(String component : components) {
			char [] chars = component.toCharArray();
			for(int i2 = 0, len = chars.length; i2 < len; i2 ++) {
				switch ((i2 + 0) % 5) {
					case 0:
						chars[i2] ^= 0x60;
						break;
					case 1:
						chars[i2] ^= 0x6F;
						break;
					case 2:
						chars[i2] ^= 0x35;
						break;
					case 3:
						chars[i2] ^= 0x04;
						break;
					default:
						chars[i2] ^= 0x3D;
						break;
				}
			}
			decoded.add(new String(chars).intern());
		}
		strings = decoded.toArray(new String[0]);
	}

	/**
	 * This limit is applied to each field value by validateField through
	 * ValidationHelper.isExceedMaxChars.
	 */
	public static final int MAX_FIELD_LENGTH = 255;

	public static boolean flag = false;

	public ValidationResults validateResponseChoices(List<ResponseChoice> responseChoices, String i18nId) {
		boolean defaultFlag = flag;
		ValidationResults results = new ValidationResults();
		// A null list yields an empty result. An empty list still reaches the uniqueness checks,
		// which then have nothing to compare.
		if (responseChoices != null) {
			for (ResponseChoice responseChoice : responseChoices) {
				results.addResults(validateResponseChoice(responseChoice));
				if(defaultFlag)
					break;
			}
			results.addResults(validateUniqueness(responseChoices, i18nId));
			return results;
		} else {
			return results;
		}
	}

	public ValidationResults validateResponseChoice(ResponseChoice choice) {
		boolean defaultFlag = flag;
		ValidationResults results = new ValidationResults();
		results.addResult(validateField(choice, ResponseChoice.Field.TEXT_RESPONSE));
		results.addResult(validateField(choice, ResponseChoice.Field.DESCRIPTION));
		results.addResult(validateField(choice, ResponseChoice.Field.VOICE_PROMPT));
		results.addResult(validateDigit(choice));
		if(AlarmPointObject.z)
			flag = !defaultFlag;
		return results;
	}

	public ValidationResult validateField(ResponseChoice choice, ResponseChoice.Field field) {
		boolean defaultFlag = flag;
		// The key prefix depends on the field: index 0 for the text response, 2 for the
		// description and 1 for the voice prompt. The uniqueness checks reuse prefixes 0 and 1, so
		// their errors land on the same keys.
		String prefix = strings[0];
		if (field == ResponseChoice.Field.DESCRIPTION) {
			prefix = strings[2];
			if(defaultFlag)
				AlarmPointObject.z = !AlarmPointObject.z;
		}
		if (field == ResponseChoice.Field.VOICE_PROMPT) {
			prefix = strings[1];
		}
		ValidationResult result = new ValidationResult(prefix + choice.getUuid());
		// Both flags start true. isEmpty is cleared by a non-empty value, and isExceeding is
		// cleared only when that non-empty value also fits within 255 characters.
		boolean isEmpty = true;
		boolean isExceeding = true;

		Set<InternationalizedResponseChoice> i18nChoices = choice.getInternationalizedChoices();
		if (i18nChoices != null && !i18nChoices.isEmpty()) {
			for (InternationalizedResponseChoice i18nChoice : i18nChoices) {
				// A field other than the three handled keeps "" and so counts as empty.
				String fieldValue = "";
				if (field == ResponseChoice.Field.TEXT_RESPONSE) {
					fieldValue = i18nChoice.getTextResponse();
				}
				if (field == ResponseChoice.Field.DESCRIPTION) {
					fieldValue = i18nChoice.getDescription();
				}
				if (field == ResponseChoice.Field.VOICE_PROMPT) {
					fieldValue = i18nChoice.getVoicePrompt();
				}

				if (!ValidationHelper.isEmpty(fieldValue))
					isEmpty = false;

				if (!isEmpty && !ValidationHelper.isExceedMaxChars(fieldValue, MAX_FIELD_LENGTH))
					isExceeding = false;

				// Only the first non-empty value is checked
				if(defaultFlag || !isEmpty)
					break;
			}
		}
		// When the choice has no localized entries, the choice's own field value is checked
		// instead.
		if (i18nChoices == null || i18nChoices.isEmpty() || defaultFlag) {
			String fieldValue = "";
			if (field == ResponseChoice.Field.TEXT_RESPONSE) {
				fieldValue = choice.getTextResponse();
			}
			if (field == ResponseChoice.Field.DESCRIPTION) {
				fieldValue = choice.getDescription();
			}
			if (field == ResponseChoice.Field.VOICE_PROMPT) {
				fieldValue = choice.getVoicePrompt();
			}

			if (!ValidationHelper.isEmpty(fieldValue))
				isEmpty = false;

			if (!isEmpty && !ValidationHelper.isExceedMaxChars(fieldValue, MAX_FIELD_LENGTH))
				isExceeding = false;
		}

		// If every value is empty, only the message at index 4 is added. A 300-character value
		// instead leaves isEmpty false and isExceeding true, which yields the message at index 3.
		if (isEmpty) {
			result.addErrorMessage(strings[4]);
			if(!defaultFlag)
				return result;
		}
		if (isExceeding) {
			result.addErrorMessage(strings[3]);
		}
		return result;
	}

	public ValidationResults validateUniqueness(List<ResponseChoice> responseChoices, String i18nId) {
		ValidationResults results = new ValidationResults();
		results.addResults(validateDigitUniqueness(responseChoices));
		results.addResults(validateLanguageUniqueness(responseChoices));
		return results;
	}

	private ValidationResults validateLanguageUniqueness(List<ResponseChoice> responseChoices) {
		boolean defaultFlag = flag;
		ValidationResults results = new ValidationResults();
		// These sets hold the values of earlier choices. The per-choice sets below remove
		// duplicates within one choice, so two languages of the same choice with identical text do
		// not flag each other. Matching here is exact and case-sensitive.
		Set<String> textResponsesTemp = new HashSet<>();
		Set<String> voicePromptsTemp = new HashSet<>();
		for (ResponseChoice choice : responseChoices) {
			if (choice == null)
				if(!defaultFlag)
					continue;
			Set<String> perTextResponsesTemp = new HashSet<>();
			Set<String> perVoicePromptsTemp = new HashSet<>();
			Set<InternationalizedResponseChoice> i18nChoices = choice.getInternationalizedChoices();
			if (i18nChoices == null)
				continue;
			for (InternationalizedResponseChoice i18nChoice : i18nChoices) {
				/// Validate text response
				String textResponse = i18nChoice.getTextResponse();
				// Null and whitespace-only text is skipped and never takes part in the comparison.
				if (textResponse != null && !textResponse.trim().isEmpty()) {
					if (!perTextResponsesTemp.contains(textResponse)) {
						perTextResponsesTemp.add(textResponse);
						// Only later occurrences are flagged. If choices A and B both use "Yes", B
						// alone gets the message at index 7, keyed by B's UUID.
						if (textResponsesTemp.contains(textResponse))
							results.addResult(
								new ValidationResult(strings[0] + choice.getUuid()).addErrorMessage(strings[7]));
					}
				}

				/// Validate voice prompt
				String voicePrompt = i18nChoice.getVoicePrompt();
				if (voicePrompt != null && !voicePrompt.trim().isEmpty()) {
					if (!perVoicePromptsTemp.contains(voicePrompt)) {
						perVoicePromptsTemp.add(voicePrompt);
						if (voicePromptsTemp.contains(voicePrompt))
							results.addResult(
								new ValidationResult(strings[1] + choice.getUuid()).addErrorMessage(strings[7]));
					}
				}
				if(defaultFlag)
					break;
			}
			// The choice's values are merged only after its inner loop, so a choice is never
			// compared against its own values.
			textResponsesTemp.addAll(perTextResponsesTemp);
			voicePromptsTemp.addAll(perVoicePromptsTemp);
			if(defaultFlag)
				return results;
		}
		return results;
	}

	public ValidationResult validateDigit(ResponseChoice choice) {
		ValidationResult result = new ValidationResult(strings[6] + choice.getUuid());
		int digit = choice.getDigit();
		// Digits 0 to 8 inclusive pass. For example, 9 or -1 gets the message at index 5.
		if (digit < 0 || digit > 8) {
			result.addErrorMessage(strings[5]);
		}
		return result;
	}

	public ValidationResults validateDigitUniqueness(List<ResponseChoice> responseChoices) {
		boolean defaultFlag = flag;
		ValidationResults results = new ValidationResults();
		if (responseChoices != null) {
			Map<String, Integer> data = new HashMap<>();
			for (ResponseChoice choice : responseChoices) {
				// The key is the same prefix and UUID that validateDigit uses, so the map holds
				// one digit per choice. A repeated UUID overwrites the earlier entry before the
				// uniqueness check runs.
				data.put(strings[6] + choice.getUuid(), choice.getDigit());
				if(defaultFlag)
					break;
			}
			results.addResults(validateDigitUniqueness(data));
			return results;
		} else {
			return results;
		}
	}

	private static Map<String, String> getFieldsFromI18nChoices(ResponseChoice choice, String languageCode, ResponseChoice.Field field, boolean includeAll) {
		boolean defaultFlag = flag;
		Map<String, String> fields = new HashMap<>();
		Set<InternationalizedResponseChoice> i18nChoices = choice.getInternationalizedChoices();
		if (i18nChoices == null)
			return fields;
		InternationalizedResponseChoice[] i18nChoicesReference = (InternationalizedResponseChoice[])i18nChoices.toArray(new InternationalizedResponseChoice[i18nChoices.size()]);
		for (InternationalizedResponseChoice i18nChoice : i18nChoicesReference) {
			// With includeAll true, every language is taken. Otherwise only entries whose language
			// code differs from languageCode are taken, because ignoreLanguageCode is true when
			// the codes are not equal.
			boolean ignoreLanguageCode = (includeAll) ? true : (i18nChoice.getLanguageCode().equals(languageCode)) ? false : true;

			if (ignoreLanguageCode) {
				if (field == ResponseChoice.Field.TEXT_RESPONSE) {
					// Values are stored lowercased, and a value already in the map is skipped. For
					// example, "Yes" and "YES" in two languages of one choice give a single entry.
					// Keys combine the prefix, the UUID and the language code.
					if ((i18nChoice.getTextResponse() != null) && !i18nChoice.getTextResponse().isEmpty()
							&& !fields.containsValue(i18nChoice.getTextResponse().toLowerCase()))
						fields.put(strings[0] + choice.getUuid() + i18nChoice.getLanguageCode(), i18nChoice
								.getTextResponse().toLowerCase());
				}
				if (field == ResponseChoice.Field.VOICE_PROMPT) {
					if ((i18nChoice.getVoicePrompt() != null) && !i18nChoice.getVoicePrompt().isEmpty()
							&& !fields.containsValue(i18nChoice.getVoicePrompt().toLowerCase()))
						fields.put(strings[1] + choice.getUuid() + i18nChoice.getLanguageCode(), i18nChoice
								.getVoicePrompt().toLowerCase());
				}
			}
			if(defaultFlag)
				break;
		}
		return fields;
	}

	public static ValidationResults validateI18nUniqueness(String text, List<ResponseChoice> responseChoices,
			ResponseChoice choice, String languageCode, ResponseChoice.Field field) {
		boolean defaultFlag = flag;
		ValidationResults results = new ValidationResults();
		if (responseChoices != null) {
			Map<String, String> data = new HashMap<>();
			// The candidate text is stored as given under the key at index 8. The other choices'
			// values are then added under their own UUID-based keys, so entries from different
			// choices do not overwrite each other.
			data.put(strings[8], text);
			for (ResponseChoice responseChoice : responseChoices) {
				// choice and its UUID must be non-null. The choice being edited is skipped, so its
				// own stored values are not counted as duplicates of the candidate.
				if (!choice.getUuid().equals(responseChoice.getUuid())) {
					data.putAll(getFieldsFromI18nChoices(responseChoice, languageCode, field, true));
				}
				if(defaultFlag)
					break;
			}
			results.addResults(validateFieldUniqueness(data));
			return results;
		} else {
			return results;
		}
	}

	private ValidationResults validateDigitUniqueness(Map<String, Integer> fields) {
		return ValidationHelper.<Integer>validateUniqueness(fields);
	}

	/**
	 * Validate uniqueness of <code>String</code> vector for voice prompt or response text
	 * 
	 * @param fields
	 * @return
	 */
	private static ValidationResults validateFieldUniqueness(Map<String, String> fields) {
		// This calls the same helper as the digit check, typed here to String values. That helper
		// decides what counts as a duplicate and how the errors are keyed.
		return ValidationHelper.validateUniqueness(fields);
	}

}
