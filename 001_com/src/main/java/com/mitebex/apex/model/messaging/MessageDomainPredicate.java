package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.Predicate;

/**
 * A predicate of an event domain that the scenarios of a message domain may set.
 */
public interface MessageDomainPredicate {

    /** Returns the message domain. */
    MessageDomain getMessageDomain();

    /** Sets the message domain. */
    void setMessageDomain(MessageDomain messageDomain);

    /** Returns the predicate. */
    Predicate getPredicate();

    /** Sets the predicate. */
    void setPredicate(Predicate predicate);

    /** Returns the visible. */
    boolean isVisible();

    /** Sets the visible. */
    void setVisible(boolean visible);

    /** Returns the required. */
    boolean isRequired();

    /** Sets the required. */
    void setRequired(boolean required);

    /** Returns the ranking number. */
    int getRankingNumber();

    /** Sets the ranking number. */
    void setRankingNumber(int rankingNumber);

    /** Returns the database id. */
    long getId();
}
