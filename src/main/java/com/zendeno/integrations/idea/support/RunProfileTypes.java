package com.zendeno.integrations.idea.support;

import com.intellij.execution.configurations.RemoteRunProfile;
import com.intellij.execution.configurations.RunConfigurationWithSuppressedDefaultDebugAction;
import com.intellij.execution.configurations.RunProfile;

/**
 * Tells the kinds of run profile apart that are profiled differently.
 */
public class RunProfileTypes
{
    private RunProfileTypes()
    {
    }

    /**
     * @return true for a profile that debugs its JVM in its own way
     */
    public static boolean isDebugProfile(RunProfile profile)
    {
        // instanceof is false for null, so a null profile is neither kind.
        return profile instanceof RunConfigurationWithSuppressedDefaultDebugAction;
    }

    /**
     * @return true for a profile whose JVM is not the one of its module, so that the profiling settings name it
     */
    public static boolean isRemoteProfile(RunProfile profile)
    {
        // Any RemoteRunProfile counts, whatever its configuration type.
        return profile instanceof RemoteRunProfile;
    }
}
