package com.mitebex.apex.toolkit.scriptide.gui.database;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.RevisionUpdate;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ScriptService;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.WebserviceConnectionInfo;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.OrganizationNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersionNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Root;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.RootNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Script;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackageNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptTypeNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.DuplicatePolicy;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSOrganization;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSPackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSRoot;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptType;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.ErrorHandler;
import com.mitebex.apex.toolkit.scriptide.gui.ProgressDialog;
import com.mitebex.apex.toolkit.scriptide.gui.workspace.OrganizationDialog;
import com.mitebex.apex.toolkit.scriptide.gui.workspace.WorkspaceController;
import com.mitebex.apex.toolkit.scriptide.util.DialogUtilities;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Works on the scripts of the server of the selected connection through its {@link ScriptService}:
 * browses, checks out, checks in and deletes them, and lists the organizations.
 */
public class DatabaseController {

    private final ConnectionModel cn;

    private final WorkspaceModel ws;

    private final DesktopModel dt;

    private final WorkspaceController wsCtrl;

    private final JFrame parent;

    /** The dialog of the server's scripts, made on first use. */
    private CheckOutDialog dialog;

    /** Creates the controller. */
    public DatabaseController(ConnectionModel cn, WorkspaceModel ws, DesktopModel dt, WorkspaceController wsCtrl,
            JFrame parent) {
        this.cn = cn;
        this.ws = ws;
        this.dt = dt;
        this.wsCtrl = wsCtrl;
        this.parent = parent;
    }

    /** Returns the script service of the selected connection. */
    private ScriptService getService() {
        if (!(cn.getSelection() instanceof WebserviceConnectionInfo))
            throw new IllegalStateException("No web service connection is selected");
        return ((WebserviceConnectionInfo) cn.getSelection()).getScriptService();
    }

    /** Returns the organizations of the server by name, or null if they can't be read. */
    public Map<String, Organization> getOrganizationMap() {
        try {
            Map<String, Organization> map = new LinkedHashMap<String, Organization>();
            for (Organization org : getService().getOrganizations())
                map.put(org.getName(), org);
            return map;
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
            return null;
        }
    }

    /** Shows the server's scripts, to check out or delete them. */
    public void checkOut() {
        try {
            TreeModel model = loadModel(false);
            if (model == null)
                return;
            if (dialog == null)
                dialog = new CheckOutDialog(this, parent);
            dialog.setModel(model);
            DialogUtilities.updateSize(dialog);
            dialog.setVisible(true);
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

    /** Shows the server's scripts, to delete packages and versions. */
    public void deleteScriptPackages() {
        checkOut();
    }

    /** Reads the server's scripts again and shows them. */
    public void rebuildModel() {
        try {
            TreeModel model = loadModel(true);
            if (model != null && dialog != null)
                dialog.setModel(model);
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

    /** Reads the tree of the server's scripts while a progress dialog shows; null if cancelled. */
    private TreeModel loadModel(final boolean refresh) throws Exception {
        final ScriptService service = getService();
        final AtomicReference<TreeModel> model = new AtomicReference<TreeModel>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        final ProgressDialog[] progress = new ProgressDialog[1];
        progress[0] = new ProgressDialog(StandardMessages.newInstance("database.loading"), parent, new Runnable() {
            public void run() {
                try {
                    if (refresh)
                        service.refresh();
                    model.set(service.getTreeModel(progress[0]));
                }
                catch (Exception e) {
                    failure.set(e);
                }
                finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            progress[0].setVisible(false);
                        }
                    });
                }
            }
        });
        progress[0].setVisible(true);
        if (failure.get() != null)
            throw failure.get();
        return model.get();
    }

