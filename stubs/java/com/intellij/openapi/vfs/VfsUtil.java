// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): file helpers.
package com.intellij.openapi.vfs;

import java.io.File;

public class VfsUtil
{
    public static File virtualToIoFile(VirtualFile file)
    {
        return new File(file.getPath());
    }
}
