package com.mitebex.apex.toolkit.scriptide.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows an error: a header, the message, a footer, and the stack trace on demand.
 */
public class ErrorDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** The message of the exception. */
    private final JLabel messageLabel = new JLabel();

    /** The stack trace. */
    private final JTextArea detailsArea = new JTextArea(15, 60);

    /** The scroll pane of the stack trace, shown on demand. */
    private final JScrollPane detailsPane = new JScrollPane(detailsArea);

    /** Creates the dialog over the parent. */
    public ErrorDialog(Component parent, String title, String header, String footer) {
        super(JOptionPane.getFrameForComponent(parent), title, true);
        detailsArea.setEditable(false);
        detailsPane.setVisible(false);

        JPanel text = new JPanel(new BorderLayout(5, 5));
        text.add(new JLabel(header), BorderLayout.NORTH);
        text.add(messageLabel, BorderLayout.CENTER);
        text.add(new JLabel(footer), BorderLayout.SOUTH);

        JButton ok = new JButton(ErrorHandler.OK);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        final JButton details = new JButton(ErrorHandler.DETAILS);
        details.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean show = !detailsPane.isVisible();
                detailsPane.setVisible(show);
                details.setText(show ? ErrorHandler.HIDE : ErrorHandler.DETAILS);
                pack();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(details);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(text, BorderLayout.NORTH);
        content.add(detailsPane, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Shows the exception's message and stack trace. */
    public void setException(Throwable e) {
        messageLabel.setText(e.getMessage() != null ? e.getMessage() : e.toString());
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        detailsArea.setText(trace.toString());
        detailsArea.setCaretPosition(0);
        pack();
    }
}
