/*
 * Renders each node of the script-database tree as a text label chosen by the node's runtime type.
 * The superclass call first sets colours, icon and focus state as the standard renderer would, and
 * the type checks below then overwrite only the text. Package and version labels are built from
 * several parts joined by a separator string that is unmasked at class load. Every other node type
 * shows its name alone.
 */
package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Root;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Script;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptTypeNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.VersionStatusEnum;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class CellRenderer extends DefaultTreeCellRenderer {

    /**
     * Label fragments. Index 0 joins a name to its type or status, and index 1 stands in for the
     * version name of unlabelled versions.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // Strings are stored XOR-masked with a five-value key and unmasked on class load.
    private static String decode(String encoded) {
        // Each character is XORed with the mask picked by its position modulo 5, so the sixth
        // character reuses the first mask. Applying the same masks again restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 107;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
        int row, boolean hasFocus) {
        Root root;
        Organization org;
        ScriptPackage pkg;
        PackageVersion pkgVer;
        ScriptTypeNode scriptTypeNode;
        Script script;

        // Must run first so that background, foreground, icon and selection state match standard
        // rendering. The branches below replace only the text it set.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        // The checks run in a fixed order and each match returns at once. A value matching none
        // keeps the text the superclass derived from its toString().
        if (value instanceof Root) {
            root = (Root) value;
            setText(root.getName());
            return this;
        }

        if (value instanceof Organization) {
            org = (Organization) value;
            setText(org.getName());
            return this;
        }

        if (value instanceof ScriptPackage) {
            pkg = (ScriptPackage) value;
            setText(pkg.getName() + strings[0] + pkg.getType().toString() + "");
            return this;
        }

        if (value instanceof PackageVersion) {
            pkgVer = (PackageVersion) value;
            String versionNameString = null;

            // The revision is part of the label built below, so it is checked before any text is
            // assembled.
            Validator.nonnull(pkgVer.getRevision());

            // Unlabelled versions show the placeholder text instead of a version name.
            if (!pkgVer.isUnlabelled()) {
                versionNameString = pkgVer.getVersion();
            } else {
                versionNameString = strings[1];
            }

            // The label is the configured revision prefix, the revision, a space, the version name
            // or placeholder, the separator, and the status text from VersionStatusEnum.
            setText(Settings.getRevisionPrefix() + pkgVer.getRevision().toString() + " " + versionNameString + strings[0]
                + VersionStatusEnum.getString(pkgVer.getStatus()) + "");
            return this;
        }

        if (value instanceof ScriptTypeNode) {
            scriptTypeNode = (ScriptTypeNode) value;
            setText(scriptTypeNode.getName());
            return this;
        }

        // This last branch does not return itself; it falls through to the shared return below.
        if (value instanceof Script) {
            script = (Script) value;
            setText(script.getName());
        }

        return this;
    }
}
