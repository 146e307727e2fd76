package com.mitebex.apex.dao.jdbc;

import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import org.apache.commons.dbcp.BasicDataSource;

import com.mitebex.apex.dao.AlarmPointDataSource;

/** The pooled data source of the server (commons-dbcp), which tells the JDBC URL it connects to. */
public class AlarmPointDataSourceImpl extends BasicDataSource implements AlarmPointDataSource {

    /** The pool logs through commons-logging, not java.util.logging. */
    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("commons-dbcp does not log through java.util.logging");
    }
}
