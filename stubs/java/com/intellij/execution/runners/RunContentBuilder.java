// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): puts a run's process and actions into the run tool window.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

public class RunContentBuilder
{
    private ExecutionResult executionResult;
    private ExecutionEnvironment environment;

    public RunContentBuilder(Project project, ProgramRunner runner, Executor executor)
    {
    }

    public void setExecutionResult(ExecutionResult executionResult)
    {
        this.executionResult = executionResult;
    }

    public ExecutionResult getExecutionResult()
    {
        return executionResult;
    }

    public void setEnvironment(ExecutionEnvironment environment)
    {
        this.environment = environment;
    }

    /**
     * The stand-in's run console has no toolbar to show an action in.
     */
    public void addAction(AnAction action)
    {
    }

    public RunContentDescriptor showRunContent(RunContentDescriptor contentToReuse)
    {
        return new RunContentDescriptor(environment.getRunProfile().getName(), executionResult.getProcessHandler());
    }
}
