// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): talks to a started JVM through the IDE's launcher.
package com.intellij.execution.runners;

import com.intellij.execution.process.ProcessHandler;

public interface ProcessProxy
{
    void attach(ProcessHandler processHandler);
}
