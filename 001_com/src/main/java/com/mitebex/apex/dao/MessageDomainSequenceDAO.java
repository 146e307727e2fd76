package com.mitebex.apex.dao;

import com.mitebex.apex.model.messaging.MessageDomain;

/** Data access operations, implemented by MessageDomainSequenceDAOImpl. */
public interface MessageDomainSequenceDAO
{
    /** Increments the message number of the message domain and returns the new value. */
    long nextMessageNumber(MessageDomain messageDomain);
}
