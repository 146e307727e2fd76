package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base of the Hibernate data access objects that need facts about the database: the table of a mapped
 * class, the database system in use (from the connection's metadata) and the table partitions that
 * queries can be limited to (partition pruning).
 * <p>
 * Partition pruning is used only when it is switched on ({@link #setPartitionPruneEnabled(boolean)}) and
 * the database is Oracle. The large tables are then range partitioned on the id, a new partition being
 * added as the ids grow: a partition holds the ids below its high value and at or above the high value
 * of the partition before it. A partition is <em>older</em> than a date when the partition after it was
 * created before that date (so all its rows are older), and <em>newer</em> when it was itself created
 * after the date (so all its rows are newer).
 */
public class DBMetaDataDAOImpl extends HibernateDaoSupport {

    /** Lists the partitions of a table with their high value and creation time (Oracle data dictionary). */
    static final String QUERY_PARTITIONS = "SELECT p.HIGH_VALUE, o.CREATED FROM USER_TAB_PARTITIONS p"
            + " JOIN USER_OBJECTS o ON o.OBJECT_NAME = p.TABLE_NAME AND o.SUBOBJECT_NAME = p.PARTITION_NAME"
            + " WHERE p.TABLE_NAME = ?";

    private volatile AlarmPointSupportedDBMS currentDBMS;
    private boolean partitionPruneEnabled;

    /** Returns the database system in use, read once from the metadata of a connection. */
    public AlarmPointSupportedDBMS getCurrentDBMS() {
        if (currentDBMS == null) {
            final AlarmPointSupportedDBMS[] found = new AlarmPointSupportedDBMS[1];
            getHibernateTemplate().execute(new HibernateCallback<Object>() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    session.doWork(new Work() {
                        public void execute(Connection connection) throws SQLException {
                            found[0] = AlarmPointSupportedDBMS.getDBType(connection);
                        }
                    });
                    return null;
                }
            });
            currentDBMS = found[0];
        }
        return currentDBMS;
    }

    /** Returns the JDBC connection of the current session (it stays open with the session). */
    @SuppressWarnings("deprecation")
    protected Connection getCurrentConnection() {
        return getSession().connection();
    }

    /** Returns the table that the mapped class is stored in. */
    public String getTableName(Class<?> mappedClass) {
        ClassMetadata metadata = getSessionFactory().getClassMetadata(mappedClass);
        if (!(metadata instanceof AbstractEntityPersister)) {
            throw new IllegalArgumentException("Not a mapped entity class: " + mappedClass.getName());
        }
        return ((AbstractEntityPersister) metadata).getTableName();
    }

    /** Tells whether queries may be limited to table partitions: switched on and the database is Oracle. */
    public boolean isPartitionPruneAvailable() {
        return partitionPruneEnabled && getCurrentDBMS() == AlarmPointSupportedDBMS.ORACLE;
    }

    /** Tells whether partition pruning is switched on. */
    public boolean isPartitionPruneEnabled() {
        return partitionPruneEnabled;
    }

    /** Switches partition pruning on or off. */
    public void setPartitionPruneEnabled(boolean partitionPruneEnabled) {
        this.partitionPruneEnabled = partitionPruneEnabled;
    }

    /**
     * Returns the greatest high value of the partitions of the table that are older than the date, or 0:
     * rows created after the date have ids at or above it.
     */
    public long getMaxHighValueOlderThan(String tableName, Date date) {
        return computeBounds(readPartitions(tableName), date)[0];
    }

    /**
     * Returns the smallest high value of the partitions of the table that are newer than the date, or
     * {@link Long#MAX_VALUE}: rows created before the date have ids below it.
     */
    public long getMinHighValueNewerThan(String tableName, Date date) {
        return computeBounds(readPartitions(tableName), date)[1];
    }

    /**
     * Adds to the criteria a bound on the partition field for rows created after the date: the field must be
     * at or above the greatest high value of the older partitions. Returns the number of criteria added.
     */
    public int pruneGreaterThan(List<SearchCriterion> criteria, Date date, String partitionField, String tableName) {
        long bound = getMaxHighValueOlderThan(tableName, date);
        if (bound <= 0) {
            return 0;
        }
        criteria.add(criterion(partitionField, SearchType.GREATER_THAN, Long.valueOf(bound - 1)));
        return 1;
    }

    /**
     * Adds to the criteria a bound on the partition field for rows created before the date: the field must be
     * below the smallest high value of the newer partitions. Returns the number of criteria added.
     */
    public int pruneLessThan(List<SearchCriterion> criteria, Date date, String partitionField, String tableName) {
        long bound = getMinHighValueNewerThan(tableName, date);
        if (bound == Long.MAX_VALUE) {
            return 0;
        }
        criteria.add(criterion(partitionField, SearchType.LESS_THAN, Long.valueOf(bound)));
        return 1;
    }

    private static SearchCriterion criterion(String field, SearchType operator, Object value) {
        SearchCriterion criterion = new BasicSearchCriterionImpl();
        criterion.setSearchFieldName(field);
        criterion.setOperator(operator);
        criterion.setValue(value);
        return criterion;
    }

    /** Reads the numeric partitions of the table as {high value, creation time in ms}. */
    private List<long[]> readPartitions(final String tableName) {
        final List<long[]> partitions = new ArrayList<long[]>();
        getHibernateTemplate().execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                session.doWork(new Work() {
                    public void execute(Connection connection) throws SQLException {
                        PreparedStatement statement = connection.prepareStatement(QUERY_PARTITIONS);
                        try {
                            statement.setString(1, tableName.toUpperCase());
                            ResultSet rs = statement.executeQuery();
                            while (rs.next()) {
                                Long highValue = parseHighValue(rs.getString(1));
                                Timestamp created = rs.getTimestamp(2);
                                if (highValue != null && created != null) {
                                    partitions.add(new long[] { highValue.longValue(), created.getTime() });
                                }
                            }
                            rs.close();
                        } finally {
                            statement.close();
                        }
                    }
                });
                return null;
            }
        });
        return partitions;
    }

    /**
     * Returns {greatest high value of the partitions older than the date (or 0), smallest high value of the
     * partitions newer than the date (or Long.MAX_VALUE)} for partitions given as {high value, creation ms}.
     */
    static long[] computeBounds(List<long[]> partitions, Date date) {
        List<long[]> ordered = new ArrayList<long[]>(partitions);
        Collections.sort(ordered, new Comparator<long[]>() {
            public int compare(long[] a, long[] b) {
                return a[0] < b[0] ? -1 : (a[0] == b[0] ? 0 : 1);
            }
        });
        long time = date.getTime();
        long[] bounds = { 0L, Long.MAX_VALUE };
        for (int i = 0; i < ordered.size(); i++) {
            long[] partition = ordered.get(i);
            boolean closedBefore = i + 1 < ordered.size() && ordered.get(i + 1)[1] < time;
            if (closedBefore) {
                bounds[0] = Math.max(bounds[0], partition[0]);
            }
            if (partition[1] > time) {
                bounds[1] = Math.min(bounds[1], partition[0]);
            }
        }
        return bounds;
    }

    /** Parses a numeric partition high value; MAXVALUE and expressions give null. */
    static Long parseHighValue(String highValue) {
        if (highValue == null) {
            return null;
        }
        try {
            return Long.valueOf(highValue.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
