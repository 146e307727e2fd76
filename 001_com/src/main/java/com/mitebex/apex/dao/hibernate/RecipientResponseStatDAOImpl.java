/*
 * Builds per-recipient response statistics and response-time trends by composing HQL from stored
 * query fragments and running them through the Hibernate session. retrievePerformanceStats first
 * has addRecipientUIData build an ordered map of recipient id to PerformanceAggregateStat. It then
 * runs one grouped query per measure, and each StatIterator callback writes the row's values into
 * the matching map entry. Context and reportee filters are added the same way to every query:
 * clause text from createContextClause and createReporteeClause, and bound values from
 * addContextParameters and addReporteeParameters. retrieveTrend instead streams one user's alert
 * rows and averages response minutes into fixed day or week buckets.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.RecipientResponseStatDAO;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.exceptions.AlarmPointTooManyResultsException;
import com.mitebex.apex.exceptions.AlarmPointUnsupportedDatabaseException;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.RecipientImpl;
import com.mitebex.apex.model.RecipientResponseStat;
import com.mitebex.apex.model.reports.PerformanceAggregateStat;
import com.mitebex.foundation.utility.StringUtility;
import com.mitebex.foundation.utility.TimeUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.type.CustomType;

/**
 * Class that provides queries for getting Recipient Statistics
 *
 **/
public class RecipientResponseStatDAOImpl extends DBMetaDataDAOImpl implements RecipientResponseStatDAO {
	/**
	 * Milliseconds in one day, used as the bucket width when retrieveTrend is called with DAYS.
	 */
	private static final long MS_PER_DAY = 86400 * 1000;

	/**
	 * Milliseconds in one week, 7 * 86,400,000 = 604,800,000, which still fits in int arithmetic
	 * before widening to long.
	 */
	private static final long MS_PER_WEEK = 7 * 86400 * 1000;

	private static final String GET_RECIPIENT_RESPONSE_STATS_FOR_RECIPIENT = decode("");

	private static final String DB2_AVG_MAX_STATS = decode("");

	private static final String POSTGRES_AVG_MAX_STATS = decode("");

	private static final String ORACLE_AVG_MAX_STATS = decode("");

	private static final String SQLSERVER_AVG_MAX_STATS = decode("");

	// Query fragments, parameter names and messages, stored encoded
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Callback for iterate: it receives the stat already in the map for the row's recipient id,
	 * plus the raw row, and copies the columns it needs.
	 */
	private interface StatIterator {
		void iterate(PerformanceAggregateStat stat, Object[] data);
	}

