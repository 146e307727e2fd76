package com.mitebex.apex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A template of a team.
 */
public class TeamTemplateImpl extends AlarmPointModelObject implements TeamTemplate {

    private static final long serialVersionUID = 1L;

    private String name;
    private Person owner;
    private List<GroupableRecipient> members;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Person getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Person owner) {
        this.owner = owner;
    }

    @Override
    public List<GroupableRecipient> getMembers() {
        if (members == null) {
            members = new ArrayList<GroupableRecipient>();
        }
        return members;
    }

    /** Sets the members in order. */
    public void setMembers(List<GroupableRecipient> members) {
        this.members = members;
    }

    @Override
    public void removeMember(GroupableRecipient member) {
        getMembers().remove(member);
    }
}
