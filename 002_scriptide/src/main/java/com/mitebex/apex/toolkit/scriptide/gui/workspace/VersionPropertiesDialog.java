package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.DuplicatePolicy;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSPackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.InvalidPropertiesException;
import com.mitebex.apex.toolkit.scriptide.gui.PropertiesDialog;
import com.mitebex.apex.toolkit.scriptide.util.Localization;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edits the label, status and notes of a workspace package version.
 */
public class VersionPropertiesDialog extends PropertiesDialog {

    private static final long serialVersionUID = 1L;

    private final JTextField versionField = new JTextField();

    private final JTextField revisionField = new JTextField();

    private final JComboBox statusBox = new JComboBox(ScriptPackageVersionStatus.values());

    private final JTextArea notesArea = new JTextArea(5, 30);

    private WSPackageVersion version;

    private WorkspaceModel ws;

    /** Creates the dialog over the parent. */
    public VersionPropertiesDialog(Component parent) {
        super(parent);
        revisionField.setEditable(false);
        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout);
        PackagePropertiesDialog.addRow(panel, layout, 0, "version.version", versionField, false);
        PackagePropertiesDialog.addRow(panel, layout, 1, "version.revision", revisionField, false);
        PackagePropertiesDialog.addRow(panel, layout, 2, "version.status", statusBox, false);
        PackagePropertiesDialog.addRow(panel, layout, 3, "version.notes", new JScrollPane(notesArea), true);
        buildGUI(Localization.getLabel("version.title"), panel);
    }

    /** Shows the version. */
    public void setVersion(WSPackageVersion version, WorkspaceModel ws) {
        this.version = version;
        this.ws = ws;
        versionField.setText(version.getVersion());
        revisionField.setText(String.valueOf(version.getRevision()));
        statusBox.setSelectedItem(version.getStatus());
        notesArea.setText(version.getNotes());
    }

    @Override
    protected void updateFromDialog() throws InvalidPropertiesException {
        if (version == null || ws == null)
            throw new IllegalStateException("No version to edit");
        try {
            ws.update(version, versionField.getText().trim(), (ScriptPackageVersionStatus) statusBox.getSelectedItem(),
                    notesArea.getText(), DuplicatePolicy.error);
        }
        catch (IllegalArgumentException e) {
            throw new InvalidPropertiesException(e.getMessage());
        }
    }
}
