package com.mitebex.apex.toolkit.scriptide.gui.editor;

import javax.swing.JComponent;

/**
 * An editor of a desktop file's document.
 */
public interface Editor {

    /** Returns the component that shows the editor. */
    JComponent getComponent();
}
