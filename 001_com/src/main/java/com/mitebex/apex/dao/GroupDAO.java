package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.time.Group;
import com.mitebex.apex.model.view.RecipientDescription;
import java.util.List;

/** Data access operations, implemented by GroupDAOImpl. */
public interface GroupDAO
{
    /** Get coverage by target name. */
    Group getCoverageByTargetName(Organization organization, String displayName);

    /** Save or update. */
    void saveOrUpdate(Group coverage);

    /** Count with matching term. */
    int countWithMatchingTerm(Person sender, String searchTerm, Long initialRecipientId);

    /** Find with matching term. */
    List<RecipientDescription> findWithMatchingTerm(Person sender, String searchTerm, Long initialRecipientId, int maxResults);
}
