package com.mitebex.foundation.type;

/**
 * A cached proxy that stands for a data-store object and gives access to the object behind it.
 */
public interface DSCacheProxy {

    /** Returns the object behind the proxy, as the given type. */
    <T> T getImplementation(Class<T> type);
}
