/*
 * Checks the two text inputs of a voice recording: the phrase must be non-empty, at most 100
 * characters and match a pattern held in the string table, while the description may be null but
 * must not exceed 200 characters. Each method builds a new ValidationResult labelled from the
 * table and adds at most one error message, passing a length limit as a string parameter. The
 * table is filled once in the static initializer, before any method can use it.
 */
package com.quabelor.reb.client.panel.validation;

import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddVoiceRecordingValidator implements Serializable {

    /**
     * Checks run in order and stop at the first failure, so an empty value reports only the empty
     * error and an overlong value is never matched against the pattern; for example, a
     * 150-character phrase yields the length error with parameter "100".
     */
    public ValidationResult validateRecordingPhrase(String value) {
        ValidationResult validationResult = new ValidationResult(strings[4]);

        if (ValidationHelper.isEmpty(value)) {
            validationResult.addErrorMessage(strings[1]);
            return validationResult;

        }
        if (value.length() > 100) {
            List params = new ArrayList();
            params.add(String.valueOf(100));
            validationResult.addErrorMessage(strings[3], params);
            return validationResult;

        }

        // String.matches needs the whole phrase to match the pattern, not just some part of it.
        if (!value.matches(strings[0])) {
            validationResult.addErrorMessage(strings[2]);
        }

        return validationResult;
    }

    /**
     * A null or short description passes; only a length of 201 or more adds an error, using the
     * same length message as the phrase check but with parameter "200".
     */
    public ValidationResult validateDescription(String value) {
        ValidationResult validationResult = new ValidationResult(strings[5]);

        if ((value != null) && (value.length() > 200)) {
            List params = new ArrayList();
            params.add(String.valueOf(200));
            validationResult.addErrorMessage(strings[3], params);

        }
        return validationResult;

    }

    /**
     * Read-only after class initialization; each index is fixed by its position in the encoded
     * array, so reordering that array changes which message each check uses.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String value) {
        // Works on a copy of the characters with a key that repeats every five positions; for
        // example, position 7 gives 7 % 5 = 2 and key 37.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
