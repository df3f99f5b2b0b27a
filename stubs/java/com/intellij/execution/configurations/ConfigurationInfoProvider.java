// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): tells a runner which configuration it makes settings for.
package com.intellij.execution.configurations;

public interface ConfigurationInfoProvider
{
    RunConfiguration getConfiguration();
}
