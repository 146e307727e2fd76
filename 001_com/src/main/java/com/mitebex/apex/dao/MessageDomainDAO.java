package com.mitebex.apex.dao;

/** Data access operations, implemented by MessageDomainDAOImpl. */
public interface MessageDomainDAO
{
}
