// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a way to run a configuration (run, debug, profile...).
package com.intellij.execution;

public abstract class Executor
{
    public abstract String getId();
}
