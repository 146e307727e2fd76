package com.mitebex.apex.model;

import java.util.Set;

/**
 * A team whose members are the people that match its criteria.
 */
public interface DynamicTeam extends GroupableRecipient {

    /** Returns the people who are members now. */
    Set<Person> getMembers();

    /** Sets the people who are members now. */
    void setMembers(Set<Person> members);

    /** Returns true if the person is a member. */
    boolean hasMember(Person person);
}
