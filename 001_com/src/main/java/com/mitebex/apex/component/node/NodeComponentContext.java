package com.mitebex.apex.component.node;

import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;

/**
 * What a running node component sees of its node: its own model, and the message bus it posts to.
 */
public interface NodeComponentContext {

    /** Returns the model of the running component. */
    NodeComponentModel getNodeComponentModel();

    /** Posts a message on the message bus. */
    void post(MessageBusMessageImpl message);

    /** Declares that the component publishes messages of the given class. */
    void publish(Class<?> messageClass);
}
