package com.mitebex.apex.model.time;

/** The timeframe (schedule) of a coverage group. */
public interface CoverageTimeframe extends Timeframe
{
    Group getGroup();

    void setGroup(Group group);

    String getExternalKey();

    void setExternalKey(String externalKey);

    boolean getIsDeleted();

    void setIsDeleted(boolean deleted);
}
