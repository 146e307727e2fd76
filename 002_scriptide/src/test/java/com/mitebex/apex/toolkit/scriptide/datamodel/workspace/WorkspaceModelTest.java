package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;

import java.io.File;
import java.io.IOException;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of the workspace: save and load, names of siblings, deletes and exports.
 */
public class WorkspaceModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A workspace with two organizations; the first has a business package with two versions. */
    private static WorkspaceModel sample() {
        WorkspaceModel ws = new WorkspaceModel();
        WSOrganization org = ws.createOrganization(0, Integer.valueOf(7), "Acme & Sons", DuplicatePolicy.error);
        ws.createOrganization(1, Integer.valueOf(8), "Other", DuplicatePolicy.error);
        WSScriptPackage pkg = ws.createScriptPackage(org, 0, "Alerts", ScriptPackageType.BUSINESS,
                "Sends \"alerts\"\non two lines", DuplicatePolicy.error);
        WSPackageVersion v1 = ws.createPackageVersion(pkg, 0, 11L, "1.0", ScriptPackageVersionStatus.PRODUCTION,
                "first", DuplicatePolicy.error);
        ws.setRevision(v1, 4L);
        ws.createPackageVersion(pkg, 1, 12L, "2.0", ScriptPackageVersionStatus.DEVELOPMENT, "second", DuplicatePolicy.error);
        return ws;
    }

    /** Returns the tree as text: each node's tag and properties, indented by depth. */
    private static String dump(Node node) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < node.getLevel(); i++)
            text.append("  ");
        text.append(node.toXML());
        for (int i = 0; i < node.getChildCount(); i++)
            text.append(dump((Node) node.getChildAt(i)));
        return text.toString();
    }

    @Test
    public void saveThenLoadGivesTheSameTree() throws IOException {
        WorkspaceModel ws = sample();
        File file = folder.newFile("workspace.xml");
        ws.save(file, "UTF-8");

        WorkspaceModel loaded = new WorkspaceModel(file, FileType.save);
        assertEquals(dump((Node) ws.getRoot()), dump((Node) loaded.getRoot()));
        WSScriptPackage pkg = loaded.getScriptPackage(loaded.getOrganization("Acme & Sons"), "Alerts");
        assertEquals("Sends \"alerts\"\non two lines", pkg.getDescription());
        WSPackageVersion v1 = (WSPackageVersion) pkg.getChildAt(0);
        assertEquals(Long.valueOf(4), v1.getRevision());
        assertEquals(Integer.valueOf(11), v1.getId());
        assertEquals(ScriptPackageVersionStatus.PRODUCTION, v1.getStatus());
        assertEquals(4, v1.getChildCount());
    }

    @Test(expected = IOException.class)
    public void loadRefusesAFileThatIsNotAWorkspace() throws IOException {
        File file = folder.newFile("other.xml");
        java.nio.file.Files.write(file.toPath(), "<connections/>".getBytes("UTF-8"));
        new WorkspaceModel(file, FileType.save);
    }

    @Test
    public void siblingNamesFollowThePolicy() {
        WorkspaceModel ws = sample();
        WSOrganization org = ws.getOrganization("Acme & Sons");
        try {
            ws.createScriptPackage(org, 1, "Alerts", ScriptPackageType.CALLOUT, "", DuplicatePolicy.error);
            fail("a second package named Alerts was accepted");
        }
        catch (IllegalArgumentException expected) {
            assertEquals(1, org.getChildCount());
        }
        WSScriptPackage renamed = ws.createScriptPackage(org, 1, "Alerts", ScriptPackageType.CALLOUT, "", DuplicatePolicy.rename);
        assertEquals("Alerts (2)", renamed.getName());
        WSScriptPackage ignored = ws.createScriptPackage(org, 2, "Alerts", ScriptPackageType.CALLIN, "", DuplicatePolicy.ignore);
        assertSame(ws.getScriptPackage(org, "Alerts"), ignored);
        assertEquals(2, org.getChildCount());
        // The same name in another organization is fine.
        ws.createScriptPackage(ws.getOrganization("Other"), 0, "Alerts", ScriptPackageType.CALLIN, "", DuplicatePolicy.error);
        assertTrue(ws.hasScriptPackage("Other", "Alerts"));
    }

    @Test
    public void updateRefusesTheNameOfASiblingAndTellsTheTree() {
        WorkspaceModel ws = sample();
        WSScriptPackage pkg = ws.getScriptPackage(ws.getOrganization("Acme & Sons"), "Alerts");
        WSPackageVersion v2 = (WSPackageVersion) pkg.getChildAt(1);
        try {
            ws.update(v2, "1.0", ScriptPackageVersionStatus.ARCHIVE, "x", DuplicatePolicy.error);
            fail("two versions labelled 1.0 were accepted");
        }
        catch (IllegalArgumentException expected) {
            assertEquals("2.0", v2.getVersion());
        }
        final int[] changes = new int[1];
        ws.getTreeModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changes[0]++;
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
        ws.update(v2, "2.1", ScriptPackageVersionStatus.ARCHIVE, "archived", DuplicatePolicy.error);
        assertEquals("2.1", v2.getVersion());
        assertEquals(ScriptPackageVersionStatus.ARCHIVE, v2.getStatus());
        assertEquals(1, changes[0]);
    }

    @Test
    public void deleteRemovesTheItemAndDeleteChildrenEmptiesIt() {
        WorkspaceModel ws = sample();
        WSOrganization org = ws.getOrganization("Acme & Sons");
        WSScriptPackage pkg = (WSScriptPackage) org.getChildAt(0);
        ws.select((WSItem) pkg.getChildAt(0));
        ws.delete(pkg);
        assertNull("a version of the deleted package is still selected", ws.getSelection());
        ws.select(org);
        ws.delete(org);
        assertFalse(ws.hasOrganization("Acme & Sons"));
        assertNull(ws.getSelection());
        ws.deleteChildren(ws.getRoot());
        assertEquals(0, ws.getRoot().getChildCount());
        try {
            ws.delete(ws.getRoot());
            fail("the root was deleted");
        }
        catch (IllegalArgumentException expected) {
            // The root stays.
        }
    }

    @Test
    public void exportOfAVersionHoldsOnlyItsBranch() throws IOException {
        WorkspaceModel ws = sample();
        WSScriptPackage pkg = ws.getScriptPackage(ws.getOrganization("Acme & Sons"), "Alerts");
        ws.select((WSItem) pkg.getChildAt(1));
        File file = folder.newFile("export.xml");
        ws.export(file, "UTF-8");

        WorkspaceModel exported = new WorkspaceModel(file, FileType.export, folder.getRoot());
        assertEquals(1, exported.getRoot().getChildCount());
        WSScriptPackage only = (WSScriptPackage) exported.getRoot().getChildAt(0);
        assertEquals("Alerts", only.getName());
        assertEquals(1, only.getChildCount());
        assertEquals("2.0", ((WSPackageVersion) only.getChildAt(0)).getVersion());
    }

    @Test
    public void graftUnderAnOrganizationOfAnotherTreeGoesToTheOneOfTheSameName() {
        WorkspaceModel ws = sample();
        WorkspaceModel other = new WorkspaceModel();
        WSOrganization foreign = other.createOrganization(0, Integer.valueOf(7), "Acme & Sons", DuplicatePolicy.error);
        WSScriptPackage pkg = other.createScriptPackage(foreign, 0, "Alerts", ScriptPackageType.CALLOUT, "", DuplicatePolicy.error);

        ws.graft(foreign, 0, pkg, DuplicatePolicy.rename);
        WSOrganization own = ws.getOrganization("Acme & Sons");
        assertEquals(2, own.getChildCount());
        assertEquals("Alerts (2)", ((WSItem) own.getChildAt(0)).getName());
        assertEquals(0, foreign.getChildCount());
    }
}
