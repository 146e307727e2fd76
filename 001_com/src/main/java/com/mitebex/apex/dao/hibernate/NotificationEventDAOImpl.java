/*
 * Stores, reads and removes notification events through Hibernate, mostly by running
 * named-parameter query strings held in static constants against the current session. Each query
 * constant and each parameter name is produced at class load by decode, so the PARAMETER_NAMES
 * index a method binds must match a placeholder in the query it runs. Pending-event reads choose
 * between two query forms depending on whether partition pruning is available, and dates are bound
 * through a UTC user type. The escalation methods bind the ESCALATE status as a parameter and
 * report through their return value whether any row matched.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.NotificationEventDAO;
import com.mitebex.apex.dao.hibernate.types.NotificationEventStatusUserType;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.NotificationEventImpl;
import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.apex.model.notifications.team.TeamEscalationResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;

public class NotificationEventDAOImpl extends DBMetaDataDAOImpl implements NotificationEventDAO {
    
    private static final String QUERY_NOTIFICATION_EVENTS_BY_NODE = decode("");
    /**
     * Built from the base node query by a text replacement, so it changes whenever the base query
     * changes; it needs the extra table-name parameter that getPendingNotificationEvents binds
     * only in the prune case.
     */
    private static final String QUERY_NOTIFICATION_EVENTS_BY_NODE_USE_PRUNE = QUERY_NOTIFICATION_EVENTS_BY_NODE.replace(decode(""), decode(""));
        
    private static final String DELETE_NOTIFICATION_EVENTS_FOR_RECIPIENT = decode("");

    private static final String QUERY_NOTIFICATION_EVENT_IDS_BY_TARGET_NTFN =
    	decode("");
    private static final String DELETE_EXPIRED_NOTIFICATION_EVENTS = decode("");
    private static final String DELETE_NOTIFICATION_EVENTS_FOR_TARGET = decode("");
    private static final String DELETE_NOTIFICATION_EVENT_BY_ID = decode("");
    private static final String DELETE_NOTIFICATION_EVENTS_FOR_EVENT = decode("");
    private static final String UPDATE_ESCLATED_NOTIFICATION_EVENT_TO_NOW = decode("");
    private static final String DELETE_ESCLATED_NOTIFICATION_EVENT = decode("");

    /**
     * Ten parameter names looked up by index, and several queries share an index: index 1 is bound
     * both to a targeted notification id and to an event id.
     */
    private static final String[] PARAMETER_NAMES = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	@Override
	public void saveOrUpdateNotificationEvent(NotificationEvent notificationEvent) {
		getHibernateTemplate().saveOrUpdate(notificationEvent);
	}

	@Override
	public void deleteNotificationEvent(long notificationEventId){
	    // A bulk statement runs straight against the database, so a copy of this event already
	    // loaded in the session stays there; the entity overload below deletes through the session
	    // instead.
	    getSession().createQuery(DELETE_NOTIFICATION_EVENT_BY_ID).setParameter(PARAMETER_NAMES[9], notificationEventId).executeUpdate();
	}
	
	@Override
	public void deleteNotificationEvent(NotificationEvent notificationEvent){
	    getSession().delete(notificationEvent);
	}
	
	@Override
	public List<NotificationEvent> getPendingNotificationEvents(final Node node, final int maxResults) {
	    // isPartitionPruneAvailable is checked again below, and both checks must agree for the
	    // chosen query and its bound parameters to match.
	    String qryStr = isPartitionPruneAvailable() ? QUERY_NOTIFICATION_EVENTS_BY_NODE_USE_PRUNE : QUERY_NOTIFICATION_EVENTS_BY_NODE;
	    Query query = getSession().createQuery(qryStr );
	    query.setParameter(PARAMETER_NAMES[5], node.getId());
	    // The current time is the cutoff and is bound through the UTC user type rather than the
	    // default timestamp mapping.
	    query.setParameter(PARAMETER_NAMES[6], new Date(), Hibernate.custom(TimestampUTCUserType.class));
	    if( isPartitionPruneAvailable() )
	        query.setParameter(PARAMETER_NAMES[4], getTableName(NotificationEventImpl.class));
	    // maxResults caps how many rows come back.
	    query.setMaxResults(maxResults);
	    List<NotificationEvent> ntfnsEventList = new ArrayList<NotificationEvent>();

	    // Each row is an array whose first element is the event entity; the cast to
	    // NotificationEventImpl fails if the query selects another type first.
	    List<Object[]> result = query.list();
	    for (Object[] temp : result) {
			NotificationEventImpl next = (NotificationEventImpl) temp[0];
			// second column holds the targeted event id
			next.setTargetedEventId((Long)temp[1]);
			ntfnsEventList.add(next);
		}
	    return ntfnsEventList;
	}
	
	@Override
	public int deleteExpiredNotificationEvents( final Date dateFrom) {
	    Query query = getSession().createQuery(DELETE_EXPIRED_NOTIFICATION_EVENTS);
	    query.setParameter(PARAMETER_NAMES[0], dateFrom, Hibernate.custom(TimestampUTCUserType.class));
	    // Returns how many rows the bulk delete removed, which can be zero.
	    return query.executeUpdate();
    }
	
	@Override
	public void deleteAllNotificationEvents(final long notificationId) {
	    Query query = getSession().createQuery(DELETE_NOTIFICATION_EVENTS_FOR_TARGET);
	    query.setParameter(PARAMETER_NAMES[1], notificationId);
	    query.executeUpdate(); // bulk update
	}

	@Override
	public void deleteAllNotificationEventsForEvent(final long eventId) {
	    Query query = getSession().createQuery(DELETE_NOTIFICATION_EVENTS_FOR_EVENT);
	    query.setParameter(PARAMETER_NAMES[8], eventId);
	    query.executeUpdate(); // bulk update
	}
	
	@Override
	public void deleteAllNotificationEventsForRecipient(Recipient recipient) {
        Query query = getSession().createQuery(DELETE_NOTIFICATION_EVENTS_FOR_RECIPIENT);
        query.setParameter(PARAMETER_NAMES[7], recipient.getId());
        query.executeUpdate();
    }

	@Override
	public NotificationEvent getNotificationEvent(long notificationEventId) {
	    // Returns null when no event has this id, as HibernateTemplate.get does.
	    return (NotificationEvent)getHibernateTemplate().get(NotificationEventImpl.class, notificationEventId);
	}

	@Override
	public List<Long> getAllNotificationEvents(long targetedNotificationId){
		Query query = getSession().createQuery(QUERY_NOTIFICATION_EVENT_IDS_BY_TARGET_NTFN);
		query.setParameter(PARAMETER_NAMES[1], targetedNotificationId);
		// The query result is returned unchecked as a List of Long ids.
		return query.list();
	}

	@Override
	public TeamEscalationResult processEscalatedEventNow(final long eventId) {
		TeamEscalationResult retVal;
        Query query = getSession().createQuery(UPDATE_ESCLATED_NOTIFICATION_EVENT_TO_NOW);
        Date lastDate = new Date();
        query.setParameter(PARAMETER_NAMES[3], lastDate, Hibernate.custom(TimestampUTCUserType.class)); 
        query.setParameter(PARAMETER_NAMES[1], eventId, Hibernate.LONG);
        query.setParameter(PARAMETER_NAMES[2], NotificationEventStatus.ESCALATE, 
        		Hibernate.custom(NotificationEventStatusUserType.class));
        // Any updated row, for example 2, gives SUCCESS; zero updated rows gives
        // NO_MORE_ESCALATIONS.
        int noUpdates = query.executeUpdate();
		if (noUpdates > 0) {
			retVal = TeamEscalationResult.SUCCESS;
		} else {
			retVal = TeamEscalationResult.NO_MORE_ESCALATIONS;
		}
		return retVal;
    }

	@Override
	public boolean removeEscalatedEvent(final long eventId) {
        Query query = getSession().createQuery(DELETE_ESCLATED_NOTIFICATION_EVENT);
        query.setParameter(PARAMETER_NAMES[1], eventId, Hibernate.LONG);
        query.setParameter(PARAMETER_NAMES[2], NotificationEventStatus.ESCALATE, 
        		Hibernate.custom(NotificationEventStatusUserType.class));
        int noUpdates = query.executeUpdate();
        // True when at least one row was deleted.
        return (noUpdates > 0);
    }

	// Unmasks an XOR-masked string constant.
	private static String decode(String masked) {
		// Each character is XORed with a key chosen by its position modulo 5 from 79, 76, 85, 107
		// and 6, so applying decode twice restores the input. A one-character input is first XORed
		// with 6 as well, giving a net mask of 79 XOR 6 = 73 on that character. The result is
		// interned so equal constants share one instance.
		char[] chars = masked.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 6;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
