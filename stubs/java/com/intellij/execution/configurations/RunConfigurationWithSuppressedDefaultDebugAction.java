// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a configuration that debugs its JVM in its own way.
package com.intellij.execution.configurations;

public interface RunConfigurationWithSuppressedDefaultDebugAction
{
}
