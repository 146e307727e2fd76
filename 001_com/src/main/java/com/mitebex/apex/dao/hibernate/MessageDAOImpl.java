package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.MessageDAO;
import com.mitebex.foundation.component.communication.MessageBus;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;

/** Implementation of the MessageDAO interface: injects the messages by posting them on the message bus. */
public class MessageDAOImpl implements MessageDAO {

    private MessageBus messageBus;

    /** Posts the message, which must be a bus message, on the message bus. */
    @Override
    public void injectMessage(Object message) {
        if (!(message instanceof MessageBusMessageImpl)) {
            throw new IllegalArgumentException("Not a message bus message: " + message);
        }
        if (messageBus == null) {
            throw new IllegalStateException("No message bus to inject the message into");
        }
        messageBus.post((MessageBusMessageImpl) message);
    }

    /** Sets the message bus the messages are posted on. */
    public void setMessageBus(MessageBus messageBus) {
        this.messageBus = messageBus;
    }
}
