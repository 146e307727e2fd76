/*
 * Provides Hibernate data access for person notifications: it loads and saves single notifications
 * by id, reads a recipient's active notifications as ids, full entities, a count or a page,
 * searches past notifications with matching count and list queries, and tests whether a
 * notification is delinked. Query text and parameter names live in static fields filled once by
 * the static initializer through toChars and decode, so every query method relies on class loading
 * having finished that step. The two past-notification methods build their query the same way
 * through HibernateQueryUtil: the entity name, a base query holding the event type from options, a
 * version restriction, an optional group restriction, and then the search criteria.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.PersonNotificationDAO;
import com.mitebex.apex.dao.ResponseOrder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.notifications.person.PersonNotificationImpl;
import com.mitebex.apex.model.notifications.person.PersonNotificationState;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.time.Group;
import com.mitebex.foundation.log.LogProxy;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 * Implementation for the PersonNotificationDAO interface.
 */
public class PersonNotificationDAOImpl extends RecipientSearchDAOImpl implements PersonNotificationDAO {

    /**
     * Used only to format the message of the exception thrown for a null recipient.
     */
    private LogProxy logProxy = new LogProxy(this.getClass());

    private static final String QUERY_PERSON_ACTIVE_NOTIFICATION_IDS;
    private static final String QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT;
    private static final String QUERY_OLD_PERSON_NOTIFICATIONS_WITH_CONTENT;
    private static final String COUNT_OLD_PERSON_NOTIFICATIONS_WITH_CONTENT;
    private static final String SELECT_DELINKED_PERSON_NOTIFICATION;
    /**
     * Indexes into this array are shared across methods; for example, index 0 is bound to the
     * recipient or owner id and index 1 to the active states in four queries, so reordering
     * entries changes all of them.
     */
    private static final String[] LITERALS;

    // Query strings and parameter names are kept encoded and decoded once at class load.
    static {
        QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT = decode(toChars(""));
        SELECT_DELINKED_PERSON_NOTIFICATION = decode(toChars(""));
        QUERY_PERSON_ACTIVE_NOTIFICATION_IDS = decode(toChars(""));

        // The size of 16 covers the highest index read, which is 15 in isDelinked.
        String[] s = new String[16];
        s[0] = decode(toChars(""));
        s[1] = decode(toChars(""));
        s[2] = decode(toChars(""));
        s[3] = decode(toChars(""));
        s[4] = decode(toChars(""));
        s[5] = decode(toChars(""));
        s[6] = decode(toChars(""));
        s[7] = decode(toChars(""));
        s[8] = decode(toChars(""));
        s[9] = decode(toChars(""));
        s[10] = decode(toChars(""));
        s[11] = decode(toChars(""));
        s[12] = decode(toChars(""));
        s[13] = decode(toChars(""));
        s[14] = decode(toChars(""));
        s[15] = decode(toChars(""));
        LITERALS = s;

        // The supported version is joined into the query text rather than bound as a parameter, so
        // it is fixed when the class loads.
        QUERY_OLD_PERSON_NOTIFICATIONS_WITH_CONTENT = decode(toChars(""))
            + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
            + decode(toChars("")) + decode(toChars("")) + decode(toChars(""));

        COUNT_OLD_PERSON_NOTIFICATIONS_WITH_CONTENT = decode(toChars(""))
            + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
            + decode(toChars("")) + decode(toChars(""));
    }

    @Override
    public PersonNotification getNotification(long notificationId) {
        // HibernateTemplate.get returns null when no row has this id, so callers must handle a
        // missing notification.
        return (PersonNotification) this.getHibernateTemplate().get(PersonNotificationImpl.class, notificationId);
    }

    @Override
    public void saveOrUpdateNotification(PersonNotification notification) {
        this.getHibernateTemplate().saveOrUpdate(notification);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Long> getActiveNotificationIds(long id, ResponseOrder order) {
        // The order argument is appended to the query text through its string form, so that form
        // must be valid as the query's closing clause.
        Query q = getSession().createQuery(QUERY_PERSON_ACTIVE_NOTIFICATION_IDS + order);

        q.setLong(LITERALS[0], id);
        q.setParameterList(LITERALS[1], PersonNotificationState.getActiveStates());

        return q.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<PersonNotification> getActiveNotifications(Person recipient) {
        // A null recipient is rejected before any query is built, with a logged message as the
        // exception text.
        if (recipient == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_NOTI_RECIP, new Object[0]));
        }

        Query q = getSession().createQuery(QUERY_PERSON_NOTIFICATIONS_WITH_CONTENT);
        q.setParameter(LITERALS[0], recipient.getId());
        q.setParameterList(LITERALS[1], PersonNotificationState.getActiveStates());

        return q.list();
    }

    @Override
    public int countActivePersonNotifications(Person recipient) {
        Query q = this.getSession().createQuery(COUNT_OLD_PERSON_NOTIFICATIONS_WITH_CONTENT);
        q.setParameter(LITERALS[0], recipient.getId());
        q.setParameterList(LITERALS[1], PersonNotificationState.getActiveStates());

        // A count query yields a single Long, which is narrowed to int.
        Long count = (Long) q.uniqueResult();
        return count.intValue();
    }

