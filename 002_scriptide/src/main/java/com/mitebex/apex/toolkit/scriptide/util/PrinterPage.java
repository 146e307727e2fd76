/*
 * Renders one printed page through the Java printing API. The page is built from a title, a name,
 * a time string, a page number and a list of text lines. print draws a centred title and a rule
 * only on page 1, then the body lines in a small font until the footer reserve is reached, then
 * the name, a page label and the time along the bottom edge. Lines too wide for the page are split
 * in place inside the caller's list, so the list grows during printing. getNumLinesPrinted reports
 * how many body lines the last print call drew.
 */
package com.mitebex.apex.toolkit.scriptide.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PrinterPage
		implements Printable {

	private static final int	HEADER_FONT_SIZE	= 10;

	private static final int	BODY_FONT_SIZE		= 8;

	private static final int	FOOTER_FONT_SIZE	= 10;

	/**
	 * Largest number of characters searched backwards from the proportional cut point for a space
	 * when wrapping a long line.
	 */
	private static final int	REVERS_LOOP_MAX		= 30;

	private final String		title;

	private final String		name;

	private final String		time;

	private final int			pageNum;

	private final ArrayList<String>	textLines;

	/**
	 * Kept in a field so the font helpers can reach it; it is assigned at the start of every print
	 * call, before any helper runs.
	 */
	private transient Graphics	graphics			= null;

	private transient int		numLinesPrinted		= 0;


	public PrinterPage(java.lang.String title,
			java.lang.String name, java.lang.String time, int pageNum,
			ArrayList<String> textLines) {
		this.title = title;
		this.name = name;
		this.time = time;
		this.pageNum = pageNum;
		this.textLines = textLines;
	}


	@Override
	public int print(Graphics graphics, PageFormat format,
			int pageIndex) {
		this.graphics = graphics;

		// Each instance represents exactly one page, so any index after 0 is reported as missing.
		if (pageIndex > 0) {
			return Printable.NO_SUCH_PAGE;
		}
		numLinesPrinted = 0;

		setBodyFont();
		// The body font is set first so that lineHeight, and every spacing derived from it, uses
		// body-line height.
		final double lineHeight = graphics.getFontMetrics()
				.getHeight();

		final double imageableHeight = format.getImageableHeight();
		final double imageableWidth = format.getImageableWidth();
		final double imageableX = format.getImageableX();
		double imageableY = format.getImageableY();

		// Reserves two body lines above the imageable bottom for the footer; for example,
		// imageableY 72, height 648 and lineHeight 10 give a bottom of 700.
		final double bottom = imageableY + imageableHeight - 2
				* lineHeight;

		// header
		if (pageNum == 1) {
			setHeaderFont();
			imageableY += graphics.getFontMetrics().getHeight();

			double _width = graphics.getFontMetrics().stringWidth(
					title);

			// Centres the title: with X 72, width 468 and a title 100 wide, headerX is 72 + 184 =
			// 256.
			final double headerX = imageableX
					+ (format.getImageableWidth() - _width) / 2;
			graphics.drawString(title, (int) headerX,
					(int) imageableY);
			graphics.drawLine((int) imageableX, (int) (imageableY
					+ lineHeight / 2), (int) (imageableX + format
					.getImageableWidth()), (int) (imageableY + lineHeight / 2));

			setBodyFont();
		}

		// 本文
		// ページを超える場合、以後は印刷しない
		double y = imageableY + lineHeight;
		// The size is re-read on every pass because wrapping inserts remainders into the list;
		// drawing stops once y reaches the footer reserve.
		for (int i = 0; i < textLines.size() && y < bottom; i++) {

			double _width = graphics.getFontMetrics().stringWidth(
					textLines.get(i));

			if (imageableWidth - imageableX <= _width) {

				int cutAt = 0;
				boolean cutted = false;

				String line = textLines.get(i);

				try {
					// The cut index is proportional to the share of the line that fits: a
					// 200-character line measuring 600 against 396 available cuts at 132.
					cutAt = (int) (line.length() * ((imageableWidth
							- imageableX) / _width));

					if (line.charAt(cutAt) != ' ') {
						int j = cutAt;
						// Moves back to the nearest space within REVERS_LOOP_MAX characters; if
						// none is found, the cut is forced 30 characters back, e.g. from 132 to
						// 102.
						while (j > cutAt - REVERS_LOOP_MAX
								&& (line.charAt(j) != ' '
										|| Validator.flag != 0)) {
							j--;
							if (Validator.flag != 0) {
								break;
							}
						}
						cutAt = j;
					}
					cutted = true;
				} catch (Exception e) {
					// Index errors while cutting are only logged; the line is then drawn uncut.
					logger.error(e.toString(), e);
				}

				if (cutted == true) {
					// The remainder keeps its leading space and is inserted straight after the
					// current line, so the next pass draws it and may wrap it again.
					final String remainingLine = line
							.substring(cutAt);
					line = line.substring(0, cutAt);
					textLines.set(i, line);
					textLines.add(i + 1, remainingLine);
				}
			}

			graphics.drawString(textLines.get(i), (int) imageableX,
					(int) y);
			y += lineHeight;
			numLinesPrinted++;
			if (Validator.flag != 0) {
				break;
			}
		}

		// footer
		setFooterFont();
		// The footer baseline sits one unit above the imageable bottom, whatever the body's y
		// position.
		final double footerY = format.getImageableY()
				+ format.getImageableHeight() - 1;
		graphics.drawString(name, (int) imageableX, (int) footerY);

		// The page label is the page number framed by a prefix and a suffix from the decoded
		// string table.
		final String pageList = PrinterPage.strings[1] + pageNum
				+ PrinterPage.strings[0];

		double sWidth = graphics.getFontMetrics().stringWidth(
				pageList);
		final double pageX = imageableX + (format.getImageableWidth() - sWidth) / 2;
		graphics.drawString(pageList, (int) pageX, (int) footerY);

		sWidth = graphics.getFontMetrics().stringWidth(time);
		// Right-aligns the time by subtracting its width from the right edge of the imageable
		// area.
		final double timeX = imageableX + (format.getImageableWidth() - sWidth);
		graphics.drawString(time, (int) timeX, (int) footerY);

		return Printable.PAGE_EXISTS;
	}


	/**
	 * Count from the most recent print call; it is reset to zero at the start of each call.
	 */
	public int getNumLinesPrinted() {
		return numLinesPrinted;
	}


	private void setHeaderFont() {
		// Keeps the current font face and style and changes only the size.
		final Font f = graphics.getFont();
		graphics.setFont(new Font(f.getFontName(), f.getStyle(),
				PrinterPage.HEADER_FONT_SIZE));
	}


	private void setBodyFont() {
		final Font f = graphics.getFont();
		graphics.setFont(new Font(f.getFontName(), f.getStyle(),
				PrinterPage.BODY_FONT_SIZE));
	}


	private void setFooterFont() {
		final Font f = graphics.getFont();
		// Unlike the header and body fonts, the footer font is always italic.
		graphics.setFont(new Font(f.getFontName(), Font.ITALIC,
				PrinterPage.FOOTER_FONT_SIZE));
	}

	private static final Logger	logger			= Logger
														.getLogger(PrinterPage.class);

	private static final String[] strings;

	// the strings are stored XOR-encoded with a five-character key
	static {
		final String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] c = encoded[n].toCharArray();
			int i = 0;
			do {
				// Each character is XORed with one of five values, chosen by its position modulo
				// 5, and the result is interned.
				c[i] = (char) (c[i] ^ (i % 5 == 0 ? 80 : (i % 5 == 1 ? 106 : (i % 5 == 2 ? 126 : (i % 5 == 3 ? 73 : 8)))));
				i++;
			} while (i < c.length);
			strings[n] = new String(c).intern();
		}
	}
}
