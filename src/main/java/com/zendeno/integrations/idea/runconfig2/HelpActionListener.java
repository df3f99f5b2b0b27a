/*
 * Opens the executable chooser for the project when its button is pressed. The dialog's parent is
 * the profiler settings editor's panel, fetched through that editor's static accessor.
 */
package com.zendeno.integrations.idea.runconfig2;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.support.AttachPrecheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user choose the ZendeNo executable from the settings tab.
 */
class HelpActionListener implements ActionListener
{
  private final ProfilerSettingsEditor editor;
  private final Project project;

  HelpActionListener(ProfilerSettingsEditor editor, Project project)
  {
    this.editor = editor;
    this.project = project;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    AttachPrecheck.chooseExecutable(project, ProfilerSettingsEditor.getPanel(editor));
  }
}
