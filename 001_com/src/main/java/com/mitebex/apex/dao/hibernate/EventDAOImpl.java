/*
 * Provides the Hibernate data access for events, event domains, related subscriptions and node
 * ownership of in-flight work. Single events are loaded, saved, attached, flushed and evicted
 * through the Spring HibernateTemplate. Paged and filtered searches are assembled with
 * HibernateQueryUtil, AlarmPointQueryBuilder or positional HQL strings, and each search runs a
 * count query before its list query. Every query text, parameter name and named-query name is a
 * static constant that the static initializer fills in once. Methods then choose between runtime
 * and archive entity names through two static maps, and between plain and partition-pruned query
 * variants through isPartitionPruneAvailable. The only mutable instance state is the subscription
 * optimization flag, which selects how getRelatedSubscriptions builds its query.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.NotificationAuditEvent;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.SubscriptionsPage;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil.HibernateQueryParameter;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointDatabaseAccessException;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainImpl;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.model.SubscriptionImpl;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.process.Continuation;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.HibernateSearchCriteriaImpl;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.foundation.interpreter.invoqscript.processor.InterpreterContext;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.common.SuggestionResult;
import com.quabelor.reb.client.event.B2BEventAttribute;
import com.quabelor.reb.client.event.B2BEventsFilter;
import com.quabelor.reb.client.reporting.BufferedResults;
import com.quabelor.reb.client.reporting.ReportDateRange;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Order;
import org.springframework.dao.DataAccessException;

/**
 * Relies on its superclass for sessions, the current connection and DBMS, table names and the
 * partition-pruning helpers. The inner page classes are plain holders that the paging methods here
 * fill in.
 */
public class EventDAOImpl extends DBMetaDataDAOImpl implements EventDAO {
   /**
    * Compared in adoptOrphanedEvents with the vendor error code of a SQLException cause, so that
    * this one failure is logged at info level and every other failure is rethrown.
    */
   private static final int SQLSERVER_LOCKERROR_CODE = 1222;
   /** flag that tells if the optimized query to retrieve related subscriptions is being used */
   private boolean subscriptionOptimizationFlag = false;
   /**
    * One logger per DAO instance, tagged with the runtime class and reached only through
    * getLogProxy.
    */
   private final LogProxy logProxy = (new LogProxy(this.getClass()));

   /**
    * Both maps use the same keys, which are the event entity name, the notification audit event
    * class name and four further names. They map each key to the entity name to query, and callers
    * choose a map by the filter's archived flag. The getters return these shared static instances
    * themselves.
    */
   private static final java.util.Map<String, String> ARCHIVE_ONLY_ENTITY_NAMES;
   private static final java.util.Map<String, String> RUNTIME_ONLY_ENTITY_NAMES;

   /**
    * Every query constant is assigned exactly once in the static initializer below; several are
    * built by joining fragments with enum values when the class loads.
    */
   private static final String QUERY_EVENTS;
   /**
    * Left non-final because the static initializer grows it in a loop, one clause per terminated
    * event status.
    */
   private static String QUERY_NON_TERMINATED_EVENTS_BY_INCIDENT;
   private static final String QUERY_EVENTS_BY_INCIDENT;
   private static final String QUERY_EVENTS_BY_INCIDENT_IN_ORG;
   private static final String QUERY_RELATED_SUBSCRIPTIONS;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_PREDICATE;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE;
   private static final String GENERIC_QUERY_MATCH_PREDICATE_VALUE;
   private static final String DB2_QUERY_MATCH_PREDICATE_VALUE;
   private static final String QUERY_CONSTRUCT_PREDICATE;
   private static final String QUERY_NO_SUBSCRIPTION_PREDICATE;
   private static final String QUERY_ANY_SUBSCRIPTION_PREDICATE;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_TEXT_PREDICATE_VALUE;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_LIST_PREDICATE_VALUE;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM;
   private static final String COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
   private static final String COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
   private static final String COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
   private static final String QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE;
   private static final String QUERY_SEND_MESSAGES_COUNT_BY_SENDER;
   private static final String QUERY_SEND_MESSAGES_COUNT_BY_SENDER_USE_PRUNE;
   private static final String CREATION_DATE;
   private static final String ADDITION_DOMAIN_CRITERIA;
   private static final String SENDER_KEYWORD;
   private static final String DOMAIN_NAME_KEYWORD;
   private static final String CREATE_DATE_KEYWORD;

   private static final String REPOSESS_EVENTS;
   private static final String REPOSESS_EVENTS_USE_PRUNE;
   private static final String EVENTS_BY_NODE;
   private static final String INCIDENTS_BY_NODE;
   /**
    * Left non-final although the static initializer assigns it only once, by joining fragments
    * around the InterpreterContext class name.
    */
   private static String GET_INACTIVE_CONTINUATIONS_BY_NODE;
   private static final String DELETE_ACTIVE_CONTINUATIONS_BY_NODE;
   private static final String DELETE_ACTIVE_CONTINUATIONS_BY_INCIDENT;
   private static final String QUERY_EVENT_DOMAINS_WITH_MESSAGING;
   private static final String QUERY_EVENT_ID_BY_PERSON_NOTIFICATION_ID;
   private static final String COUNT_ORPHANS;
   private static final String ADOPT_ORPHANS;
   private static final String ADOPT_ORPHANS_USE_PRUNE;
   private static final String QUERY_ACTIVE_EVENT_DOMAIN_PREDICATES;
   private static final String QUERY_PART_MATCHING_COMMODITY_FIELD_NAMES;
   private static final String QUERY_EVENT_IN_ORG_BY_ID;
   private static final String QUERY_EVENT_FROM_ENTITY_IN_ORG_WHERE_CLAUSE;
   private static final String EVENT_OWNER;
   private static final String QUERY_EVENT_STATUS;

   private static final String QUERY_EVENT_WITH_ACTIVE_CONFERENCES_BY_MESSAGEPANELID;
   private static final String QUERY_COMMODITY_FIELD_BY_NAME_CREATIONDATE_DOMAIN;
   private static final String EVENT_STATUS_NOTACTIVE_CRITERIA;

   private static final String GET_MIGRATED_IN_FLIGHT_EVENTS_QUERY;
   private static final String FILTER_AUDIT_TYPES;
   private static final String NOTIFICATION_AUDIT_EVENT_NAME;
   private static final String EVENT_ENTITY_NAME;
   private static final String RECIPIENT_ID_QUERY_PARAM;
   private static final String EVENT_COMMODITY_NAME_PARAM;
   private static final String EVENT_COMMODITY_VALUE_PARAM;
   private static final String MESSAGE_PANEL_OR_DOMAIN_FORMULA;
   /**
    * Shared fragments, HQL parameter names and named-query names, addressed by index throughout
    * the class; the highest index used is 96. The indices must stay stable, because the same entry
    * is reused across methods: STRINGS[15] is the parameter name that every organization id is
    * bound to, and STRINGS[14] is the one used for event ids.
    */
   private static final String[] STRINGS;

   static {
      // Order inside this block matters only where a later line reads an earlier constant.
      // QUERY_EVENTS_BY_INCIDENT and EVENT_ENTITY_NAME are set here before they are copied or used
      // as map keys further down.
      COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN = decode("");
      INCIDENTS_BY_NODE = decode("");
      QUERY_EVENT_DOMAINS_WITH_MESSAGING = decode("");
      REPOSESS_EVENTS_USE_PRUNE = decode("");
      QUERY_EVENT_ID_BY_PERSON_NOTIFICATION_ID = decode("");
      EVENT_COMMODITY_NAME_PARAM = decode("");
      QUERY_ACTIVE_EVENT_DOMAIN_PREDICATES = decode("");
      QUERY_EVENT_IN_ORG_BY_ID = decode("");
      QUERY_RELATED_SUBSCRIPTIONS = decode("");
      QUERY_EVENTS = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN = decode("");
      DOMAIN_NAME_KEYWORD = decode("");
      QUERY_CONSTRUCT_PREDICATE = decode("");
      DELETE_ACTIVE_CONTINUATIONS_BY_INCIDENT = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE = decode("");
      QUERY_NO_SUBSCRIPTION_PREDICATE = decode("");
      EVENT_ENTITY_NAME = decode("");
      MESSAGE_PANEL_OR_DOMAIN_FORMULA = decode("");
      QUERY_PART_MATCHING_COMMODITY_FIELD_NAMES = decode("");
      QUERY_ANY_SUBSCRIPTION_PREDICATE = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_PREDICATE = decode("");
      COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_FROM = decode("");
      QUERY_SEND_MESSAGES_COUNT_BY_SENDER = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_TEXT_PREDICATE_VALUE = decode("");
      COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT = decode("");
      EVENT_OWNER = decode("");
      CREATE_DATE_KEYWORD = decode("");
      REPOSESS_EVENTS = decode("");
      EVENTS_BY_NODE = decode("");
      CREATION_DATE = decode("");
      EVENT_COMMODITY_VALUE_PARAM = decode("");
      SENDER_KEYWORD = decode("");
      QUERY_EVENTS_BY_INCIDENT_IN_ORG = decode("");
      RECIPIENT_ID_QUERY_PARAM = decode("");
      QUERY_EVENT_WITH_ACTIVE_CONFERENCES_BY_MESSAGEPANELID = decode("");
      DB2_QUERY_MATCH_PREDICATE_VALUE = decode("");
      QUERY_EVENT_FROM_ENTITY_IN_ORG_WHERE_CLAUSE = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_LIST_PREDICATE_VALUE = decode("");
      DELETE_ACTIVE_CONTINUATIONS_BY_NODE = decode("");
      QUERY_EVENTS_BY_INCIDENT = decode("");
      QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT = decode("");
      QUERY_SEND_MESSAGES_COUNT_BY_SENDER_USE_PRUNE = decode("");
      QUERY_COMMODITY_FIELD_BY_NAME_CREATIONDATE_DOMAIN = decode("");
      QUERY_EVENT_STATUS = decode("");
      GENERIC_QUERY_MATCH_PREDICATE_VALUE = decode("");
      ADDITION_DOMAIN_CRITERIA = decode("");

      // The array has to exist before the orphan, migration and audit-type queries below index
      // into it, for example STRINGS[52] and STRINGS[50].
      STRINGS = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
      };

      ARCHIVE_ONLY_ENTITY_NAMES = new HashMap<String, String>();
      RUNTIME_ONLY_ENTITY_NAMES = new HashMap<String, String>();

      // The notification audit key is the class name, the same value that
      // NOTIFICATION_AUDIT_EVENT_NAME receives at the end of this block, so lookups with that
      // constant in buildEventsQuery and getPageOfEventsByRecipientAndCriteria find this entry.
      ARCHIVE_ONLY_ENTITY_NAMES.put(EVENT_ENTITY_NAME, decode(""));
      ARCHIVE_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      ARCHIVE_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      ARCHIVE_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      ARCHIVE_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      ARCHIVE_ONLY_ENTITY_NAMES.put(NotificationAuditEvent.class.getName(), decode(""));

