// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): the configuration that attaches the debugger to a JVM started elsewhere.
package com.intellij.execution.remote;

import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RemoteRunProfile;

public abstract class RemoteConfiguration implements ModuleRunProfile, RemoteRunProfile
{
}
