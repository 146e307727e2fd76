package com.mitebex.apex.component.communication;

import com.mitebex.apex.model.event.Event;

/**
 * The commodity of an event: its variables (tokens).
 */
public class EventCommodity extends Commodity {
    private static final long serialVersionUID = 1L;

    private transient Event event;

    /** Returns EVENT. */
    @Override
    public CommodityType getCommodityType() {
        return CommodityType.EVENT;
    }

    /** Returns the event. */
    public Event getEvent() {
        return event;
    }

    /** Sets the event. */
    public void setEvent(Event event) {
        this.event = event;
    }
}