      RUNTIME_ONLY_ENTITY_NAMES.put(EVENT_ENTITY_NAME, decode(""));
      RUNTIME_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      RUNTIME_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      RUNTIME_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      RUNTIME_ONLY_ENTITY_NAMES.put(decode(""), decode(""));
      RUNTIME_ONLY_ENTITY_NAMES.put(NotificationAuditEvent.class.getName(), decode(""));

      // The InterpreterContext class name is placed into the query text at class-load time, so
      // renaming that class changes this query without any edit here.
      GET_INACTIVE_CONTINUATIONS_BY_NODE = decode("") + InterpreterContext.class.getName() + decode("") + decode("")
            + decode("") + decode("") + decode("");
      // Starts as a copy of the incident query. The loop below then adds one clause per terminated
      // status, so the query takes the same positional incident parameter as the base query.
      QUERY_NON_TERMINATED_EVENTS_BY_INCIDENT = QUERY_EVENTS_BY_INCIDENT;

      // The number of appended clauses equals the length of EventStatus.terminatedValues(). Adding
      // a terminated status therefore changes this query automatically.
      for (EventStatus status : EventStatus.terminatedValues()) {
         QUERY_NON_TERMINATED_EVENTS_BY_INCIDENT = QUERY_NON_TERMINATED_EVENTS_BY_INCIDENT + decode("") + status.toString() + decode("");
      }

