package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Predicate;

/**
 * Persistent implementation of {@link MessageDomainPredicate}.
 */
public class MessageDomainPredicateImpl extends AlarmPointModelObject implements MessageDomainPredicate {

    private static final long serialVersionUID = 1L;

    private MessageDomain messageDomain;
    private Predicate predicate;
    private boolean visible;
    private boolean required;
    private int rankingNumber;

    /** Returns the message domain. */
    @Override
    public MessageDomain getMessageDomain() {
        return messageDomain;
    }

    /** Sets the message domain. */
    @Override
    public void setMessageDomain(MessageDomain messageDomain) {
        this.messageDomain = messageDomain;
    }

    /** Returns the predicate. */
    @Override
    public Predicate getPredicate() {
        return predicate;
    }

    /** Sets the predicate. */
    @Override
    public void setPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    /** Returns the visible. */
    @Override
    public boolean isVisible() {
        return visible;
    }

    /** Sets the visible. */
    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Returns the required. */
    @Override
    public boolean isRequired() {
        return required;
    }

    /** Sets the required. */
    @Override
    public void setRequired(boolean required) {
        this.required = required;
    }

    /** Returns the ranking number. */
    @Override
    public int getRankingNumber() {
        return rankingNumber;
    }

    /** Sets the ranking number. */
    @Override
    public void setRankingNumber(int rankingNumber) {
        this.rankingNumber = rankingNumber;
    }
}
