package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.ActionController;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopController;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the workspace: selecting an item selects it in the workspace, a double click opens a script,
 * and the right button shows the workspace actions.
 */
public class WorkspaceTreeView extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTree tree;

    /** Creates the view of the workspace. */
    public WorkspaceTreeView(WorkspaceModel ws, DesktopModel dt, final WorkspaceController wsCtrl,
            final DesktopController dtCtrl, ActionController actCtrl) {
        super(new BorderLayout());
        tree = new JTree(ws.getTreeModel());
        tree.setCellRenderer(new CellRenderer(ws, dt));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                TreePath path = tree.getSelectionPath();
                if (path == null)
                    wsCtrl.clearSelection();
                else
                    wsCtrl.select((WSItem) path.getLastPathComponent());
            }
        });

        final JPopupMenu popup = new JPopupMenu();
        popup.add(actCtrl.getFileOpenAction());
        popup.addSeparator();
        popup.add(actCtrl.getNewScriptPackageAction());
        popup.add(actCtrl.getNewPackageVersionAction());
        popup.add(actCtrl.getNewScriptAction());
        popup.add(actCtrl.getDeleteItemAction());
        popup.add(actCtrl.getDeleteScriptsAction());
        popup.addSeparator();
        popup.add(actCtrl.getSaveScriptsAction());
        popup.add(actCtrl.getValidateAction());
        popup.add(actCtrl.getCheckInAction());
        popup.addSeparator();
        popup.add(actCtrl.getPropertiesAction());

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null && path.getLastPathComponent() instanceof WSScript)
                        dtCtrl.open((WSScript) path.getLastPathComponent());
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (!e.isPopupTrigger())
                    return;
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null)
                    tree.setSelectionPath(path);
                popup.show(tree, e.getX(), e.getY());
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }
}
