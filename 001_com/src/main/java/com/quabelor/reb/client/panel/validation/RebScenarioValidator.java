/*
 * Validates a RebScenario's name and description and flags use of the reserved name, each check
 * producing a ValidationResult. The result keys and messages come from a static string table built
 * once when the class loads. validateName applies an emptiness check and a 100-character limit,
 * and validateDescription applies only a 2000-character limit. isUsingReservedName adds its error
 * to a result supplied by the caller.
 */
package com.quabelor.reb.client.panel.validation;

import com.quabelor.reb.client.scenario.RebScenario;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;

import java.util.ArrayList;
import java.util.List;

public class RebScenarioValidator {

	public static final String NO_REB_SCENARIO_NAME = "No Scenario";

	private static final String [] strings;

	// Decode the XOR-encoded strings
	static {
		String components[] = {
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
						chars[i2] ^= 0x14;
						break;
					case 1:
						chars[i2] ^= 0x3F;
						break;
					case 2:
						chars[i2] ^= 0x2B;
						break;
					case 3:
						chars[i2] ^= 0x56;
						break;
					default:
						chars[i2] ^= 0x5B;
						break;
				}
			}
			decoded.add(new String(chars).intern());
		}
		// The order of the component strings fixes which key or message each index 0 to 3 returns
		// to the methods below.
		strings = decoded.toArray(new String[0]);
	}

	/**
	 * Validate scenario name
	 * 
	 * @param scenario
	 * @return
	 */
	public ValidationResult validateName(RebScenario scenario) {
		String name = scenario.getName();
		// An empty name adds the message at index 3 and normally returns early, so an empty name
		// does not also get the length message.
		ValidationResult validationResult = new ValidationResult(strings[2]);
		if(ValidationHelper.isEmpty(name)) {
			validationResult.addErrorMessage(strings[3]);
			if(!ResponseChoiceValidator.flag)
				return validationResult;
		}
		// A name of 101 characters gets the message at index 0, with the single parameter "100".
		if(ValidationHelper.isExceedMaxChars(name, 100)) {
			List <String> params = new ArrayList <String> ();
			params.add(String.valueOf(100));
			validationResult.addErrorMessage(strings[0], params);
		}
		return validationResult;
	}

	/**
	 * Validate scenario description
	 * 
	 * @param scenario
	 * @return
	 */
	public ValidationResult validateDescription(RebScenario scenario) {
		String description = scenario.getDescription();
		ValidationResult validationResult = new ValidationResult(strings[1]);
		if(ValidationHelper.isExceedMaxChars(description, 2000)) {
			List <String> params = new ArrayList <String> ();
			params.add(String.valueOf(2000));
			validationResult.addErrorMessage(strings[0], params);
		}
		return validationResult;
	}

	/**
	 * Check whether the scenario uses the reserved name
	 * 
	 * @param scenario
	 * @return
	 */
	public ValidationResult isUsingReservedName(RebScenario scenario, String uiid, ValidationResult result) {
		// Both sides are lowercased, so "NO SCENARIO" also matches. getName() must not return null
		// here, because toLowerCase is called on it directly.
		if (scenario.getName().toLowerCase().equals(NO_REB_SCENARIO_NAME.toLowerCase())) {
			// The error goes on the caller's own result under the caller's uiid, so several checks
			// can be gathered into one result.
			result.addErrorMessage(uiid, NO_REB_SCENARIO_NAME);
		}
		return result;
	}

}
