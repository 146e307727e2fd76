package com.mitebex.apex.services.userimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mitebex.apex.exceptions.AlarmPointRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An uploaded import file is saved as a zip archive with one entry, whether it came zipped or not.
 */
public class ImportFileWriterTest {

    private static final String CONTENT = "User,First Name\njdoe,John\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndContents.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndContents[i]));
            zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void assertOneEntry(File archive, String entryName, String content) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(archive));
        try {
            ZipEntry entry = in.getNextEntry();
            assertEquals(entryName, entry.getName());
            assertEquals(content, IOUtils.toString(in, "UTF-8"));
            assertNull(in.getNextEntry());
        } finally {
            in.close();
        }
    }

    @Test
    public void plainUploadIsZippedUnderTheContentName() throws IOException {
        File output = new File(folder.getRoot(), "imports/upload.zip");
        ImportFileWriter writer = new ImportFileWriter(output.getPath(), "users.csv");

        long written = writer.write(new ByteArrayInputStream(CONTENT.getBytes("UTF-8")));

        assertEquals(CONTENT.getBytes("UTF-8").length, written);
        assertOneEntry(output, "users.csv", CONTENT);
    }

    @Test
    public void zippedUploadIsSavedUnderTheContentName() throws IOException {
        File output = new File(folder.getRoot(), "upload.zip");
        ImportFileWriter writer = new ImportFileWriter(output.getPath(), "users.csv");

        writer.write(new ByteArrayInputStream(zip("people.csv", CONTENT)));

        assertOneEntry(output, "users.csv", CONTENT);
    }

    @Test
    public void zipWithSeveralEntriesIsRefused() throws IOException {
        File output = new File(folder.getRoot(), "upload.zip");
        ImportFileWriter writer = new ImportFileWriter(output.getPath(), "users.csv");
        try {
            writer.write(new ByteArrayInputStream(zip("a.csv", CONTENT, "b.csv", CONTENT)));
            fail("a zip with two entries is refused");
        } catch (AlarmPointRuntimeException expected) {
            // expected
        }
    }
}
