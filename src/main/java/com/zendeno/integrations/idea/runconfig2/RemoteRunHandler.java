/*
 * Connects the profiling run configuration to RunnerState: it creates the ProfilerSettings data
 * object and its ProfilerSettingsEditor, validates the stored JVM path, and supplies the VM
 * parameter, agent options and port for a launch. The port comes from the IdAllocator given at
 * construction, keyed on the settings data, and ProfilerService builds the VM parameter from the
 * JVM resolved against the run's SDK and project.
 */
package com.zendeno.integrations.idea.runconfig2;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.runner.RunnerState;
import com.zendeno.integrations.idea.support.IdAllocator;
import com.zendeno.integrations.idea.support.MessageUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runner for Java run configurations with profiling. */
public class RemoteRunHandler extends RunnerState<ProfilerSettings>
{
  /** Encoded string constants, decoded when the class is loaded. */
  private static final String[] STRINGS = decodeStrings(new String[] {"", "", "", ""});

  /**
   * Source of the values returned by getPort.
   */
  private final IdAllocator idAllocator;

  public RemoteRunHandler(IdAllocator idAllocator)
  {
    this.idAllocator = idAllocator;
  }

  @Override
  public RunnerConfig<?> createConfigurationData()
  {
    return new ProfilerSettings();
  }

  @Override
  public SettingsEditor<ProfilerSettings> createSettingsEditor(@NotNull Project project)
  {
    return new ProfilerSettingsEditor(project);
  }

  @Override
  public void checkSettings(@SuppressWarnings("deprecation") RunnerSettings<ProfilerSettings> settings)
      throws RuntimeConfigurationException
  {
    // Only the stored JVM text is checked, so a path applied from the editor fails here unless
    // ConfigUtil accepts it as a Java home.
    if (!ConfigUtil.isJavaHomeCandidate(settings.getData().JVM))
    {
      throw new RuntimeConfigurationException(MessageUtil.getMessage(STRINGS[0]));
    }
  }

  @Override
  public String computeParameters(@Nullable Sdk sdk, @NotNull Project project, ProfilerSettings config, boolean jvmpi,
      boolean interpreted) {
    // Unlike the editor, resolves the JVM with the run's SDK, which may be null.
    return ProfilerService.getInstance().buildVmParameter(config.resolveJvm(sdk, project).getPath(), jvmpi, interpreted);
  }

  @Override
  protected String getAgentOptions(@SuppressWarnings("deprecation") RunnerSettings<ProfilerSettings> settings)
  {
    // The same fixed option string for every configuration; the settings are not read.
    return STRINGS[3];
  }

  @Override
  protected int getPort(@SuppressWarnings("deprecation") RunnerSettings<ProfilerSettings> settings)
  {
    // The port is whatever the allocator returns for this settings data object.
    return idAllocator.getId(settings.getData());
  }

  /**
   * Same scheme as in ProfilerSettingsEditor, but keyed by this class's own xorValue table.
   */
  private static String[] decodeStrings(String[] encoded)
  {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        chars[j] = (char) (chars[j] ^ xorValue(j));
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }

  /** Value XORed with the character at the given position of an encoded string. */
  private static int xorValue(int position)
  {
    // Example: positions 3 and 8 both leave 3 modulo 5, so both use key 104.
    switch (position % 5)
    {
      case 0:
        return 70;
      case 1:
        return 26;
      case 2:
        return 67;
      case 3:
        return 104;
      default:
        return 77;
    }
  }
}
