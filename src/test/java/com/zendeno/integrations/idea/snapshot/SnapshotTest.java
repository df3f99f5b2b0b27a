/*
 * Tests opening snapshot files. The first fileEditorProvider that the plug-in registers must
 * accept only .zsnap files and give a SnapshotFileEditor. Confirming the load-snapshot dialog must
 * send a LoadSnapshotRequest, and declining it must send nothing. The files are created in the
 * fixture's config folder.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.zendeno.integrations.idea.IdeFixture;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SnapshotTest
{
    @Rule
    public final IdeFixture ide = new IdeFixture();

    @Test
    public void theProviderOpensSnapshotFilesOnly() throws Exception
    {
        // The first registered provider is taken, so the test expects the snapshot provider to
        // come first.
        FileEditorProvider provider = (FileEditorProvider) ide.application.getExtensions("fileEditorProvider").get(0);
        VirtualFile snapshot = file("run.zsnap");
        assertTrue(provider.accept(ide.project, snapshot));
        assertTrue(provider.createEditor(ide.project, snapshot) instanceof SnapshotFileEditor);
        assertFalse(provider.accept(ide.project, file("run.txt")));
    }

    @Test
    public void confirmingTheDialogSendsTheSnapshotToTheProfiler() throws Exception
    {
        VirtualFile snapshot = file("run.zsnap");
        LoadSnapshotDialog dialog = new LoadSnapshotDialog(ide.project, snapshot);
        // The selected check box is expected to appear as option=true in the request.
        LoadSnapshotDialog.getCheckBox(dialog).setSelected(true);
        new LoadSnapshotConfirmHandler(dialog).run(true);
        String output = ide.output();
        assertTrue(output, output.contains("LoadSnapshotRequest snapshotFile=" + snapshot.getPath() + " option=true"));
    }

    @Test
    public void decliningTheDialogSendsNothing() throws Exception
    {
        new LoadSnapshotConfirmHandler(new LoadSnapshotDialog(ide.project, file("run.zsnap"))).run(false);
        // An empty output shows that no request reached the profiler.
        assertEquals("", ide.output());
    }

    private VirtualFile file(String name) throws Exception
    {
        File file = new File(ide.configFolder, name);
        // The file must exist on disk, since LocalFileSystem finds no VirtualFile for a missing
        // file.
        file.createNewFile();
        return LocalFileSystem.getInstance().findFileByIoFile(file);
    }
}
