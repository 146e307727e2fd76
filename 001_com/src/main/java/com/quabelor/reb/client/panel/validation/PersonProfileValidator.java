/*
 * Validates a person profile's name and description and collects only the failing results.
 * validatePersonProfile runs both checks and adds a result to a ValidationResults only when it
 * reports an error, so an empty container means the profile passed. Labels and messages come from
 * a four-entry table filled once at class initialization.
 */
package com.quabelor.reb.client.panel.validation;

import com.quabelor.reb.client.personprofile.PersonProfile;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonProfileValidator implements Serializable{
    
    /**
     * An empty name stops with one error; otherwise a name over 100 characters adds the length
     * message with parameter "100", the same message validateDescription uses.
     */
    public ValidationResult validateName(PersonProfile pp) {

        ValidationResult validationResult = new ValidationResult(strings[2]);

        String name = pp.getName();

        if (ValidationHelper.isEmpty(name)) {
            validationResult.addErrorMessage(strings[3]);
            return validationResult;
        }
        if (ValidationHelper.isExceedMaxChars(name, 100)) {
            List<String> parameterList = new ArrayList<String>();
            parameterList.add(String.valueOf(100));
            validationResult.addErrorMessage(strings[0], parameterList);

        }

        return validationResult;
    }

    /**
     * Only the 2000-character upper bound is checked; no emptiness check is made.
     */
    public ValidationResult validateDescription(PersonProfile pp) {

        ValidationResult validationResult = new ValidationResult(strings[1]);

        String desc = pp.getDescription();

        if (ValidationHelper.isExceedMaxChars(desc, 2000)) {
            List<String> parameterList = new ArrayList<String>();
            parameterList.add(String.valueOf(2000));
            validationResult.addErrorMessage(strings[0], parameterList);
        }
        return validationResult;
    }

    /**
     * Both checks always run, so a profile can yield two results, added name first and then
     * description.
     */
    public ValidationResults validatePersonProfile(PersonProfile pp) {

        ValidationResult validationResult1 = validateName(pp);
        ValidationResult validationResult2 = validateDescription(pp);
        ValidationResults validationResults = new ValidationResults();
        if (validationResult1.isError()) {
            validationResults.addResult(validationResult1);
        }
        if (validationResult2.isError()) {
            validationResults.addResult(validationResult2);
        }
        return validationResults;
    }
    
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String value) {
        // Works on a copy; keys repeat every five positions, so position 9 uses 9 % 5 = 4 and key
        // 93.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
