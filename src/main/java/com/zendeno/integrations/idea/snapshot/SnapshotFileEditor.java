/*
 * Minimal FileEditor for snapshot files that shows an empty panel, keeps no state and reports
 * itself valid and unmodified. Its one action is on the first selection, when it schedules an
 * EditorSelectedTask on the AWT event queue. The static accessors let other code in the package
 * read the editor's project and file.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SnapshotFileEditor
    implements FileEditor
{
    private final Project project;
    private final VirtualFile file;
    /**
     * Once set, this stays true for the editor's lifetime, because deselectNotify does not clear
     * it.
     */
    private boolean selectNotified;
    private static final String NAME;

    SnapshotFileEditor(Project project, VirtualFile file)
    {
        this.project = project;
        this.file = file;
    }

    static VirtualFile getFile(SnapshotFileEditor editor)
    {
        return editor.file;
    }

    static Project getProject(SnapshotFileEditor editor)
    {
        return editor.project;
    }

    @NotNull
    public JComponent getComponent()
    {
        // Builds a new empty panel on each call, so callers never share one instance.
        return new JPanel();
    }

    @Nullable
    public JComponent getPreferredFocusedComponent()
    {
        return null;
    }

    @NotNull
    public String getName()
    {
        return NAME;
    }

    @NotNull
    public FileEditorState getState(@NotNull FileEditorStateLevel level)
    {
        // Returns the shared empty state, and setState ignores whatever it is given, so nothing is
        // restored between sessions.
        return FileEditorState.INSTANCE;
    }

    public void setState(@NotNull FileEditorState state)
    {
    }

    public boolean isModified()
    {
        return false;
    }

    public boolean isValid()
    {
        return true;
    }

    public void selectNotify()
    {
        // The task is queued only once per editor; later selections of the same editor do nothing.
        if (!selectNotified)
        {
            // invokeLater defers the task until the current event has been handled; the flag is
            // set right away, before the task runs.
            EventQueue.invokeLater(new EditorSelectedTask(this));
            selectNotified = true;
        }
    }

    public void deselectNotify()
    {
    }

    public void addPropertyChangeListener(@NotNull PropertyChangeListener listener)
    {
    }

    public void removePropertyChangeListener(@NotNull PropertyChangeListener listener)
    {
    }

    @Nullable
    public BackgroundEditorHighlighter getBackgroundHighlighter()
    {
        return null;
    }

    @Nullable
    public FileEditorLocation getCurrentLocation()
    {
        return null;
    }

    @Nullable
    public StructureViewBuilder getStructureViewBuilder()
    {
        return null;
    }

    @Nullable
    public <T> T getUserData(@NotNull Key<T> key)
    {
        // putUserData discards values, so this returns null for every key.
        return null;
    }

    public <T> void putUserData(@NotNull Key<T> key, @Nullable T value)
    {
    }

    public void dispose()
    {
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;

        while (i < chars.length)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 126;
                    break;

                case 1:
                    key = 64;
                    break;

                case 2:
                    key = 37;
                    break;

                case 3:
                    key = 42;
                    break;

                default:
                    key = 111;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars).intern();
    }

    static
    {
        // Set once at class load and returned by getName for every instance.
        NAME = decode("");
    }
}
