// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): what a file chooser may choose.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor
{
    final boolean chooseFiles;
    final boolean chooseFolders;
    String title;
    String description;

    /**
     * This stub ignores the jar and multiple-choice flags, which IntelliJ keeps and honours.
     */
    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                                 boolean chooseJarContents, boolean chooseMultiple)
    {
        this.chooseFiles = chooseFiles;
        this.chooseFolders = chooseFolders;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isFileSelectable(VirtualFile file)
    {
        return file.isDirectory() ? chooseFolders : chooseFiles;
    }
}
