package com.mitebex.apex.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A recipient that can be a member of teams.
 */
public class GroupableRecipientImpl extends RecipientImpl implements GroupableRecipient {

    private static final long serialVersionUID = 1L;

    private Set<Team> groupMemberships;

    @Override
    public Set<Team> getGroupMemberships() {
        if (groupMemberships == null) {
            groupMemberships = new HashSet<Team>();
        }
        return groupMemberships;
    }

    @Override
    public void setGroupMemberships(Set<Team> groupMemberships) {
        this.groupMemberships = groupMemberships;
    }
}
