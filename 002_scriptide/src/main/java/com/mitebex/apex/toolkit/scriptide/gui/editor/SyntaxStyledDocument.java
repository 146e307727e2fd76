package com.mitebex.apex.toolkit.scriptide.gui.editor;

import com.mitebex.apex.toolkit.scriptide.datamodel.config.ConfigModel;

import java.awt.Color;
import java.util.Collections;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A script document that colours keywords, comments and string literals as the text changes.
 */
public class SyntaxStyledDocument extends DefaultStyledDocument {

    private static final long serialVersionUID = 1L;

    /** Style of plain text. */
    private final SimpleAttributeSet plain = new SimpleAttributeSet();

    /** Style of keywords. */
    private final SimpleAttributeSet keyword = new SimpleAttributeSet();

    /** Style of comments. */
    private final SimpleAttributeSet comment = new SimpleAttributeSet();

    /** Style of string literals. */
    private final SimpleAttributeSet string = new SimpleAttributeSet();

    /** The keywords. */
    private Set<String> keywords = Collections.emptySet();

    /** Creates an empty document with black text. */
    public SyntaxStyledDocument() {
        setColors(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
    }

    /** Takes the colours and keywords of the settings and colours the text again. */
    public void setConfig(ConfigModel config) {
        keywords = config.getKeywords();
        setColors(config.getTextColor(), config.getKeywordColor(), config.getCommentColor(), config.getStringColor());
        StyleConstants.setFontFamily(plain, config.getFont().getFamily());
        StyleConstants.setFontSize(plain, config.getFont().getSize());
        highlight();
    }

    private void setColors(Color text, Color keywordColor, Color commentColor, Color stringColor) {
        StyleConstants.setForeground(plain, text);
        keyword.setResolveParent(plain);
        StyleConstants.setForeground(keyword, keywordColor);
        StyleConstants.setBold(keyword, true);
        comment.setResolveParent(plain);
        StyleConstants.setForeground(comment, commentColor);
        StyleConstants.setItalic(comment, true);
        string.setResolveParent(plain);
        StyleConstants.setForeground(string, stringColor);
    }

    /** Returns the whole text. */
    public String getText() {
        try {
            return getText(0, getLength());
        }
        catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, text, plain);
        highlight();
    }

    @Override
    public void remove(int offset, int length) throws BadLocationException {
        super.remove(offset, length);
        highlight();
    }

    /** Colours the whole text: comments (// and slash-star), string literals in quotes, and keywords. */
    public void highlight() {
        String text = getText();
        int length = text.length();
        setCharacterAttributes(0, length, plain, true);
        int i = 0;
        while (i < length) {
            char c = text.charAt(i);
            if (c == '/' && i + 1 < length && text.charAt(i + 1) == '/') {
                int end = text.indexOf('\n', i);
                end = end < 0 ? length : end;
                setCharacterAttributes(i, end - i, comment, true);
                i = end;
            }
            else if (c == '/' && i + 1 < length && text.charAt(i + 1) == '*') {
                int end = text.indexOf("*/", i + 2);
                end = end < 0 ? length : end + 2;
                setCharacterAttributes(i, end - i, comment, true);
                i = end;
            }
            else if (c == '"' || c == '\'') {
                int end = i + 1;
                while (end < length && text.charAt(end) != c && text.charAt(end) != '\n')
                    end += text.charAt(end) == '\\' ? 2 : 1;
                end = Math.min(end + 1, length);
                setCharacterAttributes(i, end - i, string, true);
                i = end;
            }
            else if (Character.isJavaIdentifierStart(c)) {
                int end = i + 1;
                while (end < length && Character.isJavaIdentifierPart(text.charAt(end)))
                    end++;
                if (keywords.contains(text.substring(i, end)))
                    setCharacterAttributes(i, end - i, keyword, true);
                i = end;
            }
            else
                i++;
        }
    }
}
