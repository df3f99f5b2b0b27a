// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a Java application run configuration: a main class run
// on the project's SDK and class path. Its two subclasses are the kinds whose JVM the IDE does not take from the
// module (RemoteRunProfile) and that debug their JVM in their own way.
package com.intellij.execution.application;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RemoteRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationWithSuppressedDefaultDebugAction;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;

import java.util.ArrayList;
import java.util.List;

public class ApplicationConfiguration implements ModuleRunProfile, RunConfiguration
{
    private final String name;
    private final Project project;
    private final String mainClass;
    /**
     * A list of single options here; IDEA keeps VM_PARAMETERS as one string.
     */
    public final List<String> VM_PARAMETERS = new ArrayList<>();

    public ApplicationConfiguration(String name, Project project, String mainClass)
    {
        this.name = name;
        this.project = project;
        this.mainClass = mainClass;
    }

    public String getName()
    {
        return name;
    }

    public Project getProject()
    {
        return project;
    }

    public RunProfileState getState(Executor executor, ExecutionEnvironment environment)
    {
        JavaParameters parameters = new JavaParameters();
        parameters.setJdk(project.getSdk());
        parameters.setMainClass(mainClass);
        parameters.getClassPath().getPathList().addAll(OrderEnumerator.orderEntries(project).getPathsList().getPathList());
        parameters.getVMParametersList().getList().addAll(VM_PARAMETERS);
        return new JavaCommandLineState(environment, parameters);
    }

    public static class Remote extends ApplicationConfiguration implements RemoteRunProfile
    {
        public Remote(String name, Project project, String mainClass)
        {
            super(name, project, mainClass);
        }
    }

    public static class Debug extends ApplicationConfiguration implements RunConfigurationWithSuppressedDefaultDebugAction
    {
        public Debug(String name, Project project, String mainClass)
        {
            super(name, project, mainClass);
        }
    }
}
