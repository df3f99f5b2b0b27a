package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.util.text.StringUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * The parameter templates of one JVM, one for each mode.
 */
class TemplateSet
{
    /**
     * An EnumMap, so a null mode cannot be stored.
     */
    private final Map<VmMode, String> templates = new EnumMap<>(VmMode.class);

    String get(VmMode mode)
    {
        return templates.get(mode);
    }

    void set(VmMode mode, String template)
    {
        templates.put(mode, template);
    }

    /**
     * @return true if every mode has a template
     */
    boolean isComplete()
    {
        for (VmMode mode : VmMode.values()) {
            // An empty template counts as missing, just like an absent one.
            if (StringUtil.isEmpty(get(mode))) {
                return false;
            }
        }
        return true;
    }
}
