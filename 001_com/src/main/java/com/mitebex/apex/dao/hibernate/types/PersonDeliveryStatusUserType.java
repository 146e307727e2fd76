package com.mitebex.apex.dao.hibernate.types;

import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatus;

/** Maps {@link PersonDeliveryStatus} to a column holding the constant's name. */
public class PersonDeliveryStatusUserType extends AbstractEnumUserType<PersonDeliveryStatus> {

    /** Creates the type. */
    public PersonDeliveryStatusUserType() {
        super(PersonDeliveryStatus.class);
    }
}
