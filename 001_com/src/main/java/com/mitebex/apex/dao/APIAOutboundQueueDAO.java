package com.mitebex.apex.dao;

import com.mitebex.apex.model.apia.OutboundMessage;
import java.util.List;

/** Data access operations, implemented by APIAOutboundQueueDAOImpl. */
public interface APIAOutboundQueueDAO
{
    /** Enqueue. */
    void enqueue(OutboundMessage message);

    /** Dequeue. */
    List<String> dequeue(long companyId, String username, String[] queueNames, int count);

    /** Update old message. */
    void updateOldMessage(long timeOutMillisecond);

    /** Delete old message. */
    List<OutboundMessage> deleteOldMessage(long timeOutMillisecond);
}
