package com.mitebex.apex.dao;

import com.mitebex.apex.model.DynamicTeam;
import java.util.List;

/** A page of dynamic teams with the page count and total. */
public interface DynamicTeamPage {

    /** Get dynamic teams. */
    List<DynamicTeam> getDynamicTeams();

    /** Set dynamic teams. */
    void setDynamicTeams(List<DynamicTeam> dynamicTeams);

    /** Get next page number. */
    int getNextPageNumber();

    /** Set next page number. */
    void setNextPageNumber(int nextRecordNumber);

    /** Get number of pages. */
    int getNumberOfPages();

    /** Set number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Get total. */
    int getTotal();

    /** Set total. */
    void setTotal(int total);
}
