// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a configuration that cannot run as it is set.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException
{
    public RuntimeConfigurationException(String message)
    {
        super(message);
    }
}
