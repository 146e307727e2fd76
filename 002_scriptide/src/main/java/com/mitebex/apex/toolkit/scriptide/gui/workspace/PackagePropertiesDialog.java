package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.DuplicatePolicy;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.InvalidPropertiesException;
import com.mitebex.apex.toolkit.scriptide.gui.PropertiesDialog;
import com.mitebex.apex.toolkit.scriptide.util.Localization;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edits the name, type and description of a workspace package; the type is fixed once the package has versions.
 */
public class PackagePropertiesDialog extends PropertiesDialog {

    private static final long serialVersionUID = 1L;

    private final JTextField nameField = new JTextField();

    private final JComboBox typeBox = new JComboBox(ScriptPackageType.values());

    private final JTextArea descriptionArea = new JTextArea(5, 30);

    private WSScriptPackage pkg;

    private WorkspaceModel ws;

    /** Creates the dialog over the parent. */
    public PackagePropertiesDialog(Component parent) {
        super(parent);
        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout);
        addRow(panel, layout, 0, "package.name", nameField, false);
        addRow(panel, layout, 1, "package.type", typeBox, false);
        addRow(panel, layout, 2, "package.description", new JScrollPane(descriptionArea), true);
        buildGUI(Localization.getLabel("package.title"), panel);
    }

    /** Adds a labelled row to the panel. */
    static void addRow(JPanel panel, GridBagLayout layout, int row, String labelKey, Component field, boolean grow) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.NORTHWEST;
        JLabel label = new JLabel(Localization.getLabel(labelKey));
        layout.setConstraints(label, c);
        panel.add(label);
        c.gridx = 1;
        c.weightx = 1;
        c.weighty = grow ? 1 : 0;
        c.fill = grow ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        layout.setConstraints(field, c);
        panel.add(field);
    }

    /** Shows the package. */
    public void setPackage(WSScriptPackage pkg, WorkspaceModel ws) {
        this.pkg = pkg;
        this.ws = ws;
        nameField.setText(pkg.getName());
        typeBox.setSelectedItem(pkg.getType());
        typeBox.setEnabled(pkg.getChildCount() == 0);
        descriptionArea.setText(pkg.getDescription());
    }

    @Override
    protected void updateFromDialog() throws InvalidPropertiesException {
        if (pkg == null || ws == null)
            throw new IllegalStateException("No package to edit");
        try {
            ws.update(pkg, nameField.getText().trim(), (ScriptPackageType) typeBox.getSelectedItem(),
                    descriptionArea.getText(), DuplicatePolicy.error);
        }
        catch (IllegalArgumentException e) {
            throw new InvalidPropertiesException(e.getMessage());
        }
    }
}
