/*
 * Mediates between the desktop view and its DesktopModel. User actions such as opening, selecting,
 * saving, reverting, closing and printing scripts are forwarded to the model, and before outdated
 * files are closed a save-or-discard prompt is shown on the parent frame. I/O failures from saving
 * and reverting are reported through ErrorHandler and turned into a false result instead of being
 * thrown, so close and closeAll can abort on them. The model and frame are fixed at construction,
 * but the view must be supplied through setView before print is used, because print reads a frame
 * title from it.
 */
package com.mitebex.apex.toolkit.scriptide.gui.desktop;

import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.gui.ErrorHandler;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.PrintUtility;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.Component;
import java.io.IOException;
import java.util.Enumeration;

import javax.print.PrintException;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is the controller for the desktop component
 */
public class DesktopController {

    /**
     * Message keys for the close prompts, each decoded once at class load by unscramble and later
     * resolved through Localization or StandardMessages; the single-file prompt and the all-files
     * prompt use separate sets of keys.
     */
    private static final String CANCEL_ALL_OPTION = unscramble( "" );
    private static final String SAVE_CHANGES_ALL_TITLE = unscramble( "" );
    private static final String SAVE_CHANGES_ALL_MSG = unscramble( "" );
    private static final String SAVE_ALL_OPTION = unscramble( "" );
    private static final String DONT_SAVE_ALL_OPTION = unscramble( "" );
    private static final String PRINT_ERROR_TITLE = unscramble( "" );
    private static final String SAVE_CHANGES_TITLE = unscramble( "" );
    private static final String SAVE_CHANGES_MSG = unscramble( "" );
    private static final String CANCEL_OPTION = unscramble( "" );
    private static final String DONT_SAVE_OPTION = unscramble( "" );
    private static final String SAVE_OPTION = unscramble( "" );

    private DesktopModel dt;
    /**
     * Set only through setView and null until then; print dereferences it.
     */
    private DesktopView dtView;
    private JFrame parent;

