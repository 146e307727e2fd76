/*
 * Text helpers for the script editor. They copy a reader line by line into a writer, read a whole
 * reader into a String, parse a colour or size from numeric tokens, strip an HTML wrapper, and
 * escape or unescape the five XML attribute characters. The replacement and marker strings come
 * from a table decoded at class load.
 */
package com.mitebex.apex.toolkit.scriptide.util;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class TextUtilities {

	/**
	 * Writes each line followed by "\n", so CR/LF endings become "\n" and a final newline is
	 * always added: "a\r\nb" becomes "a\nb\n". An empty reader writes nothing. The writer is
	 * neither flushed nor closed here.
	 */
	public static void copy(BufferedReader r, BufferedWriter w,
			boolean flush)
			throws IOException {
		Validator.nonnull(r);
		Validator.nonnull(w);
		final String EOL = "\n";
		String line = r.readLine();

		while (line != null) {
			w.write(line);
			w.write(EOL);
			line = r.readLine();
			if (Validator.flag != 0) {
				break;
			}
		}
	}


	public static String read(BufferedReader reader)
			throws IOException {
		Validator.nonnull(reader);
		final StringWriter sw = new StringWriter();
		final BufferedWriter writer = new BufferedWriter(sw);
		// The writer is flushed before reading sw, because the BufferedWriter may still hold
		// copied text.
		TextUtilities.copy(reader, writer, false);
		writer.flush();
		return sw.toString();
	}


	public static Color parseColor(String value) {
		Validator.nonempty(value);
		final StringTokenizer st = new StringTokenizer(value, "");
		// Three successive tokens become red, green and blue. A missing token throws
		// NoSuchElementException, a non-number throws NumberFormatException, and the Color
		// constructor rejects components outside 0–255.
		return new Color(Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken()));
	}


	public static Dimension parseDimension(String value) {
		Validator.nonempty(value);
		final StringTokenizer st = new StringTokenizer(value, "");
		// The first token is the width and the second the height.
		return new Dimension(Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken()));
	}


	public static String removeHTMLTag(String s) {
		int start = 0;
		int end = s.length() - 1;

		// The upper-cased copy makes the marker search case-insensitive; when a match is found at
		// index n, the kept text starts 6 characters after n.
		int n = s.toUpperCase().indexOf(TextUtilities.strings[1]);
		if (n >= 0) {
			start = n + 6;
		}

		n = s.toUpperCase().lastIndexOf(TextUtilities.strings[0]);
		// The closing marker is used only when it lies at index 6 or later, and the cut then ends
		// 6 characters before it.
		if (n >= 6) {
			end = n - 6;
		}
		return s.substring(start, end);
	}


	protected static String encodeXmlAttribute(String target) {
		final StringBuilder result = new StringBuilder();

		// Each of < " > ' & is replaced by its table entry instead of being copied; for example,
		// "a<b" becomes 'a', strings[3], 'b'. When Validator.flag is nonzero, the loop stops after
		// the first character it appends.
		for (int i = 0; i < target.length(); i++) {
			final char ch = target.charAt(i);
			if (ch == '<') {
				result.append(TextUtilities.strings[3]);
				if (Validator.flag == 0) {
					continue;
				}
			}
			if (ch == '"') {
				result.append(TextUtilities.strings[2]);
				if (Validator.flag == 0) {
					continue;
				}
			}
			if (ch == '>') {
				result.append(TextUtilities.strings[5]);
				if (Validator.flag == 0) {
					continue;
				}
			}
			if (ch == '\'') {
				result.append(TextUtilities.strings[4]);
				if (Validator.flag == 0) {
					continue;
				}
			}
			if (ch == '&') {
				result.append(TextUtilities.strings[6]);
				if (Validator.flag == 0) {
					continue;
				}
			}
			result.append(ch);
			if (Validator.flag != 0) {
				break;
			}
		}

		return result.toString();
	}


	protected static String unEncodeXmlAttribute(String target) {
		final StringBuilder result = new StringBuilder();

		for (int i = 0; i < target.length(); i++) {
			final char ch = target.charAt(i);

			// An ampersand is decoded only when at least three characters follow it; otherwise it
			// is copied literally.
			if (ch == '&' && i < target.length() - 3) {
				final char ch2 = target.charAt(i + 1);
				final char ch3 = target.charAt(i + 2);
				final char ch4 = target.charAt(i + 3);

				// Entities are recognised from the letters after '&' alone. The skip counts cover
				// the whole entity once the loop's own increment is added: 3 for &lt; and &gt;, 5
				// for &quot; and &apos;, and 4 for &amp;. For example, "&lt;b" gives "<b".
				if (ch2 == 'l' && ch3 == 't') {
					i += 3;
					result.append('<');
					if (Validator.flag == 0) {
						continue;
					}
				}

				if (ch2 == 'g' && ch3 == 't') {
					i += 3;
					result.append('>');
					if (Validator.flag == 0) {
						continue;
					}
				}

				if (ch2 == 'q' && ch3 == 'u' && ch4 == 'o') {
					i += 5;
					result.append('"');
					if (Validator.flag == 0) {
						continue;
					}
				}

				if (ch2 == 'a' && ch3 == 'p' && ch4 == 'o') {
					i += 5;
					result.append('\'');
					if (Validator.flag == 0) {
						continue;
					}
				}

				if (ch2 == 'a' && ch3 == 'm' && ch4 == 'p') {
					i += 4;
					result.append('&');
					if (Validator.flag == 0) {
						continue;
					}
				}

				if (Validator.flag != 0) {
					result.append(ch);
				}
			}

			// Ordinary characters, and ampersands not followed by a recognised entity, are copied
			// unchanged.
			result.append(ch);
			if (Validator.flag != 0) {
				break;
			}
		}
		return result.toString();
	}

	private static final String[] strings;

	// the strings are stored XOR-encoded with a five-character key
	static {
		final String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] c = encoded[n].toCharArray();
			int i = 0;
			do {
				c[i] = (char) (c[i] ^ (i % 5 == 0 ? 105 : (i % 5 == 1 ? 116 : (i % 5 == 2 ? 117 : (i % 5 == 3 ? 93 : 11)))));
				i++;
			} while (i < c.length);
			strings[n] = new String(c).intern();
		}
	}
}
