// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a run profile whose JVM is not the one of its module.
package com.intellij.execution.configurations;

public interface RemoteRunProfile extends RunProfile
{
}
