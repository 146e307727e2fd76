/*
 * Base for Swing actions whose properties come from a resource bundle. The constructor only stores
 * the bundle base name. setActionResource later loads that bundle for Locale.US and stores up to
 * six values with putValue, each under a key from the decoded string table. Every value is read in
 * its own try block, so a missing key leaves only that property unset and logs it at debug level.
 */
package com.mitebex.apex.toolkit.scriptide.gui;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Base class for actions configured from a resource bundle.
 * 
 */
abstract class LocalizedAction extends AbstractAction {

	private static final Logger logger = Logger.getLogger(LocalizedAction.class);

	private static final long serialVersionUID = 6063969053369639386L;

	/**
	 * Base name given to ResourceBundle.getBundle; it is set once in the constructor.
	 */
	private String baseName;

	/**
	 * Bundle keys sit at indexes 6, 5, 0, 3, 11 and 4. The matching action keys used with putValue
	 * sit at 9, 10, 7, 8, 1 and 2.
	 */
	private static final String[] strings = new String[12];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
	}

	/**
	 * Creates an action reading its settings from the bundle {@code baseName}.
	 * 
	 * @param baseName
	 */
	protected LocalizedAction(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * Set action parameters from a resource bundle.
	 */
	protected void setActionResource() {
		// Locale.US is fixed whatever the default locale is. getBundle is outside the try blocks,
		// so a missing bundle propagates to the caller.
		ResourceBundle b = ResourceBundle.getBundle(baseName, Locale.US);
		try {
			// The trimmed text is parsed by KeyStroke.getKeyStroke, which returns null for text it
			// cannot parse.
			putValue(strings[9], KeyStroke.getKeyStroke(b
					.getString(strings[6]).trim()));
		} catch (MissingResourceException e) {
			logger.debug(e.toString(), e);
		}
		try {
			putValue(strings[10], b
					.getString(strings[5]).trim());
		} catch (MissingResourceException e) {
			logger.debug(e.toString(), e);
		}
		try {
			// The value must name a public static field of KeyEvent; getInt(null) reads that
			// static int. An unknown name becomes a RuntimeException, unlike a missing key.
			Field f = KeyEvent.class.getField(b.getString(
					strings[0]).trim());
			putValue(strings[7], f
					.getInt(null));
		} catch (MissingResourceException e) {
			logger.debug(e.toString(), e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		try {
			putValue(strings[8], b
					.getString(strings[3]).trim());
		} catch (MissingResourceException e) {
			logger.debug(e.toString(), e);
		}
		try {
			putValue(strings[1], b
					.getString(strings[11]).trim());
		} catch (MissingResourceException e) {
			logger.debug(e.toString(), e);
		}
		try {
			// The icon path is resolved through the system class loader rather than this class's
			// loader.
			putValue(strings[2], new ImageIcon(
					ClassLoader.getSystemClassLoader().getResource(
							b.getString(strings[4]).trim())));
		} catch (MissingResourceException e) {
			logger.debug(e.toString(), e);
		}
	}

	/**
	 * Unmasks a string stored in masked form.
	 */
	private static String decode(String s) {
		// Same XOR scheme as elsewhere, with masks 110, 97, 101, 50 and 110. Indexes 0 and 4 share
		// 110, and there is no one-char special case.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 110;
				break;
			case 1:
				mask = 97;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 50;
				break;
			default:
				mask = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