    /** Checks out the branch of the node into the workspace. */
    public void checkOut(Node node) {
        try {
            Root root = getService().checkoutBranch(node);
            wsCtrl.merge(toWorkspace(root).getRoot());
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

    /** Builds a workspace of the checked out tree; the code of the scripts goes into new code files. */
    private WorkspaceModel toWorkspace(Root root) throws IOException {
        WorkspaceModel scratch = new WorkspaceModel();
        String encoding = Settings.getWorkspaceEncoding();
        for (Enumeration<?> orgs = root.children(); orgs.hasMoreElements();) {
            Organization org = (Organization) orgs.nextElement();
            WSOrganization wsOrg = scratch.createOrganization(scratch.getRoot().getChildCount(), org.getId(),
                    org.getName(), DuplicatePolicy.rename);
            for (Enumeration<?> pkgs = org.children(); pkgs.hasMoreElements();) {
                ScriptPackage pkg = (ScriptPackage) pkgs.nextElement();
                WSScriptPackage wsPkg = scratch.createScriptPackage(wsOrg, wsOrg.getChildCount(), pkg.getName(),
                        pkg.getType(), pkg.getDescription(), DuplicatePolicy.rename);
                for (Enumeration<?> versions = pkg.children(); versions.hasMoreElements();) {
                    PackageVersion version = (PackageVersion) versions.nextElement();
                    WSPackageVersion wsVersion = scratch.createPackageVersion(wsPkg, wsPkg.getChildCount(),
                            version.getId() == null ? 0L : version.getId().longValue(), version.getVersion(),
                            version.getStatus(), version.getNotes(), DuplicatePolicy.rename);
                    scratch.setRevision(wsVersion, version.getRevision().longValue());
                    for (Enumeration<?> types = version.children(); types.hasMoreElements();) {
                        ScriptTypeNode type = (ScriptTypeNode) types.nextElement();
                        WSScriptType wsType = scratch.getScriptType(wsVersion, type.getType());
                        for (Enumeration<?> scripts = type.children(); scripts.hasMoreElements();) {
                            Script script = (Script) scripts.nextElement();
                            scratch.createScript(wsType, wsType.getChildCount(), script.getName(), script.getNotes(),
                                    script.getContent(), encoding, DuplicatePolicy.rename);
                        }
                    }
                }
            }
        }
        return scratch;
    }

    /** Checks in the branch of the selected workspace item; the server's new revisions go into the workspace. */
    public void checkIn() {
        try {
            WSItem item = ws.getSelection();
            if (item == null || item instanceof WSRoot)
                throw new IllegalStateException("Select an organization, package, version or script to check in");
            if (dt.containsOutdated(ws.getScripts(item)))
                throw new IllegalStateException("Save the changed scripts before the check in");
            DefaultMutableTreeNode org = (DefaultMutableTreeNode) item;
            while (!(org instanceof WSOrganization))
                org = (DefaultMutableTreeNode) org.getParent();

            Map<PackageVersion, WSPackageVersion> versions = new HashMap<PackageVersion, WSPackageVersion>();
            RootNode root = new RootNode(ws.getRoot().getName());
            root.add(copy(org, (DefaultMutableTreeNode) item, versions));
            List<RevisionUpdate> updates = getService().checkInBranch(root);
            for (RevisionUpdate update : updates)
                ws.setRevision(versions.get(update.getVersion()), update.getNewRevision());
            JOptionPane.showMessageDialog(parent, StandardMessages.newInstance("database.checkedIn", item.getName()));
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

    /** Copies the workspace node into a node of the server's tree, with the children on the branch of the selection. */
    private Node copy(DefaultMutableTreeNode node, DefaultMutableTreeNode selected,
            Map<PackageVersion, WSPackageVersion> versions) {
        Node copy;
        if (node instanceof WSOrganization) {
            WSOrganization org = (WSOrganization) node;
            copy = new OrganizationNode(org.getId() == null ? 0 : org.getId().intValue(), org.getName());
        }
        else if (node instanceof WSScriptPackage) {
            WSScriptPackage pkg = (WSScriptPackage) node;
            copy = new ScriptPackageNode(pkg.getId(), pkg.getName(), pkg.getType(), pkg.getDescription());
        }
        else if (node instanceof WSPackageVersion) {
            WSPackageVersion version = (WSPackageVersion) node;
            PackageVersionNode v = new PackageVersionNode(version.getId(), version.getVersion(), version.getRevision(),
                    version.getType(), version.getStatus(), version.getNotes());
            versions.put(v, version);
            copy = v;
        }
        else if (node instanceof WSScriptType)
            copy = new ScriptTypeNode(((WSScriptType) node).getType());
        else {
            WSScript script = (WSScript) node;
            copy = new ScriptNode(script.getId(), script.getName(), script.getType(), script.getNotes(), script.getContent());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            if (child.isNodeAncestor(selected) || child.isNodeDescendant(selected))
                copy.add(copy(child, selected, versions));
        }
        return copy;
    }

    /** Deletes the script package's archived versions, or the package version, on the server. */
    public void delete(Node node) {
        try {
            if (JOptionPane.showConfirmDialog(parent, StandardMessages.newInstance("database.confirmDelete", node.getName()),
                    StandardMessages.newInstance("database.delete"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            boolean inUse;
            if (node instanceof ScriptPackage)
                inUse = getService().deleteArchived((ScriptPackage) node);
            else if (node instanceof PackageVersion)
                inUse = getService().deleteScriptVersion((PackageVersion) node);
            else
                throw new IllegalArgumentException("Only script packages and package versions can be deleted");
            if (inUse)
                JOptionPane.showMessageDialog(parent, StandardMessages.newInstance("database.inUse", node.getName()));
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

    /** Adds an organization of the server, chosen by the user, to the workspace. */
    public void newOrganization() {
        Map<String, Organization> organizations = getOrganizationMap();
        if (organizations == null)
            return;
        try {
            OrganizationDialog dialog = new OrganizationDialog(parent);
            dialog.setOrganizations(organizations.keySet(), ws);
            DialogUtilities.updateSize(dialog);
            dialog.setVisible(true);
            String name = dialog.getSelection();
            if (name == null || !organizations.containsKey(name))
                return;
            Organization org = organizations.get(name);
            ws.createOrganization(ws.getRoot().getChildCount(), org.getId(), org.getName(), DuplicatePolicy.error);
        }
        catch (Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }
}
