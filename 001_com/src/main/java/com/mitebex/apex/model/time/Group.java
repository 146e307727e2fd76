package com.mitebex.apex.model.time;

import com.mitebex.apex.model.CoverageStatus;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Team;

import java.util.Collection;
import java.util.Set;

/** A coverage group: a recipient whose teams are on duty by schedule. */
public interface Group extends GroupableRecipient
{
    String getDescription();

    void setDescription(String description);

    CoverageStatus getStatus();

    void setStatus(CoverageStatus status);

    /** @return the schedules of the group */
    Set<CoverageTimeframe> getTimeframes();

    /** @return the schedule with the lowest id, or null */
    CoverageTimeframe getFirstSchedule();

    /** @return the teams that the group owns */
    Collection<Team> getOwnedTeams();

    /** @return true if the group owns at least one team */
    boolean hasTeamMembers();

    /** @return true if the group has a single schedule */
    boolean isSimpleGroup();

    /** @return the result of the last completeness check */
    boolean isComplete();

    /** Works out whether the group has teams and a schedule with rules. */
    void checkCompleteness();

    boolean isExternallyOwned();

    /** @return the schedules as XML under a root element of the given name */
    String getTimeframesXML(boolean visibleRulesOnly, String rootName);
}
