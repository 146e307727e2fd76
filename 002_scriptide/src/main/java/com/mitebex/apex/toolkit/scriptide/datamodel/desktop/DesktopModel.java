package com.mitebex.apex.toolkit.scriptide.datamodel.desktop;

import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableList;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;

import java.io.IOException;
import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The files open on the desktop, one of them selected.
 */
public class DesktopModel extends SelectableList<DesktopFile> {

    /** Opens the code file of the script, unless it is open already; returns its desktop file. */
    public DesktopFile add(WSScript script) {
        DesktopFile file = find(script);
        if (file != null)
            return file;
        try {
            file = new DesktopScriptFile(script);
        }
        catch (IOException e) {
            throw new IllegalArgumentException("Can't open " + script.getCodePath() + ": " + e.getMessage(), e);
        }
        add(file);
        return file;
    }

    /** Adds the open file. */
    public void add(final DesktopFile file) {
        file.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (containsItem(file))
                    fireItemChanged(file);
            }
        });
        addItem(file);
    }

    /** Returns true if the script's code file is open. */
    public boolean contains(WSScript script) {
        return find(script) != null;
    }

    /** Returns the desktop file of the script, or null. */
    public DesktopFile find(WSScript script) {
        for (DesktopFile file : getItems())
            if (file instanceof DesktopScriptFile && ((DesktopScriptFile) file).getScript() == script)
                return file;
        return null;
    }

    /** Returns true if an open file has unsaved changes. */
    public boolean containsOutdated() {
        for (DesktopFile file : getItems())
            if (file.isOutdated())
                return true;
        return false;
    }

    /** Returns true if one of the scripts is open with unsaved changes. */
    public boolean containsOutdated(Enumeration<WSScript> scripts) {
        while (scripts.hasMoreElements()) {
            DesktopFile file = find(scripts.nextElement());
            if (file != null && file.isOutdated())
                return true;
        }
        return false;
    }

    /** Saves the file. */
    public void save(DesktopFile file) throws IOException {
        file.save();
    }

    /** Drops the changes of the file. */
    public void revert(DesktopFile file) throws IOException {
        file.revert();
    }

    /** Marks the file as changed or not. */
    public void setOutdated(DesktopFile file, boolean outdated) {
        file.setOutdated(outdated);
    }

    /** Returns the open files. */
    public Enumeration<DesktopFile> getFiles() {
        return elements();
    }

    /** Returns the number of open files. */
    public int getNumFiles() {
        return size();
    }

    /** Returns the open file at the index. */
    public DesktopFile getFile(int index) {
        return getItem(index);
    }
}
