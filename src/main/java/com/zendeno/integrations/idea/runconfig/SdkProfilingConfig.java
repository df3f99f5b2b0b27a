package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.runner.RunnerSpec;

import org.jetbrains.annotations.Nullable;

/**
 * The JVM of an SDK.
 */
class SdkProfilingConfig extends RunnerSpec
{
  SdkProfilingConfig(@Nullable Sdk sdk)
  {
    // A missing SDK gives a null home, which isValid then rejects.
    super(sdk == null ? null : sdk.getHomePath());
  }

  /**
   * @return the SDK's home
   */
  String getConfig()
  {
    return getKey();
  }
}
