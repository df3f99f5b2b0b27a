/*
 * Lets the IDE open snapshot files in a snapshot editor. accept decides which files this provider
 * claims, and createEditor builds a new editor for each file and project.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Opens ZendeNo snapshot files in a {@link SnapshotFileEditor}.
 */
class SnapshotFileEditorProvider
    implements FileEditorProvider
{
    private static final String SNAPSHOT_EXTENSION = "zsnap";

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file)
    {
        // The comparison is case-sensitive and takes a null extension, so a file with no extension
        // or one ending in .ZSNAP is not accepted.
        return SNAPSHOT_EXTENSION.equals(file.getExtension());
    }

    @Override
    @NotNull
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file)
    {
        return new SnapshotFileEditor(project, file);
    }
}
