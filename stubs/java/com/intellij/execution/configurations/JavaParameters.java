// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): the JDK, VM parameters, class path, main class and environment of a JVM to start.
package com.intellij.execution.configurations;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathsList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaParameters
{
    private final ParametersList vmParameters = new ParametersList();
    private final PathsList classPath = new PathsList();
    private Sdk jdk;
    private String mainClass;
    private Map<String, String> env;
    private boolean passParentEnvs = true;

    public ParametersList getVMParametersList()
    {
        return vmParameters;
    }

    public PathsList getClassPath()
    {
        return classPath;
    }

    public Sdk getJdk()
    {
        return jdk;
    }

    public void setJdk(Sdk jdk)
    {
        this.jdk = jdk;
    }

    public void setMainClass(String mainClass)
    {
        this.mainClass = mainClass;
    }

    public Map<String, String> getEnv()
    {
        return env;
    }

    public void setEnv(Map<String, String> env)
    {
        this.env = env;
    }

    public boolean isPassParentEnvs()
    {
        return passParentEnvs;
    }

    public void setPassParentEnvs(boolean passParentEnvs)
    {
        this.passParentEnvs = passParentEnvs;
    }

    public List<String> toCommandLine()
    {
        List<String> command = new ArrayList<>();
        // A null JDK gives a NullPointerException here, where IntelliJ's JavaParameters reports a
        // missing JDK with an execution exception.
        command.add(new File(jdk.getHomePath(), "bin/java").getPath());
        command.addAll(vmParameters.getList());
        command.add("-classpath");
        command.add(classPath.getPathsString());
        command.add(mainClass);
        return command;
    }
}
