package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.config.ConfigModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.FileType;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.connection.ConnectionController;
import com.mitebex.apex.toolkit.scriptide.gui.database.DatabaseController;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopController;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopView;
import com.mitebex.apex.toolkit.scriptide.gui.findreplace.FindReplaceController;
import com.mitebex.apex.toolkit.scriptide.gui.help.HelpController;
import com.mitebex.apex.toolkit.scriptide.gui.workspace.WorkspaceController;
import com.mitebex.apex.toolkit.scriptide.gui.workspace.WorkspaceTreeView;
import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;
import com.mitebex.apex.toolkit.scriptide.util.TextUtilities;

import java.io.IOException;
import java.io.InputStream;

import javax.help.HelpSetException;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * Represents the main window of the application.
 */
public class MainFrame extends JFrame {
    
    /**
     * For serialization.
     */
    private static final long serialVersionUID = 6585606110913597426L;
    
    /**
     * Creates a new main window. If necessary, users may be prompted to create
     * the workspace, connections and environment settings files if they can't be loaded.
     * @throws HelpSetException If the help set for the window cannot be created correctly.
     * @throws Exception If an unrecoverable error occurs while initializing parts of the window.
     */
    public MainFrame() throws HelpSetException, Exception {
        super(Localization.getLabel(strings[ 4]));
        
        loadModels();
        createControllers();
        try {
            createViews();
        }
        catch(IllegalArgumentException ex) {
            //If the views can't be built from the workspace, offer
            //to replace it with a new one and try again
            cleanWorkspace(ex);
            createControllers();
            createViews();
        }
        
        //Main menu bar
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(workspaceMenu);
        menuBar.add(connectionMenu);
        menuBar.add(databaseMenu);
        menuBar.add(windowMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        
        getContentPane().add(new MainToolbar(actCtrl), strings[ 5]);
        
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, wsTreeView, dtView);
        pane.setOneTouchExpandable(true);
        getContentPane().add(pane, strings[ 6]);
    }

    public void exit() {
        if(dtCtrl.closeAll()) {
            wsCtrl.cleanup();
            System.exit(0);
        }
    }
    
    /**
     * Loads the workspace and user settings data models.
     * @throws Exception If an unrecoverable error occurs while loading the models.
     */
    private void loadModels() throws Exception {
        //When set, the recovery paths rethrow the original exception
        int controlFlag = ActionController.z;
        
        try {
            ws = new WorkspaceModel(Settings.getWorkspaceFile(), FileType.save);
        }
        catch(Exception ex) {
            String create = Localization.getLabel(strings[ 3]);
            String noCreate = Localization.getLabel(strings[ 2]);
            if(JOptionPane.showOptionDialog(this, StandardMessages.newInstance(strings[ 1], ex.getMessage()),
                               StandardMessages.newInstance(strings[ 0]),
                               JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                               null, new Object[] { create, noCreate }, noCreate) == 0) {  
                
                ws = new WorkspaceModel();
                ws.save(Settings.getWorkspaceFile(), Settings.getWorkspaceEncoding());
                if(controlFlag != 0)
                    throw ex;
            }
            else
                throw ex;  
        }
        
        try {
            cn = new ConnectionModel(Settings.getConnectionsFile());
        }
        catch(Exception ex) {
            String create = Localization.getLabel(strings[ 3]);
            String noCreate = Localization.getLabel(strings[ 2]);
            if(JOptionPane.showOptionDialog(this, StandardMessages.newInstance(strings[ 10], ex.getMessage()),
                               StandardMessages.newInstance(strings[ 9]),
                               JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                               null, new Object[] { create, noCreate }, noCreate) == 0) {  
                
                cn = new ConnectionModel();
                cn.save(Settings.getConnectionsFile(), Settings.getConnectionsEncoding());
                if(controlFlag != 0)
                    throw ex;
            }
            else
                throw ex;  
        }
        
        try {
            cfg = new ConfigModel(Settings.getConfigFile());
        }
        catch(Exception ex) {
            String create = Localization.getLabel(strings[ 3]);
            String noCreate = Localization.getLabel(strings[ 2]);
            if(JOptionPane.showOptionDialog(this, StandardMessages.newInstance(strings[ 7], ex.getMessage()),
                               StandardMessages.newInstance(strings[ 11]),
                               JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                               null, new Object[] { create, noCreate }, noCreate) == 0) {
                
                ClassLoader loader = ClassLoader.getSystemClassLoader();
				InputStream in = loader.getResourceAsStream(strings[ 8]);
				try {
					FileUtilities.copy(in, Settings.getConfigFile());
				}
				finally {
					in.close();
				}
                
                cfg = new ConfigModel(Settings.getConfigFile());
                if(controlFlag != 0)
                    throw ex;
            }
            else
                throw ex;  
        }
        
        dt = new DesktopModel();
    }
    
