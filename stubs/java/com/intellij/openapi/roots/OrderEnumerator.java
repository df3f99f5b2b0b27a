// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): the class path and source path of a project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;

public class OrderEnumerator
{
    private final Project project;

    private OrderEnumerator(Project project)
    {
        this.project = project;
    }

    public static OrderEnumerator orderEntries(Project project)
    {
        return new OrderEnumerator(project);
    }

    public PathsList getPathsList()
    {
        return project.getClassPath();
    }

    public PathsList getSourcePathsList()
    {
        return project.getSourcePath();
    }
}
