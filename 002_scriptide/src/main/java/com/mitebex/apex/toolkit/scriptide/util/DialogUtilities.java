package com.mitebex.apex.toolkit.scriptide.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Dialog helpers.
 */
public class DialogUtilities {

    /** Packs the dialog and keeps it within the screen. */
    public static void updateSize(Window dialog) {
        dialog.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = dialog.getSize();
        dialog.setSize(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    /** Sounds the system beep. */
    public static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }
}
