/*
 * Checks a single-select list text property in two ways: its possible values may mark at most one
 * entry as default, and a required value must hold at least one selected entry. Each check builds
 * its own ValidationResult and adds messages from the MESSAGES table, which the static block fills
 * when the class is initialized.
 */
package com.quabelor.reb.client.properties.validation;

import com.quabelor.reb.client.properties.ListPossibleValue;
import com.quabelor.reb.client.properties.ListTextProperty;
import com.quabelor.reb.client.properties.value.SingleSelectListTextPropertyValue;
import com.quabelor.reb.client.validation.ValidationResult;

import java.util.List;

public class SingleSelectListTextPropertyValidator extends PropertyValidator {

  private static final String[] MESSAGES;

  // message texts are stored XOR-encoded and decoded once on class load
  static {
    String[] encoded = new String[]{"", "", ""};
    int[] key = {55, 5, 46, 74, 70};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        // The five-entry key repeats along the string, so the character at position 7 uses key[2].
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String(chars).intern();
    }
    MESSAGES = decoded;
  }
  
  public ValidationResult validatePossibleValues(ListTextProperty property){
    ValidationResult result = new ValidationResult(MESSAGES[0]);
    List<ListPossibleValue> possibleValues = property.getPossibleValues();
    
    // The count only needs to reach 2 for the error below, and a null list leaves it at 0 so that
    // no error is added.
    long defaultCount = 0;
    if(possibleValues != null){
      for(ListPossibleValue possibleValue : possibleValues){
        if(possibleValue.isDefault()){
          defaultCount++;
          if(defaultCount>1 && !PropertyValidator.z) break;
        }
        if(PropertyValidator.z) break;
      }
    }

    if(defaultCount>1){
      result.addErrorMessage(MESSAGES[1]);
    }
    
    return result;
  }
  
  public ValidationResult validateValue(SingleSelectListTextPropertyValue value){
    ValidationResult result = new ValidationResult(value.getProperty().getName());
    
    // A null or empty selection fails only when the value is required, and a non-required value
    // gets no error here.
    if(value.isRequired() && (value.getValue()==null || value.getValue().size()==0)){
      result.addErrorMessage(MESSAGES[2]);
    }
    
    return result;
  }
}
