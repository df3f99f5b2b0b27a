package com.zendeno.integrations.idea.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The persisted templates of one JVM: the name is its key, the map holds a template by mode name.
 */
public class CachedEntry
{
    public String name;
    /**
     * Starts empty. Keys are mode names, not VmMode values.
     */
    public Map<String, String> map = new HashMap<>();
}
