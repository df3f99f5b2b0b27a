// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): what the IDE does when the user runs a configuration with an executor:
// the runner's settings are made beside the configuration, checked, and the runner executes it.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;

public class ProgramRunnerUtil
{
    public static <S> RunnerSettings<S> createSettings(ProgramRunner<S> runner, Executor executor, RunConfiguration configuration)
        throws ExecutionException
    {
        if (!runner.canRun(executor.getId(), configuration)) {
            throw new ExecutionException("No runner for " + configuration.getName());
        }
        return new RunnerSettings<>(runner.createConfigurationData(() -> configuration), configuration);
    }

    public static <S> RunContentDescriptor execute(ProgramRunner<S> runner, Executor executor, RunnerSettings<S> settings)
        throws ExecutionException, RuntimeConfigurationException
    {
        runner.checkConfiguration(settings, null);
        return runner.execute(executor, new ExecutionEnvironment(settings));
    }
}
