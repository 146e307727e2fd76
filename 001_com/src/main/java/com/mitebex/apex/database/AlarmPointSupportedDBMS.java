package com.mitebex.apex.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Locale;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionFactoryImplementor;

import com.mitebex.apex.exceptions.AlarmPointDatabaseAccessException;
import com.mitebex.apex.exceptions.AlarmPointUnsupportedDatabaseException;

/**
 * The database systems that the server runs on, recognised by a keyword in the product, driver or dialect name.
 */
public enum AlarmPointSupportedDBMS {
    /** Oracle. */
    ORACLE("oracle"),
    /** Microsoft SQL Server. */
    SQLSERVER("sqlserver"),
    /** PostgreSQL. */
    POSTGRES("postgresql"),
    /** IBM DB2. */
    DB2("db2");

    private final String driverKeyword;

    AlarmPointSupportedDBMS(String driverKeyword) {
        this.driverKeyword = driverKeyword;
    }

    /** Returns the keyword that identifies this system in product, driver and dialect names. */
    public String getDriverKeyword() {
        return driverKeyword;
    }

    /** Returns the system whose keyword the name contains (case and blanks ignored). */
    static AlarmPointSupportedDBMS fromName(String name) {
        if (name != null) {
            String normalized = name.toLowerCase(Locale.ENGLISH).replace(" ", "");
            for (AlarmPointSupportedDBMS dbms : values()) {
                if (normalized.contains(dbms.driverKeyword)) {
                    return dbms;
                }
            }
            if (normalized.contains("microsoft")) {
                return SQLSERVER;
            }
        }
        throw new AlarmPointUnsupportedDatabaseException(String.valueOf(name));
    }

    /** Returns the system of an open connection. */
    public static AlarmPointSupportedDBMS getDBType(Connection connection) {
        try {
            DatabaseMetaData meta = connection.getMetaData();
            return fromName(meta.getDatabaseProductName() + " " + meta.getDriverName());
        } catch (SQLException e) {
            throw new AlarmPointDatabaseAccessException(e);
        }
    }

    /** Returns the system behind a data source. */
    public static AlarmPointSupportedDBMS getDBType(DataSource dataSource) {
        Connection connection = null;
        try {
            connection = dataSource.getConnection();
            return getDBType(connection);
        } catch (SQLException e) {
            throw new AlarmPointDatabaseAccessException(e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    // already closing
                }
            }
        }
    }

    /** Returns the system of a Hibernate session factory, from its dialect. */
    public static AlarmPointSupportedDBMS getDBType(SessionFactory sessionFactory) {
        Dialect dialect = ((SessionFactoryImplementor) sessionFactory).getDialect();
        return fromName(dialect.getClass().getName());
    }
}
