package com.mitebex.apex.dao.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mitebex.apex.dao.JdbcProxies;
import com.mitebex.apex.dao.JdbcProxies.Recorder;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** The synchronizations that have errors, asked for by name. */
public class EpicDatasyncDAOImplTest {

    @Test
    public void synchronizationNamesAreStatementParameters() throws Exception {
        Recorder recorder = new Recorder();
        ResultSet noRows = JdbcProxies.row(Collections.<String, Object>emptyMap());
        // its one row is read here, so the query finds no synchronization with errors
        noRows.next();
        EpicDatasyncDAOImpl dao = new EpicDatasyncDAOImpl();
        dao.setDataSource(JdbcProxies.dataSource("PostgreSQL", recorder, noRows));

        Map<String, Boolean> errors = dao.hasErrors(Arrays.asList("nightly", "o'brien"));

        assertEquals(Boolean.FALSE, errors.get("o'brien"));
        assertArrayEquals(new Object[] { 2, "o'brien" }, recorder.last("setString"));
        assertFalse(recorder.sql.toString(), recorder.sql.toString().contains("nightly"));
    }
}
