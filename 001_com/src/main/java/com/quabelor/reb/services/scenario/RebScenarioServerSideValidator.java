package com.quabelor.reb.services.scenario;

import com.quabelor.reb.client.panel.validation.RebScenarioValidator;
import com.quabelor.reb.client.scenario.RebScenario;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;

/**
 * <p>
 * Server-side scenario validation. Wraps {@link RebScenarioValidator}.
 * </p>
 */
public class RebScenarioServerSideValidator implements Serializable
{
   protected RebScenarioValidator validator = null;

   protected RebScenarioService service = null;

   // Encoded messages used during validation
   private static final String[] STRINGS = { decode(""), decode("") };

   /**
    * Reverses the character-wise XOR encoding of the stored strings.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 86;
               break;
            case 1:
               key = 52;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 9;
               break;
            default:
               key = 11;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Constructor.
    */
   public RebScenarioServerSideValidator(RebScenarioService rebScenarioService)
   {
      this(rebScenarioService, new RebScenarioValidator());
   }

   /**
    * Basic constructor.
    * 
    * @param rebScenarioService
    *           rebScenarioService
    * @param validator
    *           validator
    */
   protected RebScenarioServerSideValidator(RebScenarioService rebScenarioService, RebScenarioValidator validator)
   {
      this.validator = validator;
      service = rebScenarioService;
   }

   /**
    * <p>
    * Validates the name and description of the given scenario. This is intended for server-side validation.
    * </p>
    * 
    * 
    * @param scenario
    *           Scenario to validate.
    * @return Results of the validation.
    */
   public ValidationResults validateScenario(RebScenario scenario)
   {
      ValidationResults validationResults = new ValidationResults();

      validationResults.addResult(validateName(scenario));
      validationResults.addResult(validateDescription(scenario));

      return validationResults;
   }

   /**
    * Validates the given scenario name. Besides the basic name validation, a non-empty name is checked to ensure that it is not already being used and
    * that it is not a reserved name. This is intended for server-side validation.
    * 
    * 
    * @param scenario
    *           Scenario to be validated.
    * @return Results of the validation.
    */
   private ValidationResult validateName(RebScenario scenario)
   {
      ValidationResult result = validator.validateName(scenario);

      if (!ValidationHelper.isEmpty(scenario.getName()))
      {
         if (!service.isScenarioNameUnique(scenario))
         {
            result.addErrorMessage(STRINGS[1]);
         }

         validator.isUsingReservedName(scenario, STRINGS[0], result);
      }

      return result;
   }

   /**
    * Validates the given scenario description. This is intended for server-side validation.
    * 
    * 
    * @param scenario
    *           Scenario to be validated.
    * @return Results of the validation.
    */
   private ValidationResult validateDescription(RebScenario scenario)
   {
      return validator.validateDescription(scenario);
   }
}
