// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): runs configurations for an executor.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.options.SettingsEditor;

public interface ProgramRunner<Settings>
{
    String getRunnerId();

    boolean canRun(String executorId, RunProfile profile);

    Settings createConfigurationData(ConfigurationInfoProvider provider);

    void checkConfiguration(RunnerSettings settings, ConfigurationPerRunnerSettings configurationSettings)
        throws RuntimeConfigurationException;

    void onProcessStarted(RunnerSettings settings, ExecutionResult executionResult);

    SettingsEditor<Settings> getSettingsEditor(Executor executor, RunConfiguration configuration);

    RunContentDescriptor execute(Executor executor, ExecutionEnvironment environment) throws ExecutionException;
}
