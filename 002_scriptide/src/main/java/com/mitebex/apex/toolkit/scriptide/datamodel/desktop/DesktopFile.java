package com.mitebex.apex.toolkit.scriptide.datamodel.desktop;

import com.mitebex.apex.toolkit.scriptide.datamodel.config.ConfigModel;
import com.mitebex.apex.toolkit.scriptide.gui.editor.SyntaxStyledDocument;
import com.mitebex.apex.toolkit.scriptide.util.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * A file open on the desktop: its text in a document, and whether the text differs from the file.
 */
public class DesktopFile {

    /** The file. */
    private final File file;

    /** The encoding of the file. */
    private final String encoding;

    /** The document. */
    private final SyntaxStyledDocument doc = new SyntaxStyledDocument();

    /** True if the text was changed since it was read or saved. */
    private boolean outdated;

    /** True while the text is being read from the file. */
    private boolean loading;

    /** Listeners of the outdated flag. */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    /** Opens the file in the encoding. */
    public DesktopFile(File file, String encoding) throws IOException {
        this.file = file;
        this.encoding = encoding;
        load();
        doc.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                // Styles only.
            }
        });
    }

    private void changed() {
        if (!loading)
            setOutdated(true);
    }

    /** Reads the text from the file into the document. */
    private void load() throws IOException {
        String text = FileUtilities.read(file, encoding);
        loading = true;
        try {
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, null);
        }
        catch (BadLocationException e) {
            throw new IOException(e);
        }
        finally {
            loading = false;
        }
    }

    /** Returns the name shown for the file. */
    public String getName() {
        return file.getName();
    }

    /** Returns the file. */
    public File getFile() {
        return file;
    }

    /** Returns the document. */
    public SyntaxStyledDocument getDoc() {
        return doc;
    }

    /** Takes the colours and keywords of the settings. */
    public void setConfig(ConfigModel config) {
        doc.setConfig(config);
    }

    /** Returns true if the text differs from the file. */
    public boolean isOutdated() {
        return outdated;
    }

    /** Sets whether the text differs from the file. */
    public void setOutdated(boolean outdated) {
        if (this.outdated == outdated)
            return;
        this.outdated = outdated;
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners)
            l.stateChanged(e);
    }

    /** Adds a listener of the outdated flag. */
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** Writes the text into the file. */
    public void save() throws IOException {
        FileUtilities.write(file, doc.getText(), encoding);
        setOutdated(false);
    }

    /** Reads the text from the file again, dropping the changes. */
    public void revert() throws IOException {
        load();
        setOutdated(false);
    }

    /** Returns the name. */
    @Override
    public String toString() {
        return getName();
    }
}
