package com.mitebex.apex.model;

import com.mitebex.apex.model.time.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A team of a coverage group.
 */
public class TeamImpl extends RecipientImpl implements Team {

    private static final long serialVersionUID = 1L;

    private String name;
    private Group owner;
    private TeamType type = TeamType.BASIC;
    private List<GroupableRecipient> members;
    private Date lastRotated;
    private Date nextRotation;
    private long rotationPeriodMillis;
    private int lastContactedIndex = -1;

    /** Creates a team. */
    public TeamImpl() {
        setCategory(RecipientCategory.TEAM);
    }

    /** Returns the name of the team within its group. */
    public String getName() {
        return name;
    }

    /** Sets the name of the team within its group. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the team name, or the target name. */
    @Override
    public String getDisplayName() {
        return name == null ? getTargetName() : name;
    }

    @Override
    public Group getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Group owner) {
        this.owner = owner;
    }

    @Override
    public TeamType getType() {
        return type;
    }

    @Override
    public void setType(TeamType type) {
        this.type = type;
    }

    @Override
    public List<GroupableRecipient> getMembers() {
        if (members == null) {
            members = new ArrayList<GroupableRecipient>();
        }
        return members;
    }

    @Override
    public void setMembers(List<GroupableRecipient> members) {
        this.members = members;
    }

    @Override
    public void removeMember(GroupableRecipient member) {
        getMembers().remove(member);
    }

    @Override
    public void rotateTeam() {
        List<GroupableRecipient> list = getMembers();
        if (list.size() > 1) {
            Collections.rotate(list, -1);
        }
    }

    @Override
    public Date getLastRotated() {
        return lastRotated;
    }

    @Override
    public void setLastRotated(Date lastRotated) {
        this.lastRotated = lastRotated;
    }

    @Override
    public Date getNextRotation() {
        return nextRotation;
    }

    /** Sets the time of the next rotation. */
    public void setNextRotation(Date nextRotation) {
        this.nextRotation = nextRotation;
    }

    /** Returns the time between rotations in milliseconds. */
    public long getRotationPeriodMillis() {
        return rotationPeriodMillis;
    }

    /** Sets the time between rotations in milliseconds. */
    public void setRotationPeriodMillis(long rotationPeriodMillis) {
        this.rotationPeriodMillis = rotationPeriodMillis;
    }

    @Override
    public void updateNextRotation() {
        if (lastRotated == null || rotationPeriodMillis <= 0) {
            nextRotation = null;
        } else {
            nextRotation = new Date(lastRotated.getTime() + rotationPeriodMillis);
        }
    }

    @Override
    public int getLastContactedIndex() {
        return lastContactedIndex;
    }

    @Override
    public void setLastContactedIndex(int lastContactedIndex) {
        this.lastContactedIndex = lastContactedIndex;
    }

    @Override
    public int orderAvailableRecipients(List<GroupableRecipient> availableRecipients) {
        List<GroupableRecipient> list = getMembers();
        int size = list.size();
        if (size == 0 || availableRecipients == null || availableRecipients.isEmpty()) {
            return lastContactedIndex;
        }
        for (int step = 1; step <= size; step++) {
            int index = (lastContactedIndex + step) % size;
            if (index < 0) {
                index += size;
            }
            int position = availableRecipients.indexOf(list.get(index));
            if (position >= 0) {
                Collections.rotate(availableRecipients, -position);
                return index;
            }
        }
        return lastContactedIndex;
    }
}
