package com.mitebex.apex.dao;

/** Data access operations, implemented by WebServiceAuditDAOImpl. */
public interface WebServiceAuditDAO
{
}
