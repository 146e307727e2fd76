package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListEvent;
import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListListener;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionInfo;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSOrganization;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSPackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSRoot;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptType;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.connection.ConnectionController;
import com.mitebex.apex.toolkit.scriptide.gui.database.DatabaseController;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopController;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopView;
import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor;
import com.mitebex.apex.toolkit.scriptide.gui.findreplace.FindReplaceController;
import com.mitebex.apex.toolkit.scriptide.gui.help.HelpController;
import com.mitebex.apex.toolkit.scriptide.gui.workspace.WorkspaceController;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the actions of the menus and the tool bar; each calls the controller method its name says,
 * and is enabled while the models allow it.
 */
public class ActionController {

    /** Shared flag read by the main frame and the menus. */
    public static int z;

    /** Package of the actions' resource bundles. */
    private static final String BUNDLES = "com.mitebex.apex.toolkit.scriptide.resources.actions.";

    private final WorkspaceModel ws;

    private final DesktopModel dt;

    private final ConnectionModel cn;

    /** The main frame, parent of error messages. */
    private final MainFrame parent;

    /** The desktop view, set once it exists. */
    private DesktopView view;

    /** All actions, in the order they were made. */
    private final List<ControllerAction> actions = new ArrayList<ControllerAction>();

    private final ControllerAction fileOpenAction, fileCloseAction, fileCloseAllAction, fileSaveAction,
            fileSaveAllAction, fileRevertAction, filePrintAction, exitAction;

    private final ControllerAction cutAction, copyAction, pasteAction, selectAllAction, findReplaceAction;

    private final ControllerAction newOrganizationAction, newScriptPackageAction, newPackageVersionAction,
            newScriptAction, deleteScriptPackagesAction, deleteItemAction, deleteScriptsAction, validateAction,
            propertiesAction, saveScriptsAction, exportAction, importAction;

    private final ControllerAction newConnectionAction, editConnectionAction, deleteConnectionAction;

    private final ControllerAction checkOutAction, checkInAction;

    private final ControllerAction tileAction, tileHorizontallyAction, tileVerticallyAction;

    private final ControllerAction helpAction, aboutAction;

