package com.mitebex.apex.toolkit.scriptide.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A modal dialog that edits the properties of an item: OK takes the values if they are valid, Cancel drops them.
 */
public abstract class PropertiesDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** How the user closed the dialog. */
    public enum Response {
        /** The values were taken. */
        ok,
        /** The values were dropped. */
        cancel;
    }

    /** How the user closed the dialog. */
    private Response response = Response.cancel;

    /** Creates the dialog over the parent. */
    protected PropertiesDialog(Component parent) {
        super(JOptionPane.getFrameForComponent(parent), true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close(Response.cancel);
            }
        });
    }

    /** Lays out the editor above the OK and Cancel buttons, under the title. */
    protected void buildGUI(String title, JComponent editor) {
        setTitle(title);
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    updateFromDialog();
                    close(Response.ok);
                }
                catch (InvalidPropertiesException ex) {
                    JOptionPane.showMessageDialog(PropertiesDialog.this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(Response.cancel);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(editor, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible)
            response = Response.cancel;
        super.setVisible(visible);
    }

    private void close(Response response) {
        this.response = response;
        setVisible(false);
    }

    /** Returns how the user closed the dialog. */
    public Response getResponse() {
        return response;
    }

    /** Takes the values of the dialog into the item. */
    protected abstract void updateFromDialog() throws InvalidPropertiesException;
}
