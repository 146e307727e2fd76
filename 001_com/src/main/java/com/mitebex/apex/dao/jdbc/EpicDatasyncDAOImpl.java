/*
 * Writes and updates rows that track data-upload synchronization jobs, and reports which named
 * synchronizations have errors, all through the inherited JDBC template. Statement texts come from
 * static strings and the positional fragments in sqlParts, all set once in the static initializer
 * before any method runs. Insert and upload-status statements pick an Oracle or Postgres variant
 * per call from the data source's DBMS type; any other type raises an unsupported-database
 * exception.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.dao.EpicDatasyncDAO;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.exceptions.AlarmPointUnsupportedDatabaseException;
import com.mitebex.foundation.epic.SynchronizationJobStatus;
import com.quabelor.epic.EpicUploadDataType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EpicDatasyncDAOImpl extends SpringJDBCDAOImpl implements EpicDatasyncDAO {
   private static final String ORACLE_INSERT_EPIC_UPLOAD;
   private static final String POSTGRES_INSERT_EPIC_UPLOAD;
   private static final String UPDATE_SYNCHRONIZER_AND_UPLOADSTATUS;
   /**
    * Positional SQL fragments: 2 and 3 open and close the status update, 1 and 0 are its Oracle
    * and Postgres middle parts, 6, 5 and 7 build the error query, and 4 prefixes the
    * unsupported-database message.
    */
   private static final String[] sqlParts;

   @Override
   public void save(final String clientId, final long flowId, final String ownerName, final SynchronizationJobStatus fileStatus, final EpicUploadDataType fileType) {
      // Bind order is flow id, client id, owner, status, type, so the placeholder order of both
      // insert statements must match.
      Object[] sqlParameters = new Object[]{new Long(flowId), clientId, ownerName, fileStatus, fileType};
      // The dialect is resolved on every call, so the data source decides which insert text runs.
      AlarmPointSupportedDBMS dbType = AlarmPointSupportedDBMS.getDBType(this.getDataSource());
      switch(dbType) {
      case ORACLE:
         this.getJdbcTemplate().update(ORACLE_INSERT_EPIC_UPLOAD, sqlParameters, new int[0]);
         break;
      case POSTGRES:
         this.getJdbcTemplate().update(POSTGRES_INSERT_EPIC_UPLOAD, sqlParameters, new int[0]);
         break;
      default:
         throw new AlarmPointUnsupportedDatabaseException(sqlParts[4] + dbType.getDriverKeyword());
      }

   }

   @Override
   public void updateUploadStatus(final String epicSynchronizationName, final SynchronizationJobStatus status) {
      StringBuffer statement = new StringBuffer(sqlParts[2]);
      // Only FILE_UPLOADED adds a dialect-specific fragment, so other statuses never look up the
      // DBMS and cannot hit the unsupported-database branch.
      if(SynchronizationJobStatus.FILE_UPLOADED.equals(status)) {
         AlarmPointSupportedDBMS dbType = AlarmPointSupportedDBMS.getDBType(this.getDataSource());
         switch(dbType) {
         case ORACLE:
            statement.append(sqlParts[1]);
            break;
         case POSTGRES:
            statement.append(sqlParts[0]);
            break;
         default:
            throw new AlarmPointUnsupportedDatabaseException(sqlParts[4] + dbType.getDriverKeyword());
         }
      }

      statement.append(sqlParts[3]);

      // Status binds before the name, matching the statement assembled above.
      Object[] sqlParameters = new Object[]{status, epicSynchronizationName};
      this.getJdbcTemplate().update(statement.toString(), sqlParameters, new int[0]);
   }

   @Override
   public void updateSynchronizatioNameAndUploadStatus(final String oldSynchroName, final String newSynchroName, final SynchronizationJobStatus status) {
      // Three binds in order: status, new name, old name.
      Object[] sqlParameters = new Object[]{status, newSynchroName, oldSynchroName};
      this.getJdbcTemplate().update(UPDATE_SYNCHRONIZER_AND_UPLOADSTATUS, sqlParameters, new int[0]);
   }

   @Override
   public Map<String, Boolean> hasErrors(final List<String> synchronizationNames) {
      Map synchroNamesMap = new HashMap();
      if(synchronizationNames != null) {
         StringBuilder apsNamesBuilder = new StringBuilder(sqlParts[6]);
         Iterator iterator = synchronizationNames.iterator();

         while(iterator.hasNext()) {
            String synchronizationName = (String)iterator.next();
            // One placeholder per list entry, duplicates included, so the count matches the array
            // from toArray below.
            apsNamesBuilder.append("").append('?').append(sqlParts[5]);
            // Every requested name starts as false and stays false unless the query returns it.
            synchroNamesMap.put(synchronizationName, Boolean.valueOf(false));
         }

         // drop the trailing separator before closing the query
         String query = apsNamesBuilder.substring(0, apsNamesBuilder.length() - 1);
         StringBuilder queryBuilder = new StringBuilder(query);
         queryBuilder.append(sqlParts[7]);
         iterator = this.getJdbcTemplate().queryForList(queryBuilder.toString(), String.class, synchronizationNames.toArray()).iterator();

         while(iterator.hasNext()) {
            String apsName = (String)iterator.next();
            // Each returned name is set to true, so a name the query returns that was never
            // requested also appears in the map.
            synchroNamesMap.put(apsName, Boolean.valueOf(true));
         }
      }

      // A null list yields an empty map and runs no query.
      return synchroNamesMap;
   }

   // Statement texts are stored XOR-masked and unmasked once at class load.
   private static String unmask(final String masked) {
      char[] chars = masked.toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         // The mask cycles with period five, so index 7 gives 7 % 5 = 2 and mask 103; XOR with the
         // same mask reverses itself.
         switch(index % 5) {
         case 0:
            mask = 12;
            break;
         case 1:
            mask = 7;
            break;
         case 2:
            mask = 103;
            break;
         case 3:
            mask = 82;
            break;
         default:
            mask = 77;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      // Interning returns the canonical pooled instance of each statement text.
      return (new String(chars)).intern();
   }

   static {
      POSTGRES_INSERT_EPIC_UPLOAD = unmask("");
      ORACLE_INSERT_EPIC_UPLOAD = unmask("");
      UPDATE_SYNCHRONIZER_AND_UPLOADSTATUS = unmask("");

      // Fragments fill a local array first, and the final field is assigned exactly once
      // afterwards.
      String[] tmp = new String[8];
      tmp[0] = unmask("");
      tmp[1] = unmask("");
      tmp[2] = unmask("");
      tmp[3] = unmask("");
      tmp[4] = unmask("");
      tmp[5] = unmask("");
      tmp[6] = unmask("");
      tmp[7] = unmask("");
      sqlParts = tmp;
   }
}
