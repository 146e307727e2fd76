package com.quabelor.reb.client.reporting;

import java.io.Serializable;
import java.util.Date;

/** Base of report rows read from a query result row (an array of column values). */
public abstract class AuditRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object[] row;

    /** Keeps the columns of the row. */
    protected AuditRow(Object[] row) {
        this.row = row == null ? new Object[0] : row.clone();
    }

    /** Returns the column as text, or null. */
    protected String text(int index) {
        return index < row.length && row[index] != null ? row[index].toString() : null;
    }

    /** Returns the column as a number, or null. */
    protected Long number(int index) {
        return index < row.length && row[index] instanceof Number ? Long.valueOf(((Number) row[index]).longValue()) : null;
    }

    /** Returns the column as a date, or null. */
    protected Date date(int index) {
        return index < row.length && row[index] instanceof Date ? new Date(((Date) row[index]).getTime()) : null;
    }
}