	/**
	 * Reverses the stored form by XOR-ing each character with a key picked by its position modulo
	 * 5, so position 7 uses the key for case 2. The result is interned because every constant is
	 * decoded once, at class load.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Collection<PerformanceAggregateStat> retrievePerformanceStats(final List<Long> contextIds, final List<Long> reporteeIds, final Date start, final Date end) {
		//Check input parameters
		if(start == null || end == null || !start.before(end)) {
			// The range must be non-null and strictly ordered; equal start and end are rejected
			// too.
			throw new IllegalArgumentException(STRINGS[20]);
		}
		// At most four context ids are allowed, each of which adds one nested level to the context
		// clause.
		if(contextIds != null && contextIds.size() > 4) {
			throw new IllegalArgumentException(STRINGS[13]);
		}
		// reporteeIds is dereferenced here, so callers must pass a list, even an empty one, never
		// null.
		if(reporteeIds.size()>1000) {
			throw new IllegalArgumentException(STRINGS[14]);
		}
		// With neither filter there is nothing to restrict the queries, so an empty result is
		// returned without touching the database.
		if((contextIds == null || contextIds.isEmpty()) && reporteeIds.isEmpty()) {
			return Collections.emptyList();
		}

		// The map must exist before any iterate call, because iterate only fills entries already
		// present and asserts that each row's recipient is known.
		Map<Long, PerformanceAggregateStat> stats = addRecipientUIData(contextIds, reporteeIds, start, end);
		if(stats.size() > 1000) {
			// The size is checked after the metadata query, because with no reportees the map is
			// filled only by that query's rows.
			throw new AlarmPointTooManyResultsException(STRINGS[17] + stats.size()+"");
		}

		// Counts every event in range, with no status condition; each later call reuses the same
		// select with a different condition.
		iterate(STRINGS[15],
				"",
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						stat.setEventCount((Long)data[1]);
					}
				});

		iterate(STRINGS[15],
				STRINGS[19],
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						stat.setResponseCount((Long)data[1]);
					}
				});

		iterate(STRINGS[15],
				STRINGS[11],
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						stat.setManagementEscalationCount((Long)data[1]);
					}
				});
		iterate(STRINGS[15],
				STRINGS[12],
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						stat.setPeerEscalationCount((Long)data[1]);
					}
				});
		iterate(STRINGS[15],
				STRINGS[16],
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						stat.setPositiveResponseCount((Long)data[1]);
					}
				});
		iterate(STRINGS[15],
				STRINGS[18],
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						stat.setNegativeResponseCount((Long)data[1]);
					}
				});

		//Avg and Max score
		iterate(getAvgMaxStatsQuery(),
				STRINGS[19],
				contextIds, reporteeIds, start, end, stats, new StatIterator() {
					@Override
					public void iterate(final PerformanceAggregateStat stat, final Object[] data) {
						// A null aggregate, which arises when a recipient has no qualifying rows,
						// becomes 0. Other values go through numeric2Double because the
						// dialect-specific queries may return integer or floating types.
						Double meanTimeForResponse = data[1] == null ? 0d : numeric2Double(data[1]);
						Double maxTimeForResponse = data[2] == null? 0d : numeric2Double(data[2]);
						stat.setMeantTimeToRespondInMins(meanTimeForResponse);
						stat.setMaxTimeToRespondInMins(maxTimeForResponse);
					}
				});

		List<PerformanceAggregateStat> list = new ArrayList<PerformanceAggregateStat>(stats.values());
		// Results come back sorted by display name, so the insertion order of the LinkedHashMap
		// does not reach callers.
		Collections.sort(list, new Comparator<PerformanceAggregateStat>() {
			@Override
			public int compare(final PerformanceAggregateStat o1, final PerformanceAggregateStat o2) {
				return o1.getDisplayName().compareTo(o2.getDisplayName());
			}
		});
		return list;
	}

	/**
	 * Integer and Long are widened; any other value is cast to Double as is.
	 */
	private Double numeric2Double(final Object obj) {
		if(obj instanceof Integer) {
			return ((Integer)obj).doubleValue();
		}
		if(obj instanceof Long) {
			return ((Long)obj).doubleValue();
		}
		return (Double)obj;
	}

	/**
	 * Average and maximum response times use a query written for each supported DBMS; any other
	 * DBMS raises AlarmPointUnsupportedDatabaseException.
	 */
	private String getAvgMaxStatsQuery() {
		if(getCurrentDBMS().equals(AlarmPointSupportedDBMS.SQLSERVER)) {
			return SQLSERVER_AVG_MAX_STATS;
		}
		if(getCurrentDBMS().equals(AlarmPointSupportedDBMS.ORACLE)) {
			return ORACLE_AVG_MAX_STATS;
		}
		if(getCurrentDBMS().equals(AlarmPointSupportedDBMS.POSTGRES)) {
			return POSTGRES_AVG_MAX_STATS;
		}
		if(getCurrentDBMS().equals(AlarmPointSupportedDBMS.DB2)) {
			return DB2_AVG_MAX_STATS;
		}
		throw new AlarmPointUnsupportedDatabaseException(STRINGS[10]);
	}

