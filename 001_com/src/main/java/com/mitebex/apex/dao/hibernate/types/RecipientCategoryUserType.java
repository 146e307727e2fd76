package com.mitebex.apex.dao.hibernate.types;

import com.mitebex.apex.model.RecipientCategory;

/** Maps {@link RecipientCategory} to a column holding the constant's name. */
public class RecipientCategoryUserType extends AbstractEnumUserType<RecipientCategory> {

    /** Creates the type. */
    public RecipientCategoryUserType() {
        super(RecipientCategory.class);
    }
}
