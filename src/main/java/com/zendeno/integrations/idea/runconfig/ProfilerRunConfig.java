/*
 * Connects a profiler to the IDE's runner framework. It creates the ProfilerRunState data for a
 * configuration and the RunConfigEditor that edits it. It also builds the VM parameter string,
 * which ProfilerService derives from an SDK-specific config. Each run's port comes from the
 * injected IdAllocator, keyed on the settings' data, while the agent options and error messages
 * come from a static string table filled when the class loads.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.runner.RunnerState;
import com.zendeno.integrations.idea.support.IdAllocator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProfilerRunConfig extends RunnerState<ProfilerRunState> {
  /**
   * Assigns the port for each configuration's data object; it is set once, in the constructor.
   */
  private final IdAllocator idAllocator;

  public ProfilerRunConfig(IdAllocator idAllocator) {
    this.idAllocator = idAllocator;
  }

  @Override
  public RunnerConfig<?> createConfigurationData() {
    return new ProfilerRunState();
  }

  @Override
  public SettingsEditor<ProfilerRunState> createSettingsEditor(@NotNull Project project) {
    if (project == null) {
      throw new IllegalArgumentException(decodedStrings[2]);
    }
    return new RunConfigEditor(project);
  }

  @Override
  public String computeParameters(@Nullable Sdk sdk, @NotNull Project project, ProfilerRunState config, boolean jvmpi, boolean interpreted)
  {
    if (project == null) {
      throw new IllegalArgumentException(decodedStrings[0]);
    }
    // Builds the SdkProfilingConfig for the given SDK, which may be null, and passes its config
    // and both flags to the ProfilerService singleton, whose string is returned unchanged.
    return ProfilerService.getInstance().buildVmParameter(config.createSdkConfig(sdk, project).getConfig(), jvmpi, interpreted);
  }

  /**
   * Performs no check, so every settings object is accepted and this never throws.
   */
  @Override
  public void checkSettings(RunnerSettings<ProfilerRunState> settings)
    throws RuntimeConfigurationException
  {
  }

  @Override
  protected String getAgentOptions(RunnerSettings<ProfilerRunState> settings)
  {
    // The same fixed string is returned whatever the settings hold.
    return decodedStrings[1];
  }

  @Override
  protected int getPort(RunnerSettings<ProfilerRunState> settings)
  {
    // The port is whatever id the allocator maps this settings' ProfilerRunState to.
    return this.idAllocator.getId(settings.getData());
  }
  /**
   * Shared mutable static read by RunConfigEditor: resetEditorFrom may flip it, and applyEditorTo
   * and setButtonText behave differently while it is true.
   */
  public static boolean checkedFlag = false;
  /**
   * Entries 0 and 2 are exception messages and entry 1 is the agent options string; they are
   * filled before any instance method can read them.
   */
  private static final String[] decodedStrings = new String[3];

  static {
    decodedStrings[0] = decode("");
    decodedStrings[1] = decode("");
    decodedStrings[2] = decode("");
  }

  // Reverses the XOR cipher applied to the stored string constants
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles with period five, so positions 0, 5 and 10 share one key; XOR undoes
      // itself, so the same key sequence restores the input.
      switch (i % 5) {
      case 0:
        key = 57;
        break;
      case 1:
        key = 67;
        break;
      case 2:
        key = 23;
        break;
      case 3:
        key = 120;
        break;
      default:
        key = 82;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }
}
