// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): what a run is made of.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;

public class ExecutionEnvironment
{
    private final RunnerSettings runnerSettings;

    public ExecutionEnvironment(RunnerSettings runnerSettings)
    {
        this.runnerSettings = runnerSettings;
    }

    public RunnerSettings getRunnerSettings()
    {
        return runnerSettings;
    }

    public RunProfile getRunProfile()
    {
        return runnerSettings.getRunProfile();
    }
}
