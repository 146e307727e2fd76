package com.mitebex.apex.dao;

import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Team;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.view.RecipientDescription;
import java.util.Collection;
import java.util.List;

/** Data access operations, implemented by TeamDAOImpl. */
public interface TeamDAO
{
    /** Count with matching term. */
    int countWithMatchingTerm(Organization organization, String term, Long withoutRecipientId, Long withoutRecipientGroupId);

    /** Find with matching term. */
    List<RecipientDescription> findWithMatchingTerm(Organization organization, String term, Long startAtNameId, Long withMaximumResults, int withMaximumEntries);

    /** Count with matching term. */
    int countWithMatchingTerm(Person person, String term, Long withoutId);

    /** Find with matching term. */
    List<RecipientDescription> findWithMatchingTerm(Person person, String term, Long startAtNameId, int withMaximumEntries);

    /** Get teams. */
    Collection<Team> getTeams(Collection<String> teamIDStrings);

    /** Rotate time based round robin teams. */
    List<Long> rotateTimeBasedRoundRobinTeams();

    /** Rotate event based round robin teams. */
    void rotateEventBasedRoundRobinTeams(Team staticTeam, List<GroupableRecipient> availableRecipients);
}
