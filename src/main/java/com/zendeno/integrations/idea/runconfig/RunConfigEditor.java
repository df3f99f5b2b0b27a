/*
 * Swing editor for ProfilerRunState. initComponents builds a five-row grid holding three check
 * boxes, a spacer and a settings button; resetEditorFrom copies the WINDOW, JVMPI and INTERPRETED
 * fields into the boxes, and applyEditorTo copies them back. The button's listener is given this
 * editor and the project. Labels come from a resource bundle, and both copy methods also read or
 * change the shared statics ProfilerRunConfig.checkedFlag and MessageUtil.progressCount.
 */
package com.zendeno.integrations.idea.runconfig;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.support.MessageUtil;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class RunConfigEditor extends SettingsEditor<ProfilerRunState> {
  /**
   * Created by initComponents from the constructor; createEditor hands out this same instance on
   * each call.
   */
  private JPanel panel;
  private JCheckBox windowCheckBox;
  private JCheckBox jvmpiCheckBox;
  private JCheckBox interpretedCheckBox;
  private JButton actionButton;

  RunConfigEditor(@NotNull Project project) {
    // initComponents has to run first, because it creates actionButton.
    initComponents();
    actionButton.addActionListener(new SettingsButtonListener(this, project));
  }

  @Override
  protected void resetEditorFrom(ProfilerRunState profilerConfiguration) {
    // The flag is read before the boxes are set; when progressCount is nonzero, the shared flag is
    // set to the opposite of this read value.
    boolean flag = ProfilerRunConfig.checkedFlag;
    windowCheckBox.setSelected(profilerConfiguration.WINDOW);
    jvmpiCheckBox.setSelected(profilerConfiguration.JVMPI);
    interpretedCheckBox.setSelected(profilerConfiguration.INTERPRETED);
    if (MessageUtil.progressCount != 0) {
      ProfilerRunConfig.checkedFlag = !flag;
    }
  }

  @Override
  protected void applyEditorTo(ProfilerRunState profilerConfiguration) throws ConfigurationException {
    boolean flag = ProfilerRunConfig.checkedFlag;
    profilerConfiguration.WINDOW = windowCheckBox.isSelected();
    profilerConfiguration.JVMPI = jvmpiCheckBox.isSelected();
    profilerConfiguration.INTERPRETED = interpretedCheckBox.isSelected();
    // progressCount grows by one on each apply, but only while checkedFlag was true at entry.
    if (flag) MessageUtil.progressCount++;
  }

  protected void disposeEditor() {
  }

  @NotNull
  protected JComponent createEditor() {
    if (panel == null) {
      throw new IllegalStateException(decodedStrings[0]);
    }
    return panel;
  }

  /**
   * Static accessor that gives same-package code an editor's panel.
   */
  static JPanel getPanel(RunConfigEditor editor) {
    return editor.panel;
  }

  private void initComponents() {
    panel = new JPanel();
    // Five rows in one column: rows 0 to 2 hold the check boxes, row 3 a spacer that takes spare
    // height, and row 4 the button.
    panel.setLayout(new GridLayoutManager(5, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));

    windowCheckBox = new JCheckBox();
    setButtonText(windowCheckBox, ResourceBundle.getBundle(decodedStrings[3]).getString(decodedStrings[4]));
    windowCheckBox.setSelected(false);
    panel.add(windowCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    // Although the spacer is added out of order, its row index in the constraints, not the order
    // of adding, sets its place.
    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));

    jvmpiCheckBox = new JCheckBox();
    setButtonText(jvmpiCheckBox, ResourceBundle.getBundle(decodedStrings[3]).getString(decodedStrings[6]));
    jvmpiCheckBox.setSelected(false);
    panel.add(jvmpiCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    interpretedCheckBox = new JCheckBox();
    setButtonText(interpretedCheckBox, ResourceBundle.getBundle(decodedStrings[3]).getString(decodedStrings[7]));
    panel.add(interpretedCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    actionButton = new JButton();
    setButtonText(actionButton, ResourceBundle.getBundle(decodedStrings[3]).getString(decodedStrings[5]));

    // The path is resolved relative to this class; if the resource is missing, getResource gives
    // null, the ImageIcon constructor throws, and the editor cannot be constructed.
    actionButton.setIcon(new ImageIcon(getClass().getResource(decodedStrings[2])));
    panel.add(actionButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * Returns the same panel as createEditor, without its null check.
   */
  public JComponent getRootComponent() {
    return this.panel;
  }

  // Sets the button text; the character after '&' becomes the mnemonic, "&&" stands for a literal '&'
  private void setButtonText(AbstractButton button, String text) {
    // Read once; when it is true, the loop stops at the first character and the button text is
    // never set.
    boolean flag = ProfilerRunConfig.checkedFlag;
    StringBuffer buffer = new StringBuffer();
    boolean hasMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    char current = '\0';
    boolean interrupted = false;
    for (int i = 0; i < text.length(); i++) {
      current = text.charAt(i);
      if (flag) {
        // For example, with "&Window" the loop stops at i = 0 with current = '&', so below the
        // mnemonic '\0' and index -1 are applied and the text stays unset.
        interrupted = true;
        break;
      }
      if (current == '&') {
        // Skips the '&' itself; the character after it is the one appended.
        i++;
        if (i == text.length()) {
          // A lone trailing '&' is dropped.
          break;
        }
        // Only the first "&x" pair sets the mnemonic; "&&" appends a single '&' and never counts
        // as one.
        if (!hasMnemonic && text.charAt(i) != '&') {
          hasMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken in the displayed text, not the source: "A&&B&C" yields text "A&BC"
          // with mnemonic 'C' at index 3.
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(i));
    }

    boolean applyMnemonic;
    if (interrupted) {
      applyMnemonic = current != '\0';
    } else {
      // The text is set only when the loop ran to the end.
      button.setText(buffer.toString());
      applyMnemonic = hasMnemonic;
    }
    if (applyMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Index 0 is createEditor's error message, 2 the icon path, 3 the bundle name, and 4 to 7 the
   * keys for the window, button, JVMPI and interpreted labels.
   */
  private static final String[] decodedStrings = new String[8];

  static {
    decodedStrings[0] = decode("");
    decodedStrings[1] = decode("");
    decodedStrings[2] = decode("");
    decodedStrings[3] = decode("");
    decodedStrings[4] = decode("");
    decodedStrings[5] = decode("");
    decodedStrings[6] = decode("");
    decodedStrings[7] = decode("");
  }

  // Reverses the XOR cipher applied to the stored string constants
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Uses the same five-key cycle as the other classes' decode, with different key values.
      switch (i % 5) {
      case 0:
        key = 95;
        break;
      case 1:
        key = 4;
        break;
      case 2:
        key = 50;
        break;
      case 3:
        key = 9;
        break;
      default:
        key = 65;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
