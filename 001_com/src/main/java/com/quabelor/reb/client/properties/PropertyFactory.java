/*
 * Builds concrete Property subclasses from a PropertyBaseType, then records the owner as either an
 * application id or a person profile id. Both public methods share initProperty, which maps each
 * of seven base types to a subclass constructor taking only the name; the owner is set afterwards
 * through Property's setters.
 */
package com.quabelor.reb.client.properties;

import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.io.Serializable;

public class PropertyFactory implements Serializable {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private PropertyFactory() {
	}

	public static Property createProperty(long applicationId, PropertyBaseType baseType, String name) {
		Property property = initProperty(baseType, name);
		// The long is boxed into Property's Long field; no person profile id is set on this path.
		property.setApplicationId(applicationId);

		return property;
	}

	public static Property createPersonProfileProperty(GwtFriendlyUuid profileId, PropertyBaseType baseType, String name) {
		Property property = initProperty(baseType, name);
		// Only the profile id is set here; setApplicationId is not called on this path.
		property.setPersonProfileId(profileId);

		return property;
	}

	private static Property initProperty(PropertyBaseType baseType, String name) {

		// A null baseType throws NullPointerException here, since switching on a null enum does
		// so; a constant with no case falls past the switch to the IllegalArgumentException.
		switch (baseType) {
			case NUMBER:
				return new NumberProperty(name);
			case TEXT:
				return new TextProperty(name);
			case BOOLEAN:
				return new BooleanProperty(name);
			case LIST_TEXT_SINGLE_SELECT:
				return new SingleSelectListTextProperty(name);
			case LIST_TEXT_MULTI_SELECT:
				return new MultiSelectListTextProperty(name);
			case HIERARCHY:
				return new HierarchyPropertyDTO(name);
			case DURATION:
				return new DurationProperty(name);
		}

		throw new IllegalArgumentException(errorMessage);
	}
	
	private static final String errorMessage = decode("");

	// Restores a message encoded with this class's five-step XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
