package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.VersionStatusEnum;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.DuplicatePolicy;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.FileType;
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
import com.mitebex.apex.toolkit.scriptide.gui.PropertiesDialog;
import com.mitebex.apex.toolkit.scriptide.gui.database.DatabaseController;
import com.mitebex.apex.toolkit.scriptide.util.DialogUtilities;
import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;
import com.mitebex.apex.toolkit.scriptide.util.Validator;
import com.mitebex.foundation.interpreter.invoqscript.processor.ScriptFactoryImpl;
import com.mitebex.foundation.interpreter.invoqscript.processor.ScriptUtility;
import com.mitebex.foundation.interpreter.services.ScriptVerifyService;

import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Controller for the WorkspaceModel.
 */
public class WorkspaceController {

	/**
	 * Workspace model.
	 */
	private WorkspaceModel ws;

	/**
	 * Desktop model.
	 */
	private DesktopModel dt;

    /**
     * Parent frame.
     */
    private JFrame parent;

    /**
     * Package properties dialog.
     */
    private PackagePropertiesDialog packagePropertiesDialog;

    /**
     * Version properties dialog.
     */
    private VersionPropertiesDialog versionPropertiesDialog;

    /**
     * Script properties dialog.
     */
    private ScriptPropertiesDialog scriptPropertiesDialog;

    /**
     * Exception dialog used when validating scripts.
     */
    private ValidationExceptionDialog validationExceptionDialog;

    /**
     * Progress dialog used when verifying scripts.
     */
    private ProgressDialog progress;
    public static boolean skipRest;
    public static boolean z;

    /**
     * Merge tree with current workspace model.
     *
     * @param wsRoot              Tree root.
     */
    public void merge(WSRoot wsRoot) {
        Validator.nonnull(wsRoot);

        // Collect organizations first, since grafting changes the tree.
        List<WSOrganization> orgs = new ArrayList<WSOrganization>();
        for(Enumeration index=wsRoot.children(); index.hasMoreElements();) {
            orgs.add((WSOrganization)index.nextElement());
            if (skipRest)
                break;
        }

    	for(WSOrganization org : orgs) {
            // Add organizations that don't currently exist.
            if (!ws.hasOrganization(org.getName())) {
                ws.graft(ws.getRoot().getChildCount(), org, DuplicatePolicy.error);
                continue;
            }

            // Collect package children first, since grafting changes the tree.
            List<WSScriptPackage> pkgs = new ArrayList<WSScriptPackage>();
            for(Enumeration index2=org.children(); index2.hasMoreElements();) {
                pkgs.add((WSScriptPackage)index2.nextElement());
                if (skipRest)
                    break;
            }

            for(WSScriptPackage pkg : pkgs) {
                // Add packages that don't currently exist.
                if (!ws.hasScriptPackage(org.getName(), pkg.getName())) {
                    ws.graft(ws.getOrganization(org.getName()), ws.getOrganization(org.getName()).getChildCount(), pkg, DuplicatePolicy.error);
                    continue;
                }

                // If packages already exist, check to see if they're the
                // same package.  If they are the same package, they should
                // have the same type and description.
                WSScriptPackage existing = ws.getScriptPackage(org, pkg.getName());

                if (existing.getType().equals(pkg.getType()) && existing.getDescription().equalsIgnoreCase(pkg.getDescription())) {
                    // Inform the user and merge the new versions into the existing package.
                    JOptionPane.showMessageDialog(parent, StandardMessages.newInstance(STRINGS[27], pkg.getName()));
                	merge(pkg, existing);
                }
                else {
                    // Inform the user and graft the package under a new name.
                    JOptionPane.showMessageDialog(parent, StandardMessages.newInstance(STRINGS[26], pkg.getName()));
                	ws.graft(org, ws.getOrganization(org.getName()).getChildCount(), pkg, DuplicatePolicy.rename);
                }

                if (skipRest)
                    break;
            }

            if (skipRest)
                break;
        }

	}

