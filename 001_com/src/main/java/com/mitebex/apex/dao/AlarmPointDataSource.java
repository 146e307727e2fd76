package com.mitebex.apex.dao;

import javax.sql.DataSource;

/** A data source of the server that tells the JDBC URL it connects to. */
public interface AlarmPointDataSource extends DataSource {

    /** Returns the JDBC URL. */
    String getUrl();
}