      // The status and activity values are written into the HQL as literal text through
      // toString(), so renaming an EventStatus or ActivityStatus constant changes the query text.
      // The count and update queries embed the same statuses in the same order, which keeps the
      // count check consistent with the update it guards.
      COUNT_ORPHANS =
            decode("") + EventStatus.ACTIVE.toString() + "" +
            decode("") + EventStatus.SUSPENDED.toString() + STRINGS[52] +
            decode("") +
            decode("") +
            decode("") + ActivityStatus.STOPPED.toString() + STRINGS[52] +
            decode("") + STRINGS[50] + EventStatus.CREATE.toString() +
            decode("");
      ADOPT_ORPHANS =
            decode("") + EventStatus.ACTIVE.toString() + "" +
            decode("") + EventStatus.SUSPENDED.toString() + STRINGS[52] +
            decode("") +
            decode("") +
            decode("") + ActivityStatus.STOPPED.toString() + STRINGS[52] +
            decode("") + STRINGS[50] + EventStatus.CREATE.toString() +
            decode("");
      // The pruned variant is the base update plus a suffix. It carries an extra table-name
      // parameter, STRINGS[39], that adoptOrphanedEvents binds only when pruning is available.
      ADOPT_ORPHANS_USE_PRUNE = ADOPT_ORPHANS + decode("");
      // Appended by getAttachmentDirectories when inactive events are requested, and built around
      // the ACTIVE status text.
      EVENT_STATUS_NOTACTIVE_CRITERIA = decode("") + EventStatus.ACTIVE.toString() + decode("");
      // Combines the migrated system version with the ACTIVE, CREATE and SUSPENDED status texts.
      // getMigratedInFlightEvents runs it with no parameters.
      GET_MIGRATED_IN_FLIGHT_EVENTS_QUERY =
            decode("") + Event.EventVersion.MIGRATED_SYSTEM_VERSION_41.getSupportedVersion() +
            decode("") + EventStatus.ACTIVE.toString() + "" +
            decode("") + EventStatus.CREATE.toString() + "" +
            decode("") + EventStatus.SUSPENDED.toString() + STRINGS[52];
      // Holds the four notification-created audit types (person, group, team and device). The
      // recipient joins in buildEventsQuery and getPageOfEventsByRecipientAndCriteria append it so
      // that only creation audit rows link an event to a recipient.
      FILTER_AUDIT_TYPES =
            decode("") + AlarmPointAuditEventType.PERSON_NOTIFICATION_CREATED +
            decode("") + AlarmPointAuditEventType.GROUP_NOTIFICATION_CREATED +
            decode("") + AlarmPointAuditEventType.TEAM_NOTIFICATION_CREATED +
            decode("") + AlarmPointAuditEventType.DEVICE_NOTIFICATION_CREATED + STRINGS[52];
      // Must equal the key used for the notification audit entity in both entity-name maps.
      NOTIFICATION_AUDIT_EVENT_NAME = NotificationAuditEvent.class.getName();
   }

   /* (non-Javadoc)
    * @see com.mitebex.apex.dao.EventDAO#getEventsByIncidentId(java.lang.String)
    */
   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getEventsByIncidentId (String incidentId) {

      // The incident id is bound to positional parameter 0, so the query text has exactly one
      // positional placeholder.
      Query query = getSession().createQuery (QUERY_EVENTS_BY_INCIDENT);
      query.setParameter (0, incidentId);
      return (query.list ());
   }

   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getEventsByIncidentIdInOrg (String incidentId, long orgId) {

      // Both parameters are named: STRINGS[16] holds the incident id and STRINGS[15] holds the
      // organization id. Only events of that incident that also belong to orgId are returned.
      Query query = getSession().createQuery (QUERY_EVENTS_BY_INCIDENT_IN_ORG);
      query.setParameter (STRINGS[16], incidentId);
      query.setParameter (STRINGS[15], orgId);
      return (query.list ());
   }

   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getNonTerminatedEventsByIncidentId (String incidentId) {

      // The incident id is bound the same way as in getEventsByIncidentId because this query
      // starts from that same base text.
      Query query = getSession().createQuery (QUERY_NON_TERMINATED_EVENTS_BY_INCIDENT);
      query.setParameter (0, incidentId);
      return (query.list ());
   }

   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getEventsByIncidentId (String entityName, String incidentId) {

      // The entity name is concatenated straight into the HQL, so it has to be a mapped entity
      // name, such as a value from the entity-name maps. The incident id stays a positional
      // parameter.
      Query query = getSession().createQuery (STRINGS[33] + entityName + STRINGS[60]);
      query.setParameter (0, incidentId);
      return (query.list ());
   }

   @Override
   public Event getEvent (long eventId) {
      // HibernateTemplate.get returns null when no row has this id, so callers receive null rather
      // than an exception.
      return ((Event) getHibernateTemplate().get (EventImpl.class, new Long (eventId)));
   }

   @Override
   public Event getEventInOrg (long eventId, long orgId) {

      // Uses uniqueResult, which gives null when the event does not exist or belongs to another
      // organization, and throws if more than one row matches.
      Query query = getSession().createQuery (QUERY_EVENT_IN_ORG_BY_ID);
      query.setParameter (STRINGS[14], eventId);
      query.setParameter (STRINGS[15], orgId);
      return ((Event)query.uniqueResult());
   }

   @Override
   public Event getEventFromEntity(String entityName, long eventId) {

      // Evicting the second-level cache entry for this entity and id first makes the get below
      // read the current database state rather than a cached copy.
      getHibernateTemplate().getSessionFactory().evictEntity(entityName, eventId);
      return ((Event) getHibernateTemplate().get (entityName, new Long (eventId)));
   }

   @Override
   public Event getEventFromEntityInOrg(String entityName, long eventId, long orgId) {

      // Evicts the cached entry just as getEventFromEntity does, then restricts by organization
      // through the shared where-clause constant.
      getHibernateTemplate().getSessionFactory().evictEntity(entityName, eventId);
      Query query = getSession().createQuery (STRINGS[33] + entityName + QUERY_EVENT_FROM_ENTITY_IN_ORG_WHERE_CLAUSE);
      query.setParameter (STRINGS[14], eventId);
      query.setParameter (STRINGS[15], orgId);
      return ((Event)query.uniqueResult());
   }

   @Override
   public void evictEvent (long eventId) {
      // Removes only the second-level cache entry for this id. The session and the database row
      // are left untouched.
      getHibernateTemplate().getSessionFactory().evict(EventImpl.class, eventId);
   }

   @Override
   public void deleteEvent (Event event) {
      getHibernateTemplate().delete (event);
   }

   /**
    * Saves or updates a event.
    */
   @Override
   public void saveOrUpdateEvent (Event event) {

      // A null event is rejected with a logged message instead of being passed to Hibernate.
      if (event == null) {
         throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_EVENT));
      }
      getHibernateTemplate().saveOrUpdate (event);
   }

   /**
    * Reattaches the given Event.  If that fails, merge instead.
    *
    * @param event The non-null event that may need to be attached to the Session
    * @return The Hibernate persistent object (which may different)
    */
   @Override
   public Event attachEvent (Event event) {

      if (event == null) {
         throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_EVENT));
      }

      Event eventImpl;
      try {
         // saveOrUpdate reattaches the caller's instance when the session holds no other object
         // with the same id. On success the caller's own object is the persistent one.
         getHibernateTemplate().saveOrUpdate(event);
         eventImpl = event;
      }
      catch (DataAccessException ex) {
         // When reattachment fails, for example because the session already holds a different
         // instance with the same id, merge copies the state onto the managed instance and returns
         // it. Callers must then continue with the returned object.
         eventImpl = (Event) getHibernateTemplate().merge(event);
      }

      return eventImpl;
   }

   /**
    * Immediately persists the given event (uses the Hibernate <code>flush</code> method)
    * and clears the Session of the *complete* object graph.
    *
    * @param event The non-null Event to persist
    */
   @Override
   public void persistEvent (Event event) {

      // The event is only null-checked here. The flush and clear below act on the whole session,
      // so every pending change is written and every loaded object becomes detached, not only this
      // event.
      if (event == null) {
         throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_EVENT));
      }

      // Persist (synchronize) the state of the domain's memory representation with its persistent state
      getHibernateTemplate().flush();
      // Clear the session to remove all instances from the session cache
      getHibernateTemplate().clear();
   }

   /* (non-Javadoc)
    * @see com.mitebex.apex.dao.EventDAO#populateRecipientResponseStatistics(long recipientId)
    */
   @Override
   public int populateRecipientResponseStatistics (long recipientId) {

      try
      {
         // check if statistics already exist for the recipient id
         final Query query = getSession().getNamedQuery (STRINGS[7]);
         query.setLong(0, recipientId);
         // A positive count means statistics already exist for this recipient, and -1 is returned
         // without running either update.
         if (((Number)query.uniqueResult()).longValue() > 0)
         {
            return (-1);
         }

         String responseQueryName;
         String responseTypeDetailQueryName;

         // The database type picks which pair of named update queries runs: SQL Server has its own
         // pair, while Postgres, DB2 and Oracle share the other pair.
         AlarmPointSupportedDBMS dbType = AlarmPointSupportedDBMS.getDBType(getCurrentConnection());
         switch (dbType)
         {
            case SQLSERVER:
               responseQueryName = STRINGS[4];
               responseTypeDetailQueryName = STRINGS[3];
               break;

            case POSTGRES:
            case DB2:
            case ORACLE:
               responseQueryName = STRINGS[6];
               responseTypeDetailQueryName = STRINGS[2];
               break;

            default:
               // This exception is raised inside the try block, so the catch below logs it and an
               // unsupported database also ends in the -1 return.
               throw new RuntimeException (STRINGS[5] + dbType);
         }

         final Query popQuery = getSession().getNamedQuery (responseQueryName);
         popQuery.setLong(0, recipientId);
         // Only the row count of the main response update is returned. The detail update runs
         // afterwards with the same recipient id, and its count is ignored.
         int recordsUpdated = popQuery.executeUpdate();

         final Query popDetailQuery = getSession().getNamedQuery (responseTypeDetailQueryName);
         popDetailQuery.setLong(0, recipientId);
         popDetailQuery.executeUpdate();

         return (recordsUpdated);
      }
      catch (Exception ex)
      {
         getLogProxy().logError(LogMessages.FAILED_POPULATE_STATS, ex.getMessage());
      }

      return (-1);
   }

   // Get the count of messages by a sourceAddress(sender address)
   public int getSentMessageCountBySender (final long organizationId, final String sender, 
           final Date beforeDate, final Date afterDate, final String domainName) {
      
      // The pruned variant is chosen first. The domain criterion is then appended to whichever
      // variant was chosen, so both combinations are possible.
      String query = QUERY_SEND_MESSAGES_COUNT_BY_SENDER;
      if (isPartitionPruneAvailable()) {
          query = QUERY_SEND_MESSAGES_COUNT_BY_SENDER_USE_PRUNE;
      }
      if (domainName.length() != 0) {
          query = query + ADDITION_DOMAIN_CRITERIA;
      }
      Query namedQuery = getSession().createQuery(query);
      namedQuery.setParameter(STRINGS[1], organizationId);
      namedQuery.setParameter(SENDER_KEYWORD, sender);
      namedQuery.setParameter(CREATE_DATE_KEYWORD, beforeDate);
      namedQuery.setParameter(STRINGS[57], afterDate);
      // The pruned query also needs partition bounds taken from the event table. Those are the
      // highest partition value older than beforeDate and the lowest one newer than afterDate.
      if (isPartitionPruneAvailable()) {
          final String tableName = getTableName(EventImpl.class);
          namedQuery.setParameter(STRINGS[59], getMaxHighValueOlderThan(tableName, beforeDate));
          namedQuery.setParameter(STRINGS[58], getMinHighValueNewerThan(tableName, afterDate));
      }
      if (domainName.length() != 0) {
          // Bound only when the domain clause was appended above; binding a name that is absent
          // from the query text would fail.
          namedQuery.setParameter(DOMAIN_NAME_KEYWORD, domainName);
      }
      Long count = (Long)namedQuery.uniqueResult();
      // A zero count returns early; any other value is narrowed to int.
      if (count == 0) {
          return 0;
      }
      return count.intValue();
   }

   /**
    * Get all the events.
    *
    * @return a List of Event instances (all events)
    */
   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getAllEvents () {
      return (getHibernateTemplate().find (QUERY_EVENTS));
   }

   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getMigratedInFlightEvents () {

      Query query = this.getSession().createQuery (GET_MIGRATED_IN_FLIGHT_EVENTS_QUERY);
      return (query.list ());
   }

    @Override
    public List<Event> filterEvents(final Organization organization, final SearchCriteria searchCriteria) {
        // The organization restriction is always the first criterion, so a search without criteria
        // still returns only the organization's events.
        final SearchCriterion orgIdCriterion = new BasicSearchCriterionImpl();
        orgIdCriterion.setSearchFieldName(STRINGS[1]);
        orgIdCriterion.setOperator(SearchType.EQUALS);
        orgIdCriterion.setValue(organization.getId());
        
        final Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        final HibernateQueryUtil queryUtil = new HibernateQueryUtil();
        queryUtil.setEntityClass(EventImpl.class);
        queryUtil.setHibernateSession(session);
        queryUtil.and(orgIdCriterion);
        
        // Ordering by creation date, newest first, is applied only when the caller supplied
        // criteria. Otherwise the database order is kept.
        if (searchCriteria.hasCriterion()) {
            queryUtil.and(searchCriteria);
            queryUtil.orderBy(Order.desc(CREATE_DATE_KEYWORD));
        }
        
        return queryUtil.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public EventsPage filterEvents(final Organization organization, final SearchCriteria searchCriteria,
            final int currentPage, final int pageSize) {
        final Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

        final SearchCriterion orgIdCriterion = new BasicSearchCriterionImpl();
        orgIdCriterion.setSearchFieldName(STRINGS[1]);
        orgIdCriterion.setOperator(SearchType.EQUALS);
        orgIdCriterion.setValue(organization.getId());

        final HibernateQueryUtil queryUtil = new HibernateQueryUtil();
        queryUtil.setEntityClass(EventImpl.class);
        queryUtil.setHibernateSession(session);
        queryUtil.and(orgIdCriterion);

        // Sender, domain and creation-date criteria are read out here so the total message count
        // can be computed with the same limits as the page query.
        String sender = "";
        String domainName = "";
        Date startDate = null;
        Date endDate = null;

        if (searchCriteria.hasCriterion()) {
            for (SearchCriterion criterion : searchCriteria.getSearchCriterion()) {
                if (criterion.getSearchFieldName().equalsIgnoreCase(SENDER_KEYWORD)) {
                    sender = criterion.getFormattedStringValue();
                } else if (criterion.getSearchFieldName().equalsIgnoreCase(DOMAIN_NAME_KEYWORD)) {
                    domainName = criterion.getFormattedStringValue();
                } else if (criterion.getSearchFieldName().equalsIgnoreCase(CREATE_DATE_KEYWORD)) {
                    // The first date criterion seen becomes the start date. A second one is
                    // ordered against it, so the earlier date always ends up as start and the
                    // later one as end.
                    if (startDate == null) {
                        startDate = (Date) criterion.getValue();
                    } else {
                        // keep the earlier date as the start and the later one as the end
                        Date value = (Date) criterion.getValue();
                        if (startDate.before(value)) {
                            endDate = value;
                        } else {
                            endDate = startDate;
                            startDate = value;
                        }
                    }
                }
            }
            queryUtil.and(searchCriteria);
            queryUtil.orderBy(Order.desc(CREATE_DATE_KEYWORD));
        }

        // This count, not the size of the page query, decides how long the returned list is.
        int messageCount = getSentMessageCountBySender(organization.getId(), sender, startDate, endDate, domainName);
        queryUtil.setMaxResults(pageSize);
        // For example, currentPage 3 with pageSize 10 gives firstResult 20, so rows 20 to 29 are
        // fetched.
        int firstResult = (currentPage - 1) * pageSize;
        queryUtil.setFirstResult(firstResult);
        List<Event> pageEvents = queryUtil.getQuery().list();

        // Pad the page with placeholder events so the list covers all matching messages.
        List<Event> events = new ArrayList<Event>();
        // One placeholder instance is added at every padded position, so the padded entries are
        // the same object.
        EventImpl placeholder = new EventImpl();
        // With a count of zero nothing is added, even if the page query returned rows. The list
        // then stays empty.
        if (messageCount > 0) {
            for (int i = 0; i < firstResult; i++) {
                events.add(placeholder);
            }
            // Inserts the fetched rows right after the leading placeholders. For example, 20
            // placeholders are added, then 10 events, then trailing placeholders until the list
            // size reaches messageCount, say 45.
            events.addAll(firstResult, pageEvents);
            for (int size = events.size(); size < messageCount; size++) {
                events.add(placeholder);
            }
        }

        EventsPage page = new EventsPageImpl();
        page.setEvents(events);
        // Integer ceiling of size over pageSize: 45 entries at 10 per page gives 44/10+1 = 5. An
        // empty list gives -1/10+1 = 1, because Java division truncates toward zero.
        page.setNumberOfPages((events.size() - 1) / pageSize + 1);
        return page;
    }

    /**
     * Returns how many partitions the date criterion at position i contributes: greater-than
     * criteria go through pruneGreaterThan and less-than criteria through pruneLessThan. An
     * operator can match only one of the two checks, and any other operator yields 0. The
     * partition field name is built from the index, so each commodity join is pruned on its own
     * alias.
     */
    int pruneDetail(final List<SearchCriterion> params, final SearchCriterion criterion, final int i) {
        int numberPartitions = 0;
        if (criterion.getOperator() == SearchType.GREATER_THAN) {
            final String partitionField = STRINGS[9] + i + STRINGS[8];
            final String commodityTableName = getTableName(CommodityField.class);
            numberPartitions += pruneGreaterThan(params, (Date)criterion.getValue(), partitionField, commodityTableName);
        }
        if (criterion.getOperator() == SearchType.LESS_THAN) {
            final String partitionField = STRINGS[9] + i + STRINGS[8];
            final String commodityTableName = getTableName(CommodityField.class);
            numberPartitions += pruneLessThan(params, (Date)criterion.getValue(), partitionField, commodityTableName);
        }
        return numberPartitions;
    }
    /**
     *
     * @see com.mitebex.apex.dao.EventDAO#findEvents(long,
     *      com.mitebex.apex.model.Person,
     *      com.quabelor.reb.client.event.B2BEventsFilter)
     */
    @Override
    public BufferedResults<Event> findEvents(long orgId, Person person, B2BEventsFilter filter) {
        // Default to the newest first and not paging.
        return findEvents(orgId, person, filter, 0, 0, null, true);
    }
    
    /**
     *
     * @see com.mitebex.apex.dao.EventDAO#findEvents(long,
     *      com.mitebex.apex.model.Person,
     *      com.quabelor.reb.client.event.B2BEventsFilter, int, int,
     *      com.quabelor.reb.client.event.B2BEventAttribute, boolean)
     */
    @Override
    @SuppressWarnings("unchecked")
    public BufferedResults<Event> findEvents(long orgId, Person person, B2BEventsFilter eventsFilter, int startIndex, int bufferSize, B2BEventAttribute sortBy, boolean sortOrder) {
        
        // The current session is taken from the session factory, so a transaction-bound session
        // has to exist when this runs.
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

        // The filter's status, system-domain, date and attribute limits become one ALL criteria
        // set. It is ANDed onto the base query only if it holds at least one criterion.
        SearchCriteria criteria = buildEventsSearchCriteria(eventsFilter);
        
        HibernateQueryUtil queryUtil = buildEventsQuery(orgId, eventsFilter, session);
        
        if (criteria != null && criteria.hasCriterion()) {
            queryUtil.and(criteria);
        }
        
        // Add some permission-based criteria.
        criteria = buildUserPermissionsSearchCriteria(person);
        
        // A null result means the person may see every event, so no sender restriction is added.
        if (criteria != null && criteria.hasCriterion()) {
            queryUtil.and(criteria);
        }
        
        // The count runs before ordering and paging are applied, so totalSize covers every match
        // regardless of the window requested.
        int totalSize = ((Long) queryUtil.getCountQuery().uniqueResult()).intValue();
        
        // Short-circuit the request if we won't be returning anything.
        if (totalSize == 0) {
            // An empty BufferedResults is returned without start index, buffer size or total size
            // being set.
            return new BufferedResults<Event>();
        }
        
        // A negative start index starts at the first result.
        if (startIndex < 0) {
            // The start index is clamped only at the bottom. A start beyond totalSize simply
            // produces an empty result list.
            startIndex = 0;
        }
        
        boolean panelSort = false;
        
        // Apply query sort order.
        if (sortBy == null) {
            // Without a sort attribute, events come newest first by creation date, and sortOrder
            // is ignored.
            queryUtil.orderBy(Order.desc(CREATE_DATE_KEYWORD));
        } else if (sortBy == B2BEventAttribute.MESSAGE_PANEL_NAME) {
            // Sorting by message panel lists more than one column;
            // the first column is always the Event entity.
            List<String> fieldNames = new ArrayList<String>();
            fieldNames.add(MESSAGE_PANEL_OR_DOMAIN_FORMULA);
            fieldNames.add(B2BEventAttribute.EVENT_ID.getFieldName());
            // Marks that the query will return object arrays instead of events, so the results
            // must be unpacked below.
            panelSort = true;
            queryUtil.orderBy(fieldNames, sortOrder);
        } else {
            String fieldName = sortBy.getFieldName();
            Order order;
            if (sortOrder) {
                order = Order.asc(fieldName);
            } else {
                order = Order.desc(fieldName);
            }
            queryUtil.orderBy(order);
        }
        
        // Apply query paging.
        if (bufferSize > 0) {
            // A bufferSize of 0 or less leaves the row limit unset, so every row from startIndex
            // onwards is returned.
            queryUtil.setMaxResults(bufferSize);
        }
        
        queryUtil.setFirstResult(startIndex);

        Query listQuery = queryUtil.getQuery();
        BufferedResults<Event> buffer = new BufferedResults<Event>();
        
        // Populate some, but not all, of the DTO.
        buffer.setStartIndex(startIndex);
        buffer.setBufferSize(bufferSize);
        buffer.setTotalSize(totalSize);
        
        // Finally, run the query.
        if (panelSort) {
            // With panel sorting each row is an array whose first element is the event. Only that
            // element is kept, in query order.
            List<Object[]> rawResults = listQuery.list();
            List<Event> results = new ArrayList<Event>();
            for (Object[] row : rawResults) {
                results.add((Event) row[0]);
            }
            buffer.setResults(results);
        } else {
            buffer.setResults(listQuery.list());
        }
        
        return buffer;
    }
    
    /**
     * Builds a query over the runtime or archive event entity with the requested joins. Each event
     * property field adds one commodity join and one name/value condition. Each recipient id adds
     * one notification audit join with its own parameter. Join aliases and parameter names carry
     * the index i, so the index used in the query text must match the index given to the
     * parameter.
     */
    private HibernateQueryUtil buildEventsQuery(long orgId, B2BEventsFilter filter, org.hibernate.Session session) {

        // Archived searches read the archive entity names; all others read the runtime names.
        java.util.Map<String, String> entityNames = filter.isArchivedEvents() ? getArchiveOnlyEntityNames() : getRuntimeOnlyEntityNames();
        // A null recipient list and an empty one are treated alike: no recipient joins are added.
        boolean condenseRecipients = (filter.getRecipientIds() != null && filter.getRecipientIds().size() > 0);
        boolean addCommodities = (filter.getEventPropertyFields().size() > 0);
        
        AlarmPointQueryBuilder queryBuilder = new AlarmPointQueryBuilder();
        queryBuilder.setEntityName(STRINGS[35]);
        queryBuilder.setUseAlias(false);
        queryBuilder.setIncludeSelect(true);
        // Distinct selection is switched on only when recipient joins are added.
        queryBuilder.setSelectDistinct(condenseRecipients);
        queryBuilder.setHibernateSession(session);
        
        // build the query string
        
        String qbQueryString = STRINGS[33] + entityNames.get(EVENT_ENTITY_NAME) + STRINGS[31];
                
        // Adds one commodity alias per property field, suffixed 0, 1, 2 and so on, matching the
        // conditions appended after the recipient section.
        if (addCommodities) {
            qbQueryString += STRINGS[22];
            for (int i = 0; i < filter.getEventPropertyFields().size(); i++) {
                qbQueryString += STRINGS[29] + i;
            }
        }
        
        if (condenseRecipients) {
            String notificationsTableName = entityNames.get(NOTIFICATION_AUDIT_EVENT_NAME);
            
            int i = 0;
            
            // One notification audit join per recipient id. Two recipients produce joins suffixed
            // 0 and 1.
            while (i < filter.getRecipientIds().size()) {
                qbQueryString += STRINGS[24] + notificationsTableName + STRINGS[23] + i;
                i++;
            }
            
            for (i = 0; i < filter.getRecipientIds().size(); i++) {
                // The first recipient condition uses one connecting fragment (STRINGS[32]) and
                // every later one uses another (STRINGS[36]). Each condition ties its join to the
                // event, binds its recipient parameter and limits it to the notification-created
                // audit types.
                if (i == 0) {
                    qbQueryString += STRINGS[32];
                } else {
                    qbQueryString += STRINGS[36];
                }
                
                qbQueryString += STRINGS[23] + i + STRINGS[34] + RECIPIENT_ID_QUERY_PARAM + i + STRINGS[25] + i + STRINGS[20] + i + STRINGS[26] + FILTER_AUDIT_TYPES;
            }
        } else {
            // Without recipient joins a different fragment closes the from clause before the
            // commodity conditions.
            qbQueryString += STRINGS[30];
        }
        
        int i = 0;
        
        // For each property field the condition compares the indexed commodity alias with its
        // indexed name and value parameters. Both parameters are bound in the entry loop below
        // under the same index.
        while (i < filter.getEventPropertyFields().size()) {
            qbQueryString += STRINGS[19] + i + STRINGS[21] + EVENT_COMMODITY_NAME_PARAM + i + STRINGS[18] + i + STRINGS[28] + EVENT_COMMODITY_VALUE_PARAM + i + "";
            i++;
        }
                
        queryBuilder.setQueryString(qbQueryString);
        
        // Add query parameters as applicable.
        
        if (condenseRecipients) {
            // The counter restarts at 0 so the parameter names match the suffixes written into the
            // query text above, for example RECIPIENT_ID_QUERY_PARAM + "0" for the first
            // recipient.
            i = 0;
            for (Long recipientId : filter.getRecipientIds()) {
                HibernateQueryParameter param = new HibernateQueryParameter(RECIPIENT_ID_QUERY_PARAM + i);
                param.setOperator(SearchType.EQUALS);
                param.setValue(recipientId);
                queryBuilder.addParameter(param);
                i++;
            }
        }
        
        i = 0;
        // Names are matched with EQUALS, and values with CONTAINS after lower-casing. The map's
        // iteration order decides which entry gets which index, and that is consistent because the
        // query text only uses the index count.
        for (Map.Entry<String, String> entry : filter.getEventPropertyFields().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            HibernateQueryParameter param = new HibernateQueryParameter(EVENT_COMMODITY_NAME_PARAM + i);
            param.setOperator(SearchType.EQUALS);
            param.setValue(key);
            HibernateQueryParameter param2 = new HibernateQueryParameter(EVENT_COMMODITY_VALUE_PARAM + i);
            param2.setOperator(SearchType.CONTAINS);
            param2.setValue(value.toLowerCase());
            queryBuilder.addParameter(param);
            queryBuilder.addParameter(param2);
            i++;
        }
        
        // Implicitly restrict results to current organization.
         if (orgId > 0) {
             // An orgId of 0 or below skips the organization restriction completely, so results
             // from all organizations can match.
             queryBuilder.and(STRINGS[27]);
             HibernateQueryParameter param = new HibernateQueryParameter(STRINGS[15]);
             param.setOperator(SearchType.EQUALS);
             param.setValue(orgId);
             queryBuilder.addParameter(param);
         }

        return queryBuilder;
    }    
    
    /**
     * Every criterion added here is joined with ALL logic, so an event must satisfy every one of
     * them.
     */
    private static SearchCriteria buildEventsSearchCriteria(B2BEventsFilter filter) {
        SearchCriteria criteria = new HibernateSearchCriteriaImpl();
        criteria.setSearchCriteriaLogic(SearchCriteriaLogic.ALL);
        
        // Completed events are excluded with one NOT_EQUALS criterion per terminated status, not
        // with a single list condition.
        if (!filter.isIncludeCompletedEvents()) {
            for (EventStatus status : EventStatus.terminatedValues()) {
                SearchCriterion criterion = new BasicSearchCriterionImpl();
                criterion.setSearchFieldName(B2BEventAttribute.STATUS.getFieldName());
                criterion.setOperator(SearchType.NOT_EQUALS);
                criterion.setValue(status.toString());
                criteria.addSearchCriterion(criterion);
            }
        }
        
        // System event domains are likewise excluded one by one with NOT_EQUALS on the domain
        // name.
        if (!filter.isIncludeSystemEvents()) {
            for (String excludedDomainName : NotificationService.SYSTEM_EVENT_DOMAINS) {
                SearchCriterion criterion = new BasicSearchCriterionImpl();
                criterion.setSearchFieldName(B2BEventAttribute.DOMAIN_NAME.getFieldName());
                criterion.setOperator(SearchType.NOT_EQUALS);
                criterion.setValue(excludedDomainName);
                criteria.addSearchCriterion(criterion);
            }
        }
        
        ReportDateRange dateRange = filter.getDateRange();
        
        // Both date bounds are strict, GREATER_THAN and LESS_THAN, so an event created exactly at
        // a bound is not returned. Either bound may be missing on its own.
        if (dateRange.getStartDate() != null) {
            SearchCriterion criterion = new BasicSearchCriterionImpl();
            criterion.setSearchFieldName(B2BEventAttribute.CREATION_DATE.getFieldName());
            criterion.setOperator(SearchType.GREATER_THAN);
            criterion.setValue(dateRange.getStartDate());
            criterion.setIsCaseInsensitive(false);
            criteria.addSearchCriterion(criterion);
        }
        
        if (dateRange.getEndDate() != null) {
            SearchCriterion criterion = new BasicSearchCriterionImpl();
            criterion.setSearchFieldName(B2BEventAttribute.CREATION_DATE.getFieldName());
            criterion.setOperator(SearchType.LESS_THAN);
            criterion.setValue(dateRange.getEndDate());
            criterion.setIsCaseInsensitive(false);
            criteria.addSearchCriterion(criterion);
        }
        
        // Each attribute value becomes a case-insensitive CONTAINS match with wildcards escaped,
        // so a percent sign or underscore in the value is matched literally.
        for (Map.Entry<B2BEventAttribute, String> e : filter.getEventAttributes().entrySet()) {
            B2BEventAttribute field = e.getKey();
            String value = e.getValue();
            
            SearchCriterion criterion = new BasicSearchCriterionImpl();
            criterion.setSearchFieldName(field.getFieldName());
            criterion.setOperator(SearchType.CONTAINS);
            criterion.setValue(value);
            criterion.setIsCaseInsensitive(true);
            criterion.setEscapeWildcards(true);
            criteria.addSearchCriterion(criterion);
        }
        
        return criteria;
    }
    
    /**
     * Returns null for company admins, super admins and holders of the STRINGS[17] permission,
     * which means there is no restriction. Everyone else sees only events whose sender equals
     * their target name, compared without regard to case.
     */
    private static SearchCriteria buildUserPermissionsSearchCriteria(Person person) {
        SearchCriteria criteria = null;
        
        if (!person.isCompanyAdmin() && !person.isSuperAdmin() && !person.hasPermission(STRINGS[17])) {
            criteria = new HibernateSearchCriteriaImpl();
            criteria.setSearchCriteriaLogic(SearchCriteriaLogic.ALL);
                                    
            SearchCriterion criterion = new BasicSearchCriterionImpl();
            criterion.setSearchFieldName(B2BEventAttribute.SENDER.getFieldName());
            criterion.setOperator(SearchType.EQUALS);
            criterion.setValue(person.getTargetName());
            criterion.setIsCaseInsensitive(true);
            criteria.addSearchCriterion(criterion);
        }
        
        return criteria;
    }

    @Override
    public SuggestionResult<String> findEventCommodityNames(long orgId, B2BEventsFilter filter, String starting, int count) {
        return findEventCommodityNames(orgId, filter, starting, count, "");
    }

    @Override
    public SuggestionResult<String> findEventCommodityNames(long orgId, B2BEventsFilter filter, String starting, int count, String domainName) {        
        // The entity name placed in the query follows the filter's archived flag in the same way
        // as buildEventsQuery.
        String queryString = STRINGS[45] + (filter.isArchivedEvents() ? getArchiveOnlyEntityNames() : getRuntimeOnlyEntityNames()).get(EVENT_ENTITY_NAME) + STRINGS[44] + QUERY_PART_MATCHING_COMMODITY_FIELD_NAMES;
        // The typed prefix is trimmed before binding, so surrounding spaces do not affect the
        // match.
        String queryParam = starting.trim();
        Query query = getSession().createQuery(queryString);
        query.setParameter(STRINGS[12], queryParam);
        query.setParameter(STRINGS[15], orgId);
        query.setParameter(STRINGS[43], domainName);
        // count caps the number of names returned. suggestionCount therefore reports the returned
        // size, never more than count, not the total number of matches.
        query.setMaxResults(count);

        @SuppressWarnings("unchecked")
        List<String> results = (List<String>)query.list();

        SuggestionResult<String> result = new SuggestionResult<String>();
        result.setItems(results);
        result.setSuggestionCount(results.size());

        return result;
    }

    @Override
    @SuppressWarnings (value="unchecked")
   public EventsPage getPageOfEventsByRecipientAndCriteria(long recipientId, List<SearchCriterion> searchCriteria, String sortBy, boolean ascending, int currentPageNumber, int pageSize, List<Object> eventCommodityValues, long organizationId, java.util.Map<String, String> entityNames) {

      // Chooses one of four query shapes. Both property values and a negative recipient id give an
      // events-only query with property joins. Property values alone add a notification audit join
      // for the recipient. A negative recipient id alone gives a plain events query. The last
      // shape joins notification audits for the recipient. Every shape is restricted to
      // organizationId.
      AlarmPointQueryBuilder queryBuilder = new AlarmPointQueryBuilder();
      org.hibernate.Session hibernateSession = getHibernateTemplate().getSessionFactory().getCurrentSession();

      boolean hasEventProps = false;
      String eventPropertyParamList = STRINGS[78];
      // Each property parameter is numbered by the value's 1-based position in the list. Null or
      // blank values are skipped, but the position still advances, so values [a, null, b] produce
      // parameters 1 and 3.
      if (eventCommodityValues != null){
         int cvLocation = 1;
         for (Object cv : eventCommodityValues) {
             if (cv != null && !StringUtility.isEmptyString(cv.toString())) {
               eventPropertyParamList += (STRINGS[71] + cvLocation + " ");
               hasEventProps = true;
             }
             cvLocation ++;
         }
      }

      // A negative recipient id means the search is not tied to any recipient.
      if ((recipientId < 0) && hasEventProps) {
          queryBuilder.setEntityName(STRINGS[35]);
          queryBuilder.setUseAlias(false);
          queryBuilder.setSelectDistinct(true);

          final String eventEntity = entityNames.get(EVENT_ENTITY_NAME);

          queryBuilder.setQueryString(
                  STRINGS[33] + eventEntity + STRINGS[85] +
                  eventPropertyParamList +
                  STRINGS[72]);

          queryBuilder.and(STRINGS[27]);

          HibernateQueryParameter orgIdParam = new HibernateQueryParameter(STRINGS[15]);
          orgIdParam.setOperator(SearchType.EQUALS);
          orgIdParam.setValue(organizationId);

          queryBuilder.addParameter(orgIdParam);

          queryBuilder.setHibernateSession(hibernateSession);
      }
      else if (hasEventProps){
         // Recipient searches join the notification audit entity, keep only notification-created
         // audit types and bind the recipient id by name.
         final String eventAuditEntity = entityNames.get(EVENT_ENTITY_NAME);
         queryBuilder.setEntityName(STRINGS[35]);
         queryBuilder.setUseAlias(false);
         queryBuilder.setSelectDistinct(true);

         queryBuilder.setHibernateSession(hibernateSession);
         queryBuilder.setIncludeSelect(true);

         final String notifAuditEntity = entityNames.get(NOTIFICATION_AUDIT_EVENT_NAME);

         queryBuilder.setQueryString(
              STRINGS[33] + eventAuditEntity +
                STRINGS[85] +
                eventPropertyParamList + STRINGS[75] + notifAuditEntity + STRINGS[79]);

         queryBuilder.and(STRINGS[74] + FILTER_AUDIT_TYPES);
         queryBuilder.and(STRINGS[27]);

         HibernateQueryParameter recipientIdParam = new HibernateQueryParameter(RECIPIENT_ID_QUERY_PARAM);
         recipientIdParam.setOperator(SearchType.EQUALS);
         recipientIdParam.setValue(recipientId);

         HibernateQueryParameter orgIdParam = new HibernateQueryParameter(STRINGS[15]);
         orgIdParam.setOperator(SearchType.EQUALS);
         orgIdParam.setValue(organizationId);

         queryBuilder.addParameter(recipientIdParam);
         queryBuilder.addParameter(orgIdParam);
      }
      else if (recipientId < 0) {
         // Without a recipient and without property values no distinct selection is requested,
         // unlike the other three shapes.
         queryBuilder.setEntityName(STRINGS[35]);
         queryBuilder.setUseAlias(false);

         final String eventEntity = entityNames.get(EVENT_ENTITY_NAME);

         queryBuilder.setQueryString(STRINGS[33] + eventEntity + STRINGS[83]);
         queryBuilder.and(STRINGS[27]);

         HibernateQueryParameter orgIdParam = new HibernateQueryParameter(STRINGS[15]);
         orgIdParam.setOperator(SearchType.EQUALS);
         orgIdParam.setValue(organizationId);

         queryBuilder.addParameter(orgIdParam);
         queryBuilder.setHibernateSession(hibernateSession);
      }
      else {
         // The recipient-only shape still selects distinct rows, since it joins audit rows as the
         // property shape does.
         final String eventAuditEntity = entityNames.get(EVENT_ENTITY_NAME);
         queryBuilder.setEntityName(STRINGS[35]);
         queryBuilder.setUseAlias(false);

         queryBuilder.setHibernateSession(hibernateSession);
         queryBuilder.setIncludeSelect(true);
         queryBuilder.setSelectDistinct(true);

         final String notifAuditEntity = entityNames.get(NOTIFICATION_AUDIT_EVENT_NAME);

         queryBuilder.setQueryString(STRINGS[33] + eventAuditEntity + STRINGS[70] + notifAuditEntity + STRINGS[79]);
         queryBuilder.and(STRINGS[74] + FILTER_AUDIT_TYPES);
         queryBuilder.and(STRINGS[27]);

         HibernateQueryParameter recipientIdParam = new HibernateQueryParameter(RECIPIENT_ID_QUERY_PARAM);
         recipientIdParam.setOperator(SearchType.EQUALS);
         recipientIdParam.setValue(recipientId);

         HibernateQueryParameter orgIdParam = new HibernateQueryParameter(STRINGS[15]);
         orgIdParam.setOperator(SearchType.EQUALS);
         orgIdParam.setValue(organizationId);

         queryBuilder.addParameter(recipientIdParam);
         queryBuilder.addParameter(orgIdParam);
      }

      // Caller criteria are ANDed after the base conditions, in list order.
      if (searchCriteria != null) {
         for (SearchCriterion criterion : searchCriteria) {
            queryBuilder.and(criterion);
         }
      }

      // add in event properties
      if (hasEventProps){
         int cvLocation = 1;
         // Adds one property condition per non-blank value, using the same 1-based position as the
         // parameter list built earlier, so parameter numbers stay aligned.
         for (Object cv : eventCommodityValues) {
             if (cv != null && !StringUtility.isEmptyString(cv.toString())) {
               String queryString = STRINGS[82] + cvLocation + STRINGS[84] +
                 STRINGS[68] + STRINGS[69] + STRINGS[87] + STRINGS[81] + STRINGS[80] + STRINGS[77] + cvLocation + STRINGS[76] + STRINGS[86] + cvLocation + STRINGS[88] + cvLocation + "";
               queryBuilder.and(queryString);
             }
             cvLocation ++;
         }
      }


      // The builder yields separate count and list Query objects. The property values must
      // therefore be bound to each one, here and again after getQuery below.
      Query countQuery = queryBuilder.getCountQuery();

      if (hasEventProps){
         int cvLocation = 1;
         for (Object cv : eventCommodityValues) {
             if (cv != null && !StringUtility.isEmptyString(cv.toString())) {
               String paramName = STRINGS[73] + cvLocation;
               // Values are lower-cased before binding, so the property match does not depend on
               // case.
               countQuery.setParameter( paramName, "" + cv.toString().toLowerCase() + "");
             }
             cvLocation ++;
         }
      }


      int totalCount = ((Long) countQuery.uniqueResult()).intValue();

      if (totalCount == 0) {
         // With no matches an empty page is returned, and its event list and page count are left
         // unset.
         return (new EventsPageImpl());
      }

      // Handle pagination

      if (pageSize <= 0) {
         // A non-positive page size falls back to 10 rows, and a page number below 1 becomes 1.
         pageSize = 10;
      }

      if (currentPageNumber < 1) {
         currentPageNumber = 1;
      }

      // Handle a requested page past the end of the results.
      if (totalCount <= (pageSize * (currentPageNumber - 1))) {
         // A page past the end is moved to the last page. For example, 25 results at 10 per page
         // with page 5 requested gives 25 <= 40, so the page becomes 25/10+1 = 3 and rows start at
         // 20.
         currentPageNumber = (totalCount / pageSize) + 1;
      }

      int firstResult = (currentPageNumber - 1) * pageSize;

      // Handle sorting
      if ((sortBy == null) || "".equals(sortBy)) {
         // Without a sort field, events come newest first and the ascending flag is ignored. Any
         // other sortBy is used directly as a property name.
         queryBuilder.orderBy(Order.desc(CREATE_DATE_KEYWORD));
      }
      else {
         Order order;

         if (ascending) {
            order = Order.asc(sortBy);
         }
         else {
            order = Order.desc(sortBy);
         }

         queryBuilder.orderBy(order);
      }

      queryBuilder.setMaxResults(pageSize);
      queryBuilder.setFirstResult(firstResult);

      Query listQuery = queryBuilder.getQuery();

      // Same binding as for the count query, because this list query is a new Query object.
      if (hasEventProps){
         int cvLocation = 1;
         for (Object cv : eventCommodityValues) {
             if (cv != null && !StringUtility.isEmptyString(cv.toString())) {
               String paramName = STRINGS[73] + cvLocation;
               listQuery.setParameter( paramName, "" + cv.toString().toLowerCase() + "");
             }
             cvLocation ++;
         }
      }

      List<Event> rawEvents = (List<Event>) listQuery.list();
      List<Event> eventsWithCommodity = new ArrayList<Event> ();
      // Events without commodity data are evicted from the session and left out. A page can
      // therefore hold fewer than pageSize events, while the page count still comes from
      // totalCount.
      for (Event event : rawEvents) {
          if (event.hasEventCommodity()) {
              eventsWithCommodity.add(event);
          }
          else {
              hibernateSession.evict(event);
          }
      }
      
      EventsPage eventsPage = new EventsPageImpl();
      eventsPage.setEvents(eventsWithCommodity);

      int numberOfPages = 0;
      // Ceiling division: 25 results at 10 per page gives 2 full pages plus 1, so 3 pages.
      if ((totalCount % pageSize) > 0) {
         numberOfPages = (totalCount / pageSize) + 1;
      }
      else {
         numberOfPages = (totalCount / pageSize);
      }

      eventsPage.setNumberOfPages(numberOfPages);

      return (eventsPage);
   }

   /**
    * Builds matching count and list HQL strings side by side and binds one shared positional
    * parameter list to both. Parameters are added strictly in the order their placeholders are
    * appended: first the domain, then one person per explicit subscription clause, one recipient
    * per supervisor clause, and finally the predicate values. Appending a clause without its
    * parameter, or in a different order, shifts every later binding.
    */
   @Override
   @SuppressWarnings("unchecked")
   public SubscriptionsPage getPageOfRelatedSubscriptions (
                                                 SubscriptionDomain eventDomain,
                                                 HashMap<String, List<String>> eventCommodity,
                                                 PaginationSettings paginationSettings,
                                                 List<Recipient> allPossibleSupervisors,
                                                 List<Person> includeExplicitSubscriptions,
                                                 boolean useDistinctFlag
                                                 ) 
   {
      SubscriptionsPage subscriptionsPage;

      int currentPageNumber = paginationSettings.getCurrentPageNumber();
      int pageSize = paginationSettings.getDisplayListSize();
      // Page 1 starts at row 0. A page number of 0 or below makes firstResult negative, and such a
      // value is not applied further down.
      int firstResult = (currentPageNumber - 1) * pageSize;
      int numberOfPages;
      Collection preds = eventDomain.getPredicates();

      String preliminaryQueryString = QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
      String countQueryString = COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN;
      
      // The distinct flag swaps both queries for their distinct variants. It also turns off
      // comparator sorting further down.
      if(useDistinctFlag) {
          preliminaryQueryString = QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
          countQueryString = COUNT_QUERY_RELATED_SUBSCRIPTIONS_FOR_SUBSCRIPTION_DOMAIN_DISTINCT;
      }
      
      List parameters = new ArrayList();
      parameters.add (eventDomain);

      if (includeExplicitSubscriptions != null) {
          for (Person person : includeExplicitSubscriptions){
            preliminaryQueryString += STRINGS[63];
            countQueryString += STRINGS[63];
            parameters.add(person);
          }
      }
   
      if (allPossibleSupervisors != null) {
          for(Recipient supervisor : allPossibleSupervisors) {
              preliminaryQueryString += STRINGS[62];
              countQueryString += STRINGS[62];
              parameters.add(supervisor);
          }
      }
   
      // Predicate clauses are added only when the event carries commodity values. Each predicate
      // of the domain then adds its name twice, followed by four parameters (name, value, name,
      // value) per value. A predicate with two values therefore adds 2 + 2*4 = 10 parameters.
      if (!eventCommodity.isEmpty()) {
        String predOperator = GENERIC_QUERY_MATCH_PREDICATE_VALUE;

         // DB2 uses its own match operator fragment, and that operator is formatted into every
         // value clause.
         if (isDB2()) {
            predOperator = DB2_QUERY_MATCH_PREDICATE_VALUE;
         }

         for (Predicate predicate : (Collection<Predicate>) preds) {
            String predName = predicate.getName();
            parameters.add (predName);
            parameters.add (predName);

            List<String> propValue = eventCommodity.get (predName);
            String predString = "";

            // A predicate that the event has no value for still gets one value clause, matched
            // against a single blank value.
            if (propValue == null) {
               propValue = new ArrayList<String>();
               propValue.add ("");
            }

            for (String propVal : propValue) {
               predString += MessageFormat.format (QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE, predOperator);
               parameters.add (predName);
               parameters.add (propVal);
               parameters.add (predName);
               parameters.add (propVal);
            }

            // The same formatted predicate text goes into both queries, so they keep identical
            // placeholders.
            preliminaryQueryString += MessageFormat.format (QUERY_RELATED_SUBSCRIPTIONS_PREDICATE, QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE, predString);
            countQueryString += MessageFormat.format (QUERY_RELATED_SUBSCRIPTIONS_PREDICATE, QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE, predString);
         }
      }

      Query query2ExecuteCount = getSession().createQuery (countQueryString);

      // Binding is purely positional, with index i of the list going to placeholder i of the count
      // query.
      for (int i = 0; i < parameters.size(); i++) {
            query2ExecuteCount.setParameter (i,parameters.get(i));
      }

      int totalCount;
      // With more than one return type the first column of the first row holds the count
      if (1 == query2ExecuteCount.getReturnTypes().length) {
         totalCount = ((Long) query2ExecuteCount.uniqueResult()).intValue();
      } else {
         totalCount = ((Long) ((Object[]) query2ExecuteCount.list().get(0))[0]).intValue();
      }
      
      // Keep the first result within the total count
      if ( firstResult > totalCount ) { firstResult = totalCount; }

      Comparator comp = paginationSettings.getComparator();
      
      // Sorting is appended only to the list query, and only with a comparator and without the
      // distinct flag. A name comparator and any unknown comparator both sort by the same fragment
      // (STRINGS[67]), while the domain comparator uses STRINGS[65].
      if (null != comp && !useDistinctFlag) {
          if (comp.getClass().equals(SubscriptionImpl.getSubscriptionNameComparator().getClass())) {
              preliminaryQueryString += STRINGS[67];
          }
          else if (comp.getClass().equals(SubscriptionImpl.getSubscriptionDomainComparator().getClass())) {
              preliminaryQueryString += STRINGS[65];
          }
          else {
              preliminaryQueryString += STRINGS[67];
          }
   
          String sortDirection = paginationSettings.getSortDirectionLabel();
          // A direction label equal to STRINGS[66] selects one direction suffix; any other label,
          // including null, selects the other.
          if (STRINGS[66].equals(sortDirection)) {
              preliminaryQueryString += STRINGS[61];
          }
          else {
              preliminaryQueryString += STRINGS[64];
          }
      }
      
      Query query4ExecuteSearch = getSession().createQuery (preliminaryQueryString);
      
      // The same parameter list is bound again, because the list query carries the same
      // placeholders as the count query.
      for (int i = 0; i < parameters.size(); i++) {
          query4ExecuteSearch.setParameter(i,parameters.get(i));
      }
      
      
      // A page size of 0 or less fetches every row, and a first result of 0 or less starts at the
      // top.
      if (pageSize > 0) {
         query4ExecuteSearch.setMaxResults (pageSize);
      }

      if (firstResult > 0) {
         query4ExecuteSearch.setFirstResult (firstResult);
      }

      subscriptionsPage = getSubscriptionsPage (query4ExecuteSearch, pageSize);

      numberOfPages = 1;

      // For example, 23 subscriptions at 10 per page gives 2 pages plus 1 for the remainder, so 3.
      // A non-positive page size reports a single page.
      if (pageSize > 0) {
         numberOfPages = totalCount / pageSize;

         if ((totalCount % pageSize) > 0) {
            ++numberOfPages;
         }
      }

      subscriptionsPage.setNumberOfPages (numberOfPages);
      subscriptionsPage.setNumberOfSubscriptions (totalCount);
      return (subscriptionsPage);
   }

    @Override
    public SubscriptionsPage getPageOfRelatedSubscriptions(final SubscriptionDomain eventDomain, final HashMap<String, List<String>> eventCommodity, final PaginationSettings paginationSettings) {
        return getPageOfRelatedSubscriptions(eventDomain, eventCommodity, paginationSettings, null, null, false);
    }

    /**
     * A single return type means the rows are subscriptions only, and the recipient list stays
     * empty. Otherwise each row pairs a subscription with its recipient, and both lists are filled
     * at the same index so they stay aligned.
     */
    @SuppressWarnings("deprecation")
    private SubscriptionsPage getSubscriptionsPage(final Query query, final int pageSize) {
        final List<Subscription> subscriptions = new ArrayList<Subscription>(pageSize);
        final List<Recipient> subRecipients = new ArrayList<Recipient>(pageSize);

        if (1 == query.getReturnTypes().length) {
            subscriptions.addAll(query.list());
        } else {
            final List<Object[]> subAndRecs = query.list();

            for (final Object[] subAndRec : subAndRecs) {
                subscriptions.add((Subscription) subAndRec[0]);
                subRecipients.add((Recipient) subAndRec[1]);
            }
        }

        final SubscriptionsPage subscriptionsPage = new SubscriptionsPageImpl();
        subscriptionsPage.setSubscriptions(subscriptions);
        subscriptionsPage.setRecipients(subRecipients);

        return subscriptionsPage;
    }

   /**
    * Holds the subscriptions and recipients of one page together with the page count and the
    * total. The paging method sets every field before the page is returned.
    */
   public class SubscriptionsPageImpl implements SubscriptionsPage {

      List<Subscription> subscriptions;
      List<Recipient> subscriptionRecipients;
      int numberOfPages;
      int totalSubscriptions;

      @Override
      public List<Subscription> getSubscriptions () {
         return (subscriptions);
      }

      @Override
      public void setSubscriptions (List<Subscription> subscriptions) {
         this.subscriptions = subscriptions;
      }

      @Override
      public List<Recipient> getRecipients () {
         return (subscriptionRecipients);
      }

      @Override
      public void setRecipients (List<Recipient> subscriptionRecipients) {
          this.subscriptionRecipients = subscriptionRecipients;
      }

      @Override
      public int getNumberOfPages () {
         return (numberOfPages);
      }

      @Override
      public void setNumberOfPages (int numberOfPages) {
         this.numberOfPages = numberOfPages;
      }

      @Override
      public int getNumberOfSubscriptions () {
         return (totalSubscriptions);
      }

      @Override
      public void setNumberOfSubscriptions (int numberOfSubscriptions) {
         totalSubscriptions = numberOfSubscriptions;
      }
   }

   /**
    * Holds one page of events and the page count. Both fields stay unset when a search returns the
    * empty page early.
    */
   public class EventsPageImpl implements EventDAO.EventsPage {

      List<Event> events;
      int numberOfPages;

      @Override
      public List<Event> getEvents () {
         return (events);
      }

      @Override
      public void setEvents (List<Event> events) {
         this.events = events;
      }

      @Override
      public int getNumberOfPages () {
         return (numberOfPages);
      }

      @Override
      public void setNumberOfPages (int numberOfPages) {
         this.numberOfPages = numberOfPages;
      }
   }

   /**
    * Moves acquirable events from currentNode to replacementNode with one bulk update. When
    * pruning is available the pruned query is used, and it needs the event table name as an extra
    * parameter.
    */
   @Override
   public void reposessEvents(Node currentNode, Node replacementNode)
   {
      String reposessEventsQuery = REPOSESS_EVENTS;

      if (isPartitionPruneAvailable()) {
          reposessEventsQuery = REPOSESS_EVENTS_USE_PRUNE;
      }
      
      final Query query = getSession().createQuery(reposessEventsQuery);

      if (isPartitionPruneAvailable()) {
         final String tableName = getTableName(EventImpl.class);
         query.setParameter(STRINGS[39], tableName);
      }

      if (currentNode == null)
      {
         // A null node is bound with an explicit LONG type, because Hibernate cannot infer the
         // type of a null parameter.
         query.setParameter(STRINGS[37], null, Hibernate.LONG);
      }
      else
      {
         query.setParameter(STRINGS[37], currentNode);
      }

      if (replacementNode == null)
      {
         query.setParameter(STRINGS[38], null, Hibernate.LONG);
      }
      else
      {
         query.setParameter(STRINGS[38], replacementNode);
      }

      // Only events whose status is in ACQUIRABLE_STATUS are moved.
      query.setParameterList(STRINGS[40], EventStatus.ACQUIRABLE_STATUS);

      query.executeUpdate();

   }

   @Override
   @SuppressWarnings("unchecked")
   public List<Event> getEventsByNode(Node node)
   {
      // Returns the events whose node parameter matches the given node.
      final Query query = getSession().createQuery(EVENTS_BY_NODE);
      query.setParameter(STRINGS[42], node);
      return query.list();
   }

   /**
    * Finds the incidents for a specific node.
    *
    * @param currentNode The current node
    */
   @Override
   @SuppressWarnings("unchecked")
   public List<String> getIncidentsByNode(Node currentNode)
   {
      // Uses the same node parameter name as getEventsByNode and returns incident ids as strings.
      final Query query = getSession().createQuery(INCIDENTS_BY_NODE);
      query.setParameter(STRINGS[42], currentNode);
      return query.list();
   }

   /**
    * Finds the incidents of inactive continuations on a specific node.
    *
    * @param nodeId The id of the node
    * @param maxResults The maximum number of results to return (no limit if not positive)
    * @return List of distinct incidents
    */
   @Override
   @SuppressWarnings("unchecked")
   public List<String> getInactiveContinuationsByNode(long nodeId, int maxResults) {

      Object[] rawrowOfData = null;
      List<String> incidentIds = null;
      Query query = this.getSession().createQuery(GET_INACTIVE_CONTINUATIONS_BY_NODE);
      // The current time is bound through the UTC timestamp type, so the comparison in the query
      // does not depend on the JVM time zone.
      query.setParameter(STRINGS[91], new Date(), Hibernate.custom(TimestampUTCUserType.class));
      query.setParameter(STRINGS[13], nodeId);

      if (maxResults > 0) {

         query.setMaxResults(maxResults);
      }
      List<Object[]> results = query.list();

      // Incident ids are kept in query order, and only the first occurrence of each is stored.
      if ((results != null) && (results.size() > 0)) {
          incidentIds = new ArrayList<String>( results.size() );
          for (int index = 0; index < results.size(); index++) {
              rawrowOfData = results.get(index);
              // skip duplicate incident ids
              if ( !incidentIds.contains( rawrowOfData[0] ) ) {
                  incidentIds.add( rawrowOfData[0].toString() );
              }
          }
      }
      else {

        // An empty result still yields an empty list, so callers never receive null.
        incidentIds = new ArrayList<String>();
      }

      return (incidentIds);
   }

   /* (non-Javadoc)
    * @see com.mitebex.apex.dao.EventDAO#getMessagingEventDomainsByOrg(com.mitebex.apex.model.location.Organization)
    */
   @Override
   @SuppressWarnings("unchecked")
   public List<EventDomain> getMessagingEventDomainsByOrg(Organization org) {

      // Three commodity property names are bound as a list parameter together with the
      // organization entity.
      List<String> properties = new ArrayList<String>();
      properties.add (STRINGS[93]);
      properties.add (STRINGS[92]);
      properties.add (STRINGS[96]);

      Query query = getSession().createQuery(QUERY_EVENT_DOMAINS_WITH_MESSAGING);
      query.setEntity (STRINGS[94], org);
      query.setParameterList (STRINGS[95], properties);
      return query.list();     
   }

   /* (non-Javadoc)
    * @see com.mitebex.apex.dao.EventDAO#getEventDomain(long)
    */
   @Override
   public EventDomain getEventDomain(long eventDomainId) {
      // HibernateTemplate.get gives null when no domain has this id.
      return ((EventDomain) getHibernateTemplate().get (EventDomainImpl.class, new Long (eventDomainId)));
   }

   /**
    * On SQL Server a native update is used, and a lock timeout
    * (error 1222) is only logged.
    *
    * @see com.mitebex.apex.dao.EventDAO#adoptOrphanedEvents()
    */
   @Override
   @SuppressWarnings("deprecation")
   public void adoptOrphanedEvents (long defaultNodeId, long timeout) {

      int numberOfEvents = 0;
      // The cutoff is the current time minus timeout milliseconds; a timeout of 300000 gives a
      // cutoff five minutes before now. The cutoff is bound through the UTC timestamp type in
      // every query below.
      Date limitDate = new Date((new Date()).getTime() - timeout);

      // See if any events exist to adopt
      final Query query1 = getSession().createQuery(COUNT_ORPHANS);
      query1.setParameter(STRINGS[49], limitDate, Hibernate.custom(TimestampUTCUserType.class));
      Long count = (Long) query1.uniqueResult();

      // No orphans to adopt
      if (count <= 0) {
         // When nothing qualifies, no update runs at all, and nothing is logged.
         return;
      }

      // SQL Server takes a native SQL update built from the same status values as the HQL update,
      // with the default node and cutoff bound by the same parameter names.
      if (getCurrentDBMS().equals (AlarmPointSupportedDBMS.SQLSERVER)) {
         Query query;

         try
         {
            final String sql =
                STRINGS[56] + EventStatus.ACTIVE.toString() + "" +
                STRINGS[53] + EventStatus.SUSPENDED.toString() + STRINGS[52] +
                STRINGS[47] + STRINGS[51] +
                STRINGS[55] + ActivityStatus.STOPPED.toString() + STRINGS[52] +
                STRINGS[46] + STRINGS[50] + EventStatus.CREATE.toString() +
                STRINGS[54];
            query = getSession().createSQLQuery(sql);
            query.setParameter(STRINGS[48], defaultNodeId, Hibernate.LONG);
            query.setParameter(STRINGS[49], limitDate, Hibernate.custom(TimestampUTCUserType.class));
            numberOfEvents = query.executeUpdate();
         }
         catch (HibernateException ex)
         {
            // Only a SQLException cause carrying the lock error code is swallowed and logged. The
            // adoption is then skipped and numberOfEvents stays 0.
            if (ex.getCause() instanceof SQLException)
            {
               int code = ((SQLException) ex.getCause()).getErrorCode();
               if (code == SQLSERVER_LOCKERROR_CODE)
               {
                  getLogProxy().logInfo(LogMessages.FAILED_ADOPT_ORPHAN);
               }
               else
               {
                  throw ex;
               }
            }
            else
            {
               throw ex;
            }
         }
      }
      else {
         // Other databases use the HQL update, in its pruned form when available. The pruned form
         // also needs the event table name.
         String updateHql = ADOPT_ORPHANS;
         if (isPartitionPruneAvailable()) {
             updateHql = ADOPT_ORPHANS_USE_PRUNE;
         }
         final Query query = getSession().createQuery(updateHql);
         query.setParameter(STRINGS[48], defaultNodeId, Hibernate.LONG);
         query.setParameter(STRINGS[49], limitDate, Hibernate.custom(TimestampUTCUserType.class));
         if (isPartitionPruneAvailable()) {
             String tableName = getTableName(EventImpl.class);
             query.setParameter(STRINGS[39], tableName);
         }

         numberOfEvents = query.executeUpdate();
      }

      // Logs the number adopted only when at least one event was updated.
      if (numberOfEvents > 0) {
          getLogProxy().logDebug(LogMessages.ADOPT_ORPHANED_EVENTS, numberOfEvents);
      }
   }

/**
 * Finds the subscriptions that match an event's domain and its values for the domain's active
 * predicates. The subscription optimization flag selects between two ways of building the
 * predicate clauses. Both ways bind one positional parameter list whose order has to follow the
 * placeholders appended to the query string.
 */
@Override
@SuppressWarnings("unchecked")
public List<Subscription> getRelatedSubscriptions(final Event event)
{
   List<Subscription> subscriptionList = null;
   // Only the active predicates of the event's domain take part in the match.
   final Query activePredicateQuery = getSession().createQuery(QUERY_ACTIVE_EVENT_DOMAIN_PREDICATES);
   activePredicateQuery.setParameter(STRINGS[89], event.getDomain());
   final List activePredicates = activePredicateQuery.list();
   String queryStr = QUERY_RELATED_SUBSCRIPTIONS;
   
   final List params = new ArrayList();
   String predOperator = GENERIC_QUERY_MATCH_PREDICATE_VALUE;
   
   if (isDB2()) {
      predOperator = DB2_QUERY_MATCH_PREDICATE_VALUE;
   }
   // The domain is always positional parameter 0.
   params.add(event.getDomain());
   if (isSubscriptionOptimizationFlag()) {
      for (Iterator itr = activePredicates.iterator(); itr.hasNext();) {
         Predicate predicate = (Predicate) itr.next();
         String predName = predicate.getName();
         // Commodity data is looked up by the lower-cased predicate name, so the stored keys are
         // expected in lower case.
         CommodityField field = (CommodityField) event.getEventCommodity().getData().get(predName.toLowerCase());
         String predString = "";
         if (field != null) {
            List<String> propValue = field.getValues();
            if (!propValue.isEmpty()) {
               
               // List predicates format the commodity field id into the clause and add no
               // parameter. Text predicates bind only the first value of the field, with the DB2
               // or generic match operator.
               if(predicate.isListPredicate()){
                  predString += MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_LIST_PREDICATE_VALUE, new Object[] {predName, field.getId()});
               }
               else {
                  predString += MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_TEXT_PREDICATE_VALUE, new Object[] {predName, predOperator});
                  params.add(field.getValues().get(0));
               }
            }
         }
         // Every predicate gets a clause for subscriptions without that predicate and one for
         // subscriptions that accept any value, joined with the value clause. A field that is
         // absent or has no values leaves the value clause empty.
         String noSubStr = MessageFormat.format(QUERY_NO_SUBSCRIPTION_PREDICATE, new Object[] {predName});
         String anySubStr = MessageFormat.format(QUERY_ANY_SUBSCRIPTION_PREDICATE, new Object[] {predName});
         queryStr += MessageFormat.format(QUERY_CONSTRUCT_PREDICATE, new Object[] {noSubStr, anySubStr, predString});
      }
   }
   else {
      // In this mode each predicate adds its name twice, then name, value, name, value for every
      // value the event holds, the same pattern as getPageOfRelatedSubscriptions.
      for (Iterator itr = activePredicates.iterator(); itr.hasNext();) {
         Predicate predicate = (Predicate) itr.next();
         String predName = predicate.getName();
         String predString = "";
         params.add(predName);
         params.add(predName);
         for (String propValue : event.getEventCommodity().getStringListValue(predName)) {
            predString += MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_VALUE, new Object[] {predOperator});
            params.add(predName);
            params.add(propValue);
            params.add(predName);
            params.add(propValue);
         }
         queryStr += MessageFormat.format(QUERY_RELATED_SUBSCRIPTIONS_PREDICATE, new Object[] {QUERY_RELATED_SUBSCRIPTIONS_PREDICATE_ANY_VALUE,
               predString});
      }
   }


   // Parameters are bound in list order onto positional placeholders 0, 1, 2 and so on.
   final Query query = getSession().createQuery(queryStr);
   for (int i = 0; i < params.size(); i++) {
      query.setParameter(i, params.get(i));
   }
   subscriptionList = query.list();

   return subscriptionList;

}

   /**
    * @see com.mitebex.apex.dao.EventDAO#addActiveContinuation(String, long)
    */
   @Override
   public void addActiveContinuation(final String incidentId, final long nodeId) {
      // The continuation records that this node is working on the incident.
      final Continuation continuation = new Continuation();
      continuation.setIncidentId(incidentId);
      continuation.setNodeId(nodeId);

      getHibernateTemplate().save(continuation);
      // Flushing right after the save writes the row immediately instead of at the end of the
      // transaction.
      getSession().flush();
   }

   /**
    * @see com.mitebex.apex.dao.EventDAO#removeActiveContinuation(String, long)
    */
   @Override
   public void removeActiveContinuation(final String incidentId, final long nodeId) {
      // Removes the continuation for this incident on this node only, as a bulk delete that
      // bypasses the session cache.
      final Query query = getSession().createQuery(DELETE_ACTIVE_CONTINUATIONS_BY_INCIDENT);
      query.setParameter(STRINGS[16], incidentId);
      query.setParameter(STRINGS[13], nodeId);
      query.executeUpdate();
   }

   /**
    * @see com.mitebex.apex.dao.EventDAO#removeAllActiveContinuations(long)
    */
   @Override
   public void removeAllActiveContinuations(final long nodeId) {
      // Removes every continuation of the node with one bulk delete.
      final Query query = getSession().createQuery(DELETE_ACTIVE_CONTINUATIONS_BY_NODE);
      query.setParameter(STRINGS[13], nodeId);
      query.executeUpdate();
   }

