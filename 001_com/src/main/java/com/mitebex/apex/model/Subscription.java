package com.mitebex.apex.model;

import com.mitebex.apex.model.time.Timeframe;

import java.util.Set;

/**
 * A subscription: recipients who receive the events of a subscription domain, within a timeframe.
 */
public interface Subscription extends DurableModelObject {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the subscription domain. */
    SubscriptionDomain getSubscriptionDomain();

    /** Sets the subscription domain. */
    void setSubscriptionDomain(SubscriptionDomain subscriptionDomain);

    /** Returns the recipients. */
    Set<GroupableRecipient> getRecipients();

    /** Removes the recipient with the given id. */
    void removeRecipient(long recipientId);

    /** Returns the people who manage the subscription. */
    Set<Person> getManagers();

    /** Returns the timeframe in which the subscription is in effect, or null. */
    Timeframe getTimeFrame();

    /** Sets the timeframe in which the subscription is in effect. */
    void setTimeFrame(Timeframe timeFrame);
}
