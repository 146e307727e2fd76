package com.mitebex.apex.dao;

import com.mitebex.apex.model.DynamicTeam;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.view.RecipientDescription;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** Data access operations, implemented by DynamicTeamDAOImpl. */
public interface DynamicTeamDAO
{
    /** Attach dynamic team. */
    DynamicTeam attachDynamicTeam(DynamicTeam dynamicTeam);

    /** Persist dynamic team. */
    void persistDynamicTeam(DynamicTeam dynamicTeam);

    /** Get dynamic team. */
    DynamicTeam getDynamicTeam(long id);

    /** Merge dynamic team. */
    DynamicTeam mergeDynamicTeam(DynamicTeam dynamicTeam);

    /** Delete dynamic team. */
    void deleteDynamicTeam(DynamicTeam team);

    /** Save or update dynamic team. */
    void saveOrUpdateDynamicTeam(DynamicTeam dynamicTeam);

    /** Get dynamic teams. */
    Collection<DynamicTeam> getDynamicTeams(Organization organization);

    /** Get dynamic team memberships. */
    Collection<DynamicTeam> getDynamicTeamMemberships(Person person);

    /** Filter dynamic team. */
    List<DynamicTeam> filterDynamicTeam(Organization organization, SearchCriteria searchCriteria);

    /** Count with matching term. */
    int countWithMatchingTerm(Person person, String words);

    /** Find with matching term. */
    List<RecipientDescription> findWithMatchingTerm(Person person, String words, int limit);

    /** Get pageof dynamic teams. */
    DynamicTeamPage getPageofDynamicTeams(Person supervisor, Organization organization, SearchCriteria criteria, Collection<String> selected, int pageNumber, int pageSize, Comparator<DynamicTeam> comparator, String order, boolean countOnly);

    /** Get dynamic teams. */
    Collection<DynamicTeam> getDynamicTeams(Collection<String> selection);
}
