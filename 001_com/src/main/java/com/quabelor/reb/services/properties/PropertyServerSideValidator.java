package com.quabelor.reb.services.properties;

import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.client.properties.validation.PropertyValidator;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.validation.ValidationResults;

/** Server-side checks of a kind of property: the client checks plus those that need the property service. */
public abstract class PropertyServerSideValidator {

    public static int z;

    private final PropertyService service;
    private final PropertyValidator validator;

    /** Creates a validator with the service and the client checks. */
    protected PropertyServerSideValidator(PropertyService service, PropertyValidator validator) {
        this.service = service;
        this.validator = validator;
    }

    /** Returns the property service. */
    protected PropertyService getService() {
        return service;
    }

    /** Returns the client checks. */
    protected PropertyValidator getValidator() {
        return validator;
    }

    /** Checks the definition of a property. */
    public ValidationResults validateProperty(Property property) {
        return validator.validateProperty(property);
    }

    /** Checks a value given to a property. */
    public abstract ValidationResults validateValue(PropertyValue value);
}
