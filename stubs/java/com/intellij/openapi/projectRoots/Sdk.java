// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a JDK, by its home folder.
package com.intellij.openapi.projectRoots;

public class Sdk
{
    private final String homePath;

    public Sdk(String homePath)
    {
        this.homePath = homePath;
    }

    public String getHomePath()
    {
        return homePath;
    }
}
