package com.mitebex.apex.toolkit.scriptide.gui;

import javax.swing.JToolBar;

/**
 * The tool bar of the main window.
 */
public class MainToolbar extends JToolBar {

    private static final long serialVersionUID = 1L;

    /** Creates the tool bar with the most used actions of the controller. */
    public MainToolbar(ActionController controller) {
        setFloatable(false);
        add(controller.getFileOpenAction());
        add(controller.getFileSaveAction());
        add(controller.getFileSaveAllAction());
        add(controller.getFilePrintAction());
        addSeparator();
        add(controller.getCutAction());
        add(controller.getCopyAction());
        add(controller.getPasteAction());
        add(controller.getFindReplaceAction());
        addSeparator();
        add(controller.getValidateAction());
        add(controller.getCheckOutAction());
        add(controller.getCheckInAction());
    }
}
