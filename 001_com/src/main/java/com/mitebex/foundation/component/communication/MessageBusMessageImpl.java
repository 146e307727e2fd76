package com.mitebex.foundation.component.communication;

import java.io.Serializable;

import org.apache.log4j.Logger;

import com.mitebex.foundation.type.Priority;

/**
 * Base of the messages sent on the message bus: priority, group, organization name, time to live, a transient flag, routing
 * properties, and the score by which a candidate subscriber is chosen (higher is better, 0 refuses).
 */
public abstract class MessageBusMessageImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    private Priority priority = Priority.MEDIUM;
    private String messageGroup;
    private String companyName;
    private long timeToLive;
    private boolean transientMessage;
    private final RoutingCriteria messageProperties = new RoutingCriteria();

    /** Returns the logger of the message's class. */
    protected Logger getLogger() {
        return Logger.getLogger(getClass());
    }

    /** Returns the priority. */
    public Priority getPriority() {
        return priority;
    }

    /** Sets the priority. */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /** Returns the group whose messages are handled in order, or null. */
    public String getMessageGroup() {
        return messageGroup;
    }

    /** Sets the group whose messages are handled in order. */
    public void setMessageGroup(String messageGroup) {
        this.messageGroup = messageGroup;
    }

    /** Returns the name of the organization the message belongs to. */
    public String getCompanyName() {
        return companyName;
    }

    /** Sets the name of the organization the message belongs to. */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /** Returns the time to live in milliseconds (0: no limit). */
    public long getTimeToLive() {
        return timeToLive;
    }

    /** Sets the time to live in milliseconds (0: no limit). */
    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /** Tells whether the message is transient (not persisted by the bus). */
    public boolean isTransient() {
        return transientMessage;
    }

    /** Sets whether the message is transient (not persisted by the bus). */
    public void setTransient(boolean transientMessage) {
        this.transientMessage = transientMessage;
    }

    /** Returns the routing properties of the message. */
    public RoutingCriteria getMessageProperties() {
        return messageProperties;
    }

    /** Scores a candidate subscriber by its routing criteria; by default every subscriber scores 1. */
    public int scoreSubscriber(RoutingCriteria criteria) {
        return 1;
    }

    /** Scores a candidate subscriber with the help of look-ups; by default as {@link #scoreSubscriber(RoutingCriteria)}. */
    public int scoreSubscriber(RoutingCriteria criteria, RoutingHelper helper) {
        return scoreSubscriber(criteria);
    }
}
