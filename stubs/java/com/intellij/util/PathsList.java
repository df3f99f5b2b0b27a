// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a list of paths.
package com.intellij.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathsList
{
    private final List<String> paths = new ArrayList<>();

    public void add(String path)
    {
        paths.add(path);
    }

    public List<String> getPathList()
    {
        return paths;
    }

    public String getPathsString()
    {
        return String.join(File.pathSeparator, paths);
    }
}
