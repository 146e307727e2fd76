package com.mitebex.foundation.type;

/**
 * Marks objects that may be kept in a cache.
 */
public interface Cacheable {
}
