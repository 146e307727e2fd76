package com.mitebex.apex.dao;

/** Data access operations, implemented by ScriptContextDAOImpl. */
public interface ScriptContextDAO
{
}
