package com.mitebex.apex.dao.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A {@code JdbcTemplate} that marks the connections it uses with a command id (the PostgreSQL
 * ApplicationName), so that a long running report query can be found and cancelled by that id.
 */
public class CustomConnectionJdbcTemplate extends JdbcTemplate {

    /** Client info property that carries the command id. */
    public static final String APPLICATION_NAME = "ApplicationName";

    private final String command;

    /** Creates the template over the data source for the command id (null marks nothing). */
    public CustomConnectionJdbcTemplate(DataSource dataSource, String command) {
        super(dataSource);
        this.command = command;
    }

    /** Returns the command id. */
    public String getCommand() {
        return command;
    }

    /** Marks the connection of each statement with the command id before the statement is used. */
    @Override
    protected void applyStatementSettings(Statement statement) throws SQLException {
        PostgreSqlUtil.setConnectionClientInfo(statement.getConnection(), APPLICATION_NAME, command);
        super.applyStatementSettings(statement);
    }
}