    /**
     * Merges two packages.
     */
    private void merge(WSScriptPackage pkg, WSScriptPackage existing) {
        List<WSPackageVersion> newVersions = new ArrayList<WSPackageVersion>();
        for(Enumeration index=pkg.children(); index.hasMoreElements();) {
        	newVersions.add((WSPackageVersion)index.nextElement());
            if (skipRest)
                break;
        }

        for(int i=0; i<newVersions.size(); i++) {
            WSPackageVersion version = newVersions.get(i);
            ws.graft(existing, existing.getChildCount(), version, DuplicatePolicy.ignore);
            if (skipRest)
                break;
        }
    }

	/**
	 * Constructor sets workspace and desktop models.
	 *
	 * @param ws                  Workspace model.
	 * @param dt                  Desktop model.
     * @param parent              Parent frame.
	 */
	public WorkspaceController(WorkspaceModel ws, DesktopModel dt, JFrame parent) {
		Validator.nonnull(ws);
		Validator.nonnull(dt);
		Validator.nonnull(parent);
		this.ws = ws;
		this.dt = dt;
		this.parent = parent;

        // Save workspace when the model changes.
        ws.getTreeModel().addTreeModelListener(new TreeListener());
	}

	/**
	 * Selects item.
	 *
	 * @param item                Item to select.
	 */
	public void select(WSItem item) {
		ws.select(item);
	}

    /**
     * Clears selection.
     */
    public void clearSelection() {
        ws.clearSelection();
    }

	/**
	 * Saves scripts associated with the selected item.
	 *
	 * Only outdated desktop files that belong to the selection are saved.
	 */
	public void saveScripts() {
        // Save all scripts.
        WSItem item = ws.getSelection();
        try {
        	for(Enumeration index=ws.getScripts(item); index.hasMoreElements();) {
            	WSScript script = (WSScript)index.nextElement();

                // Save outdated desktop files of workspace scripts.
                if (dt.contains(script)) {
                    DesktopFile file = dt.find(script);
                    if (file.isOutdated())
                        dt.save(file);
                }

                if (skipRest)
                    break;
            }
        }
        catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
	}

    /**
     * Validates scripts.
     */
    public void validate() {
        // Verify scripts.
        // Double check to see if there are outdated scripts.
        // This operation requires verification against the latest version
        // of the files, which may or may not be the scripts in the
        // desktop log file.
        try {
            WSItem item = ws.getSelection();

            // The selected item is validated in a separate thread while
            // a progress dialog is shown.
            if (dt.containsOutdated(ws.getScripts(item)))
                throw StandardExceptions.newInstance(IllegalStateException.class, STRINGS[1]);
            progress = new ProgressDialog(StandardMessages.newInstance(STRINGS[2]), parent, new ValidateThread(item));
            progress.setVisible(true);
        }
        catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
	}

