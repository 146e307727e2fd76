/*
 * Shows error messages to the user and, for fatal errors, also appends a record to a file and ends
 * the process. A static initializer fills the text fields with built-in defaults, then overrides
 * them from a resource bundle, and fills a table of internal strings through decode.
 * nonfatalInform shows an HTML message pane for three connection exception types and an
 * ErrorDialog for any other throwable. fatal shows an ErrorDialog, calls log, then exits.
 */
package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AuthenticationException;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.PermissionException;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.WebserviceException;
import com.mitebex.apex.toolkit.scriptide.gui.help.HelpController;

import java.awt.Component;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * A Class for handling errors.
 * 
 */
public class ErrorHandler {
	private static final Logger LOGGER = Logger.getLogger(ErrorHandler.class);

	/**
	 * Title, header and footer passed to ErrorDialog for non-fatal errors; they keep their
	 * defaults unless the bundle supplies text.
	 */
	private static String NON_FATAL_TITLE;
	private static String NON_FATAL_HEADER;
	private static String NON_FATAL_FOOTER;

	private static String FATAL_TITLE;
	private static String FATAL_HEADER;
	private static String FATAL_FOOTER;

	static String OK;
	static String DETAILS;
	static String HIDE;

	private static final ResourceBundle RESOURCE;

	/**
	 * Internal strings. Indexes 0, 2, 3 and 5 are bundle keys, 4 is the JEditorPane content type,
	 * 1 is the placeholder replaced by a status, 6 is the first line of a log entry and 7 is the
	 * log file name.
	 */
	private static final String[] strings = new String[8];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		// defaults used when the resource bundle lacks a text
		NON_FATAL_TITLE = decode("");
		NON_FATAL_HEADER = decode("");
		NON_FATAL_FOOTER = decode("");
		FATAL_TITLE = decode("");
		FATAL_HEADER = decode("");
		FATAL_FOOTER = decode("");
		OK = decode("");
		DETAILS = decode("");
		HIDE = decode("");
		RESOURCE = ResourceBundle.getBundle(decode(""));
		// Overrides run in order. A missing key throws at that point, so earlier fields keep
		// bundle text and later ones keep their defaults; the catch only logs a warning.
		try {
			NON_FATAL_TITLE = RESOURCE.getString(decode(""));
			NON_FATAL_HEADER = RESOURCE.getString(decode(""));
			NON_FATAL_FOOTER = RESOURCE.getString(decode(""));
			FATAL_TITLE = RESOURCE.getString(decode(""));
			FATAL_HEADER = RESOURCE.getString(decode(""));
			FATAL_FOOTER = RESOURCE.getString(decode(""));
			OK = RESOURCE.getString(decode(""));
			DETAILS = RESOURCE.getString(decode(""));
			HIDE = RESOURCE.getString(decode(""));
		} catch (Throwable e) {
			LOGGER.warn(decode(""), e);
		}
	}

	/**
	 * Inform the user of a non-fatal error and continue.
	 * 
	 * @param parent
	 */
	public static void nonfatalInform(final Component parent, Throwable e) {
		JEditorPane html = null;
		if (e instanceof AuthenticationException) {
			html = new JEditorPane(strings[4],
					RESOURCE.getString(strings[3]));
		} else if (e instanceof PermissionException) {
			html = new JEditorPane(strings[4],
					RESOURCE.getString(strings[2]));
		} else if (e instanceof WebserviceException) {
			// Every occurrence of the placeholder in the bundle text is replaced with the status;
			// String.replace throws NullPointerException if the status is null.
			String status = ((WebserviceException) e).getStatus();
			String message = RESOURCE.getString(strings[5]).replace(strings[1],
					status);
			html = new JEditorPane(strings[4], message);
		}
		if (html != null) {
			// The pane copies the parent's background, so this branch needs a non-null parent.
			html.setBackground(parent.getBackground());
			html.setEditable(false);
			html
					.addHyperlinkListener(new HyperlinkListener() {
						@Override
						public void hyperlinkUpdate(HyperlinkEvent event) {
							// Only clicks (ACTIVATED) react, not hover events, and every link
							// opens the same user setup help.
							if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
								(new HelpController(parent)).openUserSetupHelp();
							}
						}
					});
			JOptionPane.showMessageDialog(parent, html, RESOURCE
					.getString(strings[0]),
					JOptionPane.ERROR_MESSAGE);
		} else {
			// Any throwable outside the three connection types gets the generic dialog showing the
			// exception.
			ErrorDialog d = new ErrorDialog(parent, NON_FATAL_TITLE,
					NON_FATAL_HEADER, NON_FATAL_FOOTER);
			d.setException(e);
			d.setVisible(true);
		}
	}

	/**
	 * Notify the user of a fatal error and exit.
	 * 
	 * @param parent
	 * @param e
	 */
	public static void fatal(Component parent, Throwable e) {
		ErrorDialog d = new ErrorDialog(parent, FATAL_TITLE,
				FATAL_HEADER, FATAL_FOOTER);
		d.setException(e);
		d.setVisible(true);
		// The file record is written after the dialog is shown; System.exit(-1) then ends the JVM,
		// so fatal never returns.
		log(e);
		System.exit(-1);
	}

	/**
	 * Log this error to a file.
	 * 
	 * @param e
	 */
	private static void log(Throwable e) {
		// The stack trace also goes to standard output.
		e.printStackTrace(System.out);
		PrintWriter p = null;
		try {
			// Append mode makes each fatal error add an entry after earlier ones. An entry is a
			// header line, the date, the message and the stack trace, separated by blank lines.
			p = new PrintWriter(new FileOutputStream(strings[7], true));
			p.println(strings[6]);
			p.println();
			p.println(new Date());
			p.println();
			p.println(e.getMessage());
			p.println();
			e.printStackTrace(p);
			p.println();
		} catch (Throwable e1) {
			// A failure while writing is reported to the user as non-fatal instead of being
			// thrown.
			nonfatalInform(null, e1);
		} finally {
			if (p != null)
				p.close();
		}
	}

	/**
	 * Unmasks a string stored in masked form.
	 */
	private static String decode(String s) {
		// Each char is XORed with one of five masks chosen by index mod 5. For example, index 7
		// gives 7 % 5 = 2, so mask 121. A one-char string is first XORed with 0x24. The result is
		// interned, so equal results share one instance.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x24;
		}
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 121;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 36;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
