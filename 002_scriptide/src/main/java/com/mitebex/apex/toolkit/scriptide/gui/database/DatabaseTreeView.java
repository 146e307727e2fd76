/*
 * Wraps a single-selection JTree in a scroll pane and exposes only model replacement and listener
 * registration, so callers never touch the tree directly. Every model set selects the first row,
 * which gives listeners an initial selection to react to.
 */
package com.mitebex.apex.toolkit.scriptide.gui.database;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

class DatabaseTreeView extends JPanel {

    public DatabaseTreeView() {
        // Every cell is labelled by CellRenderer according to its node type.
        tree.setCellRenderer(new CellRenderer());
        // Single selection keeps one current node, matching the single selectItem the dialog
        // stores.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        setLayout(new BorderLayout());
        // The scroll pane is placed with a BorderLayout constraint that is unmasked at class load.
        add(new JScrollPane(tree), position);
    }

    public void setModel(TreeModel treeModel) {
        tree.setModel(treeModel);
        // Selecting row 0 right away notifies listeners, so dependent views fill in without a
        // click.
        tree.setSelectionRow(0);
    }

    public void addTreeSelectionListener(TreeSelectionListener tsl) {
        tree.addTreeSelectionListener(tsl);
    }

    /**
     * Created during field initialization, so it exists before the constructor body configures it.
     */
    private JTree tree = new JTree();
    private static final String position;

    static {
        position = decode("");
    }

    // Strings are stored XOR-masked with a five-value key and unmasked on class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
