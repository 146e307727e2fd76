package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.VersionStatusEnum;

import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows a package version: its label, revision, status and notes.
 */
public class VersionInfoPane extends InfoPane {

    private static final long serialVersionUID = 1L;

    private final JTextField versionField = addField("info.version");

    private final JTextField revisionField = addField("info.revision");

    private final JTextField statusField = addField("info.status");

    private final JTextArea notesArea = addArea("info.notes");

    /** Shows the version. */
    public void setVersion(PackageVersion version) {
        versionField.setText(text(version.getVersion()));
        revisionField.setText(text(version.getRevision()));
        statusField.setText(version.getStatus() == null ? "" : VersionStatusEnum.getString(version.getStatus()));
        notesArea.setText(text(version.getNotes()));
    }
}
