package com.quabelor.reb.client.personprofile;

import com.quabelor.reb.client.SectionItem;
import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.NullUtil;

/** A property placed in a section of a person profile. */
public class PersonProfileSectionItem extends AbstractModelWithUuid implements SectionItem {

    private static final long serialVersionUID = 1L;

    private Property property;
    private boolean multiLine;
    private boolean required;

    protected PersonProfileSectionItem() {
    }

    /** Creates an item for the property. */
    public PersonProfileSectionItem(Property property) {
        NullUtil.assertNotNull(property, "property must not be null");
        this.property = property;
    }

    @Override
    public Property getProperty() {
        return property;
    }

    @Override
    public boolean isMultiLine() {
        return multiLine;
    }

    /** Sets whether the field spans several lines. */
    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    /** Sets whether a value must be given. */
    public void setRequired(boolean required) {
        this.required = required;
    }
}
