package com.mitebex.apex.services.userimport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** An import archive that cannot be read is not left open; an empty import file has no version. */
public class ImportFileReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptyArchiveIsRefusedAndClosed() throws Exception {
        File descriptors = new File("/proc/self/fd");
        Assume.assumeTrue(descriptors.isDirectory());
        File archive = folder.newFile("users.zip");
        new ZipOutputStream(new FileOutputStream(archive)).close();

        try {
            new ImportFileReader(archive.getPath(), "users.csv");
            fail("an empty archive was read");
        } catch (ImportFileReader.ImportFileInvalidArchiveException expected) {
            // refused as it should be
        }
        Path target = archive.getCanonicalFile().toPath();
        for (File descriptor : descriptors.listFiles()) {
            try {
                assertFalse(descriptor.getName(), target.equals(Files.readSymbolicLink(descriptor.toPath())));
            } catch (IOException closedMeanwhile) {
                // the descriptor of the listing itself
            }
        }
    }

    @Test
    public void emptyImportFileHasNoVersion() throws Exception {
        File archive = folder.newFile("empty.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("users.csv"));
        zip.close();

        ImportFileReader reader = new ImportFileReader(archive.getPath(), "users.csv");
        assertNull(reader.getVersionNumber());
        assertNull(reader.getHeaders());
        reader.close();
    }
}
