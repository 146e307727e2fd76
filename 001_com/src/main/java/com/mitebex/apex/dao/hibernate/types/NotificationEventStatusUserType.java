package com.mitebex.apex.dao.hibernate.types;

import com.mitebex.apex.model.notifications.NotificationEventStatus;

/** Maps {@link NotificationEventStatus} to a column holding the constant's name. */
public class NotificationEventStatusUserType extends AbstractEnumUserType<NotificationEventStatus> {

    /** Creates the type. */
    public NotificationEventStatusUserType() {
        super(NotificationEventStatus.class);
    }
}
