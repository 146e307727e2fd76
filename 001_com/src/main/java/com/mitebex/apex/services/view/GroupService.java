package com.mitebex.apex.services.view;

/**
 * Reads and counts groups.
 */
public interface GroupService {
}
