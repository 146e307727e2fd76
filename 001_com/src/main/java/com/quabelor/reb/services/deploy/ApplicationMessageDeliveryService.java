package com.quabelor.reb.services.deploy;

import com.mitebex.apex.model.Person;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.exceptions.ValidationException;
import java.util.List;

/** Sends a message of an application panel. */
public interface ApplicationMessageDeliveryService {

    /** Send application message. */
    long sendApplicationMessage(ApplicationMessageHeader applicationMessageHeader, List<PropertyValue> propertyValues, Person person, boolean hideSender) throws ValidationException;
}
