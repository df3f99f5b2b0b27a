package com.zendeno.integrations.idea.snapshot;

/**
 * Offers to open the editor's snapshot in the profiler.
 */
class EditorSelectedTask
    implements Runnable
{
    private final SnapshotFileEditor editor;

    EditorSelectedTask(SnapshotFileEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void run()
    {
        // Opens a new dialog for the editor's project and file on every run.
        new LoadSnapshotDialog(SnapshotFileEditor.getProject(editor), SnapshotFileEditor.getFile(editor)).show();
    }
}
