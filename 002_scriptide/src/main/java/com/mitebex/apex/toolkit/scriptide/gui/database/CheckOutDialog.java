/*
 * Modal dialog for browsing the script database tree and for checking out or deleting the selected
 * node through the DatabaseController. The constructor builds a split pane, with the tree on one
 * side and a scrollable info area on the other, plus close, check-out and delete buttons. setModel
 * must be called to load the tree. Each selection change stores the node in selItem, swaps a
 * type-specific info pane into view and enables only the actions that apply. The button handlers
 * then act on that stored node, and every delete ends with a model rebuild.
 */
package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersionNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Root;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Script;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackageNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptTypeNode;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class CheckOutDialog extends JDialog {
    public CheckOutDialog(DatabaseController dbCtrl, Component relativeTo) {
        // The dialog is modal and owned by the frame that contains relativeTo.
        super(JOptionPane.getFrameForComponent(relativeTo), true);

        Validator.nonnull(dbCtrl);
        Validator.nonnull(relativeTo);

        // Set up internal references
        this.dbCtrl = dbCtrl;

        // Set up internal controls
        treeView = new DatabaseTreeView();
        // One info pane per node type is created up front and reused. A selection only refills and
        // swaps these panes.
        rootPane = new RootInfoPane();
        orgPane = new OrganizationInfoPane();
        pkgPane = new PackageInfoPane();
        versionPane = new VersionInfoPane();
        scriptPane = new ScriptInfoPane();
        infoView = new JScrollPane();

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, infoView);
        // One-touch arrows let the user collapse either side of the split.
        splitPane.setOneTouchExpandable(true);

        closeButton = new JButton(Localization.getLabel(strings[2]));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Closing only hides the dialog, so the instance and its panes stay available for
                // the next showing.
                setVisible(false);
            }
        });

        checkOutButton = new JButton(Localization.getLabel(strings[4]));
        checkOutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                checkOut();
            }
        });

        deleteButton = new JButton(Localization.getLabel(strings[3]));
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                delete();
            }
        });

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPane.add(closeButton);
        buttonPane.add(checkOutButton);
        buttonPane.add(deleteButton);

        // Set up dialog
        setLayout(new BorderLayout());
        // The split pane and the button row are placed by BorderLayout constraint strings that are
        // unmasked at class load.
        add(splitPane, strings[0]);
        add(buttonPane, strings[5]);
        setTitle(Localization.getLabel(strings[1]));
        // pack sizes the dialog to its children before it is positioned relative to the caller.
        pack();
        setLocationRelativeTo(relativeTo);
        // The listener is attached last, once the tree and all panes exist, so selection events
        // from a later setModel find everything in place.
        treeView.addTreeSelectionListener(new TreeListener());
    }

    public void setModel(TreeModel treeModel) {
        Validator.nonnull(treeModel);
        // DatabaseTreeView.setModel also selects row 0, which fires the listener and fills the
        // info area for that row.
        treeView.setModel(treeModel);
        // Lays the dialog out again after the tree contents change.
        validate();
    }

    private void checkOut() {
        // Acts on whichever node was last selected. The button is enabled only for organizations,
        // packages and versions.
        dbCtrl.checkOut(selItem);
    }

    private void delete() {
        // Package deletion returns right after its own rebuild. Version deletion falls through to
        // the shared rebuild, and any other node type only triggers a rebuild.
        if (selItem instanceof ScriptPackageNode) {
            dbCtrl.delete(selItem);
            dbCtrl.rebuildModel();
            return;
        }
        if (selItem instanceof PackageVersionNode) {
            dbCtrl.delete(selItem);
        }
        dbCtrl.rebuildModel();
    }

    private RootInfoPane rootPane;
    private OrganizationInfoPane orgPane;
    private PackageInfoPane pkgPane;
    private VersionInfoPane versionPane;
    private ScriptInfoPane scriptPane;
    private DatabaseController dbCtrl;
    private DatabaseTreeView treeView;
    private JScrollPane infoView;
    private JButton closeButton;
    private JButton checkOutButton;
    private JButton deleteButton;
    /**
     * The node last reported by the selection listener. Check-out and delete both read it, so they
     * act on the current tree selection.
     */
    private Node selItem;

    private class TreeListener implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent tse) {
            JPanel selPane = null;

            // This is the path the event concerns. If it is null, the stored selection and the
            // panes stay unchanged.
            TreePath treePath = tse.getPath();
            if (treePath == null) {
                return;
            }
            selItem = (Node) treePath.getLastPathComponent();
            // The delete label is set on every selection, before the package branch may set it
            // again.
            deleteButton.setText(Localization.getLabel(""));

            if (selItem instanceof Root) {
                rootPane.setRoot((Root) selItem);
                selPane = rootPane;
                checkOutButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else if (selItem instanceof Organization) {
                orgPane.setOrganization((Organization) selItem);
                selPane = orgPane;
                checkOutButton.setEnabled(true);
                deleteButton.setEnabled(false);
            } else if (selItem instanceof ScriptPackage) {
                pkgPane.setPackage((ScriptPackage) selItem);
                selPane = pkgPane;
                checkOutButton.setEnabled(true);
                // A package can be deleted only when at least one of its versions is archived. For
                // example, with two versions of which one is ARCHIVE, the button is enabled; with
                // none archived, it is disabled.
                if (existsArchiveChildren((ScriptPackage) selItem)) {
                    deleteButton.setText(Localization.getLabel(""));
                    deleteButton.setEnabled(true);
                } else {
                    deleteButton.setEnabled(false);
                }
            } else if (selItem instanceof PackageVersion) {
                versionPane.setVersion((PackageVersion) selItem);
                selPane = versionPane;
                checkOutButton.setEnabled(true);
                // Any version whose status is not PRODUCTION can be deleted.
                deleteButton.setEnabled(((PackageVersion) selItem).getStatus() != ScriptPackageVersionStatus.PRODUCTION);
            } else if (selItem instanceof ScriptTypeNode) {
                // A script-type node shows its parent version's pane. Its parent must therefore be
                // a PackageVersion, or the cast throws ClassCastException.
                versionPane.setVersion((PackageVersion) selItem.getParent());
                selPane = versionPane;
                checkOutButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else if (selItem instanceof Script) {
                scriptPane.setScript((Script) selItem);
                selPane = scriptPane;
                checkOutButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else {
            	// Any node type not handled above raises a runtime exception naming its class, and
            	// the info area is left as it was.
            	throw StandardExceptions.newInstance(RuntimeException.class, "", selItem.getClass().toString());
            }

            // Exactly one info pane occupies the viewport after each handled selection.
            infoView.setViewportView(selPane);
        }

        /**
         * Stops at the first ARCHIVE child and returns false for a package with no children. Every
         * child must be a PackageVersion for the cast to hold.
         */
        private boolean existsArchiveChildren(ScriptPackage selItem) {
            boolean ret = false;

            Enumeration e = selItem.children();

            while (e.hasMoreElements()) {
                PackageVersion item = (PackageVersion) e.nextElement();

                if (item.getStatus() == ScriptPackageVersionStatus.ARCHIVE) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }
    }

    private static final long serialVersionUID = 4459344217539066273L;
    /**
     * Layout constraints at indexes 0 and 5 and label keys at indexes 1 to 4, all used by the
     * constructor.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        strings = decoded;
    }

    // Strings are stored XOR-masked with a five-value key and unmasked on class load.
    private static String decode(String encoded) {
        // Uses the same positional XOR scheme as the other classes here, with its own five masks.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
