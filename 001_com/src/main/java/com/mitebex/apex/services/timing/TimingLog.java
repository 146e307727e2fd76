/*
 * Holds one timing record: a required type label and event, plus an optional node, duration,
 * notification, parent notification, creation date and database id. Each static factory picks its
 * type label from the STRINGS table by a fixed index and passes the event, either as given or read
 * from the notification. Factories go through the six-argument constructor, which stamps the
 * current time, except the escalation factory, which backdates the creation date by the duration.
 * Records compare by id, so ordering only works once ids are set.
 */
package com.mitebex.apex.services.timing;

import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.notifications.Notification;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TimingLog implements Comparable<TimingLog> {
  private Long id;
  private String type;
  private Event event;
  private Date createDate;
  private Node node;
  private Long duration;
  private Notification notification;
  private Notification parent;

  /**
   * Filled once by the static block, one entry per literal, before any factory or constructor
   * runs; factories and the constructor's error messages index into it, so every index used (0 to
   * 14) must stay below its 15 entries.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  // Decodes an obfuscated string literal.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles with the character position modulo 5. For example, position 7 gives 7 % 5
      // = 2 and mask 101. Because XOR undoes itself, running the result through again returns the
      // input.
      switch (i % 5) {
        case 0:
          mask = 62;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 101;
          break;
        case 3:
          mask = 114;
          break;
        default:
          mask = 17;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning returns the canonical instance, so equal results share one String object.
    return new String(chars).intern();
  }
  
  /**
   * Factories that take a Notification call getEvent on it, so a null notification throws
   * NullPointerException. Those that take an Event pass it straight through, and the constructor
   * rejects a null one.
   */
  public static TimingLog newEventInjected(Event event) {
    return new TimingLog(STRINGS[13], event, null, null, null, null);
  }
  
  public static TimingLog newResolutionStarted(Event event, Node node) {
    return new TimingLog(STRINGS[7], event, node, null, null, null);
  }
  
  public static TimingLog newNotificationResolved(Node resolvedNode, Notification resolved,
      Notification parent) {
    return new TimingLog(STRINGS[1], resolved.getEvent(), resolvedNode,
        null, resolved, parent);
  }
  
  public static TimingLog newSuspendedDueToTimeframe(Node node, Notification notification,
      Long durationMillis) {
    
    return new TimingLog(STRINGS[10], notification.getEvent(), node,
        durationMillis, notification, null);
  }
  
  public static TimingLog newSuspendedDueToEscalation(Node node, Notification notification,
      Long durationMillis) {
    
    // The start is now minus the duration; at now = 1,000,000 ms with 30,000 ms it is 970,000 ms.
    // A null durationMillis throws NullPointerException on unboxing.
    Date suspendedStart = new Date(System.currentTimeMillis() - durationMillis);
    
    Event event = notification.getEvent();
    TimingLog timing = 
        new TimingLog(null, STRINGS[9], event, suspendedStart, 
            node, durationMillis, notification, null);
    
    return timing;
  }
  
  public static TimingLog newSuspendedDueToDeviceDelay(Node node, Notification notification,
      Long durationMillis) {
    
    return new TimingLog(STRINGS[14], notification.getEvent(),
        node, durationMillis, notification, null);
  }
  
  public static TimingLog newDeviceEngineQueued(Node node, Notification notification,
      Notification parent) {
    return new TimingLog(STRINGS[12], notification.getEvent(), node,
        null, notification, parent);
  }
  
  public static TimingLog newProtocolProviderBatchStarting(Node resolvedNode,
      Notification resolved) {
    return new TimingLog(STRINGS[6], resolved.getEvent(),
        resolvedNode, null, resolved, null);
  }
  
  public static TimingLog newProtocolProviderDelivering(Node resolvedNode,
      Notification resolved) {
    return new TimingLog(STRINGS[11], resolved.getEvent(),
        resolvedNode, null, resolved, null);
  }
  
  public static TimingLog newProtocolProviderDelivered(Node resolvedNode,
      Notification resolved) {
    return new TimingLog(STRINGS[0], resolved.getEvent(),
        resolvedNode, null, resolved, null);
  }
  
  public static TimingLog newEventSuspended(Node node, Event event) {
    return new TimingLog(STRINGS[5], event, node, null, null, null);
  }
  
  public static TimingLog newEventResumed(Node node, Event event) {
    return new TimingLog(STRINGS[8], event, node, null, null, null);
  }
  
  public static TimingLog newEventClosed(Node resolvedNode, Event event) {
    return new TimingLog(STRINGS[4], event, resolvedNode, null, null, null);
  }
  

  /**
   * Leaves every field null and skips the type and event checks the other constructors apply.
   */
  public TimingLog() {
    
  }
  
  public TimingLog(Long id, String type, Event event, Date createDate, Node node, Long duration,
      Notification notification, Notification parent) {
    
    this.id = id;
    
    // Only type and event are required; id, createDate, node, duration, notification and parent
    // may all be null.
    if (type == null) {
      throw new IllegalArgumentException(STRINGS[2]);
    }
    
    if (event == null) {
      throw new IllegalArgumentException(STRINGS[3]);
    }
    
    this.type = type;
    this.event = event;
    this.node = node;
    this.duration = duration;
    this.notification = notification;
    this.parent = parent;
    this.createDate = createDate;
  }
  
  public TimingLog(String type, Event event, Node node, Long duration, Notification notification,
      Notification parent) {
    
    // The id stays null until setId or a row mapping supplies one, and the creation date is the
    // moment of construction.
    this(null, type, event, new Date(), node, duration, notification, parent);
  }
  
  public Long getId() {
    return id;
  }
  public void setId(Long id) {
    this.id = id;
  }
  public String getType() {
    return type;
  }
  /**
   * Unlike the constructor, this setter and setEvent accept null.
   */
  public void setType(String type) {
    this.type = type;
  }
  public Event getEvent() {
    return event;
  }
  public void setEvent(Event event) {
    this.event = event;
  }
  public Date getCreateDate() {
    return createDate;
  }
  public void setCreateDate(Date createDate) {
    this.createDate = createDate;
  }
  public Node getNode() {
    return node;
  }
  public void setNode(Node node) {
    this.node = node;
  }
  public Long getDuration() {
    return duration;
  }
  public void setDuration(Long duration) {
    this.duration = duration;
  }
  public Notification getNotification() {
    return notification;
  }
  public void setNotification(Notification notification) {
    this.notification = notification;
  }
  public Notification getParent() {
    return parent;
  }
  public void setParent(Notification parent) {
    this.parent = parent;
  }

  @Override
  public String toString() {
    // Prints only id, type and creation date, without field names, so related objects are not
    // rendered.
    return new ToStringBuilder(this)
      .append(id)
      .append(type)
      .append(createDate)
      .toString();
  }

  @Override
  public int compareTo(TimingLog o) {
    // Both ids must be non-null. Records made by the factories have a null id until setId is
    // called, so comparing them throws NullPointerException.
    return this.id.compareTo(o.id);
  }
}
