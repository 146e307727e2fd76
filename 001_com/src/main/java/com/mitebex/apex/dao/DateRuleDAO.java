package com.mitebex.apex.dao;

import com.mitebex.apex.model.time.DateRule;

/** Data access operations, implemented by DateRuleDAOImpl. */
public interface DateRuleDAO
{
    /** Save or update. */
    void saveOrUpdate(DateRule rule);
}
