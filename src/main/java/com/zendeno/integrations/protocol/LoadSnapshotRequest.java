package com.zendeno.integrations.protocol;

import java.io.File;

/**
 * Asks the profiler to open a snapshot file.
 */
public class LoadSnapshotRequest extends AbstractProfilingRequest
{
    private final File snapshotFile;
    /** the choice of the dialog's check box */
    private final boolean option;

    public LoadSnapshotRequest(File snapshotFile, boolean option)
    {
        // Both fields travel in the serialized request.
        this.snapshotFile = snapshotFile;
        this.option = option;
    }
}
