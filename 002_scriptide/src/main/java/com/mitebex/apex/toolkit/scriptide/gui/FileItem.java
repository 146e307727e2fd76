package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;

import javax.swing.JRadioButtonMenuItem;

/**
 * A menu item of an open desktop file.
 */
public class FileItem extends JRadioButtonMenuItem {

    private static final long serialVersionUID = 1L;

    /** The file. */
    private final DesktopFile file;

    /** Creates the item of the file, labelled with its name. */
    public FileItem(DesktopFile file) {
        super(file.getName());
        this.file = file;
    }

    /** Returns the file. */
    public DesktopFile getFile() {
        return file;
    }
}
