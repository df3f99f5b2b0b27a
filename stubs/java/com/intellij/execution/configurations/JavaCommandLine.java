// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a run state that starts a JVM.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

public interface JavaCommandLine
{
    JavaParameters getJavaParameters() throws ExecutionException;
}