	/**
	 * Method for adding a new item.
	 */
	public void newItem() {
        // Create item.
        try {
            WSItem item = ws.getSelection();

            // Create a new package.
            if (item instanceof WSOrganization) {
            	newScriptPackage((WSOrganization)item, item.getChildCount());
                if (!skipRest)
                    return;
            }

            // Create a new version.
            if (item instanceof WSScriptPackage) {
            	newPackageVersion((WSScriptPackage)item, item.getChildCount());
                if (!skipRest)
                    return;
            }

            // Create a new script.
            if (item instanceof WSScriptType) {
            	newScript((WSScriptType)item, item.getChildCount());
                if (!skipRest)
                    return;
            }

            // Throw exception.
            if (!(item instanceof WSScript)) {
                throw StandardExceptions.newInstance(IllegalStateException.class, STRINGS[15], item.getClass().toString());
            }
        }
        catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

	/**
	 * Deletes the selected item.
     *
     * @return                    True if item deleted.
	 */
	public boolean delete() {
		return delete(ws.getSelection());
	}

    /*
     * Deletes the specified item.
     *
     * @param item                Item to delete.
     *
     * @return                    True if item deleted.
     */
    public boolean  delete(WSItem item) {
        // Confirm remove.
        try {
            String[] options = { Localization.getLabel(STRINGS[19]), Localization.getLabel(STRINGS[22]) };
            int response = JOptionPane.showOptionDialog(parent, StandardMessages.newInstance(STRINGS[21]), StandardMessages.newInstance(STRINGS[20]),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
            switch(response) {
                case 0 : {
                    // Remove scripts from desktop.
                    for(Enumeration index=ws.getScripts(item); index.hasMoreElements();) {
                    	WSScript script = (WSScript)index.nextElement();
                        if (dt.contains(script))
                            dt.remove(dt.find(script));
                        if (skipRest)
                            break;
                    }

                    // Delete workspace item.
                    if (item instanceof WSRoot || item instanceof WSScriptType) {
                    	ws.deleteChildren(item);
                        if (!skipRest)
                            break;
                    }
                    ws.delete(item);
                    break;
                }
                case 1 :
                default : return false;
            }
            return true;
        }
        catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
            return false;
        }
    }

    /**
     * This command shows properties for the currently selected item.
     */
    public void properties() {
        // Set properties.
        try {
	        WSItem item = ws.getSelection();
	        if (item instanceof WSScriptPackage) {
	            showProperties((WSScriptPackage)item);
	            if (!skipRest)
	                return;
	        }
	        if (item instanceof WSPackageVersion) {
	            showProperties((WSPackageVersion)item);
	            if (!skipRest)
	                return;
	        }
            if (item instanceof WSScript) {
                showProperties((WSScript)item);
                if (!skipRest)
                    return;
            }
	        // Throw exception.
	        throw StandardExceptions.newInstance(IllegalStateException.class, STRINGS[3], item.getClass().toString());
		}
		catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
		}
    }

	/**
	 * Imports scripts from exported workspace file.
     *
     * @param map                 Database controller.
	 */
	public void importWorkspace(DatabaseController map) {
		FileDialog dialog = new FileDialog(parent, Localization.getLabel(STRINGS[7]), FileDialog.LOAD);
		dialog.setVisible(true);

        if (dialog.getFile() == null)
        	return;

        // Import scripts.
	    File file = new File(dialog.getDirectory(), dialog.getFile());
        try {
            WorkspaceModel imported = new WorkspaceModel(file, FileType.export);
            if (!mergeImport(imported, map))
                throw StandardExceptions.newInstance(IllegalStateException.class, STRINGS[6]);
            String msg = StandardMessages.newInstance(STRINGS[8], file.getAbsolutePath());
            JOptionPane.showMessageDialog(parent, msg);
        }
        catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
	}

