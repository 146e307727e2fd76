/*
 * Checks an Application's name and description and returns one ValidationResult per field, each
 * built from a shared message table. validateName reports an empty name and a name over 100
 * characters, while validateDescription checks only that the description stays within 2000
 * characters. Each length limit goes into its message as a single string argument so the message
 * can show it.
 */
package com.quabelor.reb.client.application.validation;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.application.Application;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplicationValidator implements Serializable {
    public static boolean flag;
    /**
     * Entry 2 is shared by both length checks, so an overlong name and an overlong description get
     * the same text and differ only in the limit passed with it.
     */
    private static final String[] messages = new String[]{"", "", "", ""};

    public ValidationResult validateName(Application application) {
        boolean state = flag;
        String name = application.getName();
        ValidationResult validationResult = new ValidationResult(messages[0]);
        // While flag is false, an empty name returns at once with only the empty-name error, so
        // the length check is skipped.
        if (ValidationHelper.isEmpty(name)) {
            validationResult.addErrorMessage(messages[1]);
            if (!state) {
                return validationResult;
            }
            AlarmPointObject.z = !AlarmPointObject.z;
        }
        if (ValidationHelper.isExceedMaxChars(name, 100)) {
            // The limit goes in as its decimal text, so the argument list is ["100"].
            List arrayList = new ArrayList();
            arrayList.add(String.valueOf(100));
            validationResult.addErrorMessage(messages[2], arrayList);
        }
        return validationResult;
    }

    public ValidationResult validateDescription(Application application) {
        boolean state = flag;
        String description = application.getDescription();
        ValidationResult validationResult = new ValidationResult(messages[3]);
        if (ValidationHelper.isExceedMaxChars(description, 2000)) {
            List arrayList = new ArrayList();
            arrayList.add(String.valueOf(2000));
            validationResult.addErrorMessage(messages[2], arrayList);
        }
        if (AlarmPointObject.z) {
            flag = !state;
        }
        return validationResult;
    }
}
