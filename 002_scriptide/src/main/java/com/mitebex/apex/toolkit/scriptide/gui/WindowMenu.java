package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.gui.desktop.DesktopController;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Represents the Windows menu.
 */
public class WindowMenu extends JMenu {
    
    /**
     * For serialization.
     */
    private static final long serialVersionUID = 5638761258497796641L;
    
    /**
     * Creates a new window menu.
     * @param dt The desktop model.
     * @param controller The desktop controller.
     * @param actCtrl The action controller.
     */
    public WindowMenu(DesktopModel dt, DesktopController controller, ActionController actCtrl) {
        super(Localization.getLabel(labelKey));
        
        Validator.nonnull(dt);
        Validator.nonnull(controller);
        Validator.nonnull(actCtrl);
        this.dt = dt;
        this.dtCtrl = controller;
        
        setMnemonic(Localization.getMnemonic(labelKey));
        
        add(actCtrl.getTileAction());
        add(actCtrl.getTileHorizontallyAction());
        add(actCtrl.getTileVerticallyAction());
        
        addSeparator();
        
        addMenuListener(new OpenListener());
    }
    
    /**
     * Removes all menu items in the menu excluding the first
     * few which are hardcoded and not based on the currently open files.
     */
    private void removeFiles() {
        int controlFlag = ActionController.z;

        while(getMenuComponentCount() > FIRST_FILE_INDEX) {
            remove(FIRST_FILE_INDEX);
            if(controlFlag != 0) break;
        }
    }
    
    /**
     * Adds a radio item for each open desktop file, marking the selected one.
     */
    private void addFiles() {
        int controlFlag = ActionController.z;
        
        ButtonGroup buttonGroup = new ButtonGroup();
        
        DesktopFile selectedFile = dt.hasSelection() ? dt.getSelection() : null;
        int i = 0;
        Enumeration<DesktopFile> files = dt.getFiles();
        while(files.hasMoreElements()) {
            DesktopFile file = files.nextElement();
            
            final FileItem item = new FileItem(file);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    select(item);
                }
            });
            
            if(i < FILE_MNEMONICS.length) {
                item.setText(String.valueOf((i + 1) % 10) + " " + item.getText());
                item.setMnemonic(FILE_MNEMONICS[ i]);
            }
            
            if(file == selectedFile)
                item.setSelected(true);
            
            buttonGroup.add(item);
            add(item);
            
            i++;
            if(controlFlag != 0) break;
        }
    }
    
    private void select(FileItem item) {
        dtCtrl.select(item.getFile());
    }
    
    private class OpenListener implements MenuListener {
        public void menuCanceled(MenuEvent e) {}

        public void menuDeselected(MenuEvent e) {}

        public void menuSelected(MenuEvent e) {
            removeFiles();
            addFiles();
        }
    }
    
    /*
     * The index of the first file menu item.
     */
    private static final int FIRST_FILE_INDEX = 4;
    
    private static final int[] FILE_MNEMONICS = new int[] { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_0 };
    
    private DesktopModel dt;
    
    private DesktopController dtCtrl;
    
    /**
     * The localization key of the menu label.
     */
    private static final String labelKey;
    
    static {
        labelKey = decode("");
    }
    
    /**
     * Reverses the XOR encoding of a string constant.
     * @param s The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for(int j = 0; j < chars.length; j++) {
            char c = chars[ j];
            switch(j % 5) {
                case 0:
                    c = (char) (c ^ 90);
                    break;
                case 1:
                    c = (char) (c ^ 4);
                    break;
                case 2:
                    c = (char) (c ^ 71);
                    break;
                case 3:
                    c = (char) (c ^ 124);
                    break;
                default:
                    c = (char) (c ^ 122);
                    break;
            }
            chars[ j] = c;
        }
        return new String(chars).intern();
    }
}
