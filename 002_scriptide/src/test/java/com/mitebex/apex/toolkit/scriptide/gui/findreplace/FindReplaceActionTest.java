package com.mitebex.apex.toolkit.scriptide.gui.findreplace;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor;
import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor.EditorResult;
import com.mitebex.apex.toolkit.scriptide.gui.editor.SyntaxStyledDocument;
import com.mitebex.apex.toolkit.scriptide.gui.findreplace.FindReplaceAction.FindReplaceActionCommand;

import org.junit.Test;

/**
 * Find and replace on a script document.
 */
public class FindReplaceActionTest {

    private static ScriptEditor editor(String text) throws Exception {
        SyntaxStyledDocument doc = new SyntaxStyledDocument();
        doc.insertString(0, text, null);
        return new ScriptEditor(doc, null);
    }

    private static FindReplaceAction perform(ScriptEditor editor, FindReplaceActionCommand command, String find,
            String replace, boolean forward, boolean caseSensitive, boolean wrap) {
        FindReplaceAction action = new FindReplaceAction(command, find, replace, forward, caseSensitive, wrap);
        action.perform(editor);
        return action;
    }

    @Test
    public void replaceAllReplacesEveryMatchAndCountsThem() throws Exception {
        ScriptEditor editor = editor("Foo(); foo(); FOO = foofoo;");
        FindReplaceAction action = perform(editor, FindReplaceActionCommand.REPLACE_ALL, "foo", "bar", true, false, false);
        assertEquals(5, action.getResultCount());
        assertEquals(EditorResult.OK, action.getResult());
        assertEquals("bar(); bar(); bar = barbar;", editor.getDocument().getText());

        action = perform(editor, FindReplaceActionCommand.REPLACE_ALL, "Bar", "x", true, true, false);
        assertEquals(0, action.getResultCount());
        assertEquals(EditorResult.FAILED, action.getResult());
    }

    @Test
    public void findStopsAtTheEndOfTheFileUnlessItWraps() throws Exception {
        ScriptEditor editor = editor("a = 1; b = a;");
        assertEquals(EditorResult.OK, perform(editor, FindReplaceActionCommand.FIND, "a", "", true, true, false).getResult());
        assertEquals(0, editor.getTextPane().getSelectionStart());
        assertEquals(EditorResult.OK, perform(editor, FindReplaceActionCommand.FIND, "a", "", true, true, false).getResult());
        assertEquals(11, editor.getTextPane().getSelectionStart());
        assertEquals(EditorResult.END_OF_FILE, perform(editor, FindReplaceActionCommand.FIND, "a", "", true, true, false).getResult());
        assertEquals(EditorResult.OK, perform(editor, FindReplaceActionCommand.FIND, "a", "", true, true, true).getResult());
        assertEquals(0, editor.getTextPane().getSelectionStart());
        assertEquals(EditorResult.START_OF_FILE, perform(editor, FindReplaceActionCommand.FIND, "a", "", false, true, false).getResult());
        assertEquals(EditorResult.FAILED, perform(editor, FindReplaceActionCommand.FIND, "zz", "", true, true, true).getResult());
    }

    @Test
    public void replaceNeedsTheMatchSelectedThenReplaceFindMovesOn() throws Exception {
        ScriptEditor editor = editor("x + x");
        assertEquals(EditorResult.NO_SELECT, perform(editor, FindReplaceActionCommand.REPLACE, "x", "y", true, true, false).getResult());
        perform(editor, FindReplaceActionCommand.FIND, "x", "", true, true, false);
        assertEquals(EditorResult.OK, perform(editor, FindReplaceActionCommand.REPLACE_FIND, "x", "yy", true, true, false).getResult());
        assertEquals("yy + x", editor.getDocument().getText());
        assertEquals("x", editor.getSelectedText());
    }
}
