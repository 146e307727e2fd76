package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionInfo;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionModel;
import com.mitebex.apex.toolkit.scriptide.gui.connection.ConnectionController;
import com.mitebex.apex.toolkit.scriptide.util.Localization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menu holding the connection actions and, below them, one item a connection to select it.
 */
public class ConnectionMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    /** Number of the items above the connections. */
    private static final int FIRST_CONNECTION_INDEX = 4;

    private final ConnectionModel cn;

    private final ConnectionController cnCtrl;

    /** Creates the menu. */
    public ConnectionMenu(ConnectionModel cn, ConnectionController cnCtrl, ActionController controller) {
        super(Localization.getLabel("menu.connection"));
        setMnemonic(Localization.getMnemonic("menu.connection"));
        this.cn = cn;
        this.cnCtrl = cnCtrl;
        add(controller.getNewConnectionAction());
        add(controller.getEditConnectionAction());
        add(controller.getDeleteConnectionAction());
        addSeparator();
        addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                updateConnections();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    /** Lists the connections, marking the selected one. */
    private void updateConnections() {
        while (getMenuComponentCount() > FIRST_CONNECTION_INDEX)
            remove(FIRST_CONNECTION_INDEX);
        ButtonGroup group = new ButtonGroup();
        for (final ConnectionInfo info : cn.getConnections()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(info.getName(), info == cn.getSelection());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cnCtrl.select(info);
                }
            });
            group.add(item);
            add(item);
        }
    }
}
