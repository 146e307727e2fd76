package com.mitebex.apex.toolkit.scriptide.gui.desktop;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListEvent;
import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListListener;
import com.mitebex.apex.toolkit.scriptide.datamodel.config.ConfigModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.ErrorHandler;
import com.mitebex.apex.toolkit.scriptide.gui.editor.Editor;
import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor;
import com.mitebex.apex.toolkit.scriptide.gui.editor.SyntaxStyledDocument;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * The desktop: one internal frame with a script editor for each open desktop file.
 */
public class DesktopView extends JDesktopPane {

    private static final long serialVersionUID = 1L;

    private final DesktopModel dt;

    private final ConfigModel cfg;

    private final DesktopController dtCtrl;

    private final JFrame parent;

    /** The frames of the open files. */
    private final Map<DesktopFile, DesktopIFrame> frames = new LinkedHashMap<DesktopFile, DesktopIFrame>();

    /** Creates the desktop of the model. */
    public DesktopView(DesktopModel dt, ConfigModel cfg, WorkspaceModel ws, DesktopController dtCtrl, JFrame parent) {
        this.dt = dt;
        this.cfg = cfg;
        this.dtCtrl = dtCtrl;
        this.parent = parent;
        dt.addSelectableListListener(new DesktopListener());
        // Titles show the workspace path of a script: follow renames.
        ws.getTreeModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                updateTitles();
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
                updateTitles();
            }
        });
    }

    /** Returns the frame of the file, or null. */
    public DesktopIFrame getInternalFrame(DesktopFile file) {
        return frames.get(file);
    }

    /** Returns the editor of the selected file, or null. */
    public ScriptEditor getSelectedEditor() {
        DesktopIFrame frame = dt.hasSelection() ? frames.get(dt.getSelection()) : null;
        return frame == null ? null : (ScriptEditor) frame.getEditor();
    }

    private void updateTitles() {
        for (DesktopIFrame frame : frames.values())
            frame.updateTitle();
    }

    /** Opens a frame for the file, placed a step below the last one. */
    private void open(final DesktopFile file) {
        try {
            DesktopIFrame frame = new ScriptIFrame(file, cfg);
            Dimension size = Settings.getDesktopFrameSize();
            Dimension delta = Settings.getDesktopFrameDelta();
            int n = frames.size();
            frame.setPosition(new Position(n * delta.width, n * delta.height, size.width, size.height));
            frame.setBounds(frame.getPosition().getBounds());
            frame.addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameClosing(InternalFrameEvent e) {
                    dtCtrl.close(file);
                }

                @Override
                public void internalFrameActivated(InternalFrameEvent e) {
                    if (dt.getSelection() != file)
                        dtCtrl.select(file);
                }
            });
            frames.put(file, frame);
            add(frame);
            frame.setVisible(true);
        }
        catch (IOException e) {
            ErrorHandler.nonfatalInform(parent, e);
        }
    }

    /** Closes the frame of the file. */
    private void close(DesktopFile file) {
        DesktopIFrame frame = frames.remove(file);
        if (frame != null) {
            frame.dispose();
            remove(frame);
            repaint();
        }
    }

    /** Brings the frame of the file to the front. */
    private void select(DesktopFile file) {
        DesktopIFrame frame = frames.get(file);
        if (frame == null)
            return;
        try {
            if (frame.isIcon())
                frame.setIcon(false);
            frame.setSelected(true);
        }
        catch (PropertyVetoException e) {
            return;
        }
        frame.toFront();
    }

    /** Tiles the frames in a grid. */
    public void tile() {
        List<DesktopIFrame> list = visibleFrames();
        if (list.isEmpty())
            return;
        int columns = (int) Math.ceil(Math.sqrt(list.size()));
        int rows = (int) Math.ceil(list.size() / (double) columns);
        layout(list, columns, rows);
    }

    /** Tiles the frames side by side. */
    public void tileHorizontally() {
        List<DesktopIFrame> list = visibleFrames();
        if (!list.isEmpty())
            layout(list, list.size(), 1);
    }

    /** Tiles the frames one above the other. */
    public void tileVertically() {
        List<DesktopIFrame> list = visibleFrames();
        if (!list.isEmpty())
            layout(list, 1, list.size());
    }

    private List<DesktopIFrame> visibleFrames() {
        List<DesktopIFrame> list = new ArrayList<DesktopIFrame>();
        for (DesktopIFrame frame : frames.values())
            if (frame.isVisible() && !frame.isIcon())
                list.add(frame);
        return list;
    }

    /** Puts the frames in the grid, each cell no smaller than the minimum tile size. */
    private void layout(List<DesktopIFrame> list, int columns, int rows) {
        Dimension min = Settings.getMinTileSize();
        int width = Math.max(getWidth() / columns, min.width);
        int height = Math.max(getHeight() / rows, min.height);
        for (int i = 0; i < list.size(); i++) {
            DesktopIFrame frame = list.get(i);
            try {
                frame.setMaximum(false);
            }
            catch (PropertyVetoException e) {
                continue;
            }
            frame.setPosition(new Position((i % columns) * width, (i / columns) * height, width, height));
            frame.setBounds(frame.getPosition().getBounds());
        }
    }

    /** Follows the desktop model. */
    private class DesktopListener implements SelectableListListener<DesktopFile> {

        public void itemAdded(SelectableListEvent<DesktopFile> e) {
            open(e.getItem());
        }

        public void itemRemoved(SelectableListEvent<DesktopFile> e) {
            close(e.getItem());
        }

        public void itemChanged(SelectableListEvent<DesktopFile> e) {
            DesktopIFrame frame = frames.get(e.getItem());
            if (frame != null)
                frame.updateTitle();
        }

        public void itemSelected(SelectableListEvent<DesktopFile> e) {
            select(e.getItem());
        }

        public void selectionCleared(SelectableListEvent<DesktopFile> e) {
        }
    }

    /** The frame of a script file, with a script editor. */
    private static class ScriptIFrame extends DesktopIFrame {

        private static final long serialVersionUID = 1L;

        ScriptIFrame(DesktopFile file, ConfigModel config) throws IOException {
            super(file, config);
        }

        @Override
        protected Editor createEditor(SyntaxStyledDocument doc, ConfigModel config) {
            return new ScriptEditor(doc, config);
        }
    }
}
