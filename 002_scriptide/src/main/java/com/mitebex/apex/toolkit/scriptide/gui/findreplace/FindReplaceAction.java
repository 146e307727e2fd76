package com.mitebex.apex.toolkit.scriptide.gui.findreplace;

import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor;

/**
 * A find or replace command of the find/replace dialog, with its options and, once performed, its result.
 */
public class FindReplaceAction {

    /** The commands. */
    public enum FindReplaceActionCommand {
        /** Find the next match. */
        FIND,
        /** Replace the selected match. */
        REPLACE,
        /** Replace the selected match and find the next. */
        REPLACE_FIND,
        /** Replace every match. */
        REPLACE_ALL,
        /** The dialog closes. */
        CLOSE;
    }

    private final FindReplaceActionCommand command;

    private final String findString;

    private final String replaceString;

    private final boolean searchForward;

    private final boolean caseSensitive;

    private final boolean wrapSearch;

    /** The result, once performed. */
    private ScriptEditor.EditorResult result = ScriptEditor.EditorResult.FAILED;

    /** The number of replacements of a replace all. */
    private int resultCount;

    /** Creates the command with its options. */
    public FindReplaceAction(FindReplaceActionCommand command, String findString, String replaceString,
            boolean searchForward, boolean caseSensitive, boolean wrapSearch) {
        this.command = command;
        this.findString = findString;
        this.replaceString = replaceString == null ? "" : replaceString;
        this.searchForward = searchForward;
        this.caseSensitive = caseSensitive;
        this.wrapSearch = wrapSearch;
    }

    /** Performs the command on the editor and keeps its result. */
    public void perform(ScriptEditor editor) {
        switch (command) {
            case FIND:
                result = editor.find(findString, searchForward, caseSensitive, wrapSearch);
                break;
            case REPLACE:
                result = editor.replace(findString, replaceString, caseSensitive);
                break;
            case REPLACE_FIND:
                result = editor.replace(findString, replaceString, caseSensitive);
                if (result == ScriptEditor.EditorResult.OK)
                    result = editor.find(findString, searchForward, caseSensitive, wrapSearch);
                break;
            case REPLACE_ALL:
                resultCount = editor.replaceAll(findString, replaceString, caseSensitive);
                result = resultCount > 0 ? ScriptEditor.EditorResult.OK : ScriptEditor.EditorResult.FAILED;
                break;
            default:
                result = ScriptEditor.EditorResult.OK;
        }
    }

    public FindReplaceActionCommand getCommand() {
        return command;
    }

    public String getFindString() {
        return findString;
    }

    public String getReplaceString() {
        return replaceString;
    }

    public boolean isSearchForward() {
        return searchForward;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isWrapSearch() {
        return wrapSearch;
    }

    /** Returns the result. */
    public ScriptEditor.EditorResult getResult() {
        return result;
    }

    /** Sets the result. */
    public void setResult(ScriptEditor.EditorResult result) {
        this.result = result;
    }

    /** Returns the number of replacements of a replace all. */
    public int getResultCount() {
        return resultCount;
    }
}
