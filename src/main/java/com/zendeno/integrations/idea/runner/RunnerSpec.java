package com.zendeno.integrations.idea.runner;

import com.zendeno.integrations.common.ConfigUtil;

import org.jetbrains.annotations.Nullable;

/**
 * The JVM that a set of parameter templates is for.
 */
public class RunnerSpec
{
    private final String javaHome;

    /**
     * A null home is allowed. isValid is then false and getKey returns null.
     */
    public RunnerSpec(@Nullable String javaHome)
    {
        this.javaHome = javaHome;
    }

    public String getKey()
    {
        return javaHome;
    }

    public boolean isValid()
    {
        return ConfigUtil.isJavaHomeCandidate(javaHome);
    }
}
