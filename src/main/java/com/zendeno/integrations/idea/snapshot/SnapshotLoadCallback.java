/*
 * Result handler for snapshot-load requests, built from the project's location hash and the
 * project. It does nothing with a result and counts as disposed once its project is disposed.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilerResultHandler;

import org.jetbrains.annotations.NotNull;

class SnapshotLoadCallback extends ProfilerResultHandler
{
    SnapshotLoadCallback(@NotNull Project project)
    {
        super(project.getLocationHash(), project);
    }

    @Override
    protected void onResult()
    {
    }

    @Override
    protected boolean isDisposed()
    {
        return getProject().isDisposed();
    }
}
