package com.mitebex.apex.model;

import java.util.List;

/**
 * A template of a team: a named list of members that teams can be made from.
 */
public interface TeamTemplate {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the person who owns the template. */
    Person getOwner();

    /** Sets the person who owns the template. */
    void setOwner(Person owner);

    /** Returns the members in order. */
    List<GroupableRecipient> getMembers();

    /** Removes a member. */
    void removeMember(GroupableRecipient member);
}
