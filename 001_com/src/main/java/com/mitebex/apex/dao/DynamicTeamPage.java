package com.mitebex.apex.dao;

import com.mitebex.apex.model.DynamicTeam;
import java.util.List;

/** A page of dynamic teams with the page count and total. */
public interface DynamicTeamPage extends ListPage {

    /** Get dynamic teams. */
    List<DynamicTeam> getDynamicTeams();

    /** Set dynamic teams. */
    void setDynamicTeams(List<DynamicTeam> dynamicTeams);
}
