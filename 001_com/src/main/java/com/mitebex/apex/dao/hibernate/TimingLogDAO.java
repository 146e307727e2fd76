/*
 * Writes batches of timing log rows with plain JDBC and reads them back per event through
 * Hibernate. saveAll builds one statement setter that maps each TimingLog to seven positional
 * columns. It then picks the insert SQL that matches the database type detected from the session
 * factory and runs it as a single batch. The JDBC template is created lazily from the session
 * factory's data source and cached in a field. SQL and HQL text live in constants that decode
 * restores when the class loads.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.exceptions.AlarmPointUnsupportedDatabaseException;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.services.timing.TimingLog;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TimingLogDAO extends HibernateDaoSupport {
    
    /**
     * Restores a stored string by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo five, so index 11 gives 11 % 5 = 1 and key 127;
            // applying the same XOR again restores the input.
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one pooled String instance.
        return new String(chars).intern();
    }
    
    public void saveAll(final List<TimingLog> logs) {
        // The anonymous setter reads the final logs list both for the batch size and for each row,
        // so the list must not change size while the batch runs.
        final BatchPreparedStatementSetter setter = new BatchPreparedStatementSetter() {
            
            public int getBatchSize() {
                // The batch size equals the list length, so an empty list gives a batch of zero
                // rows.
                return logs.size();
            }
            
            
            public void setValues(final PreparedStatement ps, final int i) throws SQLException {
                
                // Index i runs from 0 to getBatchSize() - 1 and picks the matching log for row i.
                final TimingLog log = (TimingLog) logs.get(i);
                
                ps.setString(1, log.getType());
                // The event and the create date are dereferenced without null checks, so every log
                // must carry both.
                ps.setLong(2, log.getEvent().getId());
                // The timestamp is bound with a GMT calendar, so the driver interprets it in GMT
                // rather than in the JVM's default zone.
                ps.setTimestamp(3, new Timestamp(log.getCreateDate().getTime()), Calendar.getInstance(TimeZone
                        .getTimeZone("GMT")));
                
                // Each optional value is written as SQL NULL typed NUMERIC; otherwise the duration
                // or the related entity's id is bound, and this pattern covers columns 4 to 7.
                if (log.getDuration() == null) {
                    ps.setNull(4, java.sql.Types.NUMERIC);
                } else {
                    ps.setLong(4, log.getDuration());
                }
                
                if (log.getNotification() == null) {
                    ps.setNull(5, java.sql.Types.NUMERIC);
                } else {
                    ps.setLong(5, log.getNotification().getId());
                }
                
                if (log.getParent() == null) {
                    ps.setNull(6, java.sql.Types.NUMERIC);
                } else {
                    ps.setLong(6, log.getParent().getId());
                }
                
                if (log.getNode() == null) {
                    ps.setNull(7, java.sql.Types.NUMERIC);
                } else {
                    ps.setLong(7, log.getNode().getId());
                }
            }
            
        };
        
        // The insert text differs per database vendor, and any type other than the four handled
        // raises an unsupported-database exception before any row is written.
        switch (AlarmPointSupportedDBMS.getDBType(getSessionFactory())) {
        
        case ORACLE:
            getJdbcTemplate().batchUpdate(ORACLE_INSERT_INTO_TIMING_LOG, setter);
            break;
        case POSTGRES:
            getJdbcTemplate().batchUpdate(POSTGRES_INSERT_INTO_TIMING_LOG, setter);
            break;
        case DB2:
            getJdbcTemplate().batchUpdate(DB2_INSERT_INTO_TIMING_LOG, setter);
            break;
        case SQLSERVER:
            getJdbcTemplate().batchUpdate(SQLSERVER_INSERT_INTO_TIMING_LOG, setter);
            break;
        default:
            throw new AlarmPointUnsupportedDatabaseException();
        
        }
        
    }
    
    /**
     * The field stays null until getJdbcTemplate first runs, then holds the cached instance.
     */
    private JdbcTemplate jdbcTemplate;
    
    private static final String QUERY_TIMING_LOG_FOR_EVENT = decode("");
    
    private static final String POSTGRES_INSERT_INTO_TIMING_LOG = decode("");
    
    private static final String DB2_INSERT_INTO_TIMING_LOG = decode("");
    
    private static final String SQLSERVER_INSERT_INTO_TIMING_LOG = decode("");
    
    private static final String ORACLE_INSERT_INTO_TIMING_LOG = decode("");
    
    
    /**
     * Utility method to perform work on a JDBC connection
     * 
     * @return JdbcTemplate
     */
    private JdbcTemplate getJdbcTemplate() {
        // The template is built on the first call from the data source behind the Hibernate
        // session factory and reused after that.
        if (this.jdbcTemplate == null) {
            this.jdbcTemplate = new JdbcTemplate(SessionFactoryUtils.getDataSource(getSessionFactory()));
        }
        return this.jdbcTemplate;
    }
    
    
    public List<TimingLog> findAllForEvent(final Event event) {
        // The event is bound as the single positional parameter of the per-event HQL query.
        return getHibernateTemplate().find(QUERY_TIMING_LOG_FOR_EVENT, event);
    }
    
}
