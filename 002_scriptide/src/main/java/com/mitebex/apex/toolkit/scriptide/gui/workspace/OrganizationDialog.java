package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.util.Localization;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * A modal dialog to choose one of the server's organizations; those already in the workspace come first.
 */
public class OrganizationDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final DefaultListModel listModel = new DefaultListModel();

    private final JList list = new JList(listModel);

    /** The chosen organization, or null. */
    private String selection;

    /** Creates the dialog over the parent. */
    public OrganizationDialog(Component parent) {
        super(JOptionPane.getFrameForComponent(parent), Localization.getLabel("organization.title"), true);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selection = (String) list.getSelectedValue();
                setVisible(false);
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selection = null;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(Localization.getLabel("organization.choose")), BorderLayout.NORTH);
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Lists the organizations: those of the workspace first, each part sorted by name. */
    public void setOrganizations(Set<String> names, WorkspaceModel ws) {
        listModel.clear();
        selection = null;
        Set<String> inWorkspace = new TreeSet<String>();
        Set<String> others = new TreeSet<String>();
        for (String name : names)
            (ws.hasOrganization(name) ? inWorkspace : others).add(name);
        for (String name : inWorkspace)
            listModel.addElement(name);
        for (String name : others)
            listModel.addElement(name);
        if (!listModel.isEmpty())
            list.setSelectedIndex(0);
    }

    /** Returns the chosen organization, or null if the dialog was cancelled. */
    public String getSelection() {
        return selection;
    }
}
