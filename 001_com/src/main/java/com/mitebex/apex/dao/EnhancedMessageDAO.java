package com.mitebex.apex.dao;

import com.mitebex.apex.model.Recipient;

/** Data access operations, implemented by EnhancedMessageDAOImpl. */
public interface EnhancedMessageDAO
{
    /** Orphan recipient enhanced messages. */
    void orphanRecipientEnhancedMessages(Recipient recipient);
}
