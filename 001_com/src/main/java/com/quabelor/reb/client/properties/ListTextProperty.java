/*
 * Base for list-typed properties, which keep their choices as a list of ListPossibleValue entries
 * instead of a single default string. A string default is refused by throwing, and the
 * possible-values list is held by reference until cleanCollections copies it.
 */
package com.quabelor.reb.client.properties;

import java.util.ArrayList;
import java.util.List;

public abstract class ListTextProperty extends Property {

	public static final String SORTBTN_ID = "sortBtnId";
	public static final String POSSIBLEVALUES_FIELD_ID = "possibleValuesId";

	private List<ListPossibleValue> possibleValues = new ArrayList<ListPossibleValue>();

	protected ListTextProperty() {
	}

	ListTextProperty(PropertyBaseType baseType, String name) {
		super(baseType, name);
	}

	ListTextProperty(long applicationId, PropertyBaseType baseType, String name) {
		super(applicationId, baseType, name);
	}

	@Override
	protected void setDefaultValueFromString(String value) {
		throw new RuntimeException(messages[0]);
	}

	/**
	 * Returns the stored list itself, so changes made by the caller change this property.
	 */
	public List<ListPossibleValue> getPossibleValues() {
		return this.possibleValues;
	}

	/**
	 * Null is rejected; any other list is kept by reference without copying.
	 */
	public void setPossibleValues(List<ListPossibleValue> possibleValues) {
		if (possibleValues == null)
			throw new IllegalArgumentException(messages[1]);
		this.possibleValues = possibleValues;
	}

	public void cleanCollections() {
		// Replaces the held list with a new ArrayList of the same elements, detaching it from
		// whatever list was passed in; the ListPossibleValue objects themselves stay shared.
		possibleValues = new ArrayList<ListPossibleValue>(possibleValues);
	}

	static private final String[] messages = new String[]{decode(""), decode("")};

	// Restores a message encoded with this class's five-step XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