    @Override
    public int countPastPersonNotifications(Person recipient, Group recipientGroup, SearchCriteria searchCriteria, Map<String, String> options) {
        HibernateQueryUtil hibernateQueryUtil = new HibernateQueryUtil();
        // These option values are spliced into the query text, not bound, so they change the query
        // itself.
        String eventType = options.get(LITERALS[13]);
        String direction = options.get(LITERALS[6]);
        String reltoEvent = options.get(LITERALS[10]);
        hibernateQueryUtil.setUseAlias(false);
        hibernateQueryUtil.setEntityName(LITERALS[9]);

        StringBuilder sb = new StringBuilder(LITERALS[14]);
        sb.append(eventType);
        sb.append(LITERALS[5]);
        hibernateQueryUtil.setQueryString(sb.toString());

        hibernateQueryUtil.setHibernateSession(getSession());
        // The trailing space keeps the version apart from any text appended after it.
        hibernateQueryUtil.and(LITERALS[4] + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
                               + " ");

        // This clause introduces the named parameter at index 11, and that parameter is bound
        // later only under the same null check, so the two checks must stay in step.
        if (recipientGroup != null) {
            hibernateQueryUtil.and(LITERALS[7] + direction
                                   + LITERALS[8]
                                   + LITERALS[3] + reltoEvent
                                   + LITERALS[12]
                                   + LITERALS[2]);
        }

        // Search criteria are added last, after the fixed restrictions.
        hibernateQueryUtil.and(searchCriteria);

        // The count comes from the same builder state as getPastPersonNotifications uses for its
        // list, so the count and the pages agree when both receive the same arguments.
        Query q = hibernateQueryUtil.getCountQuery();
        if (recipientGroup != null) {
            q.setParameter(LITERALS[11], recipientGroup.getId());
        }
        return ((Long) q.uniqueResult()).intValue();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mitebex.apex.dao.PersonNotificationDAO#getActivePersonNotifications
     * (com.mitebex.apex.model.Person, int, int)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<PersonNotification> getActivePersonNotifications(Person recipient, int offset, int max) {
        Query q = getSession().createQuery(QUERY_OLD_PERSON_NOTIFICATIONS_WITH_CONTENT);

        q.setParameter(LITERALS[0], recipient.getId());
        q.setParameterList(LITERALS[1], PersonNotificationState.getActiveStates());

        // Set first result and max result
        if (max > 0) {
            q.setMaxResults(max);
        }
        if (offset > 0) {
            q.setFirstResult(offset);
        }

        return q.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<PersonNotification> getPastPersonNotifications(Person recipient, Group recipientGroup,
                                                               SearchCriteria searchCriteria, int offset, int max,
                                                               Map<String, String> options) {
        // This builds the same query as countPastPersonNotifications but asks the builder for the
        // row query and then applies paging.
        String eventType = options.get(LITERALS[13]);
        String direction = options.get(LITERALS[6]);
        String reltoEvent = options.get(LITERALS[10]);

        HibernateQueryUtil hibernateQueryUtil = new HibernateQueryUtil();
        hibernateQueryUtil.setUseAlias(false);
        hibernateQueryUtil.setEntityName(LITERALS[9]);

        StringBuilder sb = new StringBuilder(LITERALS[14]);
        sb.append(eventType);
        sb.append(LITERALS[5]);
        hibernateQueryUtil.setQueryString(sb.toString());

        hibernateQueryUtil.setHibernateSession(getSession());
        hibernateQueryUtil.and(
                               LITERALS[4] + Event.EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion()
                               + " "
                               );

        if (recipientGroup != null) {
            hibernateQueryUtil.and(LITERALS[7] + direction
                                   + LITERALS[8]
                                   + LITERALS[3] + reltoEvent
                                   + LITERALS[12]
                                   + LITERALS[2]);
        }

        hibernateQueryUtil.and(searchCriteria);

        Query q = hibernateQueryUtil.getQuery();
        if (recipientGroup != null) {
            q.setParameter(LITERALS[11], recipientGroup.getId());
        }

        // The paging rules are the same as in getActivePersonNotifications: values of zero or less
        // leave that bound unset.
        if (max > 0) {
            q.setMaxResults(max);
        }
        if (offset > 0) {
            q.setFirstResult(offset);
        }

        return q.list();
    }

    @Override
    public boolean isDelinked(long id) {
        Query q = this.getSession().createQuery(SELECT_DELINKED_PERSON_NOTIFICATION);
        // Index 15 is the only parameter name used by this query.
        q.setParameter(LITERALS[15], id);
        Long count = (Long) q.uniqueResult();
        // A null count counts as not delinked; any count of one or more means delinked.
        return count != null && count >= 1L;
    }

    private LogProxy getLogProxy() {
        return this.logProxy;
    }

    /**
     * Input of exactly one character has that character XORed with 0x13 before decoding; input of
     * any other length passes through unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    /**
     * Each character is XORed in place with a key chosen by its position modulo 5, cycling through
     * 68, 69, 61, 29 and 19; for example, position 7 gives 7 % 5 = 2 and so uses key 61. Since XOR
     * undoes itself, applying the same keys again restores the input. The interned result is the
     * pooled instance of that string.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
