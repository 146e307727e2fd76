package com.mitebex.apex.model.notifications;

import com.mitebex.apex.AlarmPointObject;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.JDBCException;
import org.springframework.dao.DataAccessException;

/**
 * Helpers of notification content generation.
 */
public class NotificationContentGeneratorImpl extends AlarmPointObject {

    /**
     * Returns true if the throwable, or any of its causes, is a database error (a JDBC, Hibernate
     * JDBC or Spring data access exception): content generation then stops instead of sending an
     * error notification.
     */
    public static boolean isDatabaseError(Throwable e) {
        Set<Throwable> seen = new HashSet<Throwable>();
        Throwable cause = e;
        while (cause != null && seen.add(cause)) {
            if (cause instanceof SQLException || cause instanceof JDBCException
                    || cause instanceof DataAccessException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
}
