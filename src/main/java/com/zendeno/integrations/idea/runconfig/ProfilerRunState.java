/*
 * Supplies the SDK-specific profiling config for a run. createSdkConfig wraps the given SDK, which
 * may be null, in a new SdkProfilingConfig and rejects only a null project. Its two error messages
 * come from a table filled when the class loads.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.runner.RunnerConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ProfilerRunState extends RunnerConfig<SdkProfilingConfig>
{
  @Override
  @NotNull
  public SdkProfilingConfig createSdkConfig(@Nullable Sdk sdk, @NotNull Project project)
  {
    if (project == null) {
      throw new IllegalArgumentException(decodedStrings[0]);
    }
    // A new object is built on every call; nothing is cached between runs.
    SdkProfilingConfig localConfig = new SdkProfilingConfig(sdk);
    if (localConfig == null) {
      throw new IllegalStateException(decodedStrings[1]);
    }
    return localConfig;
  }

  private static final String[] decodedStrings = new String[2];

  static {
    decodedStrings[0] = decode("");
    decodedStrings[1] = decode("");
  }

  // Reverses the XOR cipher applied to the stored string constants
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Uses the same position-modulo-five scheme as ProfilerRunConfig, with its own five keys.
      switch (i % 5) {
      case 0:
        key = 73;
        break;
      case 1:
        key = 72;
        break;
      case 2:
        key = 84;
        break;
      case 3:
        key = 45;
        break;
      default:
        key = 54;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