	/**
	 * Exports scripts associated with the selected item.
	 */
	public void exportWorkspace() {
		// Show file dialog.
		FileDialog dialog = new FileDialog(parent, Localization.getLabel(STRINGS[4]), FileDialog.SAVE);
		dialog.setVisible(true);

        if (dialog.getFile() == null)
        	return;

        // Export workspace file.
	    File file = new File(dialog.getDirectory(), dialog.getFile());
        try {
            ws.export(file, Settings.getExportEncoding());
            JOptionPane.showMessageDialog(parent, StandardMessages.newInstance(STRINGS[5], file.getAbsolutePath()));
        }
        catch(Exception e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
	}

    /**
     * Cleanup before shutdown.
     */
    public void cleanup() {
        try {
            ws.cleanup();
        }
        catch(IOException exception) {
            ErrorHandler.nonfatalInform(parent, exception);
        }
    }

    /**
     * Shows new script package dialog.
     *
     * @param pers                Parent organization.
     * @param index               Index of new child.
     *
     * @return                    Script package.
     */
    private WSScriptPackage newScriptPackage(WSOrganization pers, int index) {
    	WSScriptPackage pkg = ws.createScriptPackage(pers, index, Localization.getLabel(STRINGS[10]), ScriptPackageType.valueOf(Localization.getLabel(STRINGS[9]).toUpperCase()), Localization.getLabel(STRINGS[11]), DuplicatePolicy.rename);
        if (showProperties(pkg) == PropertiesDialog.Response.cancel) {
            ws.removeFromParent(pkg);
            pkg = null;
        }
        return pkg;
    }

    /**
     * Shows new package version dialog.
     *
     * @param pkg                 Parent package.
     * @param index               Index of new child.
     *
     * @return                    Package version.
     */
    private WSPackageVersion newPackageVersion(WSScriptPackage pkg, int index) {
    	WSPackageVersion version = ws.createPackageVersion(pkg, index, 0L, Localization.getLabel(STRINGS[24]), VersionStatusEnum.getStatus(Localization.getLabel(STRINGS[23])), Localization.getLabel(STRINGS[25]), DuplicatePolicy.rename);
        if (showProperties(version) == PropertiesDialog.Response.cancel) {
            ws.removeFromParent(version);
            version = null;
        }
        return version;
    }

    /**
     * Shows new script dialog.
     *
     * @param st                  Parent script type.
     * @param index               Index of new child.
     *
     * @return                    Script.
     */
    private WSScript newScript(WSScriptType st, int index) throws IOException {
    	WSScript s = ws.createScript(st, index, Localization.getLabel(STRINGS[18]), Localization.getLabel(STRINGS[17]), null, Settings.getWorkspaceEncoding(), DuplicatePolicy.rename);
        if (showProperties(s) == PropertiesDialog.Response.cancel) {
            ws.removeFromParent(s);
            s = null;
        }
        return s;
    }

	/**
	 * Shows properties dialog.
	 *
	 * @param pkg                 Package to edit.
	 */
	private PropertiesDialog.Response showProperties(WSScriptPackage pkg) {
        // Lazy creation of dialog.
        if (packagePropertiesDialog == null)
            packagePropertiesDialog = new PackagePropertiesDialog(parent);
        packagePropertiesDialog.setPackage(pkg, ws);

        // Show dialog.
        return showProperties(packagePropertiesDialog);
    }

	/**
	 * Shows properties dialog.
	 *
	 * @param version             Version to edit.
	 */
	private PropertiesDialog.Response showProperties(WSPackageVersion version) {
        // Lazy creation of dialog.
        if (versionPropertiesDialog == null)
            versionPropertiesDialog = new VersionPropertiesDialog(parent);
        versionPropertiesDialog.setVersion(version, ws);

        // Show dialog.
        return showProperties(versionPropertiesDialog);
    }

	/**
	 * Shows properties dialog.
	 *
	 * @param script              Script to edit.
	 */
	private PropertiesDialog.Response showProperties(WSScript script) {
        // Lazy creation of dialog.
        if (scriptPropertiesDialog == null)
            scriptPropertiesDialog = new ScriptPropertiesDialog(parent);
        scriptPropertiesDialog.setScript(script, ws);

        // Show dialog.
        return showProperties(scriptPropertiesDialog);
    }

	/**
	 * Shows properties dialog.
	 *
	 * @param dialog              Properties dialog.
	 *
     * @return                    User response code.
	 */
	private PropertiesDialog.Response showProperties(PropertiesDialog dialog) {
		DialogUtilities.updateSize(dialog);
		dialog.setVisible(true);

        return dialog.getResponse();
	}
	
    /**
     * Validates the scripts of the specified item.
     *
     * Runs on the validation thread and hides the progress dialog when done.
     */
    private void validate(WSItem item) {
        // Update note.
        progress.setNote(StandardMessages.newInstance(STRINGS[16]));

        // Verify.
        ScriptVerifyService service = ScriptFactoryImpl.getVerifyServiceInstance();
        List<WSScript> scripts = Collections.list(ws.getScripts(item));
        for(WSScript script : scripts) {
            // Check to see if operation has been cancelled.
            if (progress.isCanceled() && !skipRest)
                break;

            // Only validate scripts that are not yet validated.
            if (!ws.isValidated(script))
                validate(script, service);
            if (skipRest)
                break;
        }

        // Hide when done.
        progress.setVisible(false);
    }

    /**
     * Validates specific script.
     */
    private void validate(WSScript script, ScriptVerifyService service) {
    	try {
	        // Verify script.
    		progress.setNote(StandardMessages.newInstance(STRINGS[0], script.getName()));
	        String code = FileUtilities.read(script.getCodePath(), script.getEncoding());
	        service.verify(code);

            // Perform additional validation.
            validateExtendedScriptFunctions(code, script);

            // Update workspace.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ws.update(script, script.getName(), script.getNotes(), new Date(), DuplicatePolicy.error);
                }
            });
	    }
	    catch(Exception e) {
            // Show exception.
            if (validationExceptionDialog == null)
                validationExceptionDialog = new ValidationExceptionDialog(parent);
            validationExceptionDialog.setScript(script);
            validationExceptionDialog.setException(e);
            DialogUtilities.updateSize(validationExceptionDialog);
            validationExceptionDialog.setVisible(true);

            // Abort if specified.
            if (validationExceptionDialog.getResponse() == ValidationExceptionDialog.Response.no)
                progress.cancel();
	    }
    }
    

    /**
     * Validates extended scriptlet script functions.
     *
     * All scriptlet script functions, other than system-specific script functions,
     * must exist in the script package version of the script.
     */
    private void validateExtendedScriptFunctions(String code, WSScript script) {
        // Look through script for function calls.
        String callString = STRINGS[13];
        ScriptUtility utility = new ScriptUtility();
        ArrayList<String> list = utility.scriptStringToArray(code);
        for(int i=0; i<list.size(); i++) {
            String line = list.get(i);
            if (line.trim().toLowerCase().startsWith(STRINGS[13])) {
                String functionName = line.trim().substring(STRINGS[13].length()).trim().split(STRINGS[14])[0];
                if (functionName.charAt(0) != '$' && functionName.charAt(0) != '@' && !isScriptPackageScript(functionName, (WSPackageVersion)script.getParent().getParent()))
                    throw StandardExceptions.newInstance(IllegalStateException.class, STRINGS[12], i+1, line, functionName);
            }
            if (skipRest)
                break;
        }
    }

    /**
     * Returns true if script exists in script package.
     *
     * A scriptlet script function must exist within the scriptlet script package
     * to be properly validated.
     */
    private boolean isScriptPackageScript(String functionName, WSPackageVersion version) {
        boolean found = false;
        for(int i=0; i<version.getChildCount(); i++) {
            WSScriptType type = (WSScriptType)version.getChildAt(i);
            for(int j=0; j<type.getChildCount(); j++) {
                ScriptNode node = (ScriptNode)type.getChildAt(j);
                if (node.getName().equalsIgnoreCase(functionName)) {
                    found = true;
                    break;
                }
                if (skipRest)
                    break;
            }
            if (skipRest)
                break;
        }
        return found;
    }

    /**
     * Merge imported workspace with current workspace.
     */
    private boolean mergeImport(WorkspaceModel imported, DatabaseController map) {
        boolean merge = false;
        Map<String, Organization> organizations = map.getOrganizationMap();
        if (organizations == null)
            return false;
        for(Enumeration index=imported.getRoot().children(); index.hasMoreElements();) {
            WSItem item = (WSItem)index.nextElement();
            if (item instanceof WSScriptPackage) {
                // Ask for organization and verify that it exists.
                String id = showOrganizationDialog(organizations);
                if (id == null || !organizations.containsKey(id))
                    return false;

                // Build new model with the right organization.
                Organization organization = organizations.get(id);
                WorkspaceModel scratch = new WorkspaceModel();
                scratch.createOrganization(0, organization.getId(), organization.getName(), DuplicatePolicy.error);
                scratch.graft(scratch.getOrganization(id), 0, (WSScriptPackage)item, DuplicatePolicy.error);

                // Merge scripts.
                merge(scratch.getRoot());
                if (skipRest)
                    break;
            }
            if (item instanceof WSOrganization) {
                merge = true;
                WSOrganization wsorg = (WSOrganization)item;
                if (!organizations.containsKey(wsorg.getName())) {
                    // Ask for matching organization and verify that it exists.
                    String id = showOrganizationDialog(organizations);
                    if (id == null || !organizations.containsKey(id))
                        return false;

                    // Update ID and name of the imported organization.
                    Organization organization = organizations.get(id);
                    wsorg.setId(organization.getId());
                    wsorg.setName(organization.getName());
                }
            }
            if (skipRest)
                break;
        }

        if (merge) {
            merge(imported.getRoot());
        }

        return true;
    }

    /**
     * Shows organization dialog.
     *
     * @param organizations       Organizations to select from.
     */
    private String showOrganizationDialog(Map<String, Organization> organizations) {
        OrganizationDialog dialog = new OrganizationDialog(parent);
        dialog.setOrganizations(organizations.keySet(), ws);
        DialogUtilities.updateSize(dialog);
        dialog.setVisible(true);

        return dialog.getSelection();
    }

    /**
     * Validates scripts asynchronously.
     */
    private class ValidateThread implements Runnable {

        /**
         * Item to validate.
         */
        private WSItem item;

        /**
         * Constructor.
         */
        public ValidateThread(WSItem item) {
            this.item = item;
        }

        /**
         * Action performed.
         */
        public void run() {
            // Validate scripts and hide when done.
            try {
                validate(item);
            }
            catch(Exception e) {
                ErrorHandler.nonfatalInform(parent, e);
                progress.setVisible(false);
            }
        }
    }

    /**
     * Listener for modifications to workspace model.
     */
    private class TreeListener implements TreeModelListener {

        /**
         * Node modified.
         */
        public void treeNodesChanged(TreeModelEvent tme) {
            save();
        }

        /**
         * Node inserted.
         */
        public void treeNodesInserted(TreeModelEvent tme) {
            save();
        }

        /**
         * Node removed.
         */
        public void treeNodesRemoved(TreeModelEvent tme) {
            save();
        }

        /**
         * Structure changed.
         */
        public void treeStructureChanged(TreeModelEvent tme) {
            save();
        }

        /**
         * Saves workspace file.
         */
        private void save() {
            try {
                ws.save(Settings.getWorkspaceFile(), Settings.getWorkspaceEncoding());
            }
            catch(IOException exception) {
                ErrorHandler.nonfatalInform(parent, exception);
            }
        }
    }

    /**
     * String table.
     */
    private static final String[] STRINGS = decodeStringTable(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    });

    /**
     * Decodes string table.
     */
    private static String[] decodeStringTable(String[] encodedStrings) {
     
        for(int index1=0; index1<encodedStrings.length; index1++) {
            char[] encodedCharacters = encodedStrings[index1].toCharArray();
            for(int index2=0; index2<encodedCharacters.length; index2++) {
                char character;
                switch(index2 % 5) {
                    case 0  : character = 'e'; break;
                    case 1  : character = '<'; break;
                    case 2  : character = 'B'; break;
                    case 3  : character = 0x1D; break;
                    default : character = '\r';
                }
                encodedCharacters[index2] ^= character;
            }
            encodedStrings[index1] = new String(encodedCharacters).intern();
        }
     
        return encodedStrings;
    }
}
