package com.mitebex.apex.dao;

import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.model.scheduling.ScheduledMessage;
import java.util.List;

/** A page of scheduled messages (and the event templates behind them) with the page count and total. */
public interface ScheduledMessagesPage {

    /** Get scheduled messages. */
    List<ScheduledMessage> getScheduledMessages();

    /** Set scheduled messages. */
    void setScheduledMessages(List<ScheduledMessage> scheduledMessages);

    /** Get number of pages. */
    int getNumberOfPages();

    /** Set number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Get number of scheduled messages. */
    int getNumberOfScheduledMessages();

    /** Set number of scheduled messages. */
    void setNumberOfScheduledMessages(int totalScheduledMessages);

    /** Get event templates. */
    List<EventTemplate> getEventTemplates();

    /** Set event templates. */
    void setEventTemplates(List<EventTemplate> eventTemplates);
}
