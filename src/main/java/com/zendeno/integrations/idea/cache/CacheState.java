package com.zendeno.integrations.idea.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The persisted state of the template cache.
 */
public class CacheState
{
    /** checksum of the executable the templates were computed with */
    public long checksum;
    /**
     * Starts as an empty list.
     */
    public List<CachedEntry> entries = new ArrayList<>();
}
