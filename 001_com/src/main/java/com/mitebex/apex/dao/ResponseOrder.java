package com.mitebex.apex.dao;

/**
 * The order in which active notifications are listed for a response; its text is the HQL order clause
 * that is appended to the query (notifications are ordered by id, that is by creation).
 */
public enum ResponseOrder
{
    /** Oldest notification first. */
    OLDEST_FIRST(" order by id asc"),
    /** Newest notification first. */
    NEWEST_FIRST(" order by id desc");

    private final String orderClause;

    ResponseOrder(String orderClause)
    {
        this.orderClause = orderClause;
    }

    /** Returns the HQL order clause. */
    @Override
    public String toString()
    {
        return orderClause;
    }
}
