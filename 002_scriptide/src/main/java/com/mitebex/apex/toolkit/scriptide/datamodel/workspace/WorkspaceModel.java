package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.OrganizationNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersionNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.RootNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackageNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptTypeNode;
import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The workspace: a tree of organizations, script packages, package versions, script types and scripts,
 * kept in an XML file, with one selected item. Every change is told to the listeners of its tree model.
 */
public class WorkspaceModel {

    /** Name of the root of a new workspace. */
    private static final String ROOT_NAME = "Workspace";

    /** The tree. */
    private final DefaultTreeModel treeModel;

    /** The selected item, or null. */
    private WSItem selection;

    /** Listeners of the selection. */
    private final List<ChangeListener> selectionListeners = new CopyOnWriteArrayList<ChangeListener>();

    /** Folder of new code files; null means the workspace folder of the settings. */
    private File scriptDir;

    /** Code files of deleted scripts, removed on clean up. */
    private final List<File> deletedFiles = new ArrayList<File>();

    /** Creates an empty workspace. */
    public WorkspaceModel() {
        treeModel = new DefaultTreeModel(new WSRootNode(ROOT_NAME));
    }

    /**
     * Loads a workspace file. The scripts of an export carry their code, which is written into
     * new code files.
     */
    public WorkspaceModel(File file, FileType type) throws IOException {
        this(file, type, null);
    }

    /** Loads a workspace file; new code files go into the folder. */
    public WorkspaceModel(File file, FileType type, File scriptDir) throws IOException {
        this.scriptDir = scriptDir;
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
        catch (SAXException e) {
            throw new IOException("Not a workspace file: " + file + ": " + e.getMessage(), e);
        }
        Element rootElement = doc.getDocumentElement();
        if (!RootNode.TAG.equals(rootElement.getTagName()))
            throw new IOException("Not a workspace file: " + file);
        WSRootNode root = new WSRootNode(rootElement);
        treeModel = new DefaultTreeModel(root);
        readChildren(rootElement, root, type);
    }

