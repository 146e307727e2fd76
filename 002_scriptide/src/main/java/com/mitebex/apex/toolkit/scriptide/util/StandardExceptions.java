/*
 * Creates exception objects by reflection. When a message key is given, the message is looked up
 * through Localization and filled in with MessageFormat arguments; otherwise the no-argument
 * constructor is used. Reflection failures are reported as IllegalArgumentException.
 */
package com.mitebex.apex.toolkit.scriptide.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

public class StandardExceptions {

	/**
	 * Returns the exception rather than throwing it; callers such as Validator throw it
	 * themselves. The class must have a public String constructor when a key is given, and {0},
	 * {1} and so on in the looked-up template are filled from args in order.
	 */
	public static <T> T newInstance(Class<T> exceptionClass,
			String key, Object... args) {
		try {
			if (key == null) {
				// A null key skips message lookup entirely and uses the public no-argument
				// constructor.
				return exceptionClass.newInstance();
			}

			Constructor<T> c = exceptionClass
					.getConstructor(String.class);
			return c.newInstance(MessageFormat.format(
					Localization.getErrorMessage(key), args));
		} catch (InstantiationException ie) {
			// Every reflection failure is rewrapped with a message from the same key, with the
			// cause's message as argument {0}; the original exception is not attached as the
			// cause.
			throw new IllegalArgumentException(MessageFormat.format(
					Localization.getErrorMessage(errorKey),
					ie.getMessage()));
		} catch (NoSuchMethodException nsme) {
			throw new IllegalArgumentException(MessageFormat.format(
					Localization.getErrorMessage(errorKey),
					nsme.getMessage()));
		} catch (IllegalAccessException iae) {
			throw new IllegalArgumentException(MessageFormat.format(
					Localization.getErrorMessage(errorKey),
					iae.getMessage()));
		} catch (InvocationTargetException ite) {
			throw new IllegalArgumentException(MessageFormat.format(
					Localization.getErrorMessage(errorKey),
					ite.getMessage()));
		}
	}

	/**
	 * Lookup key for the message used when reflective construction fails; it is decoded once
	 * during class initialisation.
	 */
	private static final String errorKey;

	// the key is stored XOR-encoded with a five-character key
	static {
		final char[] c = "".toCharArray();
		int i = 0;
		do {
			c[i] = (char) (c[i] ^ (i % 5 == 0 ? 84 : (i % 5 == 1 ? 120 : (i % 5 == 2 ? 86 : (i % 5 == 3 ? 101 : 112)))));
			i++;
		} while (i < c.length);
		errorKey = new String(c).intern();
	}
}
