/*
 * Stores an uploaded import file on disk as a zip archive holding one entry named
 * zipContentFilename. write accepts either an archive, whose single entry's bytes are copied
 * across, or raw content, which is zipped as it is. Both paths go through saveZippedContent, which
 * creates the parent folder if needed and overwrites the output file.
 */
package com.mitebex.apex.services.userimport;

import com.mitebex.apex.exceptions.AlarmPointRuntimeException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ImportFileWriter
{
  /**
   * Holds the folder that was missing or could not be created; the path is null when the output
   * name has no parent.
   */
  public static class FailedToCreateFolderException
    extends IOException
    implements ImportFileException
  {
    private String folderPath;

    public FailedToCreateFolderException(String message, String folderPath)
    {
      super(message);
      this.folderPath = folderPath;
    }

    public String getFolderPath()
    {
      return this.folderPath;
    }
  }

  private static final int BUFFER_SIZE = 4096;
  // Messages are stored XOR-encoded and decoded when the class is loaded.
  private static final String[] STRINGS = { decode(""), decode("") };
  private String outputFilename;
  private String zipContentFilename;

  public ImportFileWriter(String outputFilename, String zipContentFilename) {
    this.outputFilename = outputFilename;
    this.zipContentFilename = zipContentFilename;
  }

  /**
   * @return Number of bytes copied into the output archive.
   */
  public long write(InputStream inputStream) throws IOException {
    // The mark lets the stream return to its first byte if the zip probe finds no entry. reset
    // works only while the probe has read no more than BUFFER_SIZE bytes past the mark.
    BufferedInputStream buffered = new BufferedInputStream(inputStream, BUFFER_SIZE);
    buffered.mark(BUFFER_SIZE);

    try {
      ZipInputStream inputArchive = new ZipInputStream(buffered);
      ZipEntry inputEntry = inputArchive.getNextEntry();

      if (inputEntry == null) {
        // The stream is not a valid zip stream, we'll try making one.
        buffered.reset();
        long bytesWritten = saveZippedContent(buffered);
        return bytesWritten;
      }

      // Copies only the uncompressed bytes of the first entry. A second entry then raises a
      // runtime error, after the output file has already been written.
      long bytesWritten = saveZippedContent(inputArchive);

      inputArchive.closeEntry();

      if (inputArchive.getNextEntry() != null) {
        throw new AlarmPointRuntimeException(STRINGS[0]);
      }

      return bytesWritten;
    } finally {
      // Closing the buffered wrapper also closes the caller's stream, on every path.
      buffered.close();
    }
  }

  /**
   * A bare filename, whose getParentFile is null, is refused with a null folder path. The returned
   * count is the number of uncompressed bytes copied, not the archive's size on disk.
   */
  private long saveZippedContent(InputStream inputStream) throws IOException
  {
    File file = new File(outputFilename);
    File parentFolder = file.getParentFile();

    if (parentFolder == null || (!parentFolder.exists() && !parentFolder.mkdirs()))
    {
      String name = null;

      if (parentFolder != null)
      {
        name = parentFolder.getAbsolutePath();
      }

      throw new FailedToCreateFolderException(STRINGS[1] + name, name);
    }

    ZipOutputStream outputArchive = new ZipOutputStream(
        new BufferedOutputStream(
            new FileOutputStream(outputFilename)));

    try {
      ZipEntry outputEntry = new ZipEntry(zipContentFilename);
      outputArchive.putNextEntry(outputEntry);
      
      long bytesWritten = IOUtils.copyLarge(inputStream, outputArchive);
      return bytesWritten;

    } finally {
      // closeQuietly finishes and closes the archive and swallows any error from doing so.
      IOUtils.closeQuietly(outputArchive);
    }
  }

  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // Keys cycle through 20, 123, 3, 75 and 71 by position modulo 5, so position 5 reuses key 20.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 123;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 75;
          break;
        default:
          key = 71;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
