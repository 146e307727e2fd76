package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.dao.LiveNotificationDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.TokenizedLiveNotification;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.apex.model.notifications.live.LiveNotificationImpl;
import com.mitebex.apex.model.notifications.live.LiveNotificationState;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;

/**
 * LiveNotificationDAOImpl is a Hibernate implementation of the LiveNotificationDAO interface.
 */
public class LiveNotificationDAOImpl extends DBMetaDataDAOImpl implements LiveNotificationDAO {

    private LogProxy logProxy = new LogProxy(this.getClass());

    private static final String QUERY_ALL_LIVE_NOTIFICATION_BY_IDS;

    private static final String QUERY_EXPIRED_NOTIFICATIONS;

    private static final String QUERY_NOTIFICATIONS_BY_EVENT_AND_STATE;
    private static final String QUERY_LIVE_NOTIFICATION_ID_BY_TOKEN;
    private static final String CHECK_LIVE_NOTIFICATION_TOKEN_EXIST;

    private static final String[] FRAGMENTS;

    static {
        CHECK_LIVE_NOTIFICATION_TOKEN_EXIST = decode("");
        QUERY_EXPIRED_NOTIFICATIONS = decode("");
        QUERY_NOTIFICATIONS_BY_EVENT_AND_STATE = decode("");
        QUERY_ALL_LIVE_NOTIFICATION_BY_IDS = decode("");
        QUERY_LIVE_NOTIFICATION_ID_BY_TOKEN = decode("");
        FRAGMENTS = new String[] { decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode(""),
                                   decode("") };
    }

    /**
     * Decodes a stored string that is XOR-masked with a repeating five-value mask.
     *
     * @param encoded The masked string
     * @return The decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Get the persisted live notification by its ID.
     *
     * @param notificationId - the notification ID
     * @return the persisted instance or null if no notification with that ID found.
     */
    public LiveNotification getNotification(long notificationId) {
        return (LiveNotification)getHibernateTemplate().get(LiveNotificationImpl.class, notificationId);
    }

    /**
     * Save or update the live notification in the persistence store.
     *
     * @param notification - the live notification to persist.
     */
    public void saveOrUpdateNotification(LiveNotification notification) {
        this.getHibernateTemplate().saveOrUpdate(notification);
    }

    /**
     * Get all the notification for the person from persistent store.
     *
     * @param person The person
     * @return The of all notifications for that person.
     */
    public List<LiveNotification> getAllNotificationsForPerson(Person person) {
        StringBuffer queryStr = new StringBuffer(192);
        queryStr.append(FRAGMENTS[8]);
        queryStr.append(FRAGMENTS[6]);
        queryStr.append(FRAGMENTS[9]);
        queryStr.append(FRAGMENTS[7]);
        queryStr.append(FRAGMENTS[11]);
        queryStr.append(FRAGMENTS[10]);
        return this.getHibernateTemplate().find(queryStr.toString(), person);
    }

    /**
     * Get all the notification for the List of IDs from persistent store.
     *
     * @param idList The of IDs to query.
     * @return The of all notifications for the List.
     */
    public List<LiveNotification> getAllLiveNotifications(List<Long> idList) {

        if (idList == null || idList.size() == 0) { return new ArrayList<LiveNotification>(); }

        Query query = this.getSession().createQuery(QUERY_ALL_LIVE_NOTIFICATION_BY_IDS);
        query.setParameterList(FRAGMENTS[3], idList);

        List<LiveNotification> list = query.list();
        return null == list ? new ArrayList<LiveNotification>() : list;
    }

    /**
     * Get all the notification for the List of IDs from persistent store and mark the instances as readonly in
     * the session.
     *
     * @param idList The of IDs to query.
     * @return The of all notifications for the List.
     */
    public List<LiveNotification> getAllLiveNotificationsForReadOnly(List<Long> idList) {
        List<LiveNotification> liveNotificationList = getAllLiveNotifications(idList);
        for (LiveNotification notification : liveNotificationList) {
            this.getSession().setReadOnly(notification, true);
        }
        return liveNotificationList;
    }

    /**
     * This doesn't merge, but assumes persist is called in a prior step.
     *
     * @param liveNotification    The live notification to update.
     */
    public void updateLiveNotification(LiveNotification liveNotification) {
        this.getHibernateTemplate().update(liveNotification);
    }

    /**
     * queryExpiredNotifications
     *
     * @param eligibleStates The of states that are eligible to be updated
     * @param personId The person id of notifications we are querying
     * @param expire The date (in ms) of current time minus expire
     * @return A List of matching live notifications that should be purged
     */
    public List<LiveNotification> queryExpiredNotifications(List<LiveNotificationState> eligibleStates,
                                                            long personId, long expire) {
        final Date expireDate = new Date(System.currentTimeMillis() - expire);
        String hqlStr = QUERY_EXPIRED_NOTIFICATIONS;

        Query query = this.getSession().createQuery(hqlStr);
        query.setParameterList(FRAGMENTS[1], createStateStringList(eligibleStates));
        query.setParameter(FRAGMENTS[0], expireDate, Hibernate.custom(TimestampUTCUserType.class));
        query.setParameter(FRAGMENTS[2], personId);

        List<LiveNotification> list = query.list();
        return null == list ? new ArrayList<LiveNotification>() : list;
    }

