/*
 * Builds events from incoming XML, tracks the notifications and subscriptions tied to an event,
 * and checks the event's data against its domain's predicates. create checks the element name,
 * then fills in the incident id, priority, creation time and sender, and copies each child element
 * into the EventCommodity as string or list data. The delink and deliver methods walk a copy of
 * the source notifications and either call NotificationService once per notification or post one
 * batch message through the NodeComponentContext. finalValidateTokens runs the required-predicate
 * check before value validation and writes an audit event for each failure.
 */
package com.mitebex.apex.model.event;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.ProcessAuditEvent;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.communication.EventCommodity;
import com.mitebex.apex.component.communication.messages.DelinkNotificationsMessage;
import com.mitebex.apex.component.communication.messages.DeliverNotificationsMessage;
import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.messaging.Conference;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.foundation.type.Priority;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class EventImpl extends AbstractEventImpl implements Event
{
  /**
   * Returns null, not an empty collection, when no domain is set, so callers must check for null.
   */
  public Collection<Predicate> getRankedPredicates()
  {
    if (this.getDomain() == null)
    {
      return null;
    }

    return this.getDomain().getRankedPredicates();
  }

  /**
   * Starting value of the priority field; create replaces it only when the element carries a
   * priority attribute.
   */
  private static final Priority DEFAULT_PRIORITY = Priority.MEDIUM;

  /**
   * ELEMENT_EVENT is both the tag that isEventMessage requires and the tag that createElement
   * writes, so changing it changes what is read and what is written.
   */
  private static final String ELEMENT_EVENT = "";
  private static final String ATTRIBUTE_DOMAIN = "";
  private static final String ATTRIBUTE_EXTERNAL_ID = "";
  private static final String ATTRIBUTE_CREATION_TIME = "";
  private static final String ATTRIBUTE_PRIORITY = "";
  private static final String VARIABLE_SENDER = "";
  private static final String VARIABLE_AGENT_CLIENT_ID = "";

  private String incidentId;

  private long companyId;

  private String companyName;

  private String lastActionUser;
  /**
   * These collections are created on first access by their getters, but the setters can put null
   * back, so code that reads the fields directly (getCopySourceNotifications, toString) must
   * handle null.
   */
  private Set<Subscription> subscriptions;
  private Set<SourceNotification> sourceNotifications;
  private Node node;
  private Map<Long, String> recipientContexts;
  private VoiceMessage voiceMessage;
  private Conference conference;
  private Priority priority = DEFAULT_PRIORITY;
  private Long messagePanelId;
  private Long presentationId;

  private Date terminationDate;
  /**
   * Read by forbidRuntimeAuditData and alertReportBasedOnAuditReportData; setVersion can replace
   * it after construction.
   */
  private long version = EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.getSupportedVersion();

  /**
   * Events built directly start ACTIVE and stamped with the current time; create then moves parsed
   * events to CREATE and may replace the date.
   */
  public EventImpl()
  {
    setStatus(EventStatus.ACTIVE);
    setCreationDate(new Date());
    setLogger(Logger.getLogger(EventImpl.class));
  }

  /**
   * Throws MessageElementException carrying the element's text when the element name is not
   * ELEMENT_EVENT, so nothing is built from an unrelated element.
   */
  public static Event create(final Element element) throws MessageElementException
  {
    if (!isEventMessage(element))
    {
      throw new MessageElementException(element.toString());
    }

    final EventImpl event = new EventImpl();

    event.setStatus(EventStatus.CREATE);

    final String externalId = element.getAttributeValue(ATTRIBUTE_EXTERNAL_ID);

    // The external id becomes the incident id; without one the id from getId() is used as text, so
    // incidentId is never left null by this method.
    if (externalId != null)
    {
      event.setIncidentId(externalId);

      // When EventStatus.z is set, the external id is replaced by getId() as well.
      if (EventStatus.z) event.setIncidentId(String.valueOf(event.getId()));
    }
    else
    {
      event.setIncidentId(String.valueOf(event.getId()));
    }

    populateEnhancedMessageId(event, element);

    event.setDomainName(element.getAttributeValue(ATTRIBUTE_DOMAIN));

    final String priority = element.getAttributeValue(ATTRIBUTE_PRIORITY);

    if (priority != null)
    {
      // The attribute text goes to Priority.valueOf unchanged and nothing is caught here, so text
      // that method rejects aborts create.
      event.setPriority(Priority.valueOf(priority));
    }

    final String creationTime = element.getAttributeValue(ATTRIBUTE_CREATION_TIME);

    if (creationTime != null)
    {
      Date date;

      // A pattern-less SimpleDateFormat parses with the default locale's default pattern, and a
      // fresh instance per call avoids sharing that non-thread-safe class between threads.
      final SimpleDateFormat formatter = new SimpleDateFormat();

      try
      {
        date = formatter.parse(creationTime);
      }
      catch (ParseException ex)
      {
        // A creation time that cannot be parsed falls back to the current time instead of failing
        // the whole event.
        date = new Date();
      }

      event.setCreationDate(date);
    }

    event.populateVariables(element);

    // The sender comes from VARIABLE_SENDER, or from VARIABLE_AGENT_CLIENT_ID when that is null or
    // empty; if both are missing or empty, setSender is never called.
    String senderId = event.getVariable(VARIABLE_SENDER);

    if (senderId == null || senderId.length() == 0)
    {
      senderId = event.getVariable(VARIABLE_AGENT_CLIENT_ID);
    }

    if (senderId != null && senderId.length() > 0)
    {
      event.setSender(senderId);
    }

    return event;
  }

  /**
   * Reads the STRINGS[19] child as a long; a missing child, a null value or text that
   * Long.parseLong rejects leaves the enhanced message id unchanged. For example "42" sets 42,
   * while " 42" is ignored because parseLong does not trim.
   */
  private static void populateEnhancedMessageId(final Event event, final Element element)
  {
    final Element idElement = element.getChild(STRINGS[19]);
    if (idElement == null)
    {
      return;
    }
    final String value = idElement.getValue();
    if (value == null)
    {
      return;
    }
    try
    {
      final long messageId = Long.parseLong(value);
      event.setEnhancedMessageId(messageId);
    }
    catch (NumberFormatException ignore)
    {
      // a non-numeric value is ignored
    }
  }

  /**
   * Adds an empty ELEMENT_EVENT child and returns whatever addContent returns; in JDOM that is the
   * element it was called on, here parentElement.
   */
  public static Element createElement(final Element parentElement)
  {

    return parentElement.addContent(new Element(ELEMENT_EVENT));
  }

  /**
   * Used to construct the fieldNameValueMap based on a parsed XML message.
   *
   * @param element The XML element containing any variable children.
   */
  @SuppressWarnings("unchecked")
  protected void populateVariables(final Element element)
  {
    // Each direct child becomes one variable, in document order; when EventStatus.z is set, only
    // the first child is processed.
    final boolean flag = EventStatus.z;
    final List<Element> list = element.getChildren();
    for (final Element variable : list)
    {
      populateVariable(variable);
      if (flag)
      {
        break;
      }
    }

  }

  @SuppressWarnings("unchecked")
  protected void populateVariable(final Element element)
  {
    // An element with more than one child is a list variable; zero or one child makes a string
    // variable whose value is the element's whole text. For example x with children a and b stores
    // the list [a, b], while x with only child a stores the string "a".
    final int childCnt = element.getChildren().size();
    if (childCnt > 1)
    {
      populateListVariable(element);
      // When EventStatus.z is set, a list variable is also stored again as a string under the same
      // name.
      if (!EventStatus.z) return;
    }
    populateStringVariable(element);
  }

  @SuppressWarnings("unchecked")
  private void populateListVariable(final Element variableElement)
  {
    // Collects the full text of each child in order, untrimmed; when EventStatus.z is set, only
    // the first child is taken.
    final boolean flag = EventStatus.z;
    final List<Element> list = variableElement.getChildren();
    final List<String> values = new ArrayList<String>();
    final Iterator<Element> iterator = list.iterator();
    Element variable;
    do
    {
      if (!iterator.hasNext())
      {
        break;
      }
      variable = (Element) iterator.next();
      values.add(variable.getValue());
    }

    while (!flag);
    if (values.size() > 0)
    {

      getEventCommodity().addData(variableElement.getName(), values);
    }
  }

  private void populateStringVariable(final Element variableElement)
  {

    // Both name and value are trimmed here, unlike list values, so surrounding whitespace in the
    // XML does not reach field names or values.
    final String fieldValue = variableElement.getValue().trim();
    getEventCommodity().addData(variableElement.getName().trim(), fieldValue);
  }

  protected String getIdPrefix()
  {

    return STRINGS[11];
  }

  private static boolean isEventMessage(final Element element)
  {

    return nameEquals(element.getName());
  }

  private static boolean nameEquals(final String name)
  {

    // Null-safe: an element without a name is simply not an event message.
    return (name != null) && name.equals(ELEMENT_EVENT);
  }

  /**
   * Returns the live set, so callers that add or remove entries change this event directly.
   */
  public Set<SourceNotification> getSourceNotifications()
  {
    if (sourceNotifications == null)
    {
      sourceNotifications = new HashSet<SourceNotification>();
    }

    return sourceNotifications;
  }

  /**
   * Returns a new set holding the same notification objects (a shallow copy); a null field yields
   * an empty set without creating the field. When EventStatus.z is set, at most one entry is
   * copied.
   */
  public Set<SourceNotification> getCopySourceNotifications()
  {
    final boolean flag = EventStatus.z;
    final Set<SourceNotification> set = new HashSet<SourceNotification>();

    if (sourceNotifications != null)
    {
      for (final SourceNotification notification : sourceNotifications)
      {
        set.add(notification);

        if (flag)
        {
          break;
        }
      }

    }
    return set;
  }

  public long getCompanyId()
  {

    return companyId;
  }

  public void setCompanyId(final long companyId)
  {

    this.companyId = companyId;
  }

  public void setSourceNotifications(final Set<SourceNotification> sourceNotifications)
  {
    this.sourceNotifications = sourceNotifications;
  }

  /**
   * Adds to the same set as addSourceNotification; the two methods behave identically.
   */
  public void addNotification(final SourceNotification sourceNotification)
  {

    getSourceNotifications().add(sourceNotification);
  }

  public void addSourceNotification(final SourceNotification sourceNotification)
  {

    getSourceNotifications().add(sourceNotification);
  }

  public Set<Subscription> getSubscriptions()
  {

    if (subscriptions == null)
    {
      subscriptions = new HashSet<Subscription>();
    }

    return subscriptions;
  }

  public void setSubscriptions(final Set<Subscription> subscriptions)
  {

    this.subscriptions = subscriptions;
  }

  public Iterator<Subscription> getSubscriptionIterator()
  {

    return getSubscriptions().iterator();
  }

  public void addSubscription(final Subscription subscription)
  {
    getSubscriptions().add(subscription);
  }

  @SuppressWarnings("unchecked")
  public void delink(final List<String> users, final NodeComponentContext context, final NotificationService notificationService)
  {
    final boolean flag = EventStatus.z;
    // ensureValid runs before any service call, so the check happens even when there are no
    // notifications.
    ensureValid();

    final Set<SourceNotification> set = getCopySourceNotifications();

    // Looping over a snapshot means changes to the live set during the service calls cannot
    // disturb this iteration. Each call passes this event's id, the notification id, the users and
    // false.
    for (final SourceNotification notification : set)
    {
      notificationService.delink(getId(), notification.getId(), users, context, false);

      if (flag)
      {
        break;
      }
    }
  }

  /**
   * Sends one batch message for every source notification instead of one service call each; the
   * message is posted even when the list of ids is empty.
   */
  public void delinkAll(final NodeComponentContext context)
  {
    final boolean flag = EventStatus.z;
    ensureValid();

    final Set<SourceNotification> set = getCopySourceNotifications();

    final List<Long> notificationIds = new ArrayList<Long>();

    for (final SourceNotification notification : set)
    {
      notificationIds.add(notification.getId());

      if (flag)
      {
        break;
      }
    }

    final DelinkNotificationsMessage delinkNotificationsMessage = new DelinkNotificationsMessage();
    delinkNotificationsMessage.setNotificationIds(notificationIds);
    // The company name comes from the domain's organization, so a domain must be set before this
    // is called.
    delinkNotificationsMessage.setCompanyName(getDomain().getOrganization().getName());

    // The message class is passed to context.publish before the instance is posted.
    context.publish(DelinkNotificationsMessage.class);

    context.post(delinkNotificationsMessage);
  }

  /**
   * useridlist holds notification ids to keep. A source notification not in it is delinked; one in
   * it is kept and its children are checked recursively. Returns null when nothing needs
   * delinking, otherwise a message that also carries this event's id.
   */
  @SuppressWarnings("unchecked")
  public DelinkNotificationsMessage getDelinkAllExceptMessage(final List<Long> useridlist)
  {
    final boolean flag = EventStatus.z;
    ensureValid();

    final Set<SourceNotification> set = getCopySourceNotifications();

    final List<Long> notificationsToDelinkIds = new ArrayList<Long>();

    for (final SourceNotification notification : set)
    {
      if (useridlist.contains(notification.getId()))
      {
        addChildrenToDelinkList(useridlist, notificationsToDelinkIds, notification.getChildren());
      }
      else
      {
        notificationsToDelinkIds.add(notification.getId());

        if (flag)
        {
          addChildrenToDelinkList(useridlist, notificationsToDelinkIds, notification.getChildren());
        }
      }

      if (flag)
      {
        break;
      }
    }

    if (!notificationsToDelinkIds.isEmpty())
    {
      final DelinkNotificationsMessage delinkNotificationsMessage = new DelinkNotificationsMessage();
      delinkNotificationsMessage.setNotificationIds(notificationsToDelinkIds);
      delinkNotificationsMessage.setCompanyName(getDomain().getOrganization().getName());
      delinkNotificationsMessage.setEventId(getId());
      return delinkNotificationsMessage;
    }

    return null;
  }

  /**
   * Walks children: an id not in useridlist is added and its own children are skipped; a kept LIVE
   * child is skipped with its subtree; a kept child of any other category is searched recursively.
   * Example: kept source 1 has kept non-LIVE child 5 (child 7) and unkept child 6, giving 6 and 7.
   */
  @SuppressWarnings("unchecked")
  private void addChildrenToDelinkList(final Collection<Long> useridlist, final List<Long> notificationsToDelinkIds, final Set<Notification> children)
  {
    final boolean flag = EventStatus.z;
    for (final Notification notification : children)
    {
      {
        if (!useridlist.contains(notification.getId()))
        {
          notificationsToDelinkIds.add(notification.getId());

          if (!flag)
          {
            continue;
          }
        }

        if ((notification.getCategory() == NotificationCategory.LIVE) && !flag)
        {
          continue;
        }
      }

      addChildrenToDelinkList(useridlist, notificationsToDelinkIds, notification.getChildren());

      if (flag)
      {
        break;
      }
    }

  }

  @SuppressWarnings("unchecked")
  public void delivered(final List<String> users, final NodeComponentContext context, final NotificationService notificationService)
  {
    final boolean flag = EventStatus.z;
    ensureValid();

    final Set<SourceNotification> set = getCopySourceNotifications();

    for (final SourceNotification notification : set)
    {
      // One service call per notification, each with this event's id, the notification id, the
      // users and the context.
      notificationService.delivered(getId(), notification.getId(), users, context);

      if (flag)
      {
        break;
      }
    }
  }

  public void deliveredAll(final NodeComponentContext context)
  {
    final boolean flag = EventStatus.z;
    ensureValid();

    final Set<SourceNotification> set = getCopySourceNotifications();

    final List<Long> notificationIds = new ArrayList<Long>();

    final List<Long> eventIds = new ArrayList<Long>();

    for (final SourceNotification notification : set)
    {
      notificationIds.add(notification.getId());
      eventIds.add(notification.getEventId());

      if (flag)
      {
        break;
      }
    }

    // The message starts with this event's id; when there is exactly one source notification, that
    // notification's event id is used instead. For example one notification with event id 42 sends
    // 42, while two notifications send getId().
    final DeliverNotificationsMessage deliverMessage = new DeliverNotificationsMessage();

    deliverMessage.setEventId(getId());

    if (eventIds.size() == 1)
    {
      deliverMessage.setEventId(eventIds.get(0));
    }

    deliverMessage.setNotificationIds(notificationIds);

    deliverMessage.setCompanyName(getDomain().getOrganization().getName());

    context.publish(DeliverNotificationsMessage.class);

    context.post(deliverMessage);

    // When AlarmPointObject.z is set, EventStatus.z is set to the opposite of the value read at
    // the start of this method.
    if (AlarmPointObject.z) EventStatus.z = !flag;
  }

  public List<Object> registerMyEquates()
  {
    // Passes the domain and then the creation date, in that order, to createEquatesList.
    return createEquatesList(new Object[]{getDomain(), getCreationDate()});
  }

  public Node getNode()
  {
    return node;
  }

  public void setNode(final Node node)
  {
    this.node = node;
  }

  public String getIncidentId()
  {
    return incidentId;
  }

  public void setIncidentId(final String externalId)
  {
    incidentId = externalId;
  }

  public Map<Long, String> getRecipientContexts()
  {
    if (recipientContexts == null)
    {
      recipientContexts = new HashMap<Long, String>();
    }

    return recipientContexts;
  }

  public void setRecipientContexts(final Map<Long, String> map)
  {
    recipientContexts = map;
  }

  /**
   * Creates the commodity on first use and links it back to this event; methods that must not
   * create one test the field or use hasEventCommodity.
   */
  public EventCommodity getEventCommodity()
  {

    if (eventCommodity == null)
    {
      eventCommodity = new EventCommodity();
      eventCommodity.setEvent(this);
    }

    return eventCommodity;
  }

  public boolean hasEventCommodity()
  {
    return (eventCommodity != null);
  }

  public VoiceMessage getVoiceMessage()
  {
    return voiceMessage;
  }

  public void setVoiceMessage(final VoiceMessage voiceMessage)
  {
    this.voiceMessage = voiceMessage;
  }

  public String getLastActionUser()
  {
    return lastActionUser;
  }

  /**
   * Null is ignored, so once set the last action user cannot be cleared through this method.
   */
  public void setLastActionUser(final String lastActionUser)
  {
    if (lastActionUser != null)
    {
      this.lastActionUser = lastActionUser;
    }
  }

  /**
   * Returns true without any check when there is no commodity; otherwise a domain is required, or
   * IllegalStateException is thrown.
   */
  public boolean finalValidateTokens(final AuditService auditService)
  {

    if (eventCommodity != null)
    {
      if (getDomain() == null)
      {
        throw new IllegalStateException(STRINGS[13]);
      }

      final Date startTime = new Date();

      final Collection<CommodityField> eventFields = eventCommodity.getData().values();

      // The && short-circuits: if any required predicate is missing, value validation and its
      // audit events are skipped.
      final boolean result = checkRequiredPredicatesPresent(eventFields, getDomain().getPredicates(), auditService) &&
          performPredicateValidation(eventFields, getDomain().getPredicates(), auditService);

      if (getLogger().isDebugEnabled())
      {
        // Elapsed milliseconds are computed and logged only when debug logging is on.
        final long duration = new Date().getTime() - startTime.getTime();
        logDebug(LogMessages.METHOD_DURATION, new Object[]{STRINGS[14], getId(), duration});
      }

      return result;
    }
    else
    {
      return true;
    }
  }

  /**
   * Checks every field against a 4000 limit and warns for each one that is over it, so all
   * oversize fields are reported. A field whose longest value is 4001 makes the result false,
   * while exactly 4000 passes.
   */
  public boolean checkMaxPredicateValueLength()
  {
    final boolean flag = EventStatus.z;
    boolean result = true;

    if (eventCommodity != null)
    {
      final Collection<CommodityField> eventFields = eventCommodity.getData().values();

      for (final CommodityField field : eventFields)
      {
        if (field.getMaxValueLength() > 4000)
        {

          logWarn(LogMessages.EVENT_TOKEN_TRUNCATED, new Object[]{getIncidentId(), field.getName(), field.getMaxValueLength(), 4000});

          result = false;
        }

        if (flag)
        {
          break;
        }
      }
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  boolean performPredicateValidation(final Collection<CommodityField> eventFields, final Collection<Predicate> predicates, final AuditService auditService)
  {
    final boolean flag = EventStatus.z;
    boolean result = true;

    int predicateCount = 0;

    // Fields are keyed by lower-cased name so predicate lookup ignores case; if two names differ
    // only in case, the later field replaces the earlier.
    final Map fieldMap = new HashMap();

    for (final CommodityField field : eventFields)
    {
      fieldMap.put(field.getName().toLowerCase(), field);

      if (flag)
      {
        break;
      }
    }

    CommodityField field;

    for (final Predicate predicate : predicates)
    {
      // Only predicates flagged for value validation are checked, and a predicate with no matching
      // field passes.
      if (predicate.isValidateValues())
      {
        validation:
        if ((field = (CommodityField) fieldMap.get(predicate.getName().toLowerCase())) != null)
        {
          if (predicate.isListPredicate())
          {
            result = performListPredicateValidation(predicate, field, auditService);

            if (!flag)
            {
              // The labelled break skips the text check, so a predicate that is both list and text
              // runs only the list check unless EventStatus.z is set.
              break validation;
            }
          }

          if (predicate.isTextPredicate())
          {
            result = performTextPredicateValidation(predicate, field, auditService);
          }
        }

        // Each failing predicate adds to the count and result is reset, so one failure does not
        // carry over to the next predicate; true is returned only if none failed.
        if (!result)
        {
          predicateCount++;
          result = true;
        }
      }

      if (flag)
      {
        break;
      }
    }

    return predicateCount == 0;
  }

  @SuppressWarnings("unchecked")
  private boolean performListPredicateValidation(final Predicate predicate, final CommodityField field, final AuditService auditService)
  {
    final boolean flag = EventStatus.z;
    boolean result = true;

    // If the predicate allows values but the field has none, the check fails at once with no
    // warning or audit event.
    if ((predicate.getValues() != null) && (predicate.getValues().size() > 0))
    {
      if ((field.getValues() == null) || (field.getValues().size() == 0))
      {
        result = false;

        if (!flag)
        {
          return result;
        }
      }
    }

    // Every value not in the allowed list gets its own warning and audit event, and the loop goes
    // on, so all bad values are recorded. For example allowed [HIGH, LOW] and field [HIGH, MID, X]
    // writes two audit events and returns false.
    for (final String value : field.getValues())
    {
      if (!predicate.getValues().contains(value))
      {
        logWarn(LogMessages.PREDICATE_FAILED_LIST_VALIDATION, new Object[]{predicate.getName(), value});

        final List<String> args = new ArrayList<String>();
        args.add(predicate.getName());
        args.add(value);

        auditService.saveOrUpdateAuditEvent(ProcessAuditEvent.createEventWithMessageList(getId(), AlarmPointAuditEventType.EVENT_INVALID_PREDICATE_FAILED_LIST_VALIDATION, args, getCompanyId()));

        result = false;
      }

      if (flag)
      {
        break;
      }
    }

    return result;
  }

  private boolean performTextPredicateValidation(final Predicate predicate, final CommodityField field, final AuditService auditService)
  {

    boolean result = true;

    final String regEx = predicate.getValidateRegularExpression();

    Pattern pattern;

    final String fieldValue = field.getStringRepresentationOfValue();

    try
    {
      // The pattern is compiled on every call and is case-insensitive; matches() needs the whole
      // value to match, so "[0-9]+" accepts "123" but not "123a".
      pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
      final Matcher matcher = pattern.matcher(fieldValue);
      result = matcher.matches();
    }
    catch (final PatternSyntaxException pz)
    {
      getLogger().warn(pz);
      result = false;
    }

    if (!result)
    {
      logWarn(LogMessages.PREDICATE_FAILED_PATTERN_VALIDATION, new Object[]{predicate.getName(), fieldValue});

      final List<String> args = Arrays.asList(new String[]{predicate.getName(), fieldValue});

      auditService.saveOrUpdateAuditEvent(ProcessAuditEvent.createEventWithMessageList(getId(), AlarmPointAuditEventType.EVENT_INVALID_PREDICATE_FAILED_STRING_VALIDATION, args, getCompanyId()));
    }

    return result;
  }

  /**
   * Only checks that a field with the same name exists, ignoring case; its value is not looked at.
   * Each missing required predicate writes one warning and one audit event, and all of them are
   * checked before returning.
   */
  @SuppressWarnings("unchecked")
  boolean checkRequiredPredicatesPresent(final Collection<CommodityField> eventFields, final Collection<Predicate> predicates, final AuditService auditService)
  {
    final boolean flag = EventStatus.z;
    int predicateCount = 0;
    boolean predicateFound = false;

    for (final Predicate requiredPredicate : predicates)
    {
      if (requiredPredicate.isRequired())
      {
        predicateFound = false;
        for (final CommodityField field : eventFields)
        {
          if (field.getName().equalsIgnoreCase(requiredPredicate.getName()))
          {
            predicateFound = true;
            if (!flag)
            {
              break;
            }
          }

          if (flag)
          {
            break;
          }
        }

        if (!predicateFound)
        {
          logWarn(LogMessages.PREDICATE_FAILED_REQUIRED_VALIDATION, new Object[]{requiredPredicate.getName()});

          predicateCount++;

          auditService.saveOrUpdateAuditEvent(ProcessAuditEvent.createEvent(getId(), AlarmPointAuditEventType.EVENT_INVALID_PREDICATE_MISSING, requiredPredicate.getName(), Long.valueOf(getCompanyId())));
        }
      }

      if (flag)
      {
        break;
      }
    }

    return predicateCount == 0;
  }

  public void setCompanyName(final String companyName)
  {
    this.companyName = companyName;
  }

  public String getCompanyName()
  {
    return companyName;
  }

  /**
   * Reads COMPANY_KEY from the event data, not the companyName field, and returns null without
   * creating a commodity when none exists.
   */
  public String extractCompanyName()
  {
    if (eventCommodity != null)
    {
      return getEventCommodity().getStringValue(COMPANY_KEY);
    }

    return null;
  }

  public void filterStringData()
  {
    if (eventCommodity != null)
    {
      eventCommodity.filterStringData();
    }
  }

  public Conference getConference()
  {
    return conference;
  }

  public void setConference(final Conference conference)
  {
    this.conference = conference;
  }

  /**
   * Rejecting null keeps the assertion in getPriority true, since the field also starts non-null.
   */
  public void setPriority(final Priority priority)
  {
    if (priority == null)
    {
      throw new IllegalArgumentException(STRINGS[16]);
    }

    this.priority = priority;
  }

  public Priority getPriority()
  {
    assert priority != null;

    return priority;
  }

  /**
   * Includes only the fields appended below, so priority, conference, dates and version do not
   * appear. When EventStatus.z is set, calling it flips AlarmPointObject.z.
   */
  public String toString()
  {
    final boolean flag = EventStatus.z;
    final StringBuilder s = new StringBuilder(STRINGS[1]);
    s.append(getId())
        .append(STRINGS[6]).append(incidentId).append('\'')
        .append(STRINGS[2]).append(companyId)
        .append(STRINGS[4]).append(companyName).append('\'')
        .append(STRINGS[8]).append(lastActionUser).append('\'')
        .append(STRINGS[3]).append(subscriptions)
        .append(STRINGS[10]).append(sourceNotifications)
        .append(STRINGS[7]).append(node)
        .append(STRINGS[9]).append(recipientContexts)
        .append(STRINGS[5]).append(voiceMessage)
        .append('}');

    if (flag) AlarmPointObject.z = !AlarmPointObject.z;
    return s.toString();
  }

  public boolean isApplicationMessage()
  {
    // A null domain name gives false, since equalsIgnoreCase(null) is false.
    return STRINGS[15].equalsIgnoreCase(getDomainName());
  }

  public String getConferenceBridge()
  {

    // Yields the text "true" or "false".
    return String.valueOf(isConferenceBridge());
  }

  public boolean isConferenceBridge()
  {
    return getConference() != null;
  }

  public boolean hasAttachments()
  {
    // Calls getEventCommodity, so it creates an empty commodity when none exists, after which
    // hasEventCommodity returns true.
    return getEventCommodity().fieldExists(STRINGS[12]);
  }

  public boolean isDevMessage()
  {

    // Needs an incident id; create always sets one, but an event built with the constructor alone
    // has none.
    return getIncidentId().startsWith(STRINGS[0]);
  }

  public boolean isRebRecordingMessage()
  {
    // The domain name is compared first and with case, so the commodity is created only when it
    // matches.
    return STRINGS[17].equals(getDomainName()) && getEventCommodity().getBooleanValue(STRINGS[18]);
  }

  public Long getMessagePanelId()
  {
    return messagePanelId;
  }

  public void setMessagePanelId(final Long messagePanelId)
  {
    this.messagePanelId = messagePanelId;
  }

  public Date getTerminationDate()
  {
    return terminationDate;
  }

  public void setTerminationDate(final Date terminationDate)
  {
    this.terminationDate = terminationDate;
  }

  /**
   * Returns the event version.
   *
   * @return version
   */
  public long getVersion()
  {
    return version;
  }

  public void setVersion(final long version)
  {
    this.version = version;
  }

  /**
   * Both feature checks ask EventVersion about the stored version, so setVersion changes their
   * answers.
   */
  public boolean forbidRuntimeAuditData()
  {
    return EventVersion.FORBID_RUNTIME_AUDIT_DATA_VERSION.isVersionSupport(version);
  }

  public boolean alertReportBasedOnAuditReportData()
  {
    return EventVersion.ALERT_REPORT_FROM_AUDIT_REPORT_VERSION.isVersionSupport(version);
  }

  public Long getPresentationId()
  {
    return presentationId;
  }

  public void setPresentationId(final Long presentationId)
  {
    this.presentationId = presentationId;
  }

  /**
   * Twenty entries, indexes 0 to 19, filled by the first static block and transformed in place by
   * the second.
   */
  private static final String[] STRINGS = new String[20];

  static
  {
    STRINGS[0] = "";
    STRINGS[1] = "";
    STRINGS[2] = "";
    STRINGS[3] = "";
    STRINGS[4] = "";
    STRINGS[5] = "";
    STRINGS[6] = "";
    STRINGS[7] = "";
    STRINGS[8] = "";
    STRINGS[9] = "";
    STRINGS[10] = "";
    STRINGS[11] = "";
    STRINGS[12] = "";
    STRINGS[13] = "";
    STRINGS[14] = "";
    STRINGS[15] = "";
    STRINGS[16] = "";
    STRINGS[17] = "";
    STRINGS[18] = "";
    STRINGS[19] = "";
  }

  /**
   * Static blocks run in textual order, so this runs after the array is filled; run first,
   * toCharArray would hit null entries.
   */
  static
  {
    //decrypt strings
    for (int i = 0; i < STRINGS.length; i++)
    {
      final char[] chars = STRINGS[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        final int key;
        // The key cycles through five fixed values by character position, so characters 0 and 5
        // use the same key.
        switch (j % 5)
        {
          case 0:
            key = 28;
            break;
          case 1:
            key = 120;
            break;
          case 2:
            key = 24;
            break;
          case 3:
            key = 62;
            break;
          default:
            key = 9;
            break;
        }
        // XOR of a char and an int gives an int, so the result is cast back to char.
        chars[j] = (char) (chars[j] ^ key);
      }
      // Interning makes equal results share one String instance.
      STRINGS[i] = new String(chars).intern();
    }
  }
}
