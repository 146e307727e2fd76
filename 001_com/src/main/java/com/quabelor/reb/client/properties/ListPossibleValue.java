/*
 * Holds one entry of a selectable list: a trimmed text value plus flags marking it as a default
 * and as visible. Equality and hashing cover the value and the default flag but not visibility, so
 * a hash set keeps only one of two entries that differ only in visibility.
 */
package com.quabelor.reb.client.properties;

import com.quabelor.reb.helper.NullUtil;

import java.io.Serializable;

public class ListPossibleValue implements Serializable {

	private String value = "";
	private boolean isDefault = false;
	private boolean isVisible = true;

	protected ListPossibleValue() {
	}

	/**
	 * Visibility is set to true.
	 */
	public ListPossibleValue(String value, boolean possibleValue) {
		this(value, possibleValue, true);
	}

	public ListPossibleValue(String value, boolean possibleValue,
			boolean possibleValueVisible) {
		NullUtil.assertNotNull(value, messages[0]);

		// Trimming happens only in this constructor; the copy constructor keeps the source's value
		// as it is.
		this.value = value.trim();
		this.isDefault = possibleValue;
		this.isVisible = possibleValueVisible;
	}

	/**
	 * Copies the value and both flags field by field; a null argument throws NullPointerException
	 * on the first read.
	 */
	public ListPossibleValue(ListPossibleValue lpv) {
		this.value = lpv.value;
		this.isDefault = lpv.isDefault;
		this.isVisible = lpv.isVisible;
	}

	public String getValue() {
		return value;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(messages[2]);
		sb.append(messages[1]).append(value).append('\'');
		sb.append(messages[3]).append(isDefault);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ListPossibleValue that = (ListPossibleValue) o;

		if (isDefault != that.isDefault)
			return false;
		if (!value.equals(that.value))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = value.hashCode();
		result = 31 * result + (isDefault ? 1 : 0);
		return result;
	}

	private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};

	// Restores a message encoded with this class's five-step XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 16;
					break;
			}
			// XOR with the same key restores the input; the key cycles with the index mod 5, so
			// index 7 uses the key for case 2.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
