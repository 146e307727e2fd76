package com.mitebex.apex.dao.jdbc;

/** A row of a meta table that lists the archive or revision tables: the table, its parent table and its primary key. */
public class DatabaseManagementMetaTableEntry {

    /** Column of the table name. */
    public static final String TABLE_NAME_COLUMN = "TABLE_NAME";

    /** Column of the parent table name. */
    public static final String PARENT_TABLE_COLUMN = "PARENT_TABLE";

    /** Column of the primary key column name. */
    public static final String PRIMARY_KEY_COLUMN = "PRIMARY_KEY";

    /** The columns read from the meta table, in order. */
    public static final String[] COLUMNS = { TABLE_NAME_COLUMN, PARENT_TABLE_COLUMN, PRIMARY_KEY_COLUMN };

    private String tableName;
    private String parentTable;
    private String primaryKey;

    /** Returns the table name. */
    public String getTableName() {
        return tableName;
    }

    /** Sets the table name. */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** Returns the parent table name. */
    public String getParentTable() {
        return parentTable;
    }

    /** Sets the parent table name. */
    public void setParentTable(String parentTable) {
        this.parentTable = parentTable;
    }

    /** Returns the primary key column. */
    public String getPrimaryKey() {
        return primaryKey;
    }

    /** Sets the primary key column. */
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
