package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.util.Localization;

import javax.swing.JMenu;

/**
 * Menu holding the actions on the server's scripts.
 */
public class DatabaseMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    /** Creates the menu with the database actions of the controller. */
    public DatabaseMenu(ActionController controller) {
        super(Localization.getLabel("menu.database"));
        setMnemonic(Localization.getMnemonic("menu.database"));
        add(controller.getCheckOutAction());
        add(controller.getCheckInAction());
    }
}
