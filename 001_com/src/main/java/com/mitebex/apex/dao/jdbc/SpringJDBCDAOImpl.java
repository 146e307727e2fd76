package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.database.AlarmPointSupportedDBMS;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;
import org.springframework.jdbc.support.incrementer.DB2SequenceMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.OracleSequenceMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.PostgreSQLSequenceMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.SqlServerMaxValueIncrementer;

/**
 * Base of the JDBC data access objects: gives the {@code JdbcTemplate}, the named parameter template,
 * the {@code DataSource} and new primary keys drawn from a database sequence.
 */
public class SpringJDBCDAOImpl extends NamedParameterJdbcDaoSupport {

    /** Name of the sequence (or, on SQL Server, of the identity table) that primary keys are drawn from. */
    public static final String DEFAULT_PRIMARY_KEY_SEQUENCE = "hibernate_sequence";

    /** Column of the identity table that SQL Server draws primary keys from. */
    public static final String DEFAULT_PRIMARY_KEY_COLUMN = "id";

    /** Set to stop the loops of the subclasses after their first pass; false in normal operation. */
    protected boolean once;

    /** Same flag as {@link #once}, under the name that some subclasses read. */
    protected boolean z;

    private String primaryKeySequenceName = DEFAULT_PRIMARY_KEY_SEQUENCE;
    private DataFieldMaxValueIncrementer primaryKeyIncrementer;

    /** Returns a new primary key, the next value of the primary key sequence. */
    public long newPrimaryKey() {
        return getPrimaryKeyIncrementer().nextLongValue();
    }

    /** Returns the incrementer of primary keys; unless one was set, makes one for the database in use. */
    public synchronized DataFieldMaxValueIncrementer getPrimaryKeyIncrementer() {
        if (primaryKeyIncrementer == null) {
            primaryKeyIncrementer = createIncrementer(AlarmPointSupportedDBMS.getDBType(getDataSource()));
        }
        return primaryKeyIncrementer;
    }

    /** Sets the incrementer of primary keys. */
    public synchronized void setPrimaryKeyIncrementer(DataFieldMaxValueIncrementer primaryKeyIncrementer) {
        this.primaryKeyIncrementer = primaryKeyIncrementer;
    }

    /** Returns the name of the primary key sequence. */
    public String getPrimaryKeySequenceName() {
        return primaryKeySequenceName;
    }

    /** Sets the name of the primary key sequence; the incrementer is made anew on next use. */
    public synchronized void setPrimaryKeySequenceName(String primaryKeySequenceName) {
        this.primaryKeySequenceName = primaryKeySequenceName;
        this.primaryKeyIncrementer = null;
    }

    /** Makes the incrementer that reads the primary key sequence of the given database system. */
    protected DataFieldMaxValueIncrementer createIncrementer(AlarmPointSupportedDBMS dbms) {
        switch (dbms) {
            case ORACLE:
                return new OracleSequenceMaxValueIncrementer(getDataSource(), primaryKeySequenceName);
            case POSTGRES:
                return new PostgreSQLSequenceMaxValueIncrementer(getDataSource(), primaryKeySequenceName);
            case DB2:
                return new DB2SequenceMaxValueIncrementer(getDataSource(), primaryKeySequenceName);
            case SQLSERVER:
                return new SqlServerMaxValueIncrementer(getDataSource(), primaryKeySequenceName,
                        DEFAULT_PRIMARY_KEY_COLUMN);
            default:
                throw new IllegalStateException("No primary key sequence for " + dbms);
        }
    }
}
