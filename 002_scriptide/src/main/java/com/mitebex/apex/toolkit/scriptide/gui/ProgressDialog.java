package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Represents a progress dialog.
 * The progress will be indeterminate while the dialog waits
 * for some other operation on a separate thread to complete.
 */
public class ProgressDialog extends JDialog implements com.mitebex.apex.toolkit.scriptide.util.ProgressCallback {
    
    /**
     * For serialization.
     */
    private static final long serialVersionUID = 5332855028555907966L;

    /**
     * Creates a new progress dialog object.
     * @param title    The title of the dialog.
     * @param parent   The parent of the dialog.
     * @param runnable The runnable object.
     */
    public ProgressDialog(String title, Component parent, Runnable runnable) {
        super(JOptionPane.getFrameForComponent(parent), title, true);
        
        Validator.nonnull(runnable);
        this.runnable = runnable;
        
        noteLabel = new JLabel(Localization.getLabel(strings[ 4]));
        bar = new JProgressBar();
        bar.setIndeterminate(true);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(noteLabel, strings[ 1]);
        panel.add(bar, strings[ 0]);
        
        cancelButton = new JButton(Localization.getLabel(strings[ 3]));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                if(thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
            }
        });
        
        closeButton = new JButton(Localization.getLabel(strings[ 2]));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        optionPane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE);
        optionPane.setOptions(new Object[] { cancelButton });
        
        setContentPane(optionPane);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }
    
    @Override
    public void setVisible(boolean visible) {
        if(visible) {
            thread = new Thread(runnable);
            thread.start();
        }
        super.setVisible(visible);
    }
    
    /**
     * Updates the note in the progress dialog.
     * @param note The note to display.
     */
    public void setNote(String note) {
        noteLabel.setText(note);
        pack();
    }
    
    /**
     * Gets whether the operation is canceled or not.
     * @return <code>true</code> if the operation has been canceled,
     *         otherwise <code>false</code>.
     */
    public boolean isCanceled() {
        return canceled;
    }
    
    /**
     * Cancels the operation.
     */
    public void cancel() {
        canceled = true;
    }
    
    /**
     * Gets whether the operation is complete or not.
     * @return <code>true</code> if the operation is complete,
     *         otherwise <code>false</code>.
     */
    public boolean isComplete() {
        return complete;
    }
    
    /**
     * Completes the operation
     */
    public void complete() {
        complete = true;
        bar.setIndeterminate(false);
        bar.setMinimum(0);
        bar.setMaximum(100);
        bar.setValue(100);
        optionPane.setOptions(new Object[] { closeButton });
        pack();
    }
    
    /**
     * The runnable object.
     */
    private Runnable runnable;
    
    /**
     * The thread the runnable runs on.
     */
    private Thread thread;
    
    /**
     * <code>true</code> if the operation has been canceled,
     * otherwise <code>false</code>
     */
    private boolean canceled;
    
    /**
     * <code>true</code> if the operation is complete,
     * otherwise <code>false</code>
     */
    private boolean complete;
    
    /**
     * The note of the progress dialog.
     */
    private JLabel noteLabel;
    
    /**
     * The progress bar of the dialog.
     */
    private JProgressBar bar;
    
    /**
     * The option pane of the dialog.
     */
    private JOptionPane optionPane;
    
    /**
     * The cancel button.
     */
    private JButton cancelButton;
    
    /**
     * The close button.
     */
    private JButton closeButton;
    
    /**
     * Encoded string constants used by this class.
     */
    private static final String[] strings;
    
    static {
        String[] stringArray = new String[ 5];
        for(int index = 0; index < stringArray.length; index++) {
            stringArray[ index] = decode("");
        }
        
        strings = stringArray;
    }
    
    /**
     * Reverses the XOR encoding of a string constant.
     * @param s The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for(int k = 0; k < chars.length; k++) {
            char c = chars[ k];
            switch(k % 5) {
                case 0:
                    c = (char) (c ^ 46);
                    break;
                case 1:
                    c = (char) (c ^ 124);
                    break;
                case 2:
                    c = (char) (c ^ 99);
                    break;
                case 3:
                    c = (char) (c ^ 109);
                    break;
                default:
                    c = (char) (c ^ 26);
                    break;
            }
            chars[ k] = c;
        }
        return new String(chars).intern();
    }
}
