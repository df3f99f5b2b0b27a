/*
 * File chooser descriptor that keeps the base class's selection rules and also rejects any file
 * the process may not execute.
 */
package com.zendeno.integrations.idea.support;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Chooses an executable file.
 */
class ExecutableChooserDescriptor extends FileChooserDescriptor
{
    ExecutableChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                                boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple)
    {
        super(chooseFiles, chooseFolders, chooseJars, chooseJarsAsFiles, chooseJarContents, chooseMultiple);
    }

    @Override
    public boolean isFileSelectable(VirtualFile file)
    {
        // Checked on the local file that the virtual file maps to, so a file without execute
        // permission cannot be picked as the profiler.
        return super.isFileSelectable(file) && VfsUtil.virtualToIoFile(file).canExecute();
    }
}