    /**
     * Reverses the XOR scrambling applied to the stored message keys
     */
    private static String unscramble( String s ){
        // Each character is XORed with a mask chosen by its position modulo 5, so positions 0, 5
        // and 10 share one mask; because XOR undoes itself, applying the same masks a second time
        // would restore the input.
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ ){
            int mask;
            switch( i % 5 ){
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        // Interning returns the canonical String instance, so equal decoded keys share one object.
        return new String( chars ).intern();
    }

    /**
     * Constructor
     */
    public DesktopController( DesktopModel dt, JFrame parent ){
        // A null model or parent is rejected here, so the other methods use dt and parent without
        // further checks.
        Validator.nonnull( dt );
        Validator.nonnull( parent );
        this.dt = dt;
        this.parent = parent;
    }

    public void setView( DesktopView v ){
        Validator.nonnull( v );
        dtView = v;
    }

    /**
     * Selects the given file
     * @param file the file to select
     */
    public void select( DesktopFile file ){
        Validator.nonnull( file );

        //Give the focus back to whichever component held it before the selection changed
        Component focusOwner = parent.getFocusOwner();
        dt.select( file );
        // getFocusOwner returns null when no component in the frame has focus; in that case focus
        // stays wherever the selection change put it.
        if( focusOwner != null )
        {
            focusOwner.requestFocus();
        }
    }

    /**
     * Clears the current selection
     */
    public void clearSelection(){
        dt.clearSelection();
    }

    /**
     * Adds and selects the given script
     * @param script the script to add/select
     */
    public void open( WSScript script ){
        Validator.nonnull( script );
        // add returns the desktop file created for the script, which is selected at once so the
        // newly opened script becomes the current one.
        dt.select( dt.add( script ) );
    }

    /**
     * Saves the given script
     * @param file the file to save
     * @return true if success, false otherwise
     */
    public boolean save( DesktopFile file ){
        try{
            dt.save( file );
            return true;
        } catch( IOException e ){
            // The failure is shown to the user and reported as false rather than propagated, which
            // lets close abort while keeping the file open.
            ErrorHandler.nonfatalInform( parent, e );
            return false;
        }
    }

    /**
     * Saves all scripts
     * @return true if success, false otherwise
     */
    public boolean saveAll(){
        boolean success = true;
        // A failed save does not stop the loop: the remaining outdated files are still saved and
        // only the overall result becomes false, while files that are not outdated are skipped.
        for( Enumeration e = dt.getFiles(); e.hasMoreElements(); ){
            DesktopFile file = (DesktopFile)e.nextElement();
            if( file.isOutdated() ){
                if( !save( file ) )
                    success = false;
            }
        }
        return success;
    }

    /**
     * Closes the given script
     * @param file the file to close
     * @return true if success, false otherwise
     */
    public boolean close( DesktopFile file ){
        if( file.isOutdated() ){
            // The file is selected first so the user can see which script the prompt refers to.
            select( file );
            final int SAVE = JOptionPane.YES_OPTION;
            final int DONT_SAVE = JOptionPane.NO_OPTION;
            final String saveOption = Localization.getLabel( SAVE_OPTION );
            final String dontSaveOption = Localization.getLabel( DONT_SAVE_OPTION );
            final String cancelOption = Localization.getLabel( CANCEL_OPTION );
            // showOptionDialog returns the index of the chosen button, so Save gives 0
            // (YES_OPTION), Don't Save gives 1 (NO_OPTION) and Cancel gives 2; closing the dialog
            // without choosing gives CLOSED_OPTION.
            int res = JOptionPane.showOptionDialog(
                parent,
                StandardMessages.newInstance( SAVE_CHANGES_MSG, file.getName() ),
                StandardMessages.newInstance( SAVE_CHANGES_TITLE ),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new Object[]{ saveOption, dontSaveOption, cancelOption },
                saveOption );

            switch( res ){
                case SAVE:
                    // If saving fails the file stays open, so its changes are not lost.
                    if( !save( file ) )
                        return false;
                    break;
                case DONT_SAVE:
                    break;
                // Cancel, or dismissing the dialog, leaves the file open and reports false.
                default:
                    return false;
            }
        }
        // Reached for files that were not outdated, that were saved, or whose changes the user
        // chose to discard.
        dt.remove( file );
        return true;
    }

    /**
     * Closes all scripts
     * @return true if success, false otherwise
     */
    public boolean closeAll(){
        // One prompt covers every outdated file together instead of asking file by file.
        if( dt.containsOutdated() ){
            final int SAVE = JOptionPane.YES_OPTION;
            final int DONT_SAVE = JOptionPane.NO_OPTION;
            final String saveOption = Localization.getLabel( SAVE_ALL_OPTION );
            final String dontSaveOption = Localization.getLabel( DONT_SAVE_ALL_OPTION );
            final String cancelOption = Localization.getLabel( CANCEL_ALL_OPTION );
            int res = JOptionPane.showOptionDialog(
                parent,
                StandardMessages.newInstance( SAVE_CHANGES_ALL_MSG ),
                StandardMessages.newInstance( SAVE_CHANGES_ALL_TITLE ),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new Object[]{ saveOption, dontSaveOption, cancelOption },
                saveOption );

            switch( res ){
                case SAVE:
                    // If any save fails, no file is closed, not even the ones that saved
                    // successfully.
                    if( !saveAll() )
                        return false;
                    break;
                case DONT_SAVE:
                    break;
                default:
                    return false;
            }
        }
        // The count is read again on every pass and the first file is removed each time, so the
        // loop ends once the model reports no files.
        for( ; dt.getNumFiles() > 0; ){
            DesktopFile file = dt.getFile( 0 );
            dt.remove( file );
        }
        return true;
    }

    /**
     * Reverts the specified script
     * @param file the file to revert
     */
    public boolean revert( DesktopFile file ){
        try{
            // As with save, an I/O failure is shown to the user and mapped to false.
            dt.revert( file );
            return true;
        } catch( IOException e ){
            ErrorHandler.nonfatalInform( parent, e );
            return false;
        }
    }

    /**
     * Sets the outdated flag for this file
     */
    public void setOutdated( DesktopFile file, boolean isOutdated ){
        dt.setOutdated( file, isOutdated );
    }

    /**
     * Prints the selected file
     * @param file unused; the current selection is printed
     */
    public boolean print( DesktopFile file ){
        try{
            PrintUtility pu = new PrintUtility();
            // The title of the internal frame showing the current selection is passed as the print
            // job's title, together with the selected file itself.
            pu.print(
                dtView.getInternalFrame( dt.getSelection() ).getTitle(),
                dt.getSelection() );
            return true;
        } catch( PrintException e ){
            // A print failure is shown in a modal error dialog built from the exception message,
            // and false is returned.
            JOptionPane pane = new JOptionPane(
                e.getMessage(),
                JOptionPane.ERROR_MESSAGE );
            JDialog dialog =
                pane.createDialog( parent, PRINT_ERROR_TITLE );
            dialog.setVisible( true );
            return false;
        }
    }
}