	/**
	 * Seeds one entry per reportee in list order, so reportees with no events still appear with
	 * zero counts. It then fills display name, type and organisation from a metadata query, and
	 * loads the Recipient entity for any reportee still missing those fields.
	 */
	LinkedHashMap<Long, PerformanceAggregateStat> addRecipientUIData(final List<Long> contextIds, final List<Long> reporteeIds, final Date start, final Date end) {
		// Create the map with initial statistics
		LinkedHashMap<Long, PerformanceAggregateStat> stats = new LinkedHashMap<Long, PerformanceAggregateStat>();
		for(Long l: reporteeIds) {
			PerformanceAggregateStat stat = new PerformanceAggregateStat();
			stat.setRecipientId(l);
			stats.put(l, stat);
		}

		String contextCons = createContextClause(contextIds);
		String reporteeCons = createReporteeClause(reporteeIds);

		String hql = STRINGS[6] + reporteeCons + contextCons + STRINGS[7];
		// Both bounds are bound through TimestampUTCUserType, the same way iterate and
		// retrieveTrend bind them.
		CustomType timeStamp = new CustomType(new TimestampUTCUserType());
		Query query = getSession().createQuery(hql).
				setParameter(STRINGS[5], start, timeStamp).
				setParameter(STRINGS[0], end, timeStamp);
		addContextParameters(query, contextIds);
		addReporteeParameters(query, reporteeIds);

		List<Object[]> newRecipientResults = query.list();
		for(Object[] metaData: newRecipientResults) {
			Long recipientId = (Long)metaData[0];
			PerformanceAggregateStat stat = stats.get(recipientId);
			// An unseeded id is expected only when there are no reportees, so the context filter
			// alone chose the recipients.
			if(stat == null) {
				assert reporteeIds.isEmpty();
				stat = new PerformanceAggregateStat();
				stat.setRecipientId(recipientId);
				stats.put(recipientId, stat);
			}
			stat.setDisplayName((String)metaData[1]);
			stat.setRecipientType((String)metaData[2]);
			stat.setOrgId((Long)metaData[3]);
			stat.setOrgName((String)metaData[4]);

			stats.put(recipientId, stat);
		}

		for(Long ids: reporteeIds) {
			PerformanceAggregateStat stat =  stats.get(ids);
			// This reloads the recipient from the session when the metadata query returned no row
			// or an empty name for it.
			if(StringUtility.isEmptyString(stat.getDisplayName())) {
				Recipient recipient = (Recipient) getSession().get(RecipientImpl.class, ids);
				stat.setDisplayName(recipient.getDisplayName());
				stat.setOrgId(recipient.getOrganization().getId());
			}
			if(StringUtility.isEmptyString(stat.getRecipientType())) {
				Recipient recipient = (Recipient) getSession().get(RecipientImpl.class, ids);
				stat.setRecipientType(recipient.getCategory().getName());
			}
		}
		return stats;
	}

	private String createReporteeClause(final List<Long> reporteeIds) {
		// An empty list adds no clause, and addReporteeParameters then binds nothing, which keeps
		// the query text and its parameters in step.
		if(reporteeIds.isEmpty()) return "";
		return STRINGS[23];
	}

	private void addReporteeParameters(final Query query, final List<Long> reporteeIds) {
		if(!reporteeIds.isEmpty()) {
			query.setParameterList(STRINGS[9], reporteeIds);
		}
	}

	private void addContextParameters(final Query query, final List<Long> contextIds) {
		if(contextIds == null) {
			return;
		}
		// The copy is reversed so that the last context id is bound with suffix 0. For ids [10,
		// 20, 30], suffixes 0, 1 and 2 get 30, 20 and 10.
		List<Long> contextNumberParams = new ArrayList<Long>(contextIds);
		Collections.reverse(contextNumberParams);
	    for (int i = 0; i < contextNumberParams.size(); i++) {
			Long number = contextNumberParams.get(i);
			query.setParameter(STRINGS[27]+i, number);
		}
	}