@Override
@SuppressWarnings("unchecked")
public Long getEventOwner(final long eventId) {
      final Query query = getSession().createQuery(EVENT_OWNER);
      query.setParameter(STRINGS[14], eventId);
      List<Long> eventsOwner = query.list();
      // With no matching row, null is returned. With several rows, only the first is used.
      if (eventsOwner == null || eventsOwner.isEmpty()) {
          return null;
      }
      return eventsOwner.get(0);
   }  
        
   /**
    * @param personNotificationId
    */
   @Override
   public long getEventIdByPersonNotificationId(long personNotificationId) {

      final Query query = getSession().createQuery (QUERY_EVENT_ID_BY_PERSON_NOTIFICATION_ID);
      query.setParameter (STRINGS[0], personNotificationId);
      Long eventIdObject = (Long)query.uniqueResult();
      // uniqueResult gives null when no event matches, and the unboxing here then throws a
      // NullPointerException.
      return eventIdObject.longValue();
   }

   private boolean isDB2 () {

      String productName = "";

      try {
         productName = getSession().connection().getMetaData().getDatabaseProductName();
         // Reads the product name from the live connection's metadata on every call and checks
         // whether it contains STRINGS[90]. A metadata failure is rethrown as
         // AlarmPointDatabaseAccessException.
         return (productName.contains (STRINGS[90]));
      }
      catch (SQLException ex) {
         throw new AlarmPointDatabaseAccessException (ex);
      }
   }

   private LogProxy getLogProxy() {
      return (logProxy);
   }

   /**
    * @return Returns the subscriptionOptimizationFlag.
    */
   public boolean isSubscriptionOptimizationFlag () {
      return (subscriptionOptimizationFlag);
   }

   /**
    * @param subscriptionOptimizationFlag The subscriptionOptimizationFlag to set.
    */
   public void setSubscriptionOptimizationFlag (boolean subscriptionOptimizationFlag) {
      // Read by getRelatedSubscriptions on every call, so a change affects the next lookup on this
      // instance.
      this.subscriptionOptimizationFlag = subscriptionOptimizationFlag;
   }