    /** Creates the actions on the models and controllers of the main frame. */
    public ActionController(WorkspaceModel ws, DesktopModel dt, ConnectionModel cn, final WorkspaceController wsCtrl,
            final DesktopController dtCtrl, final ConnectionController cnCtrl, final DatabaseController dbCtrl,
            final FindReplaceController frCtrl, final HelpController hpCtrl, final MainFrame parent) {
        this.ws = ws;
        this.dt = dt;
        this.cn = cn;
        this.parent = parent;

        fileOpenAction = new ControllerAction("FileOpen", () -> dtCtrl.open((WSScript) this.ws.getSelection()));
        fileCloseAction = new ControllerAction("FileClose", () -> dtCtrl.close(this.dt.getSelection()));
        fileCloseAllAction = new ControllerAction("FileCloseAll", () -> dtCtrl.closeAll());
        fileSaveAction = new ControllerAction("FileSave", () -> dtCtrl.save(this.dt.getSelection()));
        fileSaveAllAction = new ControllerAction("FileSaveAll", () -> dtCtrl.saveAll());
        fileRevertAction = new ControllerAction("FileRevert", () -> dtCtrl.revert(this.dt.getSelection()));
        filePrintAction = new ControllerAction("FilePrint", () -> dtCtrl.print(this.dt.getSelection()));
        exitAction = new ControllerAction("Exit", () -> parent.exit());

        cutAction = new ControllerAction("Cut", () -> getEditor().cut());
        copyAction = new ControllerAction("Copy", () -> getEditor().copy());
        pasteAction = new ControllerAction("Paste", () -> getEditor().paste());
        selectAllAction = new ControllerAction("SelectAll", () -> getEditor().selectAll());
        findReplaceAction = new ControllerAction("FindReplace", () -> frCtrl.showDialog());

        newOrganizationAction = new ControllerAction("NewOrganization", () -> dbCtrl.newOrganization());
        newScriptPackageAction = new ControllerAction("NewScriptPackage", () -> wsCtrl.newItem());
        newPackageVersionAction = new ControllerAction("NewPackageVersion", () -> wsCtrl.newItem());
        newScriptAction = new ControllerAction("NewScript", () -> wsCtrl.newItem());
        deleteScriptPackagesAction = new ControllerAction("DeleteScriptPackages", () -> dbCtrl.deleteScriptPackages());
        deleteItemAction = new ControllerAction("DeleteItem", () -> wsCtrl.delete());
        deleteScriptsAction = new ControllerAction("DeleteScripts", () -> wsCtrl.delete());
        validateAction = new ControllerAction("Validate", () -> wsCtrl.validate());
        propertiesAction = new ControllerAction("Properties", () -> wsCtrl.properties());
        saveScriptsAction = new ControllerAction("SaveScripts", () -> wsCtrl.saveScripts());
        exportAction = new ControllerAction("Export", () -> wsCtrl.exportWorkspace());
        importAction = new ControllerAction("Import", () -> wsCtrl.importWorkspace(dbCtrl));

        newConnectionAction = new ControllerAction("NewConnection", () -> cnCtrl.newConnection());
        editConnectionAction = new ControllerAction("EditConnection", () -> cnCtrl.edit());
        deleteConnectionAction = new ControllerAction("DeleteConnection", () -> cnCtrl.delete());

        checkOutAction = new ControllerAction("CheckOut", () -> dbCtrl.checkOut());
        checkInAction = new ControllerAction("CheckIn", () -> dbCtrl.checkIn());

        tileAction = new ControllerAction("Tile", () -> view.tile());
        tileHorizontallyAction = new ControllerAction("TileHorizontally", () -> view.tileHorizontally());
        tileVerticallyAction = new ControllerAction("TileVertically", () -> view.tileVertically());

        helpAction = new ControllerAction("Help", () -> hpCtrl.webHelp());
        aboutAction = new ControllerAction("About", () -> hpCtrl.about());

        ws.addSelectionListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateActions();
            }
        });
        dt.addSelectableListListener(new UpdateListener<DesktopFile>());
        cn.addSelectableListListener(new UpdateListener<ConnectionInfo>());
    }

    /** Reads each action's resources and sets which actions are enabled. */
    public void setActionResourcesAndUpdateActions() {
        for (ControllerAction action : actions)
            action.setActionResource();
        updateActions();
    }

    /** Sets the desktop view that the edit and window actions work on. */
    public void setView(DesktopView view) {
        this.view = view;
        updateActions();
    }

    /** Returns the editor of the selected desktop file. */
    private ScriptEditor getEditor() {
        return view.getSelectedEditor();
    }

    /** Enables the actions that the selections of the models allow. */
    public void updateActions() {
        WSItem item = ws.getSelection();
        DesktopFile file = dt.getSelection();
        boolean hasFile = file != null;
        boolean outdated = hasFile && file.isOutdated();
        boolean connected = cn.hasSelection();
        boolean hasView = view != null;

        fileOpenAction.setEnabled(item instanceof WSScript);
        fileCloseAction.setEnabled(hasFile);
        fileCloseAllAction.setEnabled(dt.getNumFiles() > 0);
        fileSaveAction.setEnabled(outdated);
        fileSaveAllAction.setEnabled(dt.containsOutdated());
        fileRevertAction.setEnabled(outdated);
        filePrintAction.setEnabled(hasFile && hasView);

        cutAction.setEnabled(hasFile && hasView);
        copyAction.setEnabled(hasFile && hasView);
        pasteAction.setEnabled(hasFile && hasView);
        selectAllAction.setEnabled(hasFile && hasView);
        findReplaceAction.setEnabled(hasFile && hasView);

        newOrganizationAction.setEnabled(connected);
        newScriptPackageAction.setEnabled(item instanceof WSOrganization);
        newPackageVersionAction.setEnabled(item instanceof WSScriptPackage);
        newScriptAction.setEnabled(item instanceof WSScriptType);
        deleteScriptPackagesAction.setEnabled(connected);
        deleteItemAction.setEnabled(item != null && !(item instanceof WSRoot) && !(item instanceof WSScriptType));
        deleteScriptsAction.setEnabled(item instanceof WSRoot || item instanceof WSScriptType);
        validateAction.setEnabled(item != null);
        propertiesAction.setEnabled(item instanceof WSScriptPackage || item instanceof WSPackageVersion || item instanceof WSScript);
        saveScriptsAction.setEnabled(item != null);
        exportAction.setEnabled(item != null);
        importAction.setEnabled(connected);

        editConnectionAction.setEnabled(connected);
        deleteConnectionAction.setEnabled(connected);

        checkOutAction.setEnabled(connected);
        checkInAction.setEnabled(connected && item != null && !(item instanceof WSRoot));

        tileAction.setEnabled(hasView && dt.getNumFiles() > 0);
        tileHorizontallyAction.setEnabled(hasView && dt.getNumFiles() > 0);
        tileVerticallyAction.setEnabled(hasView && dt.getNumFiles() > 0);
    }

    public Action getFileOpenAction() { return fileOpenAction; }

    public Action getFileCloseAction() { return fileCloseAction; }

    public Action getFileCloseAllAction() { return fileCloseAllAction; }

    public Action getFileSaveAction() { return fileSaveAction; }

    public Action getFileSaveAllAction() { return fileSaveAllAction; }

    public Action getFileRevertAction() { return fileRevertAction; }

    public Action getFilePrintAction() { return filePrintAction; }

    public Action getExitAction() { return exitAction; }

    public Action getCutAction() { return cutAction; }

    public Action getCopyAction() { return copyAction; }

    public Action getPasteAction() { return pasteAction; }

    public Action getSelectAllAction() { return selectAllAction; }

    public Action getFindReplaceAction() { return findReplaceAction; }

    public Action getNewOrganizationAction() { return newOrganizationAction; }

    public Action getNewScriptPackageAction() { return newScriptPackageAction; }

    public Action getNewPackageVersionAction() { return newPackageVersionAction; }

    public Action getNewScriptAction() { return newScriptAction; }

    public Action getDeleteScriptPackagesAction() { return deleteScriptPackagesAction; }

    public Action getDeleteItemAction() { return deleteItemAction; }

    public Action getDeleteScriptsAction() { return deleteScriptsAction; }

    public Action getValidateAction() { return validateAction; }

    public Action getPropertiesAction() { return propertiesAction; }

    public Action getSaveScriptsAction() { return saveScriptsAction; }

    public Action getExportAction() { return exportAction; }

    public Action getImportAction() { return importAction; }

    public Action getNewConnectionAction() { return newConnectionAction; }

    public Action getEditConnectionAction() { return editConnectionAction; }

    public Action getDeleteConnectionAction() { return deleteConnectionAction; }

    public Action getCheckOutAction() { return checkOutAction; }

    public Action getCheckInAction() { return checkInAction; }

    public Action getTileAction() { return tileAction; }

    public Action getTileHorizontallyAction() { return tileHorizontallyAction; }

    public Action getTileVerticallyAction() { return tileVerticallyAction; }

    public Action getHelpAction() { return helpAction; }

    public Action getAboutAction() { return aboutAction; }

    /** An action that reads its resources from its own bundle and runs one controller call. */
    private class ControllerAction extends LocalizedAction {

        private static final long serialVersionUID = 1L;

        /** The controller call. */
        private final Runnable call;

        ControllerAction(String name, Runnable call) {
            super(BUNDLES + name);
            this.call = call;
            actions.add(this);
        }

        /** Runs the call; a failure is shown to the user. */
        public void actionPerformed(ActionEvent e) {
            try {
                call.run();
            }
            catch (RuntimeException ex) {
                ErrorHandler.nonfatalInform(parent, ex);
            }
        }
    }

    /** Updates the actions on each change of a selectable list. */
    private class UpdateListener<T> implements SelectableListListener<T> {

        public void itemAdded(SelectableListEvent<T> e) {
            updateActions();
        }

        public void itemRemoved(SelectableListEvent<T> e) {
            updateActions();
        }

        public void itemChanged(SelectableListEvent<T> e) {
            updateActions();
        }

        public void itemSelected(SelectableListEvent<T> e) {
            updateActions();
        }

        public void selectionCleared(SelectableListEvent<T> e) {
            updateActions();
        }
    }
}
