/*
 * Checks hierarchy property definitions and values: a definition must have a non-empty category,
 * and a required value must hold at least one item. Both checks build a ValidationResult and add
 * messages[0] on failure. Alongside the checks, validateValue may advance the static z counter and
 * validateCategories may flip AlarmPointObject.z, so the two methods affect each other's state
 * across calls.
 */
package com.quabelor.reb.services.properties.validator;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.properties.HierarchyProperty;
import com.quabelor.reb.client.properties.validation.PropertyValidator;
import com.quabelor.reb.client.properties.value.HierarchyPropertyValue;
import com.quabelor.reb.client.validation.ValidationResult;

public class HierarchyPropertyValidator extends PropertyValidator {
    /**
     * Public static counter that validateValue increments when AlarmPointObject.z is true and
     * validateCategories reads.
     */
    public static int z;

    private static final String[] messages;

    public ValidationResult validateCategories(HierarchyProperty hierarchyProperty) {
        int z = HierarchyPropertyValidator.z;

        // This result is labelled with messages[1], while validateValue labels its result with the
        // property name.
        ValidationResult vr = new ValidationResult(messages[1]);
        if (hierarchyProperty.getCategory().isEmpty()) {
            vr.addErrorMessage(messages[0]);
        }

        // While z is nonzero, each call flips AlarmPointObject.z, so its value alternates from one
        // call to the next.
        if (z != 0) {
            AlarmPointObject.z = !AlarmPointObject.z;
        }

        return vr;
    }

    public ValidationResult validateValue(HierarchyPropertyValue value) {
        int z = HierarchyPropertyValidator.z;

        ValidationResult vr = new ValidationResult(value.getProperty().getName());

        // A null or empty value fails only when the value is required; an optional empty value
        // passes.
        if (value.isRequired() && (value.getValue() == null || value.getValue().size() == 0)) {
            vr.addErrorMessage(messages[0]);
        }

        if (AlarmPointObject.z) {
            // The counter rises by one from the value read at entry, so two overlapping calls can
            // write the same number.
            HierarchyPropertyValidator.z = z + 1;
        }

        return vr;
    }

    static {
        // Decode the XOR-obfuscated message strings
        String[] encoded = new String[]{"", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5 from five constants,
        // and the interned strings become messages[0] and messages[1].
        for (int j = 0; j < encoded.length; j++) {
            char[] cs = encoded[j].toCharArray();
            int l = 0;
            do {
                int x;
                switch (l % 5) {
                    case 0:
                        x = 93;
                        break;
                    case 1:
                        x = 90;
                        break;
                    case 2:
                        x = 101;
                        break;
                    case 3:
                        x = 7;
                        break;
                    default:
                        x = 82;
                }

                cs[l] = (char) (cs[l] ^ x);

                ++l;
            } while (l < cs.length);
            decoded[j] = (new String(cs)).intern();
        }

        messages = decoded;
    }
}
