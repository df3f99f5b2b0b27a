/*
 * Drives the runner's settings editor for a plain application configuration and for a remote one.
 * Each test resets the editor from the settings, flips every check box, fills every browse field
 * and applies the result back, then checks the flags. It then clicks the last button to choose the
 * executable through the stubbed file chooser. The remote case also checks that the JVM field
 * reached the settings.
 */
package com.zendeno.integrations.idea;

import com.intellij.execution.application.ApplicationConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runconfig2.ProfilerSettings;
import com.zendeno.integrations.idea.runner.RunnerConfig;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsEditorsTest
{
    @Rule
    public final IdeFixture ide = new IdeFixture();

    @Test
    public void theModuleSdkTabEditsTheFlagsAndChoosesTheExecutable() throws Exception
    {
        edit(new ApplicationConfiguration("Hello", ide.project, "Hello"));
    }

    @Test
    public void theNamedJvmTabEditsTheJvmAndTheFlagsAndChoosesTheExecutable() throws Exception
    {
        // The cast holds only when the runner gives remote configurations ProfilerSettings data.
        ProfilerSettings settings = (ProfilerSettings) edit(new ApplicationConfiguration.Remote("Hello", ide.project, "Hello"));
        assertEquals("/opt/jdk", settings.JVM);
    }

    /**
     * Resets the tab from the settings, changes every value in it and applies it back, then chooses the
     * executable with its button.
     */
    private RunnerConfig<?> edit(RunConfiguration configuration) throws Exception
    {
        RunnerConfig<?> settings = ide.settings(configuration).getData();
        // JVMPI is turned on first so that flipping the boxes must turn it off; the assertions
        // after applyTo then expect WINDOW and INTERPRETED to come out on.
        settings.JVMPI = true;
        SettingsEditor<RunnerConfig<?>> editor = ide.runner.getSettingsEditor(ide.executor, configuration);
        editor.resetFrom(settings);

        List<JCheckBox> checkBoxes = components(editor.getComponent(), JCheckBox.class);
        // Exactly three boxes are expected, matching the three flags checked after applying.
        assertEquals(3, checkBoxes.size());
        for (JCheckBox checkBox : checkBoxes) {
            checkBox.setSelected(!checkBox.isSelected());
        }
        // Every browse field gets the same path; on the remote tab it is expected to land in
        // settings.JVM.
        for (TextFieldWithBrowseButton field : components(editor.getComponent(), TextFieldWithBrowseButton.class)) {
            field.setText("/opt/jdk");
        }
        editor.applyTo(settings);
        assertTrue(settings.WINDOW);
        assertFalse(settings.JVMPI);
        assertTrue(settings.INTERPRETED);

        // Clearing the preferences removes the executable the fixture stored, so the final
        // assertion passes only if the button stored the choice.
        Preferences.userNodeForPackage(ConfigUtil.class).clear();
        FileChooser.setTestChoice(IdeFixture.PROFILER);
        List<JButton> buttons = components(editor.getComponent(), JButton.class);
        // The last button in depth-first component order is taken to be the one that chooses the
        // executable.
        buttons.get(buttons.size() - 1).doClick();
        assertEquals(IdeFixture.PROFILER.getPath(), ConfigUtil.getExecutable());
        return settings;
    }

    /**
     * Depth-first search that stops at a match, so components nested inside a matching component
     * are not collected.
     */
    private static <T> List<T> components(Component component, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        } else if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(components(child, type));
            }
        }
        return found;
    }
}
