package com.mitebex.apex.model;

import java.util.Set;

/**
 * A recipient that can be a member of teams.
 */
public interface GroupableRecipient extends Recipient {

    /** Returns the teams that this recipient is a member of. */
    Set<Team> getGroupMemberships();

    /** Sets the teams that this recipient is a member of. */
    void setGroupMemberships(Set<Team> groupMemberships);
}
