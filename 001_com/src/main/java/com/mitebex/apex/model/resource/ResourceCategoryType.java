package com.mitebex.apex.model.resource;

/** The kinds of resource category. */
public enum ResourceCategoryType
{
    SYSTEM, ORGANIZATION, DOMAIN
}
