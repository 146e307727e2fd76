/*
 * Validates text property definitions and text values. Definition checks keep the minimum and
 * maximum length within 0..2000 and consistent with each other, test the default value against
 * those lengths, and limit the regular expression to 4000 characters. Value checks apply the same
 * length rule to each non-empty translation or plain string and report required values that have
 * no text. The translation checks compare the languages that have text, or the recorded contexts,
 * against an expected context set and add only warnings.
 */
package com.quabelor.reb.client.properties.validation;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.properties.TextProperty;
import com.quabelor.reb.client.properties.Translation;
import com.quabelor.reb.client.properties.value.SimpleTextPropertyValue;
import com.quabelor.reb.client.properties.value.TextPropertyValue;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextPropertyValidator extends PropertyValidator{
  private static final long serialVersionUID = 4212839569641571202L;

  private static final String[] MESSAGES;

  // message texts are stored XOR-encoded and decoded once on class load
  static {
    String[] encoded = new String[]{
        "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };
    int[] key = {127, 6, 118, 66, 45};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String(chars).intern();
    }
    MESSAGES = decoded;
  }
  
  public static ValidationResult validateMinimumSize(TextProperty property){
    ValidationResult result = new ValidationResult(MESSAGES[7]);
    
    long min = property.getMinLength();

    // A negative minimum returns at once, so the comparison with the maximum does not add a second
    // message.
    if(min<0){
      result.addErrorMessage(MESSAGES[3]);
      if (!PropertyValidator.z) return result;
    }

    if(min>2000){
      List<String> params = new ArrayList<String>();
      params.add(String.valueOf(2000));
      result.addErrorMessage(MESSAGES[1], params);
      if (!PropertyValidator.z) return result;
    }
    
    long max = property.getMaxLength();
    
    // A maximum of 0 or less counts as unset, so min 10 with max 5 is an error, while min 10 with
    // max 0 passes.
    if(max>0 && min>max){
      result.addErrorMessage(MESSAGES[8]);
    }
    
    return result;
  }
  
  /**
   * For a property already in use, the minimum may not rise: an original min of 3 with a new min
   * of 5 errors, while keeping or lowering it passes.
   */
  public static ValidationResult validateInUseMinimumSize(TextProperty origProperty, TextProperty property){
    ValidationResult result = new ValidationResult(MESSAGES[7]);
    long current = origProperty.getMinLength();
    long newMin = property.getMinLength();
    
    
    if(current<newMin){
      result.addErrorMessage(MESSAGES[6]);        
    }
    
    return result;
  }    
  
  public static ValidationResult validateMaximumSize(TextProperty property){
    ValidationResult result = new ValidationResult(MESSAGES[2]);
    
    long max = property.getMaxLength();

    if(max<0){
      result.addErrorMessage(MESSAGES[3]);
      if (!PropertyValidator.z) return result;
    }

    if(max>2000){
      List<String> params = new ArrayList<String>();
      params.add(String.valueOf(2000));
      result.addErrorMessage(MESSAGES[1], params);
      if (!PropertyValidator.z) return result;
    }
    
    long min = property.getMinLength();
    
    // Mirrors the minimum check by comparing only against a positive minimum: max 5 with min 10
    // errors, and min 0 accepts any maximum the earlier checks allowed.
    if(min>0 && max <min){
      result.addErrorMessage(MESSAGES[4]);        
    }
    
    return result;
  }    
  
  public static ValidationResult validateDefaultValue(TextProperty property){
    ValidationResult result = new ValidationResult(MESSAGES[0]);
    
    String value = property.getDefaultValue();
    
    // A default that ValidationHelper treats as empty skips the length check and is accepted here.
    if(!ValidationHelper.isEmpty(value)){
      validateLength(result, value, property);
    }
    return result;
  }
  
  /**
   * Appends to the caller's result instead of creating one, so callers can read isError on the
   * same object afterwards.
   */
  public static ValidationResult validateLength(ValidationResult result, String value, TextProperty property){
    
    if(!ValidationHelper.isEmpty(value)){
      // Length is measured after trimming, so "  ab  " counts as 2 against both limits.
      int size = value.trim().length();
      long min = property.getMinLength();
      long max = property.getMaxLength();
      
      if(size < min){
        result.addErrorMessage(MESSAGES[14]);
        if (!PropertyValidator.z) return result;
      }
      if(size > max){
        result.addErrorMessage(MESSAGES[13]);        
      }
    }
   
    return result;
  }
  
  public static ValidationResult validatePattern(TextProperty property){
    ValidationResult result = new ValidationResult(MESSAGES[11]);
    
    String p = property.getValidationRegularExpression();
    
    // Only the expression's length is limited, with 4000 passed as the message parameter; the
    // pattern itself is not compiled here.
    if(!ValidationHelper.isEmpty(p) && p.length()>4000){
      List<String> params = new ArrayList<String>();
      params.add(String.valueOf(4000));
      result.addErrorMessage(MESSAGES[10], params);
    }
    
    return result;
  }
  
  public static ValidationResult validateValue(TextPropertyValue value){
    ValidationResult result = new ValidationResult(value.getProperty().getName());
    
    boolean hasTranslations = false;
    // Each translation with text is length-checked, and the first error returns before the
    // required check, so one length message is reported at most.
    for(Translation t:value.getValue()){
      if (!ValidationHelper.isEmpty(t.getValue())){
        hasTranslations = true;
        validateLength(result, t.getValue(), value.getProperty());
        if(result.isError()) return result;
      }
      if (PropertyValidator.z) {
        AlarmPointObject.z = !AlarmPointObject.z;
        break;
      }
    }
    
    // Translations without text are skipped above, so a required value fails only when none of
    // them had text.
    if(value.isRequired() && !hasTranslations){
      result.addErrorMessage(MESSAGES[5]);
    }
    
    return result;
  }
  
  public static ValidationResult validateValue(SimpleTextPropertyValue value){
    ValidationResult result = new ValidationResult(value.getProperty().getName());
    
    boolean hasTranslations = false;
    String v = value.getValue();
    
    // Same rule as the translation version, applied to one plain string.
    if(!ValidationHelper.isEmpty(v)){
      hasTranslations = true;
      validateLength(result, v, value.getProperty());
      if(result.isError()) return result;
    }
    
    
    
    if(value.isRequired() && !hasTranslations){
      result.addErrorMessage(MESSAGES[5]);
    }
    
    return result;
  }  
  
  public static ValidationResult validateRecordedTranslations(TextPropertyValue value, Set<String> contexts, Set<String> recordedContexts){
    ValidationResult result = new ValidationResult(value.getProperty().getName());
    
    // Without recorded contexts there is nothing to compare, so no warning is added.
    if(recordedContexts!=null && hasMissingRecordedTranslations(value, contexts, recordedContexts)){
      result.addWarningMessage(MESSAGES[9]);
    }
    return result;
  }
  
  public static ValidationResult validateTranslations(TextPropertyValue value, Set<String> contexts){
    ValidationResult result = new ValidationResult(value.getProperty().getName());

    // The check runs when there are several contexts and a recording, or when some translation
    // already has text; a value with neither gets no warning.
    if((contexts!=null && contexts.size()>1 && value.getRecording()!=null) || hasAtLeastOneTranslation(value)){
      if(hasMissingTranslations(value, contexts)){
        result.addWarningMessage(MESSAGES[15]);
      }
    }
   
    return result;
  }
  
  
  public static boolean hasMissingRecordedTranslations(TextPropertyValue value, Set<String> contexts, Set<String> recordedContexts){
boolean isAvailable=PropertyValidator.z;
    if(recordedContexts==null){
      return false;
    }
    
    // Works on a copy so that the caller's set is left unchanged, and any entry left after
    // removing the expected contexts is a recorded context that is not expected.
    Set<String> m = new HashSet<String>(recordedContexts);
    
    if(value.getRecording()==null || contexts==null){
      // Without a recording or a context set, the answer is simply whether any translation has
      // text.
      return hasAtLeastOneTranslation(value);
    }
    
    for(String c:contexts){
      m.remove(c);
      if(isAvailable)break;
      }
    
    return !m.isEmpty();
  }

  public static boolean hasMissingTranslations(TextPropertyValue value, Set<String> contexts){
boolean isAvailable=PropertyValidator.z;
    // A null context set means no language is expected, so nothing can be missing.
    if(contexts==null){
      return false;
    }
    
    // Removes each language that has text from a copy of the expected contexts, so the entries
    // that remain are the missing languages.
    Set<String> m = new HashSet<String>(contexts);
    
    for(Translation t:value.getValue()){
      if(!ValidationHelper.isEmpty(t.getValue())){
        m.remove(t.getLanguage());
      }
      if(isAvailable)break;
      }
    
    // No covered context and no recording means nothing has started yet, so contexts {en, fr} with
    // no text give false, while text only in en gives true.
    if((m.size() == contexts.size()) &&
        (value.getRecording() == null)){
      return false;
    }
    
    return !m.isEmpty();
  }
  
  public static ValidationResult validateIsRecordingLaunched(TextPropertyValue value){
    ValidationResult result = new ValidationResult(value.getProperty().getName());
    
    // A launched recording only adds a warning and never an error.
    if(value.isRecordingLaunched()){
      result.addWarningMessage(MESSAGES[12]);
    }
    return result;
  }  
  
  
  /***
   * @param value     A text property value that can be a single or multi-language property
   * @return          If any of the translations has text in it.
   */
  private static boolean hasAtLeastOneTranslation(TextPropertyValue value){
    // Returns on the first translation that has text, without looking at the rest.
    for(Translation t:value.getValue()){
      if(!ValidationHelper.isEmpty(t.getValue())){
        return true;
      }
      if(PropertyValidator.z)break;
    }
    
    return false;
  }

}
