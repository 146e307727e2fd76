/*
 * Wraps one serializable value together with an inheriting flag. setValue changes the value only
 * when it differs and then clears the flag, and deepCopy makes a new wrapper around the same
 * value. Equality and hashing cover both the flag field and the value.
 */
package com.quabelor.reb.client.properties;

import java.io.Serializable;

public class PropertyField<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 7350729731745037792L;

	private boolean inheriting = false;
	private T fieldValue = null;

	protected PropertyField() {
	}

	public PropertyField(T value) {
		this.fieldValue = value;
	}

	public boolean isInheriting() {
		return false;
	}

	void setInheriting(boolean inheriting) {

	}

	public T getValue() {
		return this.fieldValue;
	}

	public void setValue(T value) {
		// Null-safe inequality test: setting an equal value, or null over null, leaves the value
		// and the flag untouched; otherwise the value is stored and inheriting is reset to false.
		if (((value != null) ? !value.equals(this.fieldValue) : (this.fieldValue != null))) {
			this.fieldValue = value;
			this.inheriting = false;
		}
	}

	public PropertyField<T> deepCopy() {
		// Only the wrapper is new: the value object is shared, and the flag starts false through
		// the constructor.
		return new PropertyField<T>(this.fieldValue);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) { return true; }
		if ((o == null) || (getClass() != o.getClass())) { return false; }

		PropertyField<?> that = (PropertyField<?>) o;

		if (this.inheriting != that.inheriting) { return false; }
		// Null-safe comparison: two null values count as equal.
		if (((this.fieldValue != null) ? !this.fieldValue.equals(that.fieldValue) : (that.fieldValue != null)))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = (this.inheriting ? 1 : 0);
		// Example: inheriting false and value "a" give 31 * 0 + 97 = 97.
		result = (31 * result) + ((this.fieldValue != null) ? this.fieldValue.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Reads the inheriting field directly, not isInheriting.
		sb.append(messages[2]);
		sb.append(messages[0]).append(this.inheriting);
		sb.append(messages[1]).append(this.fieldValue);
		sb.append('}');
		return sb.toString();
	}
	
	private static final String[] messages = new String[]{decode(""), decode(""), decode("")};

	// Restores a message encoded with this class's five-step XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
