/*
 * Wraps the string map of one import row so values are looked up by an ImportHeader, keyed by its
 * description, or by a static HeaderType, keyed by its external form. The map passed in is kept by
 * reference, so put writes into the caller's map, and equals and hashCode follow its current
 * contents. getList turns one cell into a list by splitting it, trimming each part and dropping
 * blank parts.
 */
package com.mitebex.apex.services.userimport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ImportEntryMap
{
  // Messages are stored XOR-encoded and decoded when the class is loaded.
  private static final String[] STRINGS = { decode(""), decode("") };

  private Map<String, String> data;

  public ImportEntryMap(Map<String, String> data)
  {
    this.data = data;
  }

  public boolean containsKey(ImportHeader header)
  {
    return data.containsKey(header.getDescription());
  }

  public boolean containsKey(ImportHeader.HeaderType headerType)
  {
    // Only a static header type has a fixed external form to use as a key, so any other type is
    // refused before the map is read.
    if (!headerType.isStaticType()) {
      throw new IllegalArgumentException(STRINGS[1]);
    }

    return data.containsKey(headerType.getExternalForm());
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null || !(obj instanceof ImportEntryMap)) {
      return false;
    }

    ImportEntryMap other = (ImportEntryMap)obj;
    return data.equals(other.data);
  }

  public String get(ImportHeader header)
  {
    return data.get(header.getDescription());
  }

  public String get(ImportHeader.HeaderType headerType)
  {
    if (!headerType.isStaticType()) {
      throw new IllegalArgumentException(STRINGS[1]);
    }

    return data.get(headerType.getExternalForm());
  }

  public List<String> getList(ImportHeader header, String delimeter)
  {
    String value = get(header);
    return parseList(value, delimeter);
  }

  public List<String> getList(ImportHeader.HeaderType headerType, String delimeter)
  {
    String value = get(headerType);
    return parseList(value, delimeter);
  }

  @Override
  public int hashCode()
  {
    return data.hashCode();
  }

  public String put(ImportHeader header, String value)
  {
    return data.put(header.getDescription(), value);
  }

  public String put(ImportHeader.HeaderType headerType, String value)
  {
    if (!headerType.isStaticType()) {
      throw new IllegalArgumentException(STRINGS[0]);
    }

    return data.put(headerType.getExternalForm(), value);
  }

  public int size()
  {
    return data.size();
  }

  /**
   * The delimiter is passed to String.split, so it is treated as a regular expression. For
   * example, "a, ,b," split on "," gives "a", " " and "b", and trimming plus the blank check
   * reduce these to [a, b]. A null input gives an empty list, not null.
   */
  private List<String> parseList(String delimited, String delimeter)
  {
    List<String> values = new ArrayList<String>();

    if (delimited == null) {
      return values;
    }

    String[] tokens = delimited.split(delimeter);

    for (String token : tokens) {
      String value = token.trim();
      if (!StringUtils.isBlank(value)) {
        values.add(value);
      }
    }

    return values;
  }

  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // The key repeats every five characters, so position 6 uses the same key, 55, as position 1.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 61;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 105;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