    /**
     * Create the controllers of the Swing GUI
     */
    private void createControllers() throws HelpSetException {
        dtCtrl = new DesktopController(dt, this);
        
        cnCtrl = new ConnectionController(cn, this);
        
        wsCtrl = new WorkspaceController(ws, dt, this);
        
        dbCtrl = new DatabaseController(cn, ws, dt, wsCtrl, this);
        
        frCtrl = new FindReplaceController(ws, dt, this);
        
        hpCtrl = new HelpController(this);
        
        actCtrl = new ActionController(ws, dt, cn, wsCtrl, dtCtrl, cnCtrl, dbCtrl, frCtrl, hpCtrl, this);
        actCtrl.setActionResourcesAndUpdateActions();
    }
    
    /**
     * Create the Swing GUI views.
     * @throws IOException If an error occurs while creating the views.
     */
    private void createViews() throws IOException {
        wsTreeView = new WorkspaceTreeView(ws, dt, wsCtrl, dtCtrl, actCtrl);
        
        dtView = new DesktopView(dt, cfg, ws, dtCtrl, this);
        
        fileMenu = new FileMenu(actCtrl);
        
        editMenu = new EditMenu(actCtrl);
        
        workspaceMenu = new WorkspaceMenu(actCtrl);
        
        connectionMenu = new ConnectionMenu(cn, cnCtrl, actCtrl);
        
        databaseMenu = new DatabaseMenu(actCtrl);
        
        windowMenu = new WindowMenu(dt, dtCtrl, actCtrl);
        
        helpMenu = new HelpMenu(actCtrl);
        
        dtCtrl.setView(dtView);
        actCtrl.setView(dtView);
        frCtrl.setView(dtView);
    }
    
    /**
     * Prompts the user to delete the workspace file and start with a fresh file.
     * @param exception The exception to rethrow if the user declines.
     */
    private void cleanWorkspace(Exception exception) throws Exception {
        String create = Localization.getLabel(strings[ 3]);
        String noCreate = Localization.getLabel(strings[ 2]);
        if(JOptionPane.showOptionDialog(this, StandardMessages.newInstance(strings[ 1], TextUtilities.removeHTMLTag(exception.getMessage())),
                    StandardMessages.newInstance(strings[ 0]),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    null, new Object[] { create, noCreate }, noCreate) == 0) {
        
            Settings.getWorkspaceFile().delete();
            
            ws = new WorkspaceModel();
            ws.save(Settings.getWorkspaceFile(), Settings.getWorkspaceEncoding());
            if(ActionController.z != 0)
                throw exception;
        }
        else
            throw exception;
    }
    
    /**
     * The workspace model.
     */
    private WorkspaceModel ws;
    
    /**
     * The desktop model.
     */
    private DesktopModel dt;

    /**
     * The connections model.
     */
    private ConnectionModel cn;
    
    /**
     * The user settings model.
     */
    private ConfigModel cfg;
    
    /**
     * The workspace controller.
     */
    private WorkspaceController wsCtrl;
    
    /**
     * The desktop controller.
     */
    private DesktopController dtCtrl;
    
    /**
     * The connection controller.
     */
    private ConnectionController cnCtrl;
    
    /**
     * The database controller.
     */
    private DatabaseController dbCtrl;
    
    /**
     * The find/replace controller.
     */
    private FindReplaceController frCtrl;
   
    /**
     * The help controller.
     */
    private HelpController hpCtrl;
    
    /**
     * The action controller.
     */
    private ActionController actCtrl;
    
    /**
     * The workspace tree view.
     */
    private WorkspaceTreeView wsTreeView;
    
    /**
     * The desktop view.
     */
    private DesktopView dtView;
   
    /**
     * The file menu.
     */
    private JMenu fileMenu;
    
    /**
     * The edit menu.
     */
    private JMenu editMenu;
    
    /**
     * The workspace menu.
     */
    private JMenu workspaceMenu;
    
    /**
     * The connection menu.
     */
    private JMenu connectionMenu;
    
    /**
     * The database menu.
     */
    private JMenu databaseMenu;
    
    /**
     * The windows menu.
     */
    private JMenu windowMenu;
    
    /**
     * The help menu.
     */
    private JMenu helpMenu;
    
    /**
     * Encoded string constants used by this class.
     */
    private static final String[] strings;
    
    static {
        String[] stringArray = new String[ 12];
        for(int index = 0; index < stringArray.length; index++) {
            stringArray[ index] = decode("");
        }
        
        strings = stringArray;
    }
    
    /**
     * Reverses the XOR encoding of a string constant.
     * @param s The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for(int k = 0; k < chars.length; k++) {
            char c = chars[ k];
            switch(k % 5) {
                case 0:
                    c = (char) (c ^ 87);
                    break;
                case 1:
                    c = (char) (c ^ 114);
                    break;
                case 2:
                    c = (char) (c ^ 108);
                    break;
                case 3:
                    c = (char) (c ^ 38);
                    break;
                default:
                    c = (char) (c ^ 80);
                    break;
            }
            chars[ k] = c;
        }
        return new String(chars).intern();
    }
}
