package com.quabelor.reb.client.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Static checks shared by the validators. */
public final class ValidationHelper {

    /** Message of a result whose value is also used by another field. */
    public static final String DUPLICATE_VALUE_MESSAGE = "Value is not unique";

    private ValidationHelper() {
    }

    /** True when the value is null or blank. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** True when the value is longer than maxChars characters (null is never too long). */
    public static boolean isExceedMaxChars(String value, int maxChars) {
        return value != null && value.length() > maxChars;
    }

    /**
     * Checks that no two fields hold the same value: every field whose value (not null) is held by
     * another field gets a result with an error. Field ids are the map keys.
     */
    public static <T> ValidationResults validateUniqueness(Map<String, T> fields) {
        ValidationResults results = new ValidationResults();
        Map<T, List<String>> idsByValue = new HashMap<T, List<String>>();
        for (Map.Entry<String, T> field : fields.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            List<String> ids = idsByValue.get(field.getValue());
            if (ids == null) {
                ids = new ArrayList<String>();
                idsByValue.put(field.getValue(), ids);
            }
            ids.add(field.getKey());
        }
        for (List<String> ids : idsByValue.values()) {
            if (ids.size() > 1) {
                for (String id : ids) {
                    results.addResult(new ValidationResult(id).addErrorMessage(DUPLICATE_VALUE_MESSAGE));
                }
            }
        }
        return results;
    }
}
