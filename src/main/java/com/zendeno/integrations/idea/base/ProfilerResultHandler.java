package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Called back when the profiler ends a request.
 */
public abstract class ProfilerResultHandler
{
    private final String id;
    private final Project project;

    protected ProfilerResultHandler(@NotNull String id, @NotNull Project project)
    {
        this.id = id;
        this.project = project;
    }

    @NotNull
    public Project getProject()
    {
        return project;
    }

    @NotNull
    String getId()
    {
        return id;
    }

    /**
     * The profiler has ended the request: a process that still runs is killed.
     */
    void requestEnded()
    {
        // A disposed handler gets nothing, not even onResult. Otherwise a running process is
        // killed before onResult is called.
        if (isDisposed()) {
            return;
        }
        if (!isTerminated()) {
            killProcess();
        }
        onResult();
    }

    protected void onResult()
    {
    }

    protected void killProcess()
    {
    }

    protected boolean isDisposed()
    {
        return false;
    }

    /**
     * Defaults to true, so killProcess runs only when a subclass reports a live process.
     */
    protected boolean isTerminated()
    {
        return true;
    }
}
