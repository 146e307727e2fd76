package com.quabelor.reb.client.personprofile;

import com.quabelor.reb.helper.AbstractModelWithUuid;

import java.util.ArrayList;
import java.util.List;

/** A titled section of a person profile, holding items. */
public class PersonProfileSection extends AbstractModelWithUuid {

    private static final long serialVersionUID = 1L;

    private String title;
    private List<PersonProfileSectionItem> items = new ArrayList<PersonProfileSectionItem>();

    /** Creates an empty section. */
    public PersonProfileSection() {
    }

    /** Creates a section with a title. */
    public PersonProfileSection(String title) {
        this.title = title;
    }

    /** Returns the title. */
    public String getTitle() {
        return title;
    }

    /** Sets the title. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Returns the items. */
    public List<PersonProfileSectionItem> getItems() {
        return items;
    }

    /** Adds an item. */
    public void addItem(PersonProfileSectionItem item) {
        items.add(item);
    }

    /** Removes the given items. */
    public void removeAllSectionItems(List<PersonProfileSectionItem> removed) {
        items.removeAll(removed);
    }
}
