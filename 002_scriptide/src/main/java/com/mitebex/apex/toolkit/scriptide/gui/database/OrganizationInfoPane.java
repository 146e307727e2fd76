/*
 * Read-only panel that shows an organization's name in one GridBagLayout row, as a label followed
 * by a text field. It is built once and refilled through setOrganization whenever another
 * organization is selected, with no other state kept.
 */
package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OrganizationInfoPane extends JPanel {
    public OrganizationInfoPane() {
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        // One constraints object is reused for both components. setConstraints stores a copy, so
        // later changes affect only components added afterwards.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // A non-zero vertical weight lets the row take spare height. With NORTHWEST anchoring,
        // both components stay at the top-left instead of centring.
        gbc.weighty = 1;

        JLabel nameLabel = new JLabel(Localization.getLabel(labelKey));
        layout.setConstraints(nameLabel, gbc);
        add(nameLabel);

        gbc.gridx = 1;
        gbc.gridy = 0;
        // The field fills horizontally and, with weightx 1, takes all extra width while the label
        // keeps its preferred size.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;

        // The column count from Settings sets the field's preferred width.
        nameField = new JTextField(Settings.getTextFieldSize());
        // The field is not editable because the pane only displays data.
        nameField.setEditable(false);

        layout.setConstraints(nameField, gbc);
        add(nameField);
    }

    public void setOrganization(Organization pkg) {
        // The argument is passed to Validator.nonnull before its name is read.
        Validator.nonnull(pkg);
        nameField.setText(pkg.getName());
    }

    private JTextField nameField;

    /**
     * Localization key for the name label, unmasked at class load.
     */
    private static final String labelKey;
    private static final long serialVersionUID = 6960183052567564326L;
    static {
        labelKey = decode("");
    }

    // Strings are stored XOR-masked with a five-value key and unmasked on class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
