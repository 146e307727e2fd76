package com.mitebex.apex.dao;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.Subscription;
import java.util.List;

/** A page of subscriptions with their recipients, the page count and total. */
public interface SubscriptionsPage {

    /** Get subscriptions. */
    List<Subscription> getSubscriptions();

    /** Set subscriptions. */
    void setSubscriptions(List<Subscription> subscriptions);

    /** Get recipients. */
    List<Recipient> getRecipients();

    /** Set recipients. */
    void setRecipients(List<Recipient> subscriptionRecipients);

    /** Get number of pages. */
    int getNumberOfPages();

    /** Set number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Get number of subscriptions. */
    int getNumberOfSubscriptions();

    /** Set number of subscriptions. */
    void setNumberOfSubscriptions(int totalSubscriptions);
}
