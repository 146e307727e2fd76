package com.mitebex.foundation.utility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded table of the most recently used keys. {@link #touch(Object)} records a key and tells whether
 * it was new, so that each key is handled once while it stays in the table; the least recently used keys
 * drop out when the table is full.
 */
public class MRUTable {

    private final Map<Object, Long> entries;

    /** Creates a table that keeps at most the given number of keys. */
    public MRUTable(final int capacity) {
        this.entries = new LinkedHashMap<Object, Long>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Long> eldest) {
                return size() > capacity;
            }
        };
    }

    /**
     * Records the key as used now.
     * @return true if the key was not in the table before, false if it was already there
     */
    public synchronized boolean touch(Object key) {
        return entries.put(key, Long.valueOf(System.currentTimeMillis())) == null;
    }
}
