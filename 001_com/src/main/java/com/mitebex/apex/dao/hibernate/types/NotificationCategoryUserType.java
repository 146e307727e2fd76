package com.mitebex.apex.dao.hibernate.types;

import com.mitebex.apex.model.notifications.NotificationCategory;

/** Maps {@link NotificationCategory} to a column holding the constant's name. */
public class NotificationCategoryUserType extends AbstractEnumUserType<NotificationCategory> {

    /** Creates the type. */
    public NotificationCategoryUserType() {
        super(NotificationCategory.class);
    }
}
