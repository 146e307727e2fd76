package com.mitebex.apex.dao;

import com.mitebex.apex.access.OrgRole;

/** Data access operations, implemented by RoleDAOImpl. */
public interface RoleDAO
{
    /** Save or update. */
    void saveOrUpdate(OrgRole orgRoleIn);
}
