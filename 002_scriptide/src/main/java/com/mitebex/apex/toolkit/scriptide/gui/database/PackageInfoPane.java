package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackage;

import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows a script package: its name, type, description and number of versions.
 */
public class PackageInfoPane extends InfoPane {

    private static final long serialVersionUID = 1L;

    private final JTextField nameField = addField("info.name");

    private final JTextField typeField = addField("info.type");

    private final JTextField versionsField = addField("info.versions");

    private final JTextArea descriptionArea = addArea("info.description");

    /** Shows the package. */
    public void setPackage(ScriptPackage pkg) {
        nameField.setText(text(pkg.getName()));
        typeField.setText(text(pkg.getType()));
        versionsField.setText(String.valueOf(pkg.getChildCount()));
        descriptionArea.setText(text(pkg.getDescription()));
    }
}
