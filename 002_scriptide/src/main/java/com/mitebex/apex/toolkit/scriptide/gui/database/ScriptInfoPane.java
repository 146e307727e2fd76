package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Script;

import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows a script: its name, type, notes and code.
 */
public class ScriptInfoPane extends InfoPane {

    private static final long serialVersionUID = 1L;

    private final JTextField nameField = addField("info.name");

    private final JTextField typeField = addField("info.type");

    private final JTextArea notesArea = addArea("info.notes");

    private final JTextArea codeArea = addArea("info.code");

    /** Shows the script. */
    public void setScript(Script script) {
        nameField.setText(text(script.getName()));
        typeField.setText(text(script.getType()));
        notesArea.setText(text(script.getNotes()));
        codeArea.setText(text(script.getContent()));
        codeArea.setCaretPosition(0);
    }
}
