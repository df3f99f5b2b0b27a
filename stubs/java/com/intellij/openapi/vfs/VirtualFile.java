// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a file, over java.io.File.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFile
{
    public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

    private final File file;

    VirtualFile(File file)
    {
        this.file = file.getAbsoluteFile();
    }

    public String getName()
    {
        return file.getName();
    }

    public String getPath()
    {
        // This gives the platform's own separator, where IntelliJ's getPath always uses forward
        // slashes.
        return file.getPath();
    }

    public String getPresentableUrl()
    {
        return file.getPath();
    }

    public String getExtension()
    {
        int dot = getName().lastIndexOf('.');
        return dot < 0 ? null : getName().substring(dot + 1);
    }

    public boolean isDirectory()
    {
        return file.isDirectory();
    }
}
