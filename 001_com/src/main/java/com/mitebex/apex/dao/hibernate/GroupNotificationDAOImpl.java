/*
 * Loads, saves, counts and lists GroupNotification entities with Hibernate. Single rows go through
 * the HibernateTemplate, and the rest run HQL whose text, parameter names and fragments are
 * encoded constants restored by decode at class load. Several queries append the supported version
 * of ALERT_REPORT_FROM_AUDIT_REPORT_VERSION. Each count method is paired with a list method over
 * the same conditions (countActiveNotifications with the paged getActiveNotifications, and
 * countPastGroupNotifications with getPastGroupNotifications), so a change to one side must be
 * mirrored for totals to match page contents.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.GroupNotificationDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.group.GroupNotification;
import com.mitebex.apex.model.notifications.group.GroupNotificationImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.Group;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

@SuppressWarnings( "unchecked" )
public class GroupNotificationDAOImpl extends DBMetaDataDAOImpl
		implements GroupNotificationDAO {
	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	private LogProxy	logProxy							= new LogProxy(
			getClass()
																	);

	// XOR key applied in rotation to the encoded string constants
	private static final char[]	KEY											= { 93, 72, 14, 33, 87 };

	private static final String	QUERY_RELATED_GROUP_NOTIFICATIONS			=
		decode( "" );
	private static final String	QUERY_ACTIVE_RELATED_GROUP_NOTIFICATIONS	=
		decode( "" );
	/**
	 * The version is appended once at class load, so the query text is fixed for the life of the
	 * class.
	 */
	private static final String	COUNT_QUERY_OLD_ACTIVE_RELATED_GROUP_NOTIFICATIONS	=
		decode( "" ) + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION
	.getSupportedVersion();
	private static final String	ORDER_CLAUSE								=
		decode( "" );
	private static final String	QUERY_ACTIVE_GROUP_NOTIFICATIONS			=
		decode( "" );
	/**
	 * Base text, then the version, then ORDER_CLAUSE. ORDER_CLAUSE must be declared above this
	 * line to be initialized when this concatenation runs.
	 */
	private static final String	QUERY_OLD_ACTIVE_RELATED_GROUP_NOTIFICATIONS	= decode(
			""
																								) +
		Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION
	.getSupportedVersion() + ORDER_CLAUSE;
	private static final String	UNATTEMPTED_CHILDREN_NOTIFICATION_COUNT		=
		decode( "" );
	private static final String	NON_FAILED_CHILDREN_NOTIFICATION_COUNT		=
		decode( "" );
	private static final String[]	STRINGS									= {
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

	@Override
	public GroupNotification getNotification( long id ) {
		return (GroupNotification)getHibernateTemplate()
				.get( GroupNotificationImpl.class, Long.valueOf( id ) );
	}

	@Override
	public void saveOrUpdateNotification( GroupNotification notification ) {
		getHibernateTemplate().saveOrUpdate( notification );
	}

	@Override
	public Collection<GroupNotification> getActiveRelatedGroupNotifications(
			Person supervisor
																		   ) {
		// A null supervisor is rejected before any session work, with a message built through the
		// log proxy.
		if ( supervisor == null ) {
			throw new AlarmPointInvalidArgumentException( getLogProxy()
					.logString( LogMessages.INVALID_TARGET_SUPVISOR ) );
		}

		Query query = getSession()
				.createQuery( QUERY_ACTIVE_RELATED_GROUP_NOTIFICATIONS );
		// STRINGS[3] names the supervisor parameter shared by every supervisor-scoped query here.
		query.setParameter( STRINGS[3], supervisor );
		List<GroupNotification> result = (List<GroupNotification>)query.list();
		return result;
	}

	@Override
	public List<GroupNotification> getActiveNotifications( Group group ) {
		if ( group == null ) {
			throw new AlarmPointInvalidArgumentException(
					getLogProxy().logString( LogMessages.INVALID_NOTI_RECIP )
														);
		}

		String queryStr = QUERY_ACTIVE_GROUP_NOTIFICATIONS;
		Query query = getSession().createQuery( queryStr );
		// The group id is bound as a boxed Long.
		query.setParameter( STRINGS[2], Long.valueOf( group.getId() ) );
		List<GroupNotification> result = query.list();
		return result;
	}

	@Override
	public int unattemptedChildCount( GroupNotification notification,
			Notification individualNotification ) {
		String queryStr = UNATTEMPTED_CHILDREN_NOTIFICATION_COUNT;
		Query query = getSession().createQuery( queryStr );
		query.setParameter( STRINGS[1], notification );
		query.setParameter( STRINGS[0], individualNotification );

		// Takes the single row of the count query and narrows the Long to int; a count above
		// Integer.MAX_VALUE would wrap.
		int result = ( (Long)query.iterate().next() ).intValue();
		return result;
	}

	@Override
	public int nonFailedChildCount( GroupNotification notification,
			Notification individualNotification ) {
		String queryStr = NON_FAILED_CHILDREN_NOTIFICATION_COUNT;
		Query query = getSession().createQuery( queryStr );
		query.setParameter( STRINGS[1], notification );
		query.setParameter( STRINGS[0], individualNotification );

		int result = ( (Long)query.iterate().next() ).intValue();
		return result;
	}

	@Override
	public int countActiveNotifications( Person supervisor ) {
		String queryStr = COUNT_QUERY_OLD_ACTIVE_RELATED_GROUP_NOTIFICATIONS;
		Query query = getSession().createQuery( queryStr );
		query.setParameter( STRINGS[3], supervisor );
		// Shares the supervisor binding with the paged list below, so its total describes the same
		// rows.
		int count = ( (Long)query.uniqueResult() ).intValue();
		return count;

	}

	@Override
	public List<GroupNotification> getActiveNotifications( Person supervisor,
			int page, int pageSize ) {
		String queryStr = QUERY_OLD_ACTIVE_RELATED_GROUP_NOTIFICATIONS;
		Query query = getSession().createQuery( queryStr );
		query.setParameter( STRINGS[3], supervisor );
		// A pageSize of zero or less leaves the result unlimited. A page of zero or less starts at
		// the first row.
		if ( pageSize > 0 ) {
			query.setMaxResults( pageSize );
		}
		if ( page > 0 ) {
			// page is used directly as a row offset, not multiplied by pageSize: page 20 with
			// pageSize 10 skips 20 rows and returns rows 21 to 30.
			query.setFirstResult( page );
		}
		List<GroupNotification> result = query.list();

		return result;
	}

	private LogProxy getLogProxy() {
		return logProxy;
	}

	@Override
	public int countPastGroupNotifications(
			List<SearchCriteria> whereCriteria,
			Map<String, String> propertyMap, Person supervisor ) {
		HibernateQueryUtil hibernateQueryUtil =
			new HibernateQueryUtil();
		// The map value is spliced into the query text between STRINGS[7] and STRINGS[6]; a
		// missing entry appends the text null.
		String key = (String)propertyMap.get( STRINGS[4] );
		final StringBuilder sb = new StringBuilder( STRINGS[7] );
		sb.append( key );
		sb.append( STRINGS[6] );
		hibernateQueryUtil.setQueryString( sb.toString() );
		hibernateQueryUtil.setHibernateSession( getSession() );
		// Criteria are ANDed in list order, and an empty list adds none.
		for( SearchCriteria searchCriteria : whereCriteria ) {
			hibernateQueryUtil.and( searchCriteria );
		}
		// Two fixed conditions follow the caller's criteria. The version condition keeps a
		// trailing space before whatever the builder appends next.
		hibernateQueryUtil.and( STRINGS[5] );
		hibernateQueryUtil.and( STRINGS[8] +
				Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION
				.getSupportedVersion() + " " );
		// Uses the same builder as getPastGroupNotifications, so both must add the same conditions
		// for the count to match the listed rows.
		Query query = hibernateQueryUtil.getCountQuery();
		query.setParameter( STRINGS[3], supervisor );
		return ( (Long)query.uniqueResult() ).intValue();
	}

	@Override
	public List<GroupNotification> getPastGroupNotifications(
			List<SearchCriteria> whereCriteria, int page, int pageSize,
			Map<String, String> propertyMap, Person supervisor ) {
		String key = (String)propertyMap.get( STRINGS[4] );
		HibernateQueryUtil hibernateQueryUtil =
			new HibernateQueryUtil();
		final StringBuilder sb = new StringBuilder( STRINGS[7] );
		sb.append( key );
		sb.append( STRINGS[6] );
		hibernateQueryUtil.setQueryString( sb.toString() );
		hibernateQueryUtil.setHibernateSession( getSession() );
		for( SearchCriteria searchCriteria : whereCriteria ) {
			hibernateQueryUtil.and( searchCriteria );
		}
		hibernateQueryUtil.and( STRINGS[5] );
		hibernateQueryUtil.and( STRINGS[8] +
				Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION
				.getSupportedVersion() + " " );
		List<String> orderByCriteria = new ArrayList<String>();
		orderByCriteria.add( STRINGS[9] );
		// Orders by the single key STRINGS[9], passing false as the builder's ordering flag.
		hibernateQueryUtil.orderBy( orderByCriteria, false );
		Query query = hibernateQueryUtil.getQuery();
		query.setParameter( STRINGS[3], supervisor );
		if ( pageSize > 0 ) {
			query.setMaxResults( pageSize );
		}
		// As in the other paged list, page is a raw row offset.
		if ( page > 0 ) {
			query.setFirstResult( page );
		}
		return query.list();
	}

	// Restores an encoded string constant; single characters get an extra XOR before the rotating key
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		// A one-character constant gets 0x57 and then KEY[0], a combined mask of 87 XOR 93, which
		// is 10.
		if ( chars.length == 1 ) {
			chars[0] ^= 0x57;
		}
		for ( int i = 0; i < chars.length; i++ ) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String( chars ).intern();
	}
}
