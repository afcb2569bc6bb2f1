package com.d;

/**
 * Where a query takes its result from.
 */
public enum dj
{
    /**
     * IGNORE_CACHE skips the cache, NETWORK_ONLY fills it, CACHE_ELSE_NETWORK reads first.
     */
    IGNORE_CACHE, NETWORK_ONLY, CACHE_ELSE_NETWORK
}
