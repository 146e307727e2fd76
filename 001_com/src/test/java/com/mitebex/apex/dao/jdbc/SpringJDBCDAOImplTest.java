package com.mitebex.apex.dao.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.JdbcProxies;
import com.mitebex.apex.dao.JdbcProxies.Recorder;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;

import java.util.Collections;

import org.junit.Test;
import org.springframework.jdbc.support.incrementer.OracleSequenceMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.PostgreSQLSequenceMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.SqlServerMaxValueIncrementer;

/** The JDBC DAO base: the database in use and new primary keys from the sequence. */
public class SpringJDBCDAOImplTest {

    @Test
    public void databaseManagementFindsTheDatabaseFromTheConnectionAndClosesIt() {
        Recorder recorder = new Recorder();
        DatabaseManagementDAOImpl dao = new DatabaseManagementDAOImpl();
        dao.setDataSource(JdbcProxies.dataSource("PostgreSQL", recorder, null));

        assertEquals(AlarmPointSupportedDBMS.POSTGRES, dao.getCurrentDBMS());
        assertEquals(1, recorder.closedConnections);
    }

    @Test
    public void newPrimaryKeyIsTheNextValueOfTheSequence() {
        Recorder recorder = new Recorder();
        SpringJDBCDAOImpl dao = new SpringJDBCDAOImpl();
        dao.setDataSource(JdbcProxies.dataSource("PostgreSQL", recorder,
                JdbcProxies.row(Collections.<String, Object>singletonMap("nextval", 42L))));
        dao.setPrimaryKeySequenceName("pk_seq");

        assertEquals(42L, dao.newPrimaryKey());
        assertTrue(recorder.sql.toString(), recorder.sql.get(recorder.sql.size() - 1).contains("pk_seq"));
    }

    @Test
    public void eachDatabaseGetsItsOwnIncrementer() {
        SpringJDBCDAOImpl dao = new SpringJDBCDAOImpl();
        dao.setDataSource(JdbcProxies.dataSource("Oracle", new Recorder(), null));
        assertEquals(OracleSequenceMaxValueIncrementer.class, dao.getPrimaryKeyIncrementer().getClass());
        assertEquals(PostgreSQLSequenceMaxValueIncrementer.class,
                dao.createIncrementer(AlarmPointSupportedDBMS.POSTGRES).getClass());
        assertEquals(SqlServerMaxValueIncrementer.class,
                dao.createIncrementer(AlarmPointSupportedDBMS.SQLSERVER).getClass());
    }
}
