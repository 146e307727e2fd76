/*
 * Validates a single-select list text value on the server by running the shared client validator
 * first, then adding its own checks only when that passes and at least one item is selected. It
 * flags a selection of more than one item, then compares the first item's list value with the
 * property's possible values and flags the value when none matches. Error texts come from a static
 * messages array that is filled once when the class loads.
 */
package com.quabelor.reb.services.properties;

import com.quabelor.reb.client.properties.ListPossibleValue;
import com.quabelor.reb.client.properties.validation.SingleSelectListTextPropertyValidator;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.PropertyValueItem;
import com.quabelor.reb.client.properties.value.SingleSelectListTextPropertyValue;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.util.List;

public class SingleSelectListTextPropertyServerSideValidator extends PropertyServerSideValidator {
	/**
	 * Holds the same instance handed to super, cast to the concrete type so that its typed
	 * validateValue overload can be called.
	 */
	private SingleSelectListTextPropertyValidator validator = null;
	private static final String[] messages;

	public SingleSelectListTextPropertyServerSideValidator(PropertyService propertyService) {
		super(propertyService, new SingleSelectListTextPropertyValidator());
		validator = (SingleSelectListTextPropertyValidator) getValidator();
	}

	@Override
	public ValidationResults validateValue(PropertyValue value) {
        int z = PropertyServerSideValidator.z;
	    
		SingleSelectListTextPropertyValue property = (SingleSelectListTextPropertyValue) value;
		ValidationResult vr = validator.validateValue(property);
		// An empty or null selection skips every extra check, so the base result is returned
		// unchanged.
		if (vr.isSuccess() && property.getValue() != null && property.getValue().size() != 0) {
			if (property.getValue().size() > 1) {
				vr.addErrorMessage(messages[0]);
				// With z at zero, a multi-item selection returns with only the count error;
				// otherwise the match check below still runs on the first item.
				if (z == 0) {
					return new ValidationResults().addResult(vr);
				}
			}

			boolean found = false;
			List<ListPossibleValue> possibleValues = property.getProperty().getPossibleValues();
			if (possibleValues != null && !property.getValue().isEmpty()) {
				for (ListPossibleValue possibleValue : possibleValues) {
					// Only items[0] is compared, so a second selected item is never matched
					// against the list.
					Object[] items = property.getValue().toArray();
					String listValue = ((PropertyValueItem) items[0]).getListValue();
					String listName = possibleValue.getValue();
					if (listValue.equals(listName)) {
						found = true;
						if (z == 0) {
							break;
						}
					}

					// With z nonzero the loop stops after the first possible value, so only that
					// one can set found.
					if (z != 0) {
						break;
					}
				}
			}

			// found also stays false when possibleValues is null, so a property without possible
			// values always gets messages[1].
			if (!found) {
				vr.addErrorMessage(messages[1]);
			}
		}

		return new ValidationResults().addResult(vr);
	}

	static {
		// Decode the XOR-obfuscated message strings
		String[] encoded = new String[]{"", ""};
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5, cycling through the
		// five constants, and the interned result fills messages[0] and messages[1].
		for (int j = 0; j < encoded.length; j++) {
			char[] charArray = encoded[j].toCharArray();
			int l = 0;
			do {
				int key;
				switch (l % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 126;
					break;
				}
				charArray[l] = (char) (charArray[l] ^ key);
				++l;
			} while (l < charArray.length);
			decoded[j] = (new String(charArray)).intern();
		}
		messages = decoded;
	}
}
