package com.mitebex.apex.toolkit.scriptide;

import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;
import com.mitebex.apex.toolkit.scriptide.util.TextUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Configuration settings for the Script IDE.
 */
public class Settings {

    /**
     * Bundle for the settings resource bundle.
     */
    private static ResourceBundle settings;

    /**
     * Minimum tile size for window tiling in the application.
     */
    private static final Dimension minTileSize;

    /**
     * The configuration file for the application.
     */
    private static final File configFile;

    /**
     * The connection settings file for the application.
     */
    private static final File connectionsFile;

    /**
     * The workspace directory.
     */
    private static final File workspaceDir;

    /**
     * The workspace file for the application.
     */
    private static final File workspaceFile;

    /**
     * Font used for items in the wokspace tree.
     */
    private static final Font workspaceTreeFont;

    /**
     * Bold font used for outdated items in the workspace tree.
     */
    private static final Font workspaceTreeOutdatedFont;

    /**
     * Color used for validated items in the workspace tree.
     */
    private static final Color validatedColor;

    /**
     * Color used for unvalidated items in the workspace tree.
     */
    private static final Color unvalidatedColor;

    /**
     * Dimensions for report frames in script execution.
     */
    private static final Dimension frameSize;

    /**
     * Size differential of the inner desktop frames compared to the parent of
     * the given frame.
     */
    private static final Dimension desktopFrameDelta;

    /**
     * Size of the inner desktop frames.
     */
    private static final Dimension desktopFrameSize;

    /**
     * Dimensions of the like-named internal Exception Trace Dialog
     */
    private static final Dimension exceptionTraceSize;

    /**
     * Standard size for text fields.
     */
    private static final Integer textFieldSize;

    /**
     * Standard size for text areas.
     */
    private static final Dimension textAreaSize;

    /**
     * Prefix for revision names in the Source Code Management plugin
     */
    private static final String revisionPrefix;

    public static boolean flag = false;

    /**
     * Keys and names used in this class, collected in one array.
     */
    private static final String[] keys;

    /**
     * Return the minimum tile size for window tiling in the application.
     *
     * @return The minimum tile size for window tiling in the application.
     */
    public static Dimension getMinTileSize() {
        return minTileSize;
    }

    /**
     * Return the help set for the Script IDE
     *
     * @return Path to the Script IDE's help set
     */
    public static String getHelpSet() {
        return settings.getString(keys[0]);
    }

    /**
     * Return the configuration file for the application.
     *
     * @return The configuration file for the application.
     */
    public static File getConfigFile() {
        return configFile;
    }

    /**
     * Return the file requested.  If the base directory system property is set
     * then returns the file with that directory as a prefix.
     * @param key Key to obtain the file name
     * @return The absolute file.
     */
    private static File getFile(String key) {
        String bootDir = System.getProperty(keys[9]);
        if (bootDir == null) {
            return new File(settings.getString(key)).getAbsoluteFile();
        } else {
            return new File(bootDir, settings.getString(key)).getAbsoluteFile();
        }
    }

    /**
     * Return the encoding for the application configuration file.
     *
     * @return The encoding for the application configuration file.
     */
    public static String getConfigEncoding() {
        return settings.getString(keys[3]);
    }

    /**
     * Return the connection settings file for the application.
     *
     * @return The connection settings file for the application.
     */
    public static File getConnectionsFile() {
        return connectionsFile;
    }

    /**
     * Return the encoding for the connections settings file.
     *
     * @return The encoding for the connections settings file.
     */
    public static String getConnectionsEncoding() {
        return settings.getString(keys[1]);
    }

    /**
     * Return the workspace directory.
     *
     * @return The workspace directory.
     */
    public static File getWorkspaceDir() {
        return workspaceDir;
    }

    /**
     * Return the workspace file for the application.
     *
     * @return The workspace file for the application.
     */
    public static File getWorkspaceFile() {
        return workspaceFile;
    }