/* (non-Javadoc)
 * @see com.mitebex.apex.dao.EventDAO#getEventStatus(long)
 */
@Override
public EventStatus getEventStatus(long eventId) {
    final Query query = getSession().createQuery(QUERY_EVENT_STATUS);
    query.setLong(STRINGS[14],eventId);
    // Returns only the status column of the event, or null when no event has this id.
    return (EventStatus)query.uniqueResult();
   }

@Override
@SuppressWarnings("unchecked")
public List<Event> getEventWithActiveConferencesByMessagePanelId(long  messagePanelId)   {
    // The message panel id is bound by name through setLong.
    final Query query = getSession().createQuery(QUERY_EVENT_WITH_ACTIVE_CONFERENCES_BY_MESSAGEPANELID);
    query.setLong(STRINGS[41],messagePanelId);
    return (List<Event>)query.list();
}

@Override
@SuppressWarnings("unchecked")
public List<String> getAttachmentDirectories(Timestamp deleteDate, boolean active) {
    String queryString = QUERY_COMMODITY_FIELD_BY_NAME_CREATIONDATE_DOMAIN;
    
    // When active is false the not-active criterion is appended, so only events whose status is
    // not ACTIVE count.
    if(!active) {
        queryString += EVENT_STATUS_NOTACTIVE_CRITERIA;
    }
    
    final Query query = getSession().createQuery(queryString);
    // The field name is lower-cased before binding, and the domain is fixed to STRINGS[10].
    query.setString(STRINGS[12], STRINGS[11].toLowerCase());
    query.setParameter(CREATE_DATE_KEYWORD, deleteDate);
    query.setParameter(DOMAIN_NAME_KEYWORD, STRINGS[10]);
    
    final List<CommodityField> results = (List<CommodityField>)query.list();
    final List<String> directories = new ArrayList<String>();
    
    // Every value of every matching field is added, so duplicate directories from different events
    // stay in the list.
    for (CommodityField field : results) {
        directories.addAll(field.getValues());
    }
    
    return directories;
}

   @Override
   public java.util.Map<String, String> getArchiveOnlyEntityNames() {
      // Returns the shared static map, so a change made by a caller is seen by every other user of
      // this class.
      return (ARCHIVE_ONLY_ENTITY_NAMES);
   }

   @Override
   public java.util.Map<String, String> getRuntimeOnlyEntityNames() {
      return (RUNTIME_ONLY_ENTITY_NAMES);
   }

   // Restores a string stored XOR-encoded in the class file.
   private static String decode(String encoded) {
      // Each character is XORed with a key that cycles through five fixed values by index modulo
      // 5.
      char[] chars = encoded.toCharArray();
      // A one-character input is XORed once more with 0x6b before the position key is applied.
      if (chars.length == 1) {
         chars[0] ^= 0x6b;
      }
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 126;
               break;
            case 1:
               key = 23;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 89;
               break;
            default:
               key = 107;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }
}
