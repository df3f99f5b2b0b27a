// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): the started process of a run.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

public class ExecutionResult
{
    private final ProcessHandler processHandler;

    public ExecutionResult(ProcessHandler processHandler)
    {
        this.processHandler = processHandler;
    }

    public ProcessHandler getProcessHandler()
    {
        return processHandler;
    }
}
