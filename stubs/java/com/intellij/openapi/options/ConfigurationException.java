// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): settings that cannot be applied.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception
{
    public ConfigurationException(String message)
    {
        super(message);
    }
}
