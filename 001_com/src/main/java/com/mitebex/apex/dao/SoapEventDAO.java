package com.mitebex.apex.dao;

import com.mitebex.apex.dao.hibernate.NotificationAuditRow;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.device.DeviceAlert;
import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchCriterion;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Data access operations, implemented by SoapEventDAOImpl. */
public interface SoapEventDAO
{
    /** Get page of events by date. */
    EventDAO.EventsPage getPageOfEventsByDate(long ownerId, List<SearchCriterion> searchCriteria, List<Date> dateRange, String sort, boolean orderSortAscending, int pageNum, int pageSize, Map<String, String> queryMap);

    /** Get page of events by recipient and criteria. */
    EventDAO.EventsPage getPageOfEventsByRecipientAndCriteria(long ownerId, long m_RecipientId, List<SearchCriterion> searchCriteria, List<Date> dateRange, String sort, boolean orderSortAscending, int pageNum, int pageSize, List<Date> recipientCriteria, Map<String, String> queryMap);

    /** Get page of related subscriptions any match. */
    SubscriptionsPage getPageOfRelatedSubscriptionsAnyMatch(SubscriptionDomain subscriptionDomain, HashMap<String, List<String>> predicates, PaginationSettings paginationSettings, List<Recipient> recipients, List<Person> persons, boolean distinctRecipients);

    /** Get updated device notifications. */
    Set<DeviceAlert> getUpdatedDeviceNotifications(String excludedRecipient,List<Date> dateRange);

    /** Get person notifications. */
    Set<NotificationAuditRow> getPersonNotifications(String excludedRecipient, Date startDate, Date endDate);

    /** Get recipient name. */
    NotificationAuditRow getRecipientName(long recipientId);

    /** Get active person notifications. */
    List<PersonNotification> getActivePersonNotifications(String strCellNumber, String emailDomain, String incidentId, Organization organization);
}
