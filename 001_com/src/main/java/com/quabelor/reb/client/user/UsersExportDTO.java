/*
 * Collects users for a table export whose columns are the fixed DEFAULT_HEADERS, then the device
 * names, then the custom property names. pesronDtoToMap turns a PersonDTO into a column map that
 * addUser accepts. addUser copies the values in that column order into a Row and files it under
 * the person id. getHeaders and each Row's getValues then list columns in the same order, so they
 * line up as a header line and data lines.
 */
package com.quabelor.reb.client.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsersExportDTO
{

   // header names
   public static final String COL_PERSON_ID = "personId";

   public static final String COL_OPERATION = "Operation";

   public static final String COL_TARGET_NAME = "User";

   public static final String COL_FIRST_NAME = "First Name";

   public static final String COL_LAST_NAME = "Last Name";

   public static final String COL_SITE_NAME = "Site";

   public static final String COL_TIMEZONE = "Time Zone";

   public static final String COL_LANGUAGE = "Language";

   public static final String COL_SUPERVISORS = "User Supervisor";

   public static final String COL_ROLES = "Role";

   /**
    * This value is written to the Operation column for every person by pesronDtoToMap.
    */
   private static final String operation = decode("");

   public static final String AGGREGATED_STRING_DELIMITER = "|";

   private List<String> customPropertyNames;

   private List<String> deviceNames;

   /**
    * Every export starts with these nine columns, with language before time zone. personId is left
    * out because it only keys the rows.
    */
   public static final List<String> DEFAULT_HEADERS;
   static
   {
      // @formatter:off
      DEFAULT_HEADERS = new ArrayList<>();
      DEFAULT_HEADERS.add(COL_OPERATION);
      DEFAULT_HEADERS.add(COL_TARGET_NAME);
      DEFAULT_HEADERS.add(COL_FIRST_NAME);
      DEFAULT_HEADERS.add(COL_LAST_NAME);
      DEFAULT_HEADERS.add(COL_SITE_NAME);
      DEFAULT_HEADERS.add(COL_LANGUAGE);
      DEFAULT_HEADERS.add(COL_TIMEZONE);
      DEFAULT_HEADERS.add(COL_SUPERVISORS);
      DEFAULT_HEADERS.add(COL_ROLES);
      // @formatter:on
   }

   private LinkedHashMap<String, Row> rows = new LinkedHashMap<>();

   /**
    * Both lists are kept by reference, so later changes by the caller alter the headers and the
    * rows. Neither may be null, because addUser and getHeaders loop over them.
    */
   public UsersExportDTO(List<String> pDeviceNames, List<String> pCustomPropertyNames)
   {
      this.deviceNames = pDeviceNames;
      this.customPropertyNames = pCustomPropertyNames;
   }

   // Each character is XOR-ed with a repeating five-value key
   private static String decode(String pEncoded)
   {
      char[] chars = pEncoded.toCharArray();
      for(int i = 0; i < chars.length; i++)
      {
         int key;
         switch(i % 5)
         {
            case 0:
               key = 113;
               break;
            case 1:
               key = 53;
               break;
            case 2:
               key = 13;
               break;
            case 3:
               key = 88;
               break;
            default:
               key = 114;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * A key missing from the map stores null for that column. Rows are keyed by the personId value,
    * so a second user with the same id replaces the first row but keeps its original position. A
    * map without personId files the row under null.
    */
   public void addUser(Map<String, String> pColumnValueByName)
   {
      Row row = new Row();
      for(String columnName : DEFAULT_HEADERS)
      {
         row.addColumn(columnName, pColumnValueByName.get(columnName));
      }

      for(String deviceName : deviceNames)
      {
         row.addColumn(deviceName, pColumnValueByName.get(deviceName));
      }

      for(String cpName : customPropertyNames)
      {
         row.addColumn(cpName, pColumnValueByName.get(cpName));
      }

      rows.put(pColumnValueByName.get("personId"), row);
   }

   public List<String> getHeaders()
   {
      List<String> headers = new ArrayList<>();
      for(String str : DEFAULT_HEADERS)
      {
         headers.add(str);
      }

      for(String deviceName : deviceNames)
      {
         headers.add(deviceName);
      }

      for(String cpName : customPropertyNames)
      {
         headers.add(cpName);
      }

      return headers;
   }

   public List<Row> getRows()
   {
      // Returns a new list on each call, in insertion order.
      return new ArrayList<>(rows.values());
   }

   public Set<String> getPersonIds()
   {
      // Returns the map's live key view, not a copy, so it reflects later addUser calls.
      return rows.keySet();
   }

   public static class Row
   {
      private LinkedHashMap<String, String> data = new LinkedHashMap<>();

      /**
       * A repeated name overwrites the earlier value in place, so values line up with getHeaders
       * only while all column names are distinct.
       */
      public void addColumn(String pName, String pValue)
      {
         data.put(pName, pValue);
      }

      public List<String> getValues()
      {
         return new ArrayList<>(data.values());
      }
   }

   /**
    * Fills the person id, the operation and six basic person fields. Supervisors, roles, devices
    * and custom properties are not set, so addUser stores null for them unless the caller adds
    * them. A null id becomes the text null.
    */
   public static Map<String, String> pesronDtoToMap(PersonDTO pUser)
   {
      Map<String, String> row = new HashMap<>();

      row.put(COL_PERSON_ID, String.valueOf(pUser.getId()));
      row.put(COL_OPERATION, operation);
      row.put(COL_TARGET_NAME, pUser.getUserId());
      row.put(COL_FIRST_NAME, pUser.getFirstName());
      row.put(COL_LAST_NAME, pUser.getLastName());
      row.put(COL_SITE_NAME, pUser.getSite());
      row.put(COL_TIMEZONE, pUser.getTimeZoneName());
      row.put(COL_LANGUAGE, pUser.getLanguageName());

      return row;
   }

}
