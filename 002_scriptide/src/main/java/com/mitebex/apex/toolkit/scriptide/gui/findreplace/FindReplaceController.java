package com.mitebex.apex.toolkit.scriptide.gui.findreplace;

import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopView;
import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Runs the find/replace dialog's commands on the editor of the selected desktop file, and keeps the
 * histories of searched and replacing texts.
 */
public class FindReplaceController {

    private final DesktopModel dt;

    private final JFrame parent;

    /** The desktop view. */
    private DesktopView view;

    /** The dialog, made on first use. */
    private FindReplaceDialog dialog;

    /** Searched texts, newest first. */
    private final List<String> findHistory = new ArrayList<String>();

    /** Replacing texts, newest first. */
    private final List<String> replaceHistory = new ArrayList<String>();

    /** Creates the controller. */
    public FindReplaceController(WorkspaceModel ws, DesktopModel dt, JFrame parent) {
        this.dt = dt;
        this.parent = parent;
    }

    /** Sets the desktop view. */
    public void setView(DesktopView view) {
        this.view = view;
    }

    /** Shows the dialog, with the selected text to find. */
    public void showDialog() {
        if (dialog == null)
            dialog = new FindReplaceDialog(this, parent);
        else {
            String selection = getCurrentSelection();
            if (selection != null)
                dialog.setFindString(selection);
            dialog.setVisible(true);
        }
    }

    /** Returns the searched texts, newest first. */
    public List<String> getFindHistory() {
        return findHistory;
    }

    /** Returns the replacing texts, newest first. */
    public List<String> getReplaceHistory() {
        return replaceHistory;
    }

    /** Returns the text selected in the editor of the selected file, or null. */
    public String getCurrentSelection() {
        ScriptEditor editor = getEditor();
        return editor == null ? null : editor.getSelectedText();
    }

    /** Performs the command on the editor of the selected file; without one, the command fails. */
    public void setActionCommand(FindReplaceAction action) {
        if (action.getCommand() == FindReplaceAction.FindReplaceActionCommand.CLOSE)
            return;
        ScriptEditor editor = getEditor();
        if (editor == null) {
            action.setResult(ScriptEditor.EditorResult.FAILED);
            return;
        }
        action.perform(editor);
    }

    private ScriptEditor getEditor() {
        return view == null || !dt.hasSelection() ? null : view.getSelectedEditor();
    }
}
