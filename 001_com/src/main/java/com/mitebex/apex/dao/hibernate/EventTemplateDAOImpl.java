/*
 * Hibernate-backed storage and lookup of event templates. Adds, deletes and fetches go through the
 * HibernateTemplate, and the owner lookup and the name-existence check run named queries on the
 * DAO session. getPageOfScheduledMessages uses AlarmPointQueryBuilder to build a filtered count
 * query and a page query on one builder, picks an ordering from the comparator, and wraps the rows
 * in the inner ScheduledMessagesPageImpl. All query text and parameter names come from constants
 * passed through decode when the class loads.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ScheduledMessagesPage;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.model.event.EventTemplateImpl;
import com.mitebex.apex.model.scheduling.ScheduledMessage;
import com.mitebex.apex.model.scheduling.ScheduledMessageImpl;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class EventTemplateDAOImpl extends GenericDAOImpl<EventTemplate, Long> implements EventTemplateDAO {

    private static final String QUERY_EVENT_TEMPLATES = decode("");
    
    private static final String COUNT_QUERY_EVENT_TEMPLATES = decode("");
    
    /**
     * Query text for getEventTemplatesByOwner, which binds the owner under the parameter name held
     * in STRINGS[0].
     */
    private static final String QUERY_EVENT_TEMPLATES_BY_OWNER = decode("");

    /**
     * Count query for checkIfTemplateNameExists; its three parameter names are STRINGS[9],
     * STRINGS[10] and STRINGS[11].
     */
    private static final String COUNT_QUERY_EVENT_TEMPLATES_NAME_EXISTS_BY_NAME_EVENTID_OWNERID = decode("");


    /**
     * Per-instance logger, used only to build the messages of the exceptions thrown for invalid
     * input.
     */
    private LogProxy logProxy = new LogProxy(getClass());

    /* Encoded string constants used in the queries below */
    private static final String[] STRINGS = {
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
            decode("")
    };

    /* XOR-decodes a string constant stored in encoded form */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
        // in a cycle; for example, index 7 gives 7 % 5 = 2 and key 48. XOR undoes itself, so
        // running the same function on the result gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @Override
    public void addEventTemplate(EventTemplate eventTemplate) {
        // Going through saveOrUpdate means a null template gets the same exception as a direct
        // save.
        saveOrUpdate(eventTemplate);
    }

    @Override
    public void deleteEventTemplate(EventTemplate eventTemplate) {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        // A null template is ignored without error.
        if (eventTemplate != null) {
            hibernateTemplate.delete(eventTemplate);
        }
    }

    @Override
    public List<EventTemplate> getEventTemplates() {
        // Runs the query held in STRINGS[1] with no parameters bound.
        String query = STRINGS[1];
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.find(query);
    }

    @Override
    public EventTemplate getEventTemplateById(long id) {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        // Hibernate get returns null when no row has this id.
        return ((EventTemplate) (hibernateTemplate.get(EventTemplateImpl.class, new Long(id))));
    }

    @Override
    public List<EventTemplate> getEventTemplatesByOwner(Person owner) {
        Query query = getSession().createQuery(QUERY_EVENT_TEMPLATES_BY_OWNER);
        query.setParameter(STRINGS[0],owner);
        return query.list();
    }
    
    @Override
    public void saveOrUpdate(EventTemplate eventTemplate) {
        if (eventTemplate == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_PERM_PERSIST));
        } else {
            HibernateTemplate hibernateTemplate = getHibernateTemplate();
            hibernateTemplate.saveOrUpdate(eventTemplate);
        }
    }
    
    private LogProxy getLogProxy() {
        return logProxy;
    }
    /**
     * Returns a page of EventTemplates that match the provided criteria.
     * @param person A person specifying the owner of the EventTemplates.
     * @param ps The pagination settings to apply
     * @return a ScheduledMessagesPage containing a list of EventTemplate matching the
     *         provided criteria starting at the provided start point.
     */
    @Override
    public ScheduledMessagesPage getPageOfScheduledMessages(Person person, PaginationSettings ps, long eventId) {
        // Page numbers start at 1. For example, page 3 with a size of 20 gives a start of 40. Page
        // 0 gives a negative start, which is never set on the query because of the check further
        // down.
        int startIndex = (ps.getCurrentPageNumber() - 1) * ps.getDisplayListSize();
        Comparator cmp = ps.getComparator();
        String order = ps.getSortDirectionLabel();

        // getCurrentSession needs a session already bound to the current context, and the builder
        // uses it for both queries.
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        AlarmPointQueryBuilder qb = new AlarmPointQueryBuilder();
        qb.setEntityName(STRINGS[4]);
        qb.setUseAlias(false);
        qb.setEntityClass(EventTemplateImpl.class);
        qb.setHibernateSession(session);

        // Company and super admins see all templates. Any other person gets an equality criterion
        // on field STRINGS[0] against themselves.
        if (!person.isCompanyAdmin() && !person.isSuperAdmin()) {
            SearchCriterion sc = new BasicSearchCriterionImpl();
            sc.setSearchFieldName(STRINGS[0]);
            sc.setOperator(SearchType.EQUALS);
            sc.setValue(person);
            qb.and(sc);
        }
        // The event restriction is added as text with eventId appended. It must be added before
        // getCountQuery so that the count and the page use the same filters.
        qb.and(STRINGS[8]+eventId);

        Query countQuery = qb.getCountQuery();
        int numberOfScheduledMessages = 0;
        // With one return type the count is the unique result; otherwise it is read from the first
        // row of the list.
        if (countQuery.getReturnTypes().length == 1) {
            numberOfScheduledMessages = ((Long) countQuery.uniqueResult()).intValue();
        } else {
            numberOfScheduledMessages = ((Long) countQuery.list().get(0)).intValue();
        }

        // Clamping keeps the offset within the match count. With 25 matches and a start of 40, the
        // start becomes 25 and the page comes back empty.
        if (startIndex > numberOfScheduledMessages) {
            startIndex = numberOfScheduledMessages;
        }
        List orderList = new ArrayList();
        // Comparators are matched by class. A null comparator orders by four fields, the name
        // comparator by one, and the owner comparator by three. Any other comparator adds no order
        // fields.
        if (cmp == null) {
            orderList.add(STRINGS[2]);
            orderList.add(STRINGS[5]);
            orderList.add(STRINGS[3]);
            orderList.add(STRINGS[7]);
        } else if (cmp.getClass().equals(ScheduledMessageImpl.getScheduledMessageNameComparator().getClass())) {
            orderList.add(STRINGS[7]);
        } else if (cmp.getClass().equals(ScheduledMessageImpl.getScheduledMessageOwnerComparator().getClass())) {
            orderList.add(STRINGS[2]);
            orderList.add(STRINGS[5]);
            orderList.add(STRINGS[3]);
        }

        // The order is ascending unless the direction label equals STRINGS[6].
        qb.orderBy(orderList, STRINGS[6].equals(order) ? false : true, true);

        Query query = qb.getQuery();
        // A display size of zero or less sets no row limit.
        if (ps.getDisplayListSize() > 0) {
            query.setMaxResults(ps.getDisplayListSize());
        }
        if (startIndex > 0) {
            query.setFirstResult(startIndex);
        }
        ScheduledMessagesPage scheduledMessagesPage = getScheduledMessagesPage(query, ps.getDisplayListSize());
        // This is a ceiling division. For example, 45 matches at 20 per page gives 45 / 20 = 2,
        // and the remainder of 5 adds one page, making 3. A size of zero or less gives a single
        // page.
        int numberOfPages = ps.getDisplayListSize() > 0 ? (numberOfScheduledMessages / ps.getDisplayListSize()) : 1;
        if (ps.getDisplayListSize() > 0 && (numberOfScheduledMessages % ps.getDisplayListSize()) > 0) {
            numberOfPages++;
        }
        scheduledMessagesPage.setNumberOfPages(numberOfPages);
        scheduledMessagesPage.setNumberOfScheduledMessages(numberOfScheduledMessages);

        return scheduledMessagesPage;
    }

    /**
     * initialSize must not be negative, because ArrayList rejects a negative capacity. When the
     * query returns several columns, each row is an Object[] whose first element is the template.
     */
    private ScheduledMessagesPage getScheduledMessagesPage(Query query, int initialSize) {
        List scheduledMessages = new ArrayList(initialSize);
        if (query.getReturnTypes().length == 1) {
            scheduledMessages.addAll(query.list());
        } else {
            Iterator iterator = query.list().iterator();
            while (iterator.hasNext()) {
                Object[] result = (Object[]) iterator.next();
                scheduledMessages.add((EventTemplate) result[0]);
            }
        }
        ScheduledMessagesPageImpl page = new ScheduledMessagesPageImpl();
        // Pages built here fill only the event template list; the scheduledMessages list stays
        // null.
        page.setEventTemplates(scheduledMessages);
        return page;
    }

    /**
     * Returns true if there is a template by the given name (templateName) for the given event (eventId) belonging to the given owner (ownerId) already exists
     */
    @Override
    public boolean checkIfTemplateNameExists(String templateName, Long eventId, Long ownerId) {
        
        // An empty name always throws. A null eventId becomes 0, and ownerId is then not checked,
        // so it may be bound as null. A non-null eventId with a null ownerId throws.
        if ((StringUtility.isEmptyString(templateName))) {
            throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ATTRIBUTE));
        } else {
            if (eventId == null) {
                eventId = new Long(0);
            } else if (ownerId == null) {
                throw new AlarmPointInvalidDataException(getLogProxy().logString(LogMessages.INVALID_ATTRIBUTE));
            }
        }
        
        Query query = getSession().createQuery(COUNT_QUERY_EVENT_TEMPLATES_NAME_EXISTS_BY_NAME_EVENTID_OWNERID);
        query.setParameter(STRINGS[11],templateName);
        query.setParameter(STRINGS[10],eventId);
        query.setParameter(STRINGS[9],ownerId);
        // A null or zero count means no matching template, so the method returns false.
        Long count = (Long)query.uniqueResult();
        if (count != null && count.longValue() > 0) {
            return true;
        }
        
        return false;
        
    }
    
    
    /**
     * Plain holder for one page of results. It is a non-static inner class, so each instance keeps
     * a reference to the DAO that created it.
     */
    public class ScheduledMessagesPageImpl implements ScheduledMessagesPage {
        
        List<ScheduledMessage> scheduledMessages;

        /**
         * The list that getPageOfScheduledMessages fills through getScheduledMessagesPage.
         */
        List<EventTemplate> eventTemplates;
        
        int numberOfPages;

        /**
         * Total matches across all pages, not the size of this page; getNumberOfScheduledMessages
         * returns it.
         */
        int totalScheduledMessages;

        @Override
        public List<ScheduledMessage> getScheduledMessages() {
            return scheduledMessages;
        }

        @Override
        public void setScheduledMessages(List<ScheduledMessage> scheduledMessages) {
            this.scheduledMessages = scheduledMessages;
        }

        @Override
        public int getNumberOfPages() {
            return numberOfPages;
        }

        @Override
        public void setNumberOfPages(int numberOfPages) {
            this.numberOfPages = numberOfPages;
        }

        @Override
        public int getNumberOfScheduledMessages() {
            return totalScheduledMessages;
        }

        @Override
        public void setNumberOfScheduledMessages(int totalScheduledMessages) {
            this.totalScheduledMessages = totalScheduledMessages;
        }

        @Override
        public List<EventTemplate> getEventTemplates() {
            return eventTemplates;
        }

        @Override
        public void setEventTemplates(List<EventTemplate> eventTemplates) {
            this.eventTemplates = eventTemplates;
        }

    }


}
