/*
 * Checks text property definitions and values on the server. validateProperty runs the inherited
 * checks, then size, default value and pattern checks, each built on a static
 * TextPropertyValidator method. The default value and pattern checks add regular-expression work
 * through the PropertyService returned by getService(). validateValue handles simple values with a
 * single regex match. It handles translatable values with recording, translation and regex checks
 * against the optional language sets given at construction.
 */
package com.quabelor.reb.services.properties;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.client.properties.TextProperty;
import com.quabelor.reb.client.properties.Translation;
import com.quabelor.reb.client.properties.validation.TextPropertyValidator;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimpleTextPropertyValue;
import com.quabelor.reb.client.properties.value.TextPropertyValue;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class TextPropertyServerSideValidator extends PropertyServerSideValidator {
    /**
     * Either language set is null when the one-argument constructor is used, and both are passed
     * to TextPropertyValidator as they are.
     */
    private final Set<String> languages;
    private final Set<String> recordingLanguages;
    
    private static final String[] messages;
    
    public TextPropertyServerSideValidator(PropertyService propertyService) {
        this(propertyService, null,null);
    }

    public TextPropertyServerSideValidator(PropertyService propertyService, Set<String> recordingLanguages, Set<String> languages) {
    	super(propertyService, new TextPropertyValidator());
    	
        this.languages=languages;
        this.recordingLanguages=recordingLanguages;
    }

    @Override
    public ValidationResults validateProperty(Property property) {
        int z = TextPropertyServerSideValidator.z;
        
        TextProperty textProperty = (TextProperty) property;

        // The inherited results come first and the four checks are appended after them in a fixed
        // order, so the result order matches the calls.
        ValidationResults vrs = super.validateProperty(textProperty);

        vrs.addResult(validateMinimumSize(textProperty));
        vrs.addResult(validateMaximumSize(textProperty));
        vrs.addResult(validateDefaultValue(textProperty));
        vrs.addResult(validatePattern(textProperty));
        
        // When AlarmPointObject.z is true, the static z read at entry is incremented and written
        // back.
        if (AlarmPointObject.z) {
            ++z;

            TextPropertyServerSideValidator.z = z;
        }

        return vrs;
    }

    public ValidationResult validateMinimumSize(TextProperty textProperty) {
        return TextPropertyValidator.validateMinimumSize(textProperty);
    }

    public ValidationResult validateMaximumSize(TextProperty textProperty) {
        return TextPropertyValidator.validateMaximumSize(textProperty);
    }

    /**
     * The regex match runs only when the base check passed, the default is non-empty and the
     * validate flag is set. The default is wrapped in a one-element list because
     * isMatchRegularExpression takes a list.
     */
    public ValidationResult validateDefaultValue(TextProperty textProperty) {
        ValidationResult vr = TextPropertyValidator.validateDefaultValue(textProperty);
        
        if (vr.isSuccess()){
            String defaultValue = textProperty.getDefaultValue();
            boolean validate = textProperty.getValidate();
            
            if (!ValidationHelper.isEmpty(defaultValue) && validate) {
                String regEx = textProperty.getValidationRegularExpression();
    
                List<String> defaultValues = new ArrayList<String>();
                defaultValues.add(defaultValue);
                if (!getService().isMatchRegularExpression(defaultValues,regEx)) {
                    vr.addErrorMessage(messages[0]);
                }
            }
        }
        
        return vr;
    }

    /**
     * This checks only that a non-empty regex compiles as a valid expression when validate is set;
     * whether the default matches it is left to validateDefaultValue.
     */
    public ValidationResult validatePattern(TextProperty textProperty) {
        ValidationResult vr = TextPropertyValidator.validatePattern(textProperty);
        
        if (vr.isSuccess()){
            String regEx = textProperty.getValidationRegularExpression();
            boolean validate = textProperty.getValidate();
            
            if (!ValidationHelper.isEmpty(regEx) && validate && !getService().isValidRegularExpression(regEx)) {
                vr.addErrorMessage(messages[1]);
            }
        }
        
        return vr;
    }
    
	public ValidationResults validateValue(PropertyValue value) {
        int z = TextPropertyServerSideValidator.z;

        ValidationResults vcs = new ValidationResults();
        ValidationResult vr;

        // Simple values get one regex match of their string form when the property asks for
        // validation.
        if (value instanceof SimpleTextPropertyValue) {
            SimpleTextPropertyValue stpv = (SimpleTextPropertyValue) value;

            vr = TextPropertyValidator.validateValue(stpv);

            if (vr.isSuccess()) {

                boolean isValidate = stpv.getProperty().getValidate();
                if (isValidate) {
                    String regEx = stpv.getProperty().getValidationRegularExpression();
                    List<String> returnValues = Arrays.asList(value.getValueAsString());

                    if (!getService().isMatchRegularExpression(returnValues, regEx)) {
                        vr.addErrorMessage(messages[0]);
                    }
                }
            }

            // With z at zero a simple value returns here; otherwise control falls through to the
            // translatable path below with the same value.
            if (z == 0) {
                vcs.addResult(vr);

                return vcs;
            }
        }

        TextPropertyValue textProperty = (TextPropertyValue) value;

        vr = TextPropertyValidator.validateValue(textProperty);

        // The three extra results are added before vr, and vr is added last, so callers see the
        // recording, recorded-translation and translation results ahead of the base and regex
        // result.
        if (vr.isSuccess()) {
            vcs.addResult(TextPropertyValidator.validateIsRecordingLaunched(textProperty));
            vcs.addResult(TextPropertyValidator.validateRecordedTranslations(textProperty,recordingLanguages,languages));
            vcs.addResult(TextPropertyValidator.validateTranslations(textProperty,languages));

            if (value.getProperty().getValidate()) {
                List<String> list = new ArrayList<String>();
                // Empty translations are skipped, and every match of messages[2] is removed from
                // the others before matching. replaceAll treats messages[2] as a regex, not a
                // literal. With z nonzero only the first translation is considered.
                for (Translation translation : textProperty.getValue()) {
                    String actualValue = translation.getValue();

                    if (!ValidationHelper.isEmpty(actualValue)) {
                        actualValue = actualValue.replaceAll(messages[2],"");
                        list.add(actualValue);
                    }

                    if (z != 0) {
                        break;
                    }
                }

                String regEx = textProperty.getProperty().getValidationRegularExpression();

                // When every translation is empty the list stays empty and the regex check is
                // skipped, so such a value passes it.
                if (!list.isEmpty() && !getService().isMatchRegularExpression(list, regEx)) {
                    vr.addErrorMessage(messages[0]);
                }
            }
        }

        vcs.addResult(vr);

        return vcs;
    }

    static {
        // Decode the XOR-obfuscated message strings
        String[] encoded = new String[]{"", "", ""};
        String[] decoded = new String[encoded.length];
        // Same scheme as the sibling validators but with its own five keys cycled by position
        // modulo 5. It yields the three messages that the methods above index from 0 to 2.
        for (int j = 0; j < encoded.length; j++) {
            char[] cs = encoded[j].toCharArray();
            int l = 0;
            do {
                int key;
                switch (l % 5) {
                    case 0 :
                        key=99;
                        break;
                    case 1 :
                        key=61;
                        break;
                    case 2 :
                        key=60;
                        break;
                    case 3 :
                        key=49;
                        break;
                    default :
                        key=75;
                }
                cs[l] = (char) (cs[l] ^ key);
                ++l;
            } while (l < cs.length);
            decoded[j] = (new String(cs)).intern();
        }

        messages = decoded;
    }
}
