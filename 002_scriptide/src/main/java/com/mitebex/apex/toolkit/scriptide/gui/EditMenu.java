package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.util.Localization;

import javax.swing.JMenu;

/**
 * Menu holding the edit actions.
 */
public class EditMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    /** Creates the menu with the edit actions of the controller. */
    public EditMenu(ActionController controller) {
        super(Localization.getLabel("menu.edit"));
        setMnemonic(Localization.getMnemonic("menu.edit"));
        add(controller.getCutAction());
        add(controller.getCopyAction());
        add(controller.getPasteAction());
        addSeparator();
        add(controller.getSelectAllAction());
        addSeparator();
        add(controller.getFindReplaceAction());
    }
}
