package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Person;

/**
 * A person who monitors a sent enhanced message.
 */
public class EnhancedMessageMonitor extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private EnhancedMessage enhancedMessage;
    private Person person;

    /** Returns the enhanced message. */
    public EnhancedMessage getEnhancedMessage() {
        return enhancedMessage;
    }

    /** Sets the enhanced message. */
    public void setEnhancedMessage(EnhancedMessage enhancedMessage) {
        this.enhancedMessage = enhancedMessage;
    }

    /** Returns the person. */
    public Person getPerson() {
        return person;
    }

    /** Sets the person. */
    public void setPerson(Person person) {
        this.person = person;
    }
}
