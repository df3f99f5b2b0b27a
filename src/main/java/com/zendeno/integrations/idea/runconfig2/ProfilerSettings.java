/*
 * Settings for profiling a JVM named by its home folder, falling back to the SDK's home.
 * createSdkConfig turns the resolved folder into the runner spec whose key is that home path.
 */
package com.zendeno.integrations.idea.runconfig2;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.runner.RunnerSpec;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Profiling settings that name the profiled JVM. */
public class ProfilerSettings extends RunnerConfig<RunnerSpec>
{
  /** Home folder of the profiled JVM, or null for the SDK's. */
  public String JVM;

  @NotNull
  public File resolveJvm(@Nullable Sdk sdk, @NotNull Project project)
  {
    // A null JVM and an empty JVM both mean the SDK's home; when there is no SDK either, the
    // result is a File of the empty path.
    if (StringUtil.isEmpty(JVM))
    {
      return new File(sdk == null ? "" : sdk.getHomePath());
    }
    return new File(JVM);
  }

  @Override
  @NotNull
  public RunnerSpec createSdkConfig(@Nullable Sdk sdk, @NotNull Project project)
  {
    return new RunnerSpec(resolveJvm(sdk, project).getPath());
  }
}
