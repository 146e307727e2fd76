package com.mitebex.apex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mitebex.apex.dao.JdbcProxies.Recorder;
import com.mitebex.apex.dao.hibernate.LowUseUserDAOImpl;
import com.mitebex.apex.dao.jdbc.DatabaseManagementDAOImpl;
import com.mitebex.apex.model.devices.DeviceType;

import org.junit.Test;

/** The DAOs that run plain JDBC statements close them, and the connections they open. */
public class JdbcStatementsClosedTest {

    private final Recorder recorder = new Recorder();

    @Test
    public void lowUseUserUpdateClosesItsStatement() {
        LowUseUserDAOImpl dao = new LowUseUserDAOImpl();
        dao.setSessionFactory(JdbcProxies.sessionFactory(JdbcProxies.connection("PostgreSQL", recorder, null)));

        dao.updateData(1L, 2L, DeviceType.EMAIL, 3L, 4L);
        assertNotNull(recorder.last("close"));
    }

    @Test
    public void clearingAllRuntimeDataClosesItsConnection() {
        DatabaseManagementDAOImpl dao = new DatabaseManagementDAOImpl();
        dao.setDataSource(JdbcProxies.dataSource("PostgreSQL", recorder, null));

        dao.clearAllRuntime();
        assertNotNull(recorder.last("execute"));
        assertEquals(1, recorder.closedConnections);
    }
}
