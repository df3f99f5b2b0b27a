// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): finds the files of this machine.
package com.intellij.openapi.vfs;

import java.io.File;

public class LocalFileSystem
{
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static LocalFileSystem getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the file, or null when there is none
     */
    public VirtualFile findFileByIoFile(File file)
    {
        return file != null && file.exists() ? new VirtualFile(file) : null;
    }
}
