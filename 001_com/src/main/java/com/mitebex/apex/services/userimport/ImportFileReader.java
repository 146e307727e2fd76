/*
 * Opens a zip archive from disk, checks that its first entry has the expected name, and reads that
 * entry as text: a version line, then a header row, then data rows that readNextEntry pairs with
 * the headers. The constructor reads the archive twice, once to count lines and once to keep a
 * reader open for row access, and rewinds the file channel for each pass. Blank and comment lines
 * matching the class patterns are skipped everywhere except on the version line.
 */
package com.mitebex.apex.services.userimport;

import com.glaforge.i18n.io.SmartEncodingInputStream;
import com.mitebex.foundation.utility.LineTokenizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImportFileReader
{
  public static class ImportFileAccessException
    extends Exception
    implements ImportFileException
  {
    private static final long serialVersionUID = 1L;

    public ImportFileAccessException(Exception e)
    {
      super(e);
    }
  }

  public static class ImportFileInvalidArchiveException
    extends Exception
    implements ImportFileException
  {
    private static final long serialVersionUID = 1L;

    public ImportFileInvalidArchiveException(String message)
    {
      super(message);
    }
  }

  public static class ImportFileInvalidArchiveContentsException
    extends Exception
    implements ImportFileException
  {
    private static final long serialVersionUID = 1L;

    public ImportFileInvalidArchiveContentsException(String message)
    {
      super(message);
    }
  }

  /**
   * Carries both the row's column count and the header count, so the caller can report them
   * together.
   */
  public static class InvalidColumnCountException
    extends Exception
    implements ImportFileException
  {
    private static final long serialVersionUID = 1L;
    private int               colsInRow;
    private int               expectedCols;

    public InvalidColumnCountException(String message, int colsInRow, int expectedCols)
    {
      super(message);
      this.colsInRow = colsInRow;
      this.expectedCols = expectedCols;
    }

    public int getColsInRow()
    {
      return this.colsInRow;
    }

    public int getExpectedCols()
    {
      return this.expectedCols;
    }
  }

  public enum VersionNumber
  {
    VERSION_1_1(""), VERSION_1_2("");

    private String externalForm;

    private VersionNumber(String externalForm)
    {
      this.externalForm = externalForm;
    }

    public String getExternalForm()
    {
      return externalForm;
    }

    /**
     * Returns the first constant whose external form equals the argument. It returns null when
     * none matches, including for a null argument, because equals is called on the constant.
     */
    static VersionNumber fromExternalForm(String externalForm)
    {
      for (VersionNumber version : values()) {
        if (version.getExternalForm().equals(externalForm)) {
          return version;
        }
      }
      return null;
    }
  }

  // String constants are stored XOR-encoded and decoded when the class is loaded.
  private static final String  VERSION                = decode("");
  private static final String[] STRINGS               = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
  private static final Pattern VERSION_HEADER_LINE    = Pattern.compile(decode(""));
  private static final Pattern EMPTY_LINE             = Pattern.compile(decode(""));
  private static final Pattern COMMENT_LINE           = Pattern.compile(decode(""));
  /**
   * Its line number counts every line read, including skipped blank and comment lines, and
   * getCurrentLineNumber reports it.
   */
  private LineNumberReader     reader;
  /**
   * Gives the number of lines consumed before the first data row; a version line, one comment line
   * and the header row give 3.
   */
  private int                  dataOffset;
  /**
   * Counted in a separate pass over the whole entry, so it includes version, header, blank and
   * comment lines.
   */
  private int                  lineCount;
  private String               versionHeader;
  private long                 versionHeaderLineNumber;
  private VersionNumber        versionNumber;
  private List<String>         headers;
  private long                 headerLineNumber;
  private LineTokenizer        tokenizer;

  public ImportFileReader(String filename, String zipContentFilename) throws IOException,
      ImportFileAccessException, ImportFileInvalidArchiveContentsException,
      ImportFileInvalidArchiveException
  {

    // This one stream serves both passes. countLines must run first because it rewinds the channel
    // after reading. readVersionHeader must come before readCsvHeaders because both consume lines
    // from the same reader.
    FileInputStream fin = openFile(filename);
    try {
      lineCount = countLines(fin, zipContentFilename);

      Reader extractedContents = extractZippedContents(fin, zipContentFilename);
      reader = new LineNumberReader(extractedContents);
      tokenizer = new LineTokenizer();

      readVersionHeader();
      readCsvHeaders();
      dataOffset = reader.getLineNumber();
    } catch (Exception e) {
      // The caller gets no object on which to call close, so the file is closed here before
      // rethrowing.
      fin.close();
      throw e;
    }
  }

  public void close()
  {
    try {
      reader.close();
    } catch (IOException e) {
      // nothing we can do to correct this, so we'll just give up.
    }
  }

  public int getCurrentLineNumber()
  {
    return reader.getLineNumber();
  }

  public int getDataOffset()
  {
    return dataOffset;
  }

  public List<String> getHeaders()
  {
    return headers;
  }

  public long getHeaderLineNumber()
  {
    return headerLineNumber;
  }

  public int getLineCount()
  {
    return lineCount;
  }

  public String getVersionHeader()
  {
    return versionHeader;
  }

  public long getVersionHeaderLineNumber()
  {
    return versionHeaderLineNumber;
  }

  public VersionNumber getVersionNumber()
  {
    return versionNumber;
  }

  /**
   * Pairs each header with the value at the same position, in header order. A short row is padded
   * with null: headers [a, b, c] and row [x, y] give {a=x, b=y, c=null}. A row with more values
   * than headers is rejected with both counts. Returns null at the end of the entry.
   */
  public ImportEntryMap readNextEntry() throws IOException, InvalidColumnCountException
  {
    Map<String, String> map = new LinkedHashMap<String, String>();

    List<String> values = readNextRow();
    if (values == null) {
      return null;
    }
    if (values.size() > headers.size()) {
      throw new InvalidColumnCountException(STRINGS[5], values.size(), headers.size());
    }

    for (int i = 0; i < headers.size(); i++) {
      String value = i < values.size() ? values.get(i) : null;
      map.put(headers.get(i), value);
    }

    return new ImportEntryMap(map);
  }

  /**
   * Takes the next line that is neither blank nor a comment and trims it before tokenizing. The
   * result is a fixed-size list backed by the token array. Returns null when no such line remains.
   */
  public List<String> readNextRow() throws IOException
  {
    String rowStr = readNextValidLine();
    if (rowStr == null) {
      return null;
    }

    rowStr = rowStr.trim();
    String[] tokens = tokenizer.getTokens(rowStr);
    return Arrays.asList(tokens);
  }

  private FileInputStream openFile(String filename) throws ImportFileAccessException
  {
    File file = new File(filename);

    try {
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw new ImportFileAccessException(e);
    }
  }

  /**
   * Only the first entry is examined. An archive with no entry is an invalid archive, and a first
   * entry with a different name is invalid contents, with both names in the message. The matching
   * entry is wrapped in a SmartEncodingInputStream, whose reader supplies the characters.
   */
  private Reader extractZippedContents(FileInputStream fin, String zipContentFilename)
      throws IOException, ImportFileInvalidArchiveException, ImportFileInvalidArchiveContentsException
  {

    ZipInputStream zis = new ZipInputStream(fin);
    ZipEntry zipEntry = zis.getNextEntry();

    if (zipEntry == null) {
      throw new ImportFileInvalidArchiveException(STRINGS[2]);
    }
    if (zipEntry == null || !zipEntry.getName().equals(zipContentFilename)) {
      String contentName = zipEntry == null ? STRINGS[1] : zipEntry.getName();
      throw new ImportFileInvalidArchiveContentsException(
          STRINGS[4] + zipContentFilename + STRINGS[0] + contentName + STRINGS[3]);
    }

    SmartEncodingInputStream seis = new SmartEncodingInputStream(zis);
    return seis.getReader();
  }

  /**
   * Reads the whole entry through a fresh zip stream from position 0 and takes the final line
   * number as the count, so an empty entry gives 0. It then rewinds again so the caller can open a
   * second zip stream from the start.
   */
  private int countLines(FileInputStream fin, String zipContentFilename)
      throws IOException, ImportFileInvalidArchiveException, ImportFileInvalidArchiveContentsException
  {

    fin.getChannel().position(0);

    Reader extractedContents = extractZippedContents(fin, zipContentFilename);
    LineNumberReader countReader = new LineNumberReader(extractedContents);
    String line = null;

    while ((line = countReader.readLine()) != null) {
    }

    int lineCount = countReader.getLineNumber();

    fin.getChannel().position(0);

    return lineCount;
  }

  private String readNextValidLine() throws IOException
  {
    String line = null;

    // A stream that runs out leaves line null, which callers treat as the end of data.
    while ((line = reader.readLine()) != null) {
      if (!EMPTY_LINE.matcher(line).matches() && !COMMENT_LINE.matcher(line).matches()) {
        break;
      }
    }

    return line;
  }

  /**
   * The first raw line is taken as is, so its line number is 1, or 0 when the entry is empty.
   * Group 1 of the first pattern match selects the VersionNumber. No line, no match or an unknown
   * form leaves versionNumber null.
   */
  private void readVersionHeader() throws IOException
  {
    versionHeader = reader.readLine();
    versionHeaderLineNumber = reader.getLineNumber();

    Matcher m = versionHeader == null ? null : VERSION_HEADER_LINE.matcher(versionHeader);

    if (m != null && m.find()) {
      versionNumber = VersionNumber.fromExternalForm(m.group(1));
    } else {
      versionNumber = null;
    }
  }

  /**
   * headerLineNumber counts any blank or comment lines skipped before the header row.
   */
  private void readCsvHeaders() throws IOException
  {
    headers = readNextRow();
    headerLineNumber = reader.getLineNumber();
  }

  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // single-character strings get an extra pre-mask
    if (chars.length == 1) {
      // A one-char input c therefore ends as c ^ 0x53 ^ 57, because position 0 also gets key 57 in
      // the loop.
      chars[0] ^= 0x53;
    }
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 83;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
