package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Root;

import javax.swing.JTextField;

/**
 * Shows the root of the server's script tree: its name and number of organizations.
 */
public class RootInfoPane extends InfoPane {

    private static final long serialVersionUID = 1L;

    private final JTextField nameField = addField("info.name");

    private final JTextField organizationsField = addField("info.organizations");

    /** Shows the root. */
    public void setRoot(Root root) {
        nameField.setText(text(root.getName()));
        organizationsField.setText(String.valueOf(root.getChildCount()));
    }
}