    /**
     * Return the encoding for the workspace file.
     *
     * @return The encoding for the workspace file.
     */
    public static String getWorkspaceEncoding() {
        return settings.getString(keys[8]);
    }

    /**
     * Return the prefix for script file names.
     *
     * @return The prefix for script file names.
     */
    public static String getScriptPrefix() {
        return settings.getString(keys[5]);
    }

    /**
     * Return the suffix for script file names.
     *
     * @return The suffix for script file names.
     */
    public static String getScriptSuffix() {
        return settings.getString(keys[7]);
    }

    /**
     * Return the date format used in time stamps.
     *
     * @return The date format used in time stamps.
     */
    public static DateFormat getTimestampFormat() {
        return new SimpleDateFormat(settings.getString(keys[4]));
    }

    /**
     * Return the date format used in time stamps in export file names.
     *
     * @return The date format used in time stamps in export file names.
     */
    public static DateFormat getExportTimestampFormat() {
        return new SimpleDateFormat(settings.getString(keys[6]));
    }

    /**
     * Return the encoding for exported script files.
     *
     * @return The encoding for exported script files.
     */
    public static String getExportEncoding() {
        return settings.getString(keys[2]);
    }

    /**
     * Return the font used for items in the wokspace tree.
     *
     * @return The font used for items in the wokspace tree.
     */
    public static Font getWorkspaceTreeFont() {
        return workspaceTreeFont;
    }

    /**
     * Return the font used for outdated items in the wokspace tree.
     *
     * @return The font used for outdated items in the wokspace tree.
     */
    public static Font getWorkspaceTreeOutdatedFont() {
        return workspaceTreeOutdatedFont;
    }

    /**
     * Return the color used for validated items in the workspace tree.
     *
     * @return The color used for validated items in the workspace tree.
     */
    public static Color getValidatedColor() {
        return validatedColor;
    }

    /**
     * Return the color used for unvalidated items in the workspace tree.
     *
     * @return The color used for unvalidated items in the workspace tree.
     */
    public static Color getUnvalidatedColor() {
        return unvalidatedColor;
    }

    /**
     * Return the dimensions for report frames in script execution.
     *
     * @return The dimensions for report frames in script execution.
     */
    public static Dimension getFrameSize() {
        return frameSize;
    }

    /**
     * Return the size differential of the inner desktop frames compared to the
     * parent of the given frame.
     *
     * @return The size differential of the inner desktop frames compared to the
     * parent of the given frame.
     */
    public static Dimension getDesktopFrameDelta() {
        return desktopFrameDelta;
    }

    /**
     * Return the size of the inner desktop frames.
     *
     * @return The size of the inner desktop frames.
     */
    public static Dimension getDesktopFrameSize() {
        return desktopFrameSize;
    }

    /**
     * Return the dimensions of the like-named internal Exception Trace Dialog
     *
     * @return The dimensions of the like-named internal Exception Trace Dialog
     */
    public static Dimension getExceptionTraceSize() {
        return exceptionTraceSize;
    }

    /**
     * Return the standard size for text fields.
     *
     * @return The standard size for text fields.
     */
    public static int getTextFieldSize() {
        return textFieldSize;
    }

    /**
     * Return the standard size for text areas.
     *
     * @return The standard size for text areas.
     */
    public static Dimension getTextAreaSize() {
        return textAreaSize;
    }

    /**
     * Return the prefix for revision names in the Source Code Management plugin
     *
     * @return The prefix for revision names in the Source Code Management plugin
     */
    public static String getRevisionPrefix() {
        return revisionPrefix;
    }

