/*
 * Holds one SMSC parameter: a short tag, a string value and a TagType. Setters run the inherited
 * checkRange or checkLength before storing. The tag can be read or written as a short or an int,
 * and the type as its enum constant name.
 */
package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A tag/value pair with a tag type, used as an SMSC parameter.
 */
public class SmppSMSCParameter extends AlarmPointModelObject {
	private static final long serialVersionUID = 7343127388109357759L;

	/**
	 * The tag type of the parameter.
	 */
	public enum TagType {
		/**
		 * C-String.
		 */
		CSTRING("C-String"),
		/**
		 * Octets.
		 */
		OCTETS("Octets"),
		/**
		 * Integer.
		 */
		INTEGER("Integer"),
		/**
		 * Short.
		 */
		SHORT("Short"),
		/**
		 * Byte.
		 */
		BYTE("Byte");

		private final String name;

		private TagType(String name) {
			this.name = name;
		}

		/**
		 * @return name of tag type
		 */
		public String getName() {
			return name;
		}
	};

	private short tag;
	private String value;
	private TagType type;

	private static final String[] STRINGS;

	// Encoded strings, decoded once at class load
	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each character is XORed with a key that repeats every five positions; position 7, for
	 * example, uses key 15 because 7 % 5 is 2.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 56;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}

	public short getTag() {
		return tag;
	}

	public int getTagAsInteger() {
		return this.tag;
	}

	public void setTag(short tag) {
		// These bounds are the full short range, so no short argument can fall outside them.
		checkRange(STRINGS[0], new Integer(tag), Integer.valueOf(-32768), Integer.valueOf(32767));
		this.tag = tag;
	}

	public void setTagAsInteger(int i) {
		// The int is narrowed without any check and keeps only its low 16 bits, so 40000 becomes
		// -25536.
		this.tag = (short) i;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		checkLength(STRINGS[1], value, null, 50);
		this.value = value;
	}

	public TagType getType() {
		return type;
	}

	public void setType(TagType type) {
		this.type = type;
	}

	/**
	 * Returns the constant name, such as CSTRING, not getName's label, so setTypeString can read
	 * it back.
	 */
	public String getTypeString() {
		return type.toString();
	}

	public void setTypeString(String s) {
		// valueOf needs the exact constant name; a label such as "C-String" throws
		// IllegalArgumentException.
		type = TagType.valueOf(s);
	}
}
