package com.quabelor.reb.client.personprofile;

import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.NullUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A person profile of an organization: sections of properties kept for each person. */
public class PersonProfile extends AbstractModelWithUuid {

    private static final long serialVersionUID = 1L;

    private long orgId;
    private String name;
    private String description;
    private List<PersonProfileSection> sections = new ArrayList<PersonProfileSection>();

    /** Creates an empty profile. */
    public PersonProfile() {
    }

    /** Creates a profile of the organization. */
    public PersonProfile(long orgId, String name) {
        this.orgId = orgId;
        this.name = name;
    }

    /** Returns the organization id. */
    public long getOrgId() {
        return orgId;
    }

    /** Sets the organization id. */
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description, or an empty string. */
    public String getDescription() {
        return NullUtil.nullCleanString(description);
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Returns the sections. */
    public List<PersonProfileSection> getSections() {
        return sections;
    }

    /** Removes the given sections. */
    public void removeAllSections(List<PersonProfileSection> removed) {
        sections.removeAll(removed);
    }

    /** Returns the properties of all items of all sections. */
    public Set<Property> getProperties() {
        Set<Property> properties = new LinkedHashSet<Property>();
        for (PersonProfileSection section : sections) {
            for (PersonProfileSectionItem item : section.getItems()) {
                properties.add(item.getProperty());
            }
        }
        return properties;
    }
}
