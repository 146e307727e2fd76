package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Predicate;

/**
 * Persistent implementation of {@link EnhancedMessagePredicate}.
 */
public class EnhancedMessagePredicateImpl extends AlarmPointModelObject implements EnhancedMessagePredicate {

    private static final long serialVersionUID = 1L;

    private EnhancedMessage enhancedMessage;
    private Predicate predicate;
    private String value;

    /** Returns the enhanced message. */
    @Override
    public EnhancedMessage getEnhancedMessage() {
        return enhancedMessage;
    }

    /** Sets the enhanced message. */
    @Override
    public void setEnhancedMessage(EnhancedMessage enhancedMessage) {
        this.enhancedMessage = enhancedMessage;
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

    /** Returns the value. */
    @Override
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
