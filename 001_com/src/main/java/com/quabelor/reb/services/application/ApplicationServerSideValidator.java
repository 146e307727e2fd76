package com.quabelor.reb.services.application;

import com.quabelor.reb.client.application.Application;
import com.quabelor.reb.client.application.validation.ApplicationValidator;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;

/**
 * ApplicationServerSideValidator performs the validation that can't be done on
 * the client side (mainly uniqueness-related). It uses an ApplicationValidator
 * to perform validation that can be done on the client side, but acts mainly 
 * as a pass-through to that object.
 */
public class ApplicationServerSideValidator implements Serializable {

	protected ApplicationValidator validator = null;
	protected ApplicationService service = null;
	public static boolean stopEarly = false;
	
	private final static String NAME_NOT_UNIQUE_MESSAGE = decode("");
	
	/**
	 * Constructor. Instantiates its own ApplicationValidator.
	 * 
	 * @param service The ApplicationService to use for performing
	 *        the uniqueness-based validation.
	 */
	public ApplicationServerSideValidator(ApplicationService service) {
		this(service, new ApplicationValidator());
	}

	/**
	 * Constructor. 
	 * 
	 * @param service The ApplicationService to use for performing
	 *        the uniqueness-based validation.
	 * @param validator An ApplicationValidator to use for performing
	 *        the basic validation
	 */
	protected ApplicationServerSideValidator(ApplicationService service, 
			                                 ApplicationValidator validator) {
		this.service = service;
		this.validator = validator;
	}
	
	/**
	 * Performs all the validation for the given application.
	 * 
	 * @param app An application to validate.
	 * 
	 * @return A ValidationResults instance which indicates what
	 *         problems, if any, were found with the application.
	 */
	public ValidationResults validateApplication(Application app) {
		ValidationResults results = new ValidationResults();
		
		results.addResult(this.validateName(app));
		results.addResult(this.validateDescription(app));

		return results;
	}
	
	/**
	 * Validate the name of an application to determine whether it
	 * is valid or not. 
	 * 
	 * @param app An application to check.
	 * 
	 * @return A ValidationResult which indicates what problem, if
	 *         any, was found with the name. 
	 */
	public ValidationResult validateName(Application app) {
		ValidationResult result = validator.validateName(app);
		
		if (result.isSuccess()) {
			if (!service.isApplicationNameUnique(app)) {
				result.addErrorMessage(NAME_NOT_UNIQUE_MESSAGE);
			}
		}
		
		return result;
	}
	
	/**
	 * Validate the description of an application to determine 
	 * whether it is valid or not. 
	 * 
	 * @param app An application to check.
	 * 
	 * @return A ValidationResult which indicates what problem, if
	 *         any, was found with the description. 
	 */
	public ValidationResult validateDescription(Application app) {
		return validator.validateDescription(app);
	}
	
	/**
	 * Decodes a string constant stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}

}