	private String createContextClause(final List<Long> contextNumbers) {
		if(contextNumbers == null || contextNumbers.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		// addSubMatch nests one fragment per id, using the same indices 0 to n-1 that
		// addContextParameters appends.
		addSubMatch(builder, 0, contextNumbers.size());
		return builder.toString();
	}

	/**
	 * Runs one aggregate query with the common filters and hands each row to the callback; the
	 * first column must be the recipient id.
	 */
	private void iterate(final String selectStatement, final String statusCondition, final List<Long> contextIds, final List<Long> reporteeIds, final Date start, final Date end, final Map<Long, PerformanceAggregateStat> stats, final StatIterator iterator) {
		String hql = STRINGS[4] + selectStatement + STRINGS[3] +
		STRINGS[2] +
		statusCondition + ' ' +
		createContextClause(contextIds)+
		createReporteeClause(reporteeIds)+
		STRINGS[1];

		Query query = getSession().createQuery(hql).
		setParameter(STRINGS[5], start, Hibernate.custom(TimestampUTCUserType.class)).
		setParameter(STRINGS[0], end, Hibernate.custom(TimestampUTCUserType.class));
		addContextParameters(query, contextIds);
		addReporteeParameters(query, reporteeIds);

		List<Object[]> results = query.list();
		for(Object aResult: results) {
			Object[] data = (Object[]) aResult;
			Long recipientId = (Long) data[0];
			PerformanceAggregateStat stat = stats.get(recipientId);
			assert stat != null;
			iterator.iterate(stat, data);
		}
	}

	@Override
	public List<Double> retrieveTrend(final List<Long> contextIds, final Long userId, final Date start, final Date end, final TimeUnit unit) {
		if(userId==null) {
			throw new IllegalArgumentException(STRINGS[28]);
		}
		// Only DAYS and WEEKS are accepted, so the default branch below is never taken.
		if(unit==null || (unit != TimeUnit.DAYS && unit != TimeUnit.WEEKS)) {
			throw new IllegalArgumentException(STRINGS[29]);
		}

		long amountOfMs;
		switch(unit) {
		case DAYS:
			amountOfMs = MS_PER_DAY;
			break;
		case WEEKS:
			amountOfMs = MS_PER_WEEK;
			break;
		default:
			amountOfMs = 0;
		}

		Query query = createTrendQuery(contextIds, userId).
			setParameter(STRINGS[5], start, Hibernate.custom(TimestampUTCUserType.class)).
			setParameter(STRINGS[0], end, Hibernate.custom(TimestampUTCUserType.class));

		// Rows are streamed rather than listed. Buckets only move forward, so rows must arrive in
		// ascending alert time.
		Iterator<?> iterator = query.iterate();

		List<Double> trend = new ArrayList<Double>();
		// The copy is needed because timeBlockStart is moved with setTime, and that must not
		// change the caller's start.
		Date timeBlockStart = (Date)start.clone();

		double meanTime = 0.0;
		int nrOfAlerts = 0;

		while(iterator.hasNext()) {
			Object[] aiterate = (Object[]) iterator.next();
			Date alertTime = (Date) aiterate[0];
			Date responseTime = (Date) aiterate[1];
			Date raisedTime = (Date) aiterate[2];

			// Response time in minutes
			double diff = (responseTime.getTime() - raisedTime.getTime()) / 60000.0;

			// Closes every bucket ending before this alert, adding a null for each empty one. With
			// DAYS and start at midnight, an alert at 10:00 the next day closes the first bucket,
			// ending at 23:59:59.999, and moves to day two.
			while(new Date(timeBlockStart.getTime()+amountOfMs-1).before(alertTime)) {
				addAverage(trend, meanTime, nrOfAlerts);
				meanTime = 0;
				nrOfAlerts = 0;
				timeBlockStart.setTime(timeBlockStart.getTime()+amountOfMs);
			}
			meanTime += diff;
			nrOfAlerts++;
		}
		// Closes the bucket holding the last row, or the first bucket if there were no rows.
		addAverage(trend, meanTime, nrOfAlerts);
		// Pads with nulls while the current bucket ends before end, so the list reaches the end of
		// the range.
		while(new Date(timeBlockStart.getTime()+amountOfMs-1).before(end)) {
			trend.add(null);
			timeBlockStart.setTime(timeBlockStart.getTime()+amountOfMs);
		}
		return trend;
	}

	/**
	 * Only the user and context filters are bound here; retrieveTrend binds the time range
	 * afterwards.
	 */
	private Query createTrendQuery(final List<Long> contextIds, final Long userId) {
		String contextCons = createContextClause(contextIds);
		Query query = getSession().createQuery(STRINGS[24] + contextCons + STRINGS[25]);
			query.setParameter(STRINGS[26], userId);
			addContextParameters(query, contextIds);
		return query;
	}

	/**
	 * Recursion writes all the opening fragments first and then the matching closers. For three
	 * ids that is opener+0, opener+1, opener+2, followed by three closers.
	 */
	private void addSubMatch(final StringBuilder builder, final int left, final int right) {
	    if(left < right) {
	    	builder.append(STRINGS[22]). append(left);
	    	addSubMatch(builder, left+1, right);
	    	builder.append(STRINGS[21]);
	    }
	}

	/**
	 * A bucket with no alerts is recorded as null rather than 0, which keeps "no data" distinct
	 * from an instant response.
	 */
	private void addAverage(final List<Double> trend, final double meanTime, final int nrOfAlerts) {
		if(nrOfAlerts>0) {
			trend.add(meanTime/nrOfAlerts);
		} else {
			trend.add(null);
		}
	}

	/**
	 * Utility method to return the list of alarm response records for a particular recipient
	 * @param recipientPK
	 * @return a list of alarm response records for a recipient
	 */
	@Override
	public List<RecipientResponseStat> getStatisticsForRecipient(final long recipientPK) {
		Query query = getSession().createQuery(GET_RECIPIENT_RESPONSE_STATS_FOR_RECIPIENT);
		// The primitive key is boxed to Long before binding.
		query.setParameter(STRINGS[8], Long.valueOf(recipientPK));
		return query.list();
	}
}
