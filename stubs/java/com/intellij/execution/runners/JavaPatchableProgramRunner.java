// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a runner that patches the JVM parameters of the runs it executes.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

public abstract class JavaPatchableProgramRunner<Settings> implements ProgramRunner<Settings>
{
    public abstract void patch(JavaParameters javaParameters, RunnerSettings settings, boolean beforeExecution)
        throws ExecutionException;

    protected abstract RunContentDescriptor doExecute(Project project, Executor executor, RunProfileState state,
                                                      RunContentDescriptor contentToReuse, ExecutionEnvironment environment)
        throws ExecutionException;

    public RunContentDescriptor execute(Executor executor, ExecutionEnvironment environment) throws ExecutionException
    {
        RunConfiguration configuration = (RunConfiguration) environment.getRunProfile();
        // This stub passes null as the content to reuse, where IntelliJ passes the descriptor of
        // an earlier run that may be reused.
        return doExecute(configuration.getProject(), executor, configuration.getState(executor, environment), null, environment);
    }
}
