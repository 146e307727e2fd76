/*
 * Hibernate data access for coverage timeframes (schedules) through Spring's HibernateDaoSupport.
 * Lookups by id use the HibernateTemplate. Lookups by name and by name within an organization,
 * together with the full listing, counting and paging, run HQL taken from the static STRINGS
 * array, which decode fills at class initialisation before any instance field reads it. Removal is
 * a soft delete that sets a flag and saves, and attachCoverage falls back from saveOrUpdate to
 * merge when the plain save fails.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ScheduleDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.model.time.CoverageTimeframe;
import com.mitebex.apex.model.time.CoverageTimeframeImpl;
import com.mitebex.foundation.log.LogProxy;

import java.util.List;

import org.hibernate.Query;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ScheduleDAOImpl extends HibernateDaoSupport implements ScheduleDAO {

    private LogProxy logProxy = new LogProxy(this.getClass());

    /**
     * Query text is copied from the static array for each instance; static initialisation finishes
     * before construction, so the array declared at the bottom is already filled here.
     */
    private final String QUERY_COVERAGES_BY_NAME = STRINGS[2];

    private final String QUERY_COVERAGES_IN_ORG_BY_NAME = STRINGS[3];

    private final String QUERY_COVERAGES = STRINGS[0];

    /**
     * Rows per page in getSchedules, used both as the result limit and as the JDBC fetch size; it
     * can be changed through setBatchSize.
     */
    private int batchSize = 200;

    public CoverageTimeframe getSchedule(final long scheduleId) {
        return (CoverageTimeframe) getHibernateTemplate().get(CoverageTimeframeImpl.class, Long.valueOf(scheduleId));
    }

    public CoverageTimeframe getScheduleByName(String name) {
        Query schedulesByNameQuery = getSession().createQuery(QUERY_COVERAGES_BY_NAME);
        // STRINGS[4] names the name parameter; several matches are allowed and only the first row
        // is returned, with null when none match.
        schedulesByNameQuery.setString(STRINGS[4], name);
        List<CoverageTimeframe> schedules = schedulesByNameQuery.list();
        if (schedules.isEmpty())
            return null;
        else
            return schedules.get(0);
    }

    public CoverageTimeframe getScheduleInOrgByName(String name, long orgId) {
        Query schedulesQueryByName = getSession().createQuery(QUERY_COVERAGES_IN_ORG_BY_NAME);
        schedulesQueryByName.setParameter(STRINGS[4], name);
        // STRINGS[5] names the organization id parameter, bound as a boxed long.
        schedulesQueryByName.setParameter(STRINGS[5], orgId);
        List<CoverageTimeframe> schedules = schedulesQueryByName.list();
        if (schedules.isEmpty())
            return null;
        else
            return schedules.get(0);
    }

    public CoverageTimeframe mergeSchedule(final CoverageTimeframe scheduleIn) {
        // merge leaves the argument as it is and returns the managed instance carrying its state,
        // so callers must use the return value.
        return (CoverageTimeframe) getHibernateTemplate().merge(scheduleIn);
    }

    public void saveOrUpdate(final CoverageTimeframe scheduleIn) {
        if (scheduleIn == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy()
                    .logString(LogMessages.INVALID_SCH_PERSIST));
        }
        // No flush follows, so the write reaches the database on the next session flush.
        getHibernateTemplate().saveOrUpdate(scheduleIn);
    }

    public CoverageTimeframe attachCoverage(final CoverageTimeframe coverageIn) {
        if (coverageIn == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(
                    LogMessages.INVALID_SCH_GRP_ATT));
        }
        try {
            // A DataAccessException from the save leads to merge, and the merged copy is returned
            // instead of the argument.
            saveOrUpdate(coverageIn);
            return coverageIn;
        } catch (DataAccessException ex) {
            return mergeSchedule(coverageIn);
        }
    }

    public void persistCoverage(final CoverageTimeframe coverageIn) {
        // The argument is not used; flush writes pending changes and clear detaches every entity
        // loaded in this session.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    public void removeSchedule(final CoverageTimeframe scheduleIn) {
        if (scheduleIn == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy()
                    .logString(LogMessages.INVALID_SCH_PERSIST));
        }
        // Soft delete: the row stays in the database with its deleted flag set.
        scheduleIn.setIsDeleted(true);
        getHibernateTemplate().saveOrUpdate(scheduleIn);
    }

    private LogProxy getLogProxy() {
        return logProxy;
    }

    public List<CoverageTimeframe> getAllSchedules() {
        // Loads every row the listing query returns into one list; getSchedules pages through the
        // same query.
        return getSession().createQuery(QUERY_COVERAGES).list();
    }

    public long countAllSchedules() {
        Query query = getSession().createQuery(STRINGS[1]);
        Long result = (Long) query.uniqueResult();
        // Auto-unboxing converts the Long count to the long return value.
        return result;
    }

    public List<CoverageTimeframe> getSchedules(int startRow) {
        Query query = getSession().createQuery(QUERY_COVERAGES);
        // startRow is a zero-based row offset; with batchSize 200, startRow 400 returns at most
        // rows 400 to 599 of the query result.
        query.setFirstResult(startRow);
        query.setFetchSize(batchSize);
        query.setMaxResults(batchSize);

        List<CoverageTimeframe> usersList = (List<CoverageTimeframe>) query.list();
        return usersList;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    // reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Declared last but still initialised before any instance is built; indexes 4 and 5 hold
     * parameter names, and the others hold the query strings used above.
     */
    private static final String STRINGS[] = { decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

};