    /** Builds the children of the node from the child elements. */
    private void readChildren(Element element, Node parent, FileType type) throws IOException {
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (!(list.item(i) instanceof Element))
                continue;
            Element e = (Element) list.item(i);
            Node child;
            String tag = e.getTagName();
            if (OrganizationNode.TAG.equals(tag))
                child = new WSOrganizationNode(e);
            else if (ScriptPackageNode.TAG.equals(tag))
                child = new WSScriptPackageNode(e);
            else if (PackageVersionNode.TAG.equals(tag))
                child = new WSPackageVersionNode(e);
            else if (ScriptTypeNode.TAG.equals(tag))
                child = new WSScriptTypeNode(e);
            else if (ScriptNode.TAG.equals(tag)) {
                WSScriptNode script = new WSScriptNode(e);
                if (type == FileType.export)
                    script.setCodePath(writeCode(script.getName(), getCode(e), script.getEncoding()));
                child = script;
            }
            else
                continue;
            parent.add(child);
            readChildren(e, child, type);
        }
    }

    /** Returns the code that an exported script element carries: the text of its first other element. */
    private static String getCode(Element script) {
        NodeList list = script.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
            if (list.item(i) instanceof Element && !ScriptNode.TAG.equals(((Element) list.item(i)).getTagName()))
                return list.item(i).getTextContent();
        return "";
    }

    /** Writes the code into a new code file and returns it. */
    private File writeCode(String name, String code, String encoding) throws IOException {
        File dir = scriptDir != null ? scriptDir : Settings.getWorkspaceDir();
        String prefix = scriptDir != null ? "" : Settings.getScriptPrefix();
        String suffix = scriptDir != null ? ".bsh" : Settings.getScriptSuffix();
        if (!dir.exists() && !dir.mkdirs())
            throw new IOException("Can't create the folder " + dir);
        File file;
        int n = 1;
        do {
            file = new File(dir, prefix + n + suffix);
            n++;
        }
        while (file.exists());
        FileUtilities.write(file, code == null ? "" : code, encoding);
        return file;
    }

    // Tree and selection.

    /** Returns the tree model. */
    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    /** Returns the root. */
    public WSRoot getRoot() {
        return (WSRoot) treeModel.getRoot();
    }

    /** Adds a listener of the selection. */
    public void addSelectionListener(ChangeListener listener) {
        selectionListeners.add(listener);
    }

    /** Selects the item. */
    public void select(WSItem item) {
        selection = item;
        fireSelectionChanged();
    }

    /** Clears the selection. */
    public void clearSelection() {
        selection = null;
        fireSelectionChanged();
    }

    /** Returns the selected item, or null. */
    public WSItem getSelection() {
        return selection;
    }

    private void fireSelectionChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : selectionListeners)
            l.stateChanged(e);
    }

    // Queries.

    /** Returns the scripts in and under the item, in tree order. */
    public Enumeration<WSScript> getScripts(WSItem item) {
        List<WSScript> scripts = new ArrayList<WSScript>();
        if (item != null) {
            for (Enumeration<?> e = ((DefaultMutableTreeNode) item).preorderEnumeration(); e.hasMoreElements();) {
                Object node = e.nextElement();
                if (node instanceof WSScript)
                    scripts.add((WSScript) node);
            }
        }
        return Collections.enumeration(scripts);
    }

    /**
     * Returns true if the item is validated: a script is validated when it was validated after its code
     * file last changed; any other item when all its scripts are.
     */
    public boolean isValidated(WSItem item) {
        for (Enumeration<WSScript> e = getScripts(item); e.hasMoreElements();) {
            WSScript script = e.nextElement();
            Date validated = script.getLastValidated();
            if (validated == null || validated.getTime() < script.getCodePath().lastModified())
                return false;
        }
        return true;
    }

    /** Returns true if an organization has the name. */
    public boolean hasOrganization(String name) {
        return getOrganization(name) != null;
    }

    /** Returns the organization with the name, or null. */
    public WSOrganization getOrganization(String name) {
        return (WSOrganization) findChild(getRoot(), name);
    }

    /** Returns true if the organization has a package with the name. */
    public boolean hasScriptPackage(String organizationName, String packageName) {
        WSOrganization org = getOrganization(organizationName);
        return org != null && findChild(org, packageName) != null;
    }

    /** Returns the package with the name of this workspace's organization that has the name of the organization. */
    public WSScriptPackage getScriptPackage(WSOrganization organization, String packageName) {
        WSOrganization org = getOrganization(organization.getName());
        return org == null ? null : (WSScriptPackage) findChild(org, packageName);
    }

    /** Returns the child of the parent with the name, or null. */
    private static WSItem findChild(WSItem parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            WSItem child = (WSItem) parent.getChildAt(i);
            if (child.getName() != null && child.getName().equals(name))
                return child;
        }
        return null;
    }

    // Edits.

    /** Grafts the item with its subtree under the root at the index. */
    public void graft(int index, WSItem item, DuplicatePolicy policy) {
        graft(getRoot(), index, item, policy);
    }

    /**
     * Grafts the item with its subtree under the parent at the index; a parent organization of another tree
     * stands for this workspace's organization of the same name.
     */
    public void graft(WSItem parent, int index, WSItem item, DuplicatePolicy policy) {
        if (parent instanceof WSOrganization && ((DefaultMutableTreeNode) parent).getRoot() != getRoot()) {
            WSOrganization own = getOrganization(parent.getName());
            if (own == null)
                throw new IllegalArgumentException("No organization " + parent.getName() + " in the workspace");
            parent = own;
        }
        insert(parent, index, item, policy);
    }

    /** Inserts the item under the parent, applying the policy to its name; returns false if it was ignored. */
    private boolean insert(WSItem parent, int index, WSItem item, DuplicatePolicy policy) {
        if (parent == null || item == null)
            throw new IllegalArgumentException("No parent or item to insert");
        String name = freeName(parent, item, item.getName(), policy);
        if (name == null)
            return false;
        if (!name.equals(item.getName()))
            ((Node) item).setName(name);
        if (((MutableTreeNode) item).getParent() != null)
            ((MutableTreeNode) item).removeFromParent();
        treeModel.insertNodeInto((MutableTreeNode) item, (MutableTreeNode) parent, Math.min(index, parent.getChildCount()));
        return true;
    }

    /**
     * Returns the name the item may have under the parent by the policy: the name itself if no other child
     * has it, else a numbered name (rename), or null (ignore).
     *
     * @throws IllegalArgumentException if the name is empty, or taken and the policy is error
     */
    private static String freeName(WSItem parent, WSItem item, String name, DuplicatePolicy policy) {
        if (name == null || name.trim().length() == 0)
            throw new IllegalArgumentException("The item needs a name");
        if (item instanceof WSScriptType)
            return name;
        WSItem other = findChild(parent, name);
        if (other == null || other == item)
            return name;
        switch (policy) {
            case ignore:
                return null;
            case rename:
                for (int n = 2;; n++) {
                    String candidate = name + " (" + n + ")";
                    if (findChild(parent, candidate) == null)
                        return candidate;
                }
            default:
                throw new IllegalArgumentException(parent.getName() + " has an item named " + name + " already");
        }
    }

    /** Creates an organization under the root at the index. */
    public WSOrganization createOrganization(int index, Integer id, String name, DuplicatePolicy policy) {
        WSOrganizationNode org = new WSOrganizationNode(id == null ? 0 : id.intValue(), name);
        return insert(getRoot(), index, org, policy) ? org : getOrganization(name);
    }

    /** Creates a script package under the organization at the index. */
    public WSScriptPackage createScriptPackage(WSOrganization org, int index, String name, ScriptPackageType type,
            String description, DuplicatePolicy policy) {
        WSScriptPackageNode pkg = new WSScriptPackageNode(name, type, description);
        return insert(org, index, pkg, policy) ? pkg : (WSScriptPackage) findChild(org, name);
    }

    /** Creates a package version, with the script types of the package type, under the package at the index. */
    public WSPackageVersion createPackageVersion(WSScriptPackage pkg, int index, long id, String version,
            ScriptPackageVersionStatus status, String notes, DuplicatePolicy policy) {
        WSPackageVersionNode node = new WSPackageVersionNode(Long.valueOf(id), version, status, notes, pkg.getType());
        return insert(pkg, index, node, policy) ? node : (WSPackageVersion) findChild(pkg, version);
    }

    /** Returns the node of the script type under the version, adding it if the version lacks it. */
    public WSScriptType getScriptType(WSPackageVersion version, ScriptType type) {
        for (int i = 0; i < version.getChildCount(); i++) {
            WSScriptType child = (WSScriptType) version.getChildAt(i);
            if (child.getType() == type)
                return child;
        }
        WSScriptTypeNode node = new WSScriptTypeNode(type);
        treeModel.insertNodeInto(node, (MutableTreeNode) version, version.getChildCount());
        return node;
    }

    /** Creates a script under the script type at the index, with its code in a new code file. */
    public WSScript createScript(WSScriptType type, int index, String name, String notes, String content,
            String encoding, DuplicatePolicy policy) throws IOException {
        File code = writeCode(name, content, encoding);
        WSScriptNode script = new WSScriptNode(name, notes, type.getType(), code, encoding, new Date(0));
        if (insert(type, index, script, policy))
            return script;
        code.delete();
        return (WSScript) findChild(type, name);
    }

    /** Changes the name, notes and validation time of the script. */
    public void update(WSScript script, String name, String notes, Date lastValidated, DuplicatePolicy policy) {
        String free = freeName(script.getParent() == null ? getRoot() : (WSItem) script.getParent(), script, name, policy);
        if (free == null)
            return;
        ScriptNode node = (ScriptNode) script;
        node.setName(free);
        node.setNotes(notes);
        if (lastValidated != null)
            script.setLastValidated(lastValidated);
        treeModel.nodeChanged(node);
    }

    /** Changes the name, type and description of the package. */
    public void update(WSScriptPackage pkg, String name, ScriptPackageType type, String description,
            DuplicatePolicy policy) {
        String free = freeName(pkg.getParent() == null ? getRoot() : (WSItem) pkg.getParent(), pkg, name, policy);
        if (free == null)
            return;
        ScriptPackageNode node = (ScriptPackageNode) pkg;
        node.setName(free);
        node.setType(type);
        node.setDescription(description);
        treeModel.nodeChanged(node);
    }

    /** Changes the label, status and notes of the version. */
    public void update(WSPackageVersion version, String label, ScriptPackageVersionStatus status, String notes,
            DuplicatePolicy policy) {
        String free = freeName(version.getParent() == null ? getRoot() : (WSItem) version.getParent(), version, label, policy);
        if (free == null)
            return;
        PackageVersionNode node = (PackageVersionNode) version;
        node.setVersion(free);
        node.setStatus(status);
        node.setNotes(notes);
        treeModel.nodeChanged(node);
    }

    /** Sets the revision of the version. */
    public void setRevision(WSPackageVersion version, long revision) {
        version.setRevision(Long.valueOf(revision));
        treeModel.nodeChanged(version);
    }

    /** Removes the item from its parent; its code files stay. */
    public void removeFromParent(WSItem item) {
        if (item != null && item.getParent() != null)
            treeModel.removeNodeFromParent((MutableTreeNode) item);
        if (item == selection || selection != null && ((DefaultMutableTreeNode) selection).isNodeAncestor((DefaultMutableTreeNode) item))
            clearSelection();
    }

    /** Deletes the item with its subtree; the code files of its scripts are removed on clean up. */
    public void delete(WSItem item) {
        if (item == null || item == getRoot())
            throw new IllegalArgumentException("The workspace root can't be deleted");
        for (Enumeration<WSScript> e = getScripts(item); e.hasMoreElements();)
            deletedFiles.add(e.nextElement().getCodePath());
        removeFromParent(item);
    }

    /** Deletes the children of the item. */
    public void deleteChildren(WSItem item) {
        List<WSItem> children = new ArrayList<WSItem>();
        for (int i = 0; i < item.getChildCount(); i++)
            children.add((WSItem) item.getChildAt(i));
        for (WSItem child : children)
            delete(child);
    }

    /** Removes the code files of deleted scripts that no script of the workspace uses. */
    public void cleanup() throws IOException {
        List<File> used = new ArrayList<File>();
        for (Enumeration<WSScript> e = getScripts(getRoot()); e.hasMoreElements();)
            used.add(e.nextElement().getCodePath().getAbsoluteFile());
        List<File> failed = new ArrayList<File>();
        for (File file : deletedFiles)
            if (!used.contains(file.getAbsoluteFile()) && file.exists() && !file.delete())
                failed.add(file);
        deletedFiles.clear();
        if (!failed.isEmpty())
            throw new IOException("Can't delete " + failed);
    }

    // Files.

    /** Saves the whole workspace into the file in the encoding. */
    public void save(File file, String encoding) throws IOException {
        write(file, encoding, getRoot(), false);
    }

    /**
     * Exports the scripts of the selected item, with their code, into the file. A selection below a package
     * exports its package with only the branch of the selection.
     */
    public void export(File file, String encoding) throws IOException {
        write(file, encoding, selection == null ? getRoot() : selection, true);
    }

    /** Writes the tree, from the root down to the given item and all of its subtree. */
    private void write(File file, String encoding, WSItem item, boolean export) throws IOException {
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode) item;
        DefaultMutableTreeNode top = selected;
        while (top.getParent() != null && !(top instanceof WSScriptPackage) && !(top.getParent() instanceof WSRoot))
            top = (DefaultMutableTreeNode) top.getParent();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), encoding);
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
            Node root = (Node) getRoot();
            root.toXML(writer);
            if (top == root)
                writeNode(writer, root, selected, export, true);
            else
                writeNode(writer, (Node) top, selected, export, false);
            root.closeXML(writer);
        }
        finally {
            writer.close();
        }
    }

    /** Writes the node (unless it is the root) and those children that lie on the branch of the selection. */
    private void writeNode(Writer writer, Node node, DefaultMutableTreeNode selected, boolean export, boolean isRoot)
            throws IOException {
        if (!isRoot) {
            if (export && node instanceof WSScriptNode)
                new WSExportScriptNode((WSScriptNode) node).toXML(writer);
            else
                node.toXML(writer);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            Node child = (Node) node.getChildAt(i);
            if (child.isNodeAncestor(selected) || child.isNodeDescendant(selected))
                writeNode(writer, child, selected, export, false);
        }
        if (!isRoot)
            node.closeXML(writer);
    }
}
