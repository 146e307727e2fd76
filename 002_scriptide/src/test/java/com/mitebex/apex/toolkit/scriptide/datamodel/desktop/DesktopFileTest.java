package com.mitebex.apex.toolkit.scriptide.datamodel.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A desktop file modified, saved and reverted.
 */
public class DesktopFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void modifiedSavedAndReverted() throws Exception {
        File code = folder.newFile("script.bsh");
        Files.write(code.toPath(), "x = 1;\n".getBytes("UTF-8"));
        DesktopFile file = new DesktopFile(code, "UTF-8");
        final int[] changes = new int[1];
        file.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changes[0]++;
            }
        });
        assertFalse(file.isOutdated());
        assertEquals("x = 1;\n", file.getDoc().getText());

        file.getDoc().insertString(file.getDoc().getLength(), "y = \u00e9;\n", null);
        assertTrue(file.isOutdated());
        file.save();
        assertFalse(file.isOutdated());
        assertEquals("x = 1;\ny = \u00e9;\n", new String(Files.readAllBytes(code.toPath()), "UTF-8"));

        file.getDoc().remove(0, 7);
        assertTrue(file.isOutdated());
        file.revert();
        assertFalse(file.isOutdated());
        assertEquals("x = 1;\ny = \u00e9;\n", file.getDoc().getText());
        assertEquals(4, changes[0]);
    }
}
