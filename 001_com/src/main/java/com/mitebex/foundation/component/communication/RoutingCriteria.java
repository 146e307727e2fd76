package com.mitebex.foundation.component.communication;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * A set of routing properties with their values, used to match messages to subscribers.
 */
public class RoutingCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<RoutingProperty, String> properties = new EnumMap<RoutingProperty, String>(RoutingProperty.class);

    /** Sets the value of a property (replacing an earlier one). */
    public void add(RoutingProperty property, String value) {
        properties.put(property, value);
    }

    /** Returns the value of a property, or null. */
    public String get(RoutingProperty property) {
        return properties.get(property);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
