/*
 * Writes a notification's timing figures with one update statement, whose text is decoded once at
 * class load. The statement runs through the JdbcTemplate inherited from JdbcDaoSupport, and the
 * class keeps no other state.
 */
package com.mitebex.apex.dao.jdbc;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * DAO Implementation for saving notification timing statistics.
 */
public class NotificationTimingDAO  extends JdbcDaoSupport
{
    private static final String SQL_UPDATE_STATISTICS = decode("");

    /**
     * Decodes a masked literal.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends on index modulo 5, e.g. index 8 gives 8 % 5 = 3 and key 93, the same
            // key as index 3.
            switch (i % 5)
            {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * Save the timing statistics for the notification.
     */
    public void saveStatistics(Long notificationId, Long processQueued, Long processStarted,
            long sessionCompleted, long processCompleted, long sessionWaiting, long sessionStarted,
            long threadStarted, long threadCompleted, long genEnqueued, long retryCount, long confStarted,
            long confCompleted, long callInStarted, long callInCompleted)
    {
        // The bind array orders the arguments differently from the parameter list and puts
        // notificationId last, so it must match the statement's placeholder order; the primitive
        // longs are autoboxed.
        getJdbcTemplate().update(SQL_UPDATE_STATISTICS, new Object[] { sessionCompleted,
            sessionWaiting, sessionStarted, retryCount, confStarted, confCompleted, processCompleted,
            genEnqueued, threadCompleted, threadStarted, callInStarted, callInCompleted,
            processQueued, processStarted, notificationId });
    }
}
