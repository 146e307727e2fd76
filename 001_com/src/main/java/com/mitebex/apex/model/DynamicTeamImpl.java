package com.mitebex.apex.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A team whose members are the people that match its criteria.
 */
public class DynamicTeamImpl extends GroupableRecipientImpl implements DynamicTeam {

    private static final long serialVersionUID = 1L;

    private Set<Person> members;

    /** Creates a dynamic team. */
    public DynamicTeamImpl() {
        setCategory(RecipientCategory.DYNAMIC_TEAM);
    }

    @Override
    public Set<Person> getMembers() {
        if (members == null) {
            members = new HashSet<Person>();
        }
        return members;
    }

    @Override
    public void setMembers(Set<Person> members) {
        this.members = members;
    }

    @Override
    public boolean hasMember(Person person) {
        return person != null && getMembers().contains(person);
    }
}
