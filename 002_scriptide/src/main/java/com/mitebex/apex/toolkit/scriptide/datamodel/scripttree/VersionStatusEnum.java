/*
 * Maps each ScriptPackageVersionStatus value to a localized display label and back, using two
 * static tables filled once in the static initializer. getString and getStatus look up in opposite
 * directions, and each throws IllegalArgumentException through StandardExceptions when nothing is
 * found. getStatuses and getStrings expose the label-keyed table, for example to fill a choice
 * list. The two tables are filled separately, so a new status needs an entry in both before it can
 * round-trip.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.util.EnumMap;
import java.util.Enumeration;
import java.util.Hashtable;

public class VersionStatusEnum {
	private static EnumMap <ScriptPackageVersionStatus, String> statusToString = new EnumMap<ScriptPackageVersionStatus, String>(ScriptPackageVersionStatus.class);
	/**
	 * Keyed by label, so the enumerations returned below follow the Hashtable's internal order,
	 * not the enum's declaration order.
	 */
	private static Hashtable <String, ScriptPackageVersionStatus> stringToStatus = new Hashtable<String, ScriptPackageVersionStatus>();
	
	private static final String    errorMessage = "";
	
	static {
		statusToString.put(
			ScriptPackageVersionStatus.PRODUCTION,   
			Localization.getLabel(""));
		statusToString.put(
			ScriptPackageVersionStatus.DEVELOPMENT, 
			Localization.getLabel(""));
		statusToString.put(
			ScriptPackageVersionStatus.ARCHIVE,      
			Localization.getLabel(""));
		
		stringToStatus.put(
			Localization.getLabel(""),
			ScriptPackageVersionStatus.PRODUCTION);
		stringToStatus.put(
			Localization.getLabel(""),
			ScriptPackageVersionStatus.DEVELOPMENT);
		stringToStatus.put(
			Localization.getLabel(""),
			ScriptPackageVersionStatus.ARCHIVE);;
	}
	
	/**
	 * Validator.nonempty rejects an empty label before the lookup; a label with no entry raises
	 * IllegalArgumentException, with the input passed to the message.
	 */
	public static ScriptPackageVersionStatus getStatus(String string) {
		Validator.nonempty(string);
		ScriptPackageVersionStatus status = 
				stringToStatus.get(string);
		if(null == status) {
			throw StandardExceptions.newInstance(
				IllegalArgumentException.class, errorMessage, string);
		}
		return status;
	}
	
	public static String getString(ScriptPackageVersionStatus status) {
		Validator.nonnull(status);
		String string = 
			statusToString.get(status);
		if(null == string) {
			throw StandardExceptions.newInstance(
				IllegalArgumentException.class, errorMessage, status);
		}
		return string;
	}
	
	public static Enumeration<ScriptPackageVersionStatus> getStatuses() {
		return stringToStatus.elements();
	}
	
	public static Enumeration<String> getStrings() {
		return stringToStatus.keys();
	}
}
