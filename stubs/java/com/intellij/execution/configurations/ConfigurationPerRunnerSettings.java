// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a configuration's own settings for a runner.
package com.intellij.execution.configurations;

public class ConfigurationPerRunnerSettings
{
}
