// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a run profile of a module's code.
package com.intellij.execution.configurations;

public interface ModuleRunProfile extends RunProfile
{
}
