package com.mitebex.apex.model;

import com.mitebex.apex.model.time.Group;

import java.util.Date;
import java.util.List;

/**
 * A team of a coverage group: an ordered list of members, possibly rotated (round robin).
 */
public interface Team extends Recipient {

    /** Returns the group that owns the team. */
    Group getOwner();

    /** Sets the group that owns the team. */
    void setOwner(Group owner);

    /** Returns the kind of team. */
    TeamType getType();

    /** Sets the kind of team. */
    void setType(TeamType type);

    /** Returns the members in order. */
    List<GroupableRecipient> getMembers();

    /** Sets the members in order. */
    void setMembers(List<GroupableRecipient> members);

    /** Removes a member. */
    void removeMember(GroupableRecipient member);

    /** Moves the first member to the end of the list. */
    void rotateTeam();

    /** Returns the time of the last rotation. */
    Date getLastRotated();

    /** Sets the time of the last rotation. */
    void setLastRotated(Date lastRotated);

    /** Returns the time of the next rotation. */
    Date getNextRotation();

    /** Sets the next rotation to the last rotation plus the rotation period. */
    void updateNextRotation();

    /** Returns the index of the member contacted last (event based round robin, -1 before the first). */
    int getLastContactedIndex();

    /** Sets the index of the member contacted last. */
    void setLastContactedIndex(int lastContactedIndex);

    /**
     * Orders the available recipients so that the one after the member contacted last comes first,
     * and returns the member index of that recipient (the last contacted index if none is available).
     */
    int orderAvailableRecipients(List<GroupableRecipient> availableRecipients);
}
