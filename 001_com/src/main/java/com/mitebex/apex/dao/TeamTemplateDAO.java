package com.mitebex.apex.dao;

import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.TeamTemplate;
import java.util.List;

/** Data access operations, implemented by TeamTemplateDAOImpl. */
public interface TeamTemplateDAO
{
    /** Get team template. */
    TeamTemplate getTeamTemplate(long teamtemplateId);

    /** Merge team template. */
    TeamTemplate mergeTeamTemplate(TeamTemplate detachedTeamTemplate);

    /** Save or update team template. */
    void saveOrUpdateTeamTemplate(TeamTemplate teamTemplate);

    /** Delete team template. */
    void deleteTeamTemplate(TeamTemplate teamTemplate);

    /** Get team template count. */
    int getTeamTemplateCount();

    /** Get team template count. */
    int getTeamTemplateCount(Person owner);

    /** Remove recipient from team templates. */
    void removeRecipientFromTeamTemplates(GroupableRecipient recipient);

    /** Get team templates. */
    List<TeamTemplate> getTeamTemplates(GroupableRecipient recipient);

    /** Check if team template name in use. */
    boolean checkIfTeamTemplateNameInUse(long ownerId, String name, long excludeId);
}
