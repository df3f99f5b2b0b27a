package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Profiles one kind of run configuration: its settings, the JVM parameters and the request to the profiler.
 */
public interface ParameterRunner<T extends RunnerConfig<?>>
{
    /**
     * Settings for a new run configuration. Implementations may preset flags, as Flags does with
     * INTERPRETED.
     */
    RunnerConfig<?> createConfigurationData();

    SettingsEditor<T> createSettingsEditor(@NotNull Project project);

    /**
     * Throws to reject unusable settings, as RemoteRunHandler does for a JVM folder without
     * bin/java.
     */
    void checkSettings(RunnerSettings<T> settings) throws RuntimeConfigurationException;

    /**
     * @return the VM parameters template for the JVM of the configuration in the given mode, or null
     */
    @Nullable
    String computeParameters(@Nullable Sdk sdk, @NotNull Project project, T config, boolean jvmpi, boolean interpreted);

    void patchParameters(JavaParameters javaParameters, RunnerSettings<T> settings);

    AbstractProfilingRequest createRequest(Project project, RunnerSettings<T> settings);
}
