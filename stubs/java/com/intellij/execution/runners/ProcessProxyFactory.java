// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): makes process proxies. The stand-in starts JVMs without the IDE's
// launcher, so it has no proxy to give.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.JavaCommandLine;

public class ProcessProxyFactory
{
    private static final ProcessProxyFactory INSTANCE = new ProcessProxyFactory();

    public static ProcessProxyFactory getInstance()
    {
        return INSTANCE;
    }

    public ProcessProxy createCommandLineProxy(JavaCommandLine commandLine)
    {
        return null;
    }
}
