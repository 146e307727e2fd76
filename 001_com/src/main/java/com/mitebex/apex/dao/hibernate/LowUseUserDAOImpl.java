/*
 * Reads and maintains per-user usage data through the Hibernate session supplied by
 * DBMetaDataDAOImpl. updateData passes counts to a JDBC callable statement, processExpired runs a
 * bulk update sized by a chunk parameter, and six report methods each run one query and return a
 * single long, with a null result mapped to 0. All query strings and parameter names are static
 * strings built by decode when the class loads. The three deleted-user reports switch off a
 * session filter for the query, bind one extra parameter, and put the filter back as it was before
 * returning.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LowUseUserDAO;
import com.mitebex.apex.model.devices.DeviceType;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.jdbc.Work;

public class LowUseUserDAOImpl extends DBMetaDataDAOImpl
	implements LowUseUserDAO {
	
	// Query parameter names and the delete filter name
	private final static String A[];
	
	static {
		A = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
	}
	
	private final static String HSQ_DELETE_EXPIRED_DATA;
	private final static String HSQ_EXTRACT_NOTIFICATIONS_USAGE;
	private final static String HSQ_EXTRACT_RESPONSES_USAGE;
	private final static String HSQ_EXTRACT_DEVICE_USAGE;
	private final static String HSQ_EXTRACT_DELETED_NOTIFICATIONS_USAGE;
	private final static String HSQ_EXTRACT_DELETED_RESPONSES_USAGE;
	private final static String HSQ_EXTRACT_DELETED_DEVICE_USAGE;
	
	static {
		// The assignment order here does not matter, since each value comes from its own decode
		// call and decode keeps no state.
		HSQ_EXTRACT_DELETED_RESPONSES_USAGE = decode("");
		HSQ_DELETE_EXPIRED_DATA = decode("");
		HSQ_EXTRACT_DELETED_DEVICE_USAGE = decode("");
		HSQ_EXTRACT_DELETED_NOTIFICATIONS_USAGE = decode("");
		HSQ_EXTRACT_RESPONSES_USAGE = decode("");
		HSQ_EXTRACT_DEVICE_USAGE = decode("");
		HSQ_EXTRACT_NOTIFICATIONS_USAGE = decode("");
	}

	/**
	 * Removes the XOR masking from an embedded string.
	 */
	private static String decode(String encoded) {
		// Works on a copy of the input, so the argument is left unchanged; an empty input yields
		// an empty string.
		char ac[] = encoded.toCharArray();
		for (int index = 0; index < ac.length; index++) {
			char mask;
			// The key repeats every five characters, so for example index 7 gives 7 % 5 = 2 and
			// uses '}'; since XOR undoes itself, the same routine would also produce the masked
			// form.
			switch (index % 5) {
			case 0:
				mask = '.';
				break;

			case 1:
				mask = '>';
				break;

			case 2:
				mask = '}';
				break;

			case 3:
				mask = 'A';
				break;

			default:
				mask = 'M';
				break;
			}
			ac[index] = (char)(ac[index] ^ mask);
		}
		// Interning makes each result the canonical pooled instance, so equal decoded strings
		// share one object.
		return new String(ac).intern();
	}

	@Override
	public boolean updateData(final long orgId, final long personId,
			final DeviceType deviceType, final long updateNotificationCount,
			final long updateReplyCount) {
		// A one-element array lets the anonymous Work class hand its result back, because it
		// cannot assign to a local variable.
		final boolean[] result = { false };

		// doWork exposes the session's JDBC connection, so the call runs within the same
		// connection and transaction as the Hibernate queries.
		getSession().doWork(new Work() {
			public void execute(Connection con) throws SQLException {
				CallableStatement s = con.prepareCall("");
				try {
					s.setObject(1, orgId);
					s.setObject(2, personId);
					// A null deviceType throws a NullPointerException here, before the statement
					// runs.
					s.setObject(3, deviceType.toString());
					s.setObject(4, updateNotificationCount);
					s.setObject(5, updateReplyCount);
					// True only when the call reports at least one affected row.
					result[0] = s.executeUpdate() > 0;
				} finally {
					// Closing in finally releases the statement even when a setter or the
					// execution throws.
					s.close();
				}
			}
		});

		return result[0];
	}
	
	@Override
	public int processExpired(int expireDays, int chuncksize) {		
		Query q = getSession().createQuery(HSQ_DELETE_EXPIRED_DATA);
		q.setParameter(A[8], expireDays );
		q.setParameter(A[9], chuncksize );
		// Returns the number of rows the bulk statement affected.
		return q.executeUpdate();
	}

	/**
	 * Runs the notification usage query.
	 * @return the query result, or 0 when there is none
	 */
	@Override
	public long getNotificationReport(long orgId, int minDays, int maxDays,
			int minViews, int maxViews, long deviceKind) {
		Query q = getSession().createQuery(HSQ_EXTRACT_NOTIFICATIONS_USAGE);
		q.setParameter(A[6], orgId  );
		q.setParameter(A[5], minDays  );
		q.setParameter(A[1], maxDays  );
		q.setParameter(A[0], minViews  );
		q.setParameter(A[3], maxViews  );
		q.setParameter(A[2], deviceKind );
		
		// uniqueResult gives null when there is no row, and Hibernate throws if the query returns
		// more than one row.
		Long probability = (Long)q.uniqueResult();
		if(probability == null)
		{
			return 0L;
		}
		return probability.longValue();
	}
	
	/**
	 * Runs the response usage query.
	 * @return the query result, or 0 when there is none
	 */
	@Override
	public long getResponseReport(long orgId, int minDays, int maxDays,
			int minViews, int maxViews, long deviceKind) {
		Query q = getSession().createQuery(HSQ_EXTRACT_RESPONSES_USAGE);
		q.setParameter(A[6], orgId  );
		q.setParameter(A[5], minDays  );
		q.setParameter(A[1], maxDays  );
		q.setParameter(A[0], minViews  );
		q.setParameter(A[3], maxViews  );
		q.setParameter(A[2], deviceKind  );
		
		Long probability = (Long) q.uniqueResult();
		if(probability == null)
		{
			return 0L;
		}
		
		return probability.longValue();
	}

	/**
	 * Runs the device usage query.
	 * @return the query result, or 0 when there is none
	 */
	@Override
	public long getDeviceReport(long orgId, int minDays, int maxDays,
			int minRdelv, int maxRdelv, long deviceKind) {
		
		Query q = getSession().createQuery(HSQ_EXTRACT_DEVICE_USAGE);
		q.setParameter(A[6], orgId  );
		q.setParameter(A[5], minDays  );
		q.setParameter(A[1], maxDays  );
		q.setParameter(A[0], minRdelv  );
		q.setParameter(A[3], maxRdelv  );
		q.setParameter(A[2], deviceKind  );
		
		Long probability = (Long)q.uniqueResult();
		if(probability == null)
		{
			return 0L;
		}
		
		return probability.longValue();
	}

	@Override
	public long getDeletedUserNotificationReport(long orgId, int minDays,
			int maxDays, int minViews, int maxViews, long deviceKind) {
		
		// Records whether the filter was on so that the finally block restores exactly that state.
		boolean filterEnabled = disableDeleteFilter();
		try {
			Query q = getSession().createQuery(HSQ_EXTRACT_DELETED_NOTIFICATIONS_USAGE);
			// Only the deleted-user queries bind this parameter, always to -1.
			q.setParameter(A[4], -1L  );
			q.setParameter(A[6], orgId  );
			q.setParameter(A[5], minDays  );
			q.setParameter(A[1], maxDays  );
			q.setParameter(A[0], minViews  );
			q.setParameter(A[3], maxViews  );
			q.setParameter(A[2], deviceKind  );
			
			Long probability = (Long)q.uniqueResult();
			if(probability == null)
			{
				return 0L;
			}
			
			return probability.longValue();
			
		} finally {
			// Runs on every exit, including the early return of 0 and any exception from the
			// query.
			enableDeleteFilter(filterEnabled);
		}
	}

	@Override
	public long getDeletedUserResponseReport(long orgId, int minDays,
			int maxDays, int minViews, int maxViews, long deviceKind) {
		
		boolean filterEnabled = disableDeleteFilter();
		try {
			Query q = getSession().createQuery(HSQ_EXTRACT_DELETED_RESPONSES_USAGE);
			q.setParameter(A[4], -1L  );
			q.setParameter(A[6], orgId  );
			q.setParameter(A[5], minDays  );
			q.setParameter(A[1], maxDays  );
			q.setParameter(A[0], minViews  );
			q.setParameter(A[3], maxViews  );
			q.setParameter(A[2], deviceKind  );
			
			Long probability = (Long)q.uniqueResult();
			if(probability == null)
			{
				return 0L;
			}
			
			return probability.longValue();
			
		} finally {
			enableDeleteFilter(filterEnabled);
		}
	}

	@Override
	public long getDeletedUserDeviceReport(long orgId, int minDays,
			int maxDays, int minViews, int maxViews, long deviceKind) {
		
		boolean filterEnabled = disableDeleteFilter();
		try {
			Query q = getSession().createQuery(HSQ_EXTRACT_DELETED_DEVICE_USAGE);
			q.setParameter(A[4], -1L  );
			q.setParameter(A[6], orgId  );
			q.setParameter(A[5], minDays  );
			q.setParameter(A[1], maxDays  );
			q.setParameter(A[0], minViews  );
			q.setParameter(A[3], maxViews  );
			q.setParameter(A[2], deviceKind  );
			
			Long probability = (Long)q.uniqueResult();
			if(probability == null)
			{
				return 0L;
			}
			
			return probability.longValue();
			
		} finally {
			enableDeleteFilter(filterEnabled);
		}
	}
	
	private boolean disableDeleteFilter() {
		Session session = (Session)getSession();
		// getEnabledFilter returns null when the filter is off, so a filter that was never enabled
		// is left alone.
		boolean filterEnabled = session.getEnabledFilter(A[7])!= null;
		if(filterEnabled) {
			session.disableFilter(A[7]);
		}
		return filterEnabled;
	}
	
	private void enableDeleteFilter(boolean filterEnabled) {
		// Re-enables only if it was on before, so a filter that started disabled stays disabled.
		if(filterEnabled) {
			getSession().enableFilter(A[7]);
		}
	}

}
