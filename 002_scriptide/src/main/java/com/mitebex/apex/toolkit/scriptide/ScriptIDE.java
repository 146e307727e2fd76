package com.mitebex.apex.toolkit.scriptide;

import com.mitebex.apex.toolkit.scriptide.gui.ErrorHandler;
import com.mitebex.apex.toolkit.scriptide.gui.MainFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the script editor: creates the main window on the event thread, sizes and shows it.
 */
public class ScriptIDE {

    /** Starts the editor; a start-up failure goes to the fatal error handler. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    final MainFrame frame = new MainFrame();
                    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                    frame.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            frame.exit();
                        }
                    });
                    frame.pack();
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    frame.setSize(screen.width * 3 / 4, screen.height * 3 / 4);
                    frame.setLocationRelativeTo(null);
                    frame.setVisible(true);
                }
                catch (Throwable e) {
                    ErrorHandler.fatal(null, e);
                }
            }
        });
    }
}
