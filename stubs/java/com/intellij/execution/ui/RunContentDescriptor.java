// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): what the run tool window shows of a run.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

public class RunContentDescriptor
{
    private final String displayName;
    private final ProcessHandler processHandler;

    public RunContentDescriptor(String displayName, ProcessHandler processHandler)
    {
        this.displayName = displayName;
        this.processHandler = processHandler;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public ProcessHandler getProcessHandler()
    {
        return processHandler;
    }
}
