/*
 * Argument checks used across the utilities. Each check throws an IllegalArgumentException built
 * by StandardExceptions from an entry of the messages table, sometimes with the offending path or
 * value as a format argument. The public static flag is read by loops in PrinterPage and
 * TextUtilities.
 */
package com.mitebex.apex.toolkit.scriptide.util;

import java.io.File;
import java.util.Vector;

public class Validator {

	public static void nonnull(Object obj) {
		if (obj == null) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[6]);
		}
	}


	/**
	 * A null string is rejected first by nonnull; a string made only of whitespace is then
	 * rejected as empty.
	 */
	public static void nonempty(String s) {
		Validator.nonnull(s);
		if (s.trim().length() == 0) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[9]);
		}
	}


	/**
	 * Existence is checked before type, so a missing path and an existing directory produce
	 * different messages; both include the absolute path.
	 */
	public static void filePath(File f) {
		Validator.nonnull(f);
		if (!f.exists()) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[1],
					f.getAbsolutePath());
		}
		if (!f.isFile()) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[0],
					f.getAbsolutePath());
		}
	}


	/**
	 * Accepts only an existing directory; a missing path and a regular file are reported with
	 * different messages.
	 */
	public static void dirPath(File f) {
		Validator.nonnull(f);
		if (!f.exists()) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[1],
					f.getAbsolutePath());
		}
		if (!f.isDirectory()) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[10],
					f.getAbsolutePath());
		}
	}


	/**
	 * Passes for paths that do not exist and for existing non-directories; only an existing
	 * directory fails.
	 */
	public static void notDirPath(File f) {
		Validator.nonnull(f);
		if (f.exists() && f.isDirectory()) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[8],
					f.getAbsolutePath());
		}
	}


	public static void cdata(String s) {
		Validator.nonnull(s);
		// Rejects any string containing a particular substring taken from the table; the whole
		// string is passed as the message argument.
		if (s.contains(messages[5])) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[4], s);
		}
	}


	/**
	 * Both bounds are inclusive: inRange(5, 1, 5) passes and inRange(6, 1, 5) throws, with the
	 * value, min and max as message arguments.
	 */
	public static void inRange(int val, int min, int max) {
		if (val >= min && val <= max) {
			return;
		}

		throw StandardExceptions.newInstance(
				IllegalArgumentException.class, messages[7], val, min, max);
	}


	/**
	 * Zero counts as not positive and is rejected.
	 */
	public static void positive(int val) {
		if (val <= 0) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[3], val);
		}
	}


	public static void positive(long val) {
		if (val <= 0) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[3], val);
		}
	}


	/**
	 * Membership uses Vector.contains, that is equals-based, and the element's toString becomes
	 * the message argument.
	 */
	public static void contains(Vector v, Object o) {
		Validator.nonnull(v);
		Validator.nonnull(o);
		if (!v.contains(o)) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[11],
					o.toString());
		}
	}


	public static void doesNotContain(Vector v, Object o) {
		Validator.nonnull(v);
		Validator.nonnull(o);
		if (v.contains(o)) {
			throw StandardExceptions.newInstance(
					IllegalArgumentException.class, messages[2],
					o.toString());
		}
	}

	/**
	 * Shared switch: when it is nonzero, the copy, print and escape loops in this package stop
	 * early.
	 */
	public static int flag;

	private static final String[] messages;

	// the messages are stored XOR-encoded with a five-character key
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] c = encoded[n].toCharArray();
			int i = 0;
			do {
				// Each character is XORed with one of five values, chosen by its position modulo
				// 5, and the resulting message key is interned.
				c[i] = (char) (c[i] ^ (i % 5 == 0 ? 88 : (i % 5 == 1 ? 107 : (i % 5 == 2 ? 89 : (i % 5 == 3 ? 48 : 92)))));
				i++;
			} while (i < c.length);
			messages[n] = new String(c).intern();
		}
	}
}
