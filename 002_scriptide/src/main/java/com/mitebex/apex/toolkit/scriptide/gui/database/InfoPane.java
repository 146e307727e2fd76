package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.util.Localization;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A pane that shows the fields of a script item, one read-only field a row.
 */
abstract class InfoPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final GridBagLayout layout = new GridBagLayout();

    /** The next row. */
    private int row;

    InfoPane() {
        setLayout(layout);
    }

    /** Adds a row of a one-line field under the label of the key. */
    protected JTextField addField(String labelKey) {
        JTextField field = new JTextField(Settings.getTextFieldSize());
        addRow(labelKey, field, field, false);
        return field;
    }

    /** Adds a row of a text area under the label of the key. */
    protected JTextArea addArea(String labelKey) {
        JTextArea area = new JTextArea(Settings.getTextAreaSize().height, Settings.getTextAreaSize().width);
        addRow(labelKey, area, new JScrollPane(area), true);
        return area;
    }

    private void addRow(String labelKey, JTextComponent field, java.awt.Component shown, boolean grow) {
        field.setEditable(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        JLabel label = new JLabel(Localization.getLabel(labelKey));
        layout.setConstraints(label, gbc);
        add(label);

        gbc.gridx = 1;
        gbc.fill = grow ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = grow ? 1 : 0;
        layout.setConstraints(shown, gbc);
        add(shown);
        row++;
    }

    /** Returns the text, or an empty one for null. */
    protected static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
