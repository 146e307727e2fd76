package com.mitebex.apex.toolkit.scriptide.gui.editor;

import com.mitebex.apex.toolkit.scriptide.datamodel.config.ConfigModel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * The script editor: a text pane on a syntax styled document, with find and replace.
 */
public class ScriptEditor implements Editor {

    /** Result of a find or replace. */
    public enum EditorResult {
        /** Found or replaced. */
        OK,
        /** Not found anywhere. */
        FAILED,
        /** Not found before the start of the file. */
        START_OF_FILE,
        /** Not found before the end of the file. */
        END_OF_FILE,
        /** The selection is not the text to replace. */
        NO_SELECT;
    }

    /** The document. */
    private final SyntaxStyledDocument doc;

    /** The text pane. */
    private final JTextPane textPane;

    /** The scroll pane around the text pane. */
    private final JScrollPane scrollPane;

    /** Creates an editor of the document with the font of the settings. */
    public ScriptEditor(SyntaxStyledDocument doc, ConfigModel config) {
        this.doc = doc;
        textPane = new JTextPane(doc);
        if (config != null)
            textPane.setFont(config.getFont());
        textPane.setCaretPosition(0);
        scrollPane = new JScrollPane(textPane);
    }

    public JComponent getComponent() {
        return scrollPane;
    }

    /** Returns the text pane. */
    public JTextPane getTextPane() {
        return textPane;
    }

    /** Returns the document. */
    public SyntaxStyledDocument getDocument() {
        return doc;
    }

    /** Returns the selected text, or null. */
    public String getSelectedText() {
        return textPane.getSelectedText();
    }

    /** Cuts the selection to the clipboard. */
    public void cut() {
        textPane.cut();
    }

    /** Copies the selection to the clipboard. */
    public void copy() {
        textPane.copy();
    }

    /** Pastes the clipboard over the selection. */
    public void paste() {
        textPane.paste();
    }

    /** Selects the whole text. */
    public void selectAll() {
        textPane.selectAll();
    }

    /**
     * Selects the next match of the text after the selection (forward) or before it (backward); with wrap,
     * the search goes on from the other end of the file.
     */
    public EditorResult find(String find, boolean forward, boolean caseSensitive, boolean wrap) {
        if (find == null || find.length() == 0)
            return EditorResult.FAILED;
        String text = comparable(doc.getText(), caseSensitive);
        String pattern = comparable(find, caseSensitive);
        int at = forward ? text.indexOf(pattern, textPane.getSelectionEnd())
                : lastIndexBefore(text, pattern, textPane.getSelectionStart());
        if (at < 0) {
            if (!wrap)
                return forward ? EditorResult.END_OF_FILE : EditorResult.START_OF_FILE;
            at = forward ? text.indexOf(pattern) : text.lastIndexOf(pattern);
            if (at < 0)
                return EditorResult.FAILED;
        }
        textPane.setCaretPosition(at);
        textPane.moveCaretPosition(at + find.length());
        return EditorResult.OK;
    }

    /** Replaces the selection with the replacement if the selection is the text to find. */
    public EditorResult replace(String find, String replace, boolean caseSensitive) {
        String selected = textPane.getSelectedText();
        if (selected == null || !(caseSensitive ? selected.equals(find) : selected.equalsIgnoreCase(find)))
            return EditorResult.NO_SELECT;
        int start = textPane.getSelectionStart();
        try {
            doc.remove(start, selected.length());
            doc.insertString(start, replace, null);
        }
        catch (BadLocationException e) {
            return EditorResult.FAILED;
        }
        textPane.setCaretPosition(start);
        textPane.moveCaretPosition(start + replace.length());
        return EditorResult.OK;
    }

    /** Replaces every match of the text in the file and returns how many were replaced. */
    public int replaceAll(String find, String replace, boolean caseSensitive) {
        if (find == null || find.length() == 0)
            return 0;
        String pattern = comparable(find, caseSensitive);
        int count = 0;
        int from = 0;
        try {
            for (int at = comparable(doc.getText(), caseSensitive).indexOf(pattern, from); at >= 0;
                    at = comparable(doc.getText(), caseSensitive).indexOf(pattern, from)) {
                doc.remove(at, find.length());
                doc.insertString(at, replace, null);
                from = at + replace.length();
                count++;
            }
        }
        catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        return count;
    }

    private static String comparable(String text, boolean caseSensitive) {
        return caseSensitive ? text : text.toLowerCase();
    }

    /** Returns the start of the last match that ends at or before the offset, or -1. */
    private static int lastIndexBefore(String text, String pattern, int offset) {
        return offset - pattern.length() < 0 ? -1 : text.lastIndexOf(pattern, offset - pattern.length());
    }
}
