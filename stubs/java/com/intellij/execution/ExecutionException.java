// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a run that cannot start.
package com.intellij.execution;

public class ExecutionException extends Exception
{
    public ExecutionException(String message)
    {
        super(message);
    }
}
