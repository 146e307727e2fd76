package com.mitebex.apex.model;

import com.mitebex.apex.model.time.Timeframe;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A subscription of recipients to the events of a subscription domain.
 */
public class SubscriptionImpl extends AlarmPointModelObject implements Subscription {

    private static final long serialVersionUID = 1L;

    private String name;
    private SubscriptionDomain subscriptionDomain;
    private Set<GroupableRecipient> recipients;
    private Set<Person> managers;
    private Timeframe timeFrame;
    private boolean deleted;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public SubscriptionDomain getSubscriptionDomain() {
        return subscriptionDomain;
    }

    @Override
    public void setSubscriptionDomain(SubscriptionDomain subscriptionDomain) {
        this.subscriptionDomain = subscriptionDomain;
    }

    @Override
    public Set<GroupableRecipient> getRecipients() {
        if (recipients == null) {
            recipients = new HashSet<GroupableRecipient>();
        }
        return recipients;
    }

    /** Sets the recipients. */
    public void setRecipients(Set<GroupableRecipient> recipients) {
        this.recipients = recipients;
    }

    @Override
    public void removeRecipient(long recipientId) {
        for (Iterator<GroupableRecipient> it = getRecipients().iterator(); it.hasNext();) {
            if (it.next().getId() == recipientId) {
                it.remove();
            }
        }
    }

    @Override
    public Set<Person> getManagers() {
        if (managers == null) {
            managers = new HashSet<Person>();
        }
        return managers;
    }

    /** Sets the people who manage the subscription. */
    public void setManagers(Set<Person> managers) {
        this.managers = managers;
    }

    @Override
    public Timeframe getTimeFrame() {
        return timeFrame;
    }

    @Override
    public void setTimeFrame(Timeframe timeFrame) {
        this.timeFrame = timeFrame;
    }

    @Override
    public boolean getIsDeleted() {
        return deleted;
    }

    @Override
    public void setIsDeleted(boolean value) {
        this.deleted = value;
    }

    /** Returns the comparator that orders subscriptions by name. */
    public static Comparator<Subscription> getSubscriptionNameComparator() {
        return new SubscriptionNameComparator();
    }

    /** Returns the comparator that orders subscriptions by the name of their subscription domain. */
    public static Comparator<Subscription> getSubscriptionDomainComparator() {
        return new SubscriptionDomainComparator();
    }

    private static int compareText(String a, String b) {
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    /** Orders subscriptions by name, ignoring case. */
    public static class SubscriptionNameComparator implements Comparator<Subscription>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Subscription s1, Subscription s2) {
            return compareText(s1.getName(), s2.getName());
        }
    }

    /** Orders subscriptions by the name of their subscription domain, then by name. */
    public static class SubscriptionDomainComparator implements Comparator<Subscription>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Subscription s1, Subscription s2) {
            String d1 = s1.getSubscriptionDomain() == null ? null : s1.getSubscriptionDomain().getName();
            String d2 = s2.getSubscriptionDomain() == null ? null : s2.getSubscriptionDomain().getName();
            int result = compareText(d1, d2);
            return result != 0 ? result : compareText(s1.getName(), s2.getName());
        }
    }
}
