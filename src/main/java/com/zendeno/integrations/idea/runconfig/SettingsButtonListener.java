/*
 * Button handler that opens the executable chooser for the project. The dialog's parent is the run
 * configuration editor's panel, which it fetches through the editor's static accessor.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.support.AttachPrecheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user choose the ZendeNo executable from the settings tab.
 */
class SettingsButtonListener implements ActionListener
{
  private final RunConfigEditor editor;
  private final Project project;

  SettingsButtonListener(RunConfigEditor editor, Project project)
  {
    this.editor = editor;
    this.project = project;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    AttachPrecheck.chooseExecutable(project, RunConfigEditor.getPanel(editor));
  }
}