    static {
        // Collect the keys and names used by the accessors.
        {
            String[] buffer = new String[12];
            int i = 0;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            i++;
            buffer[i] = fromXorChars(toXorChars(""));
            keys = buffer;
        }

        try {
            {
                String key = fromXorChars(toXorChars(""));
                settings = ResourceBundle.getBundle(key);
            }
        }
        catch (Exception exc) {
            // The settings bundle is missing: offer to install the default one.
            String key1, key2, key3;
            int res;

            {
                String buffer = "";
                key1 = fromXorChars(toXorChars(buffer));
            }

            {
                String buffer = "";
                key2 = fromXorChars(toXorChars(buffer));
            }

            {
                String buffer = "";
                key3 = fromXorChars(toXorChars(buffer));
            }

            try {
                int type = JOptionPane.DEFAULT_OPTION;
                int messageType = JOptionPane.ERROR_MESSAGE;
                String label1 = Localization.getLabel(key1);
                String label2 = Localization.getLabel(key2);

                {
                    String message = exc.getMessage();
                    String msgKey = key3;
                    message = StandardMessages.newInstance(msgKey, message);

                    {
                        String title = "";
                        String titleKey = fromXorChars(toXorChars(title));
                        title = StandardMessages.newInstance(titleKey);

                        res = JOptionPane.showOptionDialog(null, message, title,
                                type, messageType, null, new Object[] {
                                    label1,
                                    label2
                                }, label2);
                    }
                }
            } catch (Exception error) {
                throw new ExceptionInInitializerError(error.getMessage());
            }
            switch (res) {
                case JOptionPane.OK_OPTION:
                    try {
                        ClassLoader clsLdr = ClassLoader.getSystemClassLoader();

                        {
                            String key = fromXorChars(toXorChars(""));
                            InputStream in = clsLdr.getResourceAsStream(key);
                            try {
                                FileUtilities.copy(in, new File(keys[10]));
                            } finally {
                                in.close();
                            }
                        }

                        System.exit(0);
                    } catch (Exception error) {
                        throw new ExceptionInInitializerError(error.getMessage());
                    }
                    break;
                default:
                    throw new ExceptionInInitializerError(exc.getMessage());
            }
        }

        {
            String key = fromXorChars(toXorChars(""));
            minTileSize = TextUtilities.parseDimension(settings.getString(key));
        }

        {
            String key = fromXorChars(toXorChars(""));
            configFile = getFile(key);
        }

        {
            String key = fromXorChars(toXorChars(""));
            connectionsFile = getFile(key);
        }

        {
            String key = fromXorChars(toXorChars(""));
            workspaceDir = getFile(key);
        }

        {
            String key = fromXorChars(toXorChars(""));
            workspaceFile = getFile(key);
        }

        workspaceTreeFont = new Font(keys[11], Font.PLAIN, 12);
        workspaceTreeOutdatedFont = new Font(keys[11], Font.BOLD, 12);

            // Initialize remaining members.
            {
                String key = fromXorChars(toXorChars(""));
                validatedColor = TextUtilities.parseColor(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                unvalidatedColor = TextUtilities.parseColor(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                frameSize = TextUtilities.parseDimension(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                desktopFrameDelta = TextUtilities.parseDimension(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                desktopFrameSize = TextUtilities.parseDimension(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                exceptionTraceSize = TextUtilities.parseDimension(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                textFieldSize = Integer.parseInt(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                textAreaSize = TextUtilities.parseDimension(settings.getString(key));
            }

            {
                String key = fromXorChars(toXorChars(""));
                revisionPrefix = settings.getString(key);
            }
    }

    private static char[] toXorChars(String keyIn) {
        char[] keyOut = keyIn.toCharArray();
        // Single characters get an extra mask.
        if (keyOut.length == 1) {
            keyOut[0] ^= 0x17;
        }
        return keyOut;
    }

    private static String fromXorChars(char[] keyIn) {
        char[] keyOut = keyIn;

        for (int i = 0; i < keyOut.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 17;    break;
                case 1:  key = 49;    break;
                case 2:  key = 22;    break;
                case 3:  key = 66;    break;
                default: key = 23;
            }
            keyOut[i] ^= key;
        }
        return new String(keyOut).intern();
    }
}
