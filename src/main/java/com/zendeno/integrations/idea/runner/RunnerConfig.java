package com.zendeno.integrations.idea.runner;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The profiling settings of a run configuration.
 */
public abstract class RunnerConfig<C extends RunnerSpec>
{
    public static boolean flag;

    /**
     * Edited through the settings tab's three check boxes.
     */
    public boolean WINDOW;
    public boolean JVMPI;
    public boolean INTERPRETED;

    /**
     * Zero until setPort is called.
     */
    private int port;

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    /**
     * @return the JVM that is profiled with these settings
     */
    @NotNull
    public abstract C createSdkConfig(@Nullable Sdk sdk, @NotNull Project project);
}
