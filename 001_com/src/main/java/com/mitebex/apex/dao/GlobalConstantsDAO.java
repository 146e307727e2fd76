package com.mitebex.apex.dao;

import com.mitebex.apex.model.location.GlobalConstants;
import java.util.List;

/** Data access operations, implemented by GlobalConstantsDAOImpl. */
public interface GlobalConstantsDAO
{
    /** Get global constant by id. */
    GlobalConstants getGlobalConstantById(long id);

    /** Get global constant by name. */
    GlobalConstants getGlobalConstantByName(String name);

    /** Get global constants. */
    List<GlobalConstants> getGlobalConstants();

    /** Save or update. */
    void saveOrUpdate(GlobalConstants constants);

    /** Delete. */
    void delete(GlobalConstants constants);
}