    /**
     * createStateStringList
     *
     * @param eligibleStates The list of eligible states
     * @return A list of states as strings
     */
    private List<String> createStateStringList(List<LiveNotificationState> eligibleStates) {
        List<String> stateList = new ArrayList<String>();
        for (LiveNotificationState state : eligibleStates) {
            stateList.add(state.toString());
        }
        return stateList;
    }

    /**
     * Get the NotificationId with the searched token.
     *
     * @param token The token
     *
     */
    public Long getLiveNotificationId(String token) {
        Query query = this.getSession().createQuery(QUERY_LIVE_NOTIFICATION_ID_BY_TOKEN);
        query.setString(FRAGMENTS[5], token);
        List<TokenizedLiveNotification> notificationList = query.list();
        if (notificationList != null && notificationList.size() > 0) {
            if (notificationList.size() > 1) {
                StringBuffer buf = new StringBuffer();
                for (TokenizedLiveNotification notification : notificationList) {
                    buf.append("");
                    buf.append(notification.getLiveNotificationId());
                    buf.append("");
                }
                this.logProxy.logWarn(LogMessages.GET_DUPLICATE_TOKEN,
                                      new Object[] { token, buf });
            }
            return notificationList.get(0).getLiveNotificationId();
        }
        return null;
    }

    /**
     * Save tokenizedLiveNotification to store
     * @param toknizedNotifications
     */
    public void saveTokenizedLiveNotification(List<TokenizedLiveNotification> toknizedNotifications) {
        for (TokenizedLiveNotification notification : toknizedNotifications) {
            Query query = this.getSession().createQuery(CHECK_LIVE_NOTIFICATION_TOKEN_EXIST);
            query.setLong(FRAGMENTS[14], notification.getLiveNotificationId());
            query.setString(FRAGMENTS[5], notification.getToken());
            Long count = (Long)query.uniqueResult();
            if (count == null || count <= 0) {
                this.getHibernateTemplate().saveOrUpdate(notification);
            } else {
                this.logProxy.logWarn(LogMessages.ADD_DUPLICATE_TOKEN,
                                      new Object[] { notification.getToken(), notification.getLiveNotificationId() });
            }
        }
    }

    /**
     * Retrieve all live notifications attached the given event and a given state
     * @param event The event to search live notifications under.
     * @param state The state.
     * @return A list of all live notifications that has the same event as the passed in event pojo and in the given state.
     */
    public List<LiveNotification> getLiveNotifications(Event event, LiveNotificationState state) {
        String queryStr = QUERY_NOTIFICATIONS_BY_EVENT_AND_STATE;
        Query query = this.getSession().createQuery(queryStr);
        query.setParameter(FRAGMENTS[4], event.getId());  // << EVENT ID
        query.setParameter(FRAGMENTS[1], state);
        List<LiveNotification> list = query.list();
        return list == null ? new ArrayList<LiveNotification>() : list;
    }

    /**
     * Find all notifications of the given delivery protocol that is located in the same store as the given personPK.
     * @param protocol The delivery protocol.
     * @param personPK The store primary key.
     * @param maxResults Application variable to set upper limit of returned query result.
     * @return List of LiveNotifications waiting to be queried by client
     */
    @SuppressWarnings("unchecked")
    public List<LiveNotification> findQueryableNotifications(MessageProtocol protocol, long personPK, int maxResults) {
        List<LiveNotification> liveNotifications = new ArrayList<LiveNotification>();
        if (protocol == MessageProtocol.WCTP) {
            Query namedQuery = this.getSession().getNamedQuery(FRAGMENTS[13]);
            namedQuery.setParameter(FRAGMENTS[2], personPK);
            namedQuery.setMaxResults(maxResults);
            namedQuery.setFetchSize(maxResults);
            liveNotifications.addAll(namedQuery.list());
            return liveNotifications;
        }

        if (protocol == MessageProtocol.SNPP) {
            Query namedQuery = this.getSession().getNamedQuery(FRAGMENTS[12]);
            namedQuery.setParameter(FRAGMENTS[2], personPK);
            namedQuery.setMaxResults(maxResults);
            namedQuery.setFetchSize(maxResults);
            liveNotifications.addAll(namedQuery.list());
            return liveNotifications;
        }

        this.logProxy.logError(LogMessages.UNSUPPORTED_QUERY_PROTOCOL,
                               new Object[] { protocol });
        return liveNotifications;
    }
}
