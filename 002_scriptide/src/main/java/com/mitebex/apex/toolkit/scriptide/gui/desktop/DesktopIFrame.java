/*
 * Provides the internal desktop window that holds the editor for one DesktopFile. Construction
 * binds the file to the configuration, asks the subclass for an editor over the file's document
 * and fills the frame with that editor's component. The title is recomputed from the file only
 * when updateTitle is called, so callers invoke it again after the file's outdated state changes.
 * A Position can also be stored on the frame and read back by whatever arranges the frames.
 */
package com.mitebex.apex.toolkit.scriptide.gui.desktop;

import com.mitebex.apex.toolkit.scriptide.datamodel.config.ConfigModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopScriptFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSItem;
import com.mitebex.apex.toolkit.scriptide.gui.editor.Editor;
import com.mitebex.apex.toolkit.scriptide.gui.editor.SyntaxStyledDocument;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JInternalFrame;
import javax.swing.tree.TreeNode;

/**
 * JInternalFrame wrapped around the editor
 */
public abstract class DesktopIFrame extends JInternalFrame{

    /**
     * Layout constraint under which the editor component is added to the BorderLayout, decoded
     * once at class load.
     */
    private static final String editorConstraint = unscramble( "" );

    //Appended to the title while the file has unsaved changes
    private static final String OUTDATED_FLAG = "";

    private DesktopFile file;
    private Editor editor;

    //Where this internal frame should appear
    private Position position;

    /**
     * Reverses the XOR scrambling applied to the stored layout constraint
     */
    private static String unscramble( String s ){
        // Same position-modulo-5 XOR scheme as in DesktopController, with its own set of masks.
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ ){
            int mask;
            switch( i % 5 ){
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
    * Creates a new internal frame
    */
    protected DesktopIFrame( DesktopFile file, ConfigModel config )
        throws IOException{

        // Creates a resizable, closable and maximizable frame with an empty title; the real title
        // is set by updateTitle at the end of this constructor.
        super( "", true, true, true );

        Validator.nonnull( file );
        Validator.nonnull( config );

        this.file = file;
        // The file receives the configuration before its document is handed to createEditor.
        file.setConfig( config );

        // createEditor is abstract and runs while this constructor is still executing, so a
        // subclass implementation sees its own fields before their initializers have run.
        editor = createEditor( file.getDoc(), config );

        setLayout( new BorderLayout() );
        add( editor.getComponent(), editorConstraint );

        updateTitle();
        // The close button therefore neither hides nor disposes the frame; closing has to be done
        // by code that reacts to the close request.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    }

    public DesktopFile getFile(){
        return file;
    }

    public Editor getEditor(){
        return editor;
    }

    /**
     * Updates the title of this internal frame
     */
    public void updateTitle(){
    	if( file instanceof DesktopScriptFile ){
            DesktopScriptFile scriptFile = (DesktopScriptFile) file;
            StringBuffer titleBuffer = new StringBuffer();
            TreeNode script = scriptFile.getScript();
            // Walks from the script node up to the root, inserting each WSItem's title at the
            // front: for a root A containing folder B containing script C the title reads ABC,
            // with any separators coming from getTitleString. Nodes that are not WSItems add
            // nothing.
            while( script != null )
            {
                if( script instanceof WSItem )
                {
                    WSItem itm = (WSItem) script;
                    titleBuffer.insert( 0, itm.getTitleString() );
                }
                script = script.getParent();
            }

            if( file.isOutdated() )
                setTitle( titleBuffer.toString() + OUTDATED_FLAG );
            else
                setTitle( titleBuffer.toString() );
            // Script files end here, so the file-name title below applies only to other kinds of
            // DesktopFile.
            return;
        }

        if( file.isOutdated() ) {
            setTitle( file.getName() + OUTDATED_FLAG );
        } else {
            setTitle( file.getName() );
        }
    }

    /**
     * Gets the position of this iframe
     */
    public Position getPosition(){
        // Returns null until setPosition has been called.
        return position;
    }

    /**
     * Sets the position of this iframe
     */
    public void setPosition( Position position ){
        this.position = position;
    }

    /**
     * Creates the editor shown in this internal frame. It is called in the
     * constructor of DesktopIFrame.
     */
    protected abstract Editor createEditor(
        SyntaxStyledDocument doc, ConfigModel config );
}
