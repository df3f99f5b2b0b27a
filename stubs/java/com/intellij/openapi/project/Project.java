// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): an open project: its SDK, class path and source path.
package com.intellij.openapi.project;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathsList;

public class Project
{
    private final String name;
    private final String basePath;
    private final Sdk sdk;
    private final PathsList classPath = new PathsList();
    private final PathsList sourcePath = new PathsList();

    public Project(String name, String basePath, Sdk sdk)
    {
        this.name = name;
        this.basePath = basePath;
        this.sdk = sdk;
    }

    public String getName()
    {
        return name;
    }

    public Sdk getSdk()
    {
        return sdk;
    }

    public PathsList getClassPath()
    {
        return classPath;
    }

    public PathsList getSourcePath()
    {
        return sourcePath;
    }

    public String getLocationHash()
    {
        return name + Integer.toHexString(basePath.hashCode());
    }

    /**
     * The stand-in's projects stay open while it runs.
     */
    public boolean isDisposed()
    {
        return false;
    }
}
