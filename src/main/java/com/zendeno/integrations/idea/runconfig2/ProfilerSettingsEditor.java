/*
 * Provides the Swing form for editing ProfilerSettings: a JVM directory field with a folder-only
 * chooser, three option check boxes and a help button, all laid out once by buildPanel in the
 * constructor. The settings framework calls resetEditorFrom to copy a settings object into the
 * widgets and applyEditorTo to copy the widgets back, and createEditor returns the same panel on
 * each call. Captions come from a resource bundle through setMnemonicText, which turns an
 * ampersand mark into a keyboard mnemonic.
 */
package com.zendeno.integrations.idea.runconfig2;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.support.MessageUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/** Panel to edit the profiling settings. */
class ProfilerSettingsEditor extends SettingsEditor<ProfilerSettings> {
  /** Encoded string constants, decoded when the class is loaded. */
  private static final String[] STRINGS = decodeStrings(new String[] {"", "", "", "", "", "", "", "", "", "", ""});

  /**
   * Project used to resolve the JVM path in resetEditorFrom and handed to the help action
   * listener.
   */
  @NotNull private final Project project;
  /**
   * Widgets are created by buildPanel and stay null until the constructor has called it.
   */
  private JPanel panel;
  private TextFieldWithBrowseButton pathField;
  private JCheckBox windowCheckBox;
  private JCheckBox jvmpiCheckBox;
  private JCheckBox interpretedCheckBox;
  private JButton helpButton;

  ProfilerSettingsEditor(@NotNull Project project)
  {
    this.project = project;
    // Must run first, because the browse and help listeners below are attached to fields that
    // buildPanel creates.
    buildPanel();
    String profiledJvmTitle = MessageUtil.getMessage(STRINGS[9]);

    String description = MessageUtil.getMessage(STRINGS[8]);
    // The flags allow choosing folders only, not files or jars, so the browse dialog fills the
    // field with a directory path.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false);
    pathField.addBrowseFolderListener(profiledJvmTitle, description, null, descriptor);
    helpButton.addActionListener(new HelpActionListener(this, project));
  }

  @Override
  protected void resetEditorFrom(ProfilerSettings settings)
  {
    // Shows the JVM resolved without an SDK rather than the raw stored JVM text, while
    // applyEditorTo writes the field text back as typed, so opening and applying once can replace
    // the stored value with the resolved path.
    pathField.setText(settings.resolveJvm(null, project).getPath());
    windowCheckBox.setSelected(settings.WINDOW);
    jvmpiCheckBox.setSelected(settings.JVMPI);
    interpretedCheckBox.setSelected(settings.INTERPRETED);
  }

  @Override
  protected void applyEditorTo(ProfilerSettings settings) throws ConfigurationException
  {
    // No check here; RemoteRunHandler.checkSettings later rejects a value that ConfigUtil does not
    // accept as a Java home.
    settings.JVM = pathField.getText();
    settings.WINDOW = windowCheckBox.isSelected();
    settings.JVMPI = jvmpiCheckBox.isSelected();
    settings.INTERPRETED = interpretedCheckBox.isSelected();
  }

  /**
   * Returns the panel built in the constructor instead of building a new one.
   */
  @NotNull protected JComponent createEditor()
  {
    return panel;
  }

  protected void disposeEditor()
  {
  }

  /**
   * Static accessor that lets other classes in this package reach the private panel.
   */
  static JPanel getPanel(ProfilerSettingsEditor editor)
  {
    return editor.panel;
  }

  /** Builds the form's components and layout. */
  private void buildPanel() {
    panel = new JPanel();
    // Grid of 6 rows by 2 columns with a 5 pixel margin: row 0 holds the label and path field,
    // rows 1 to 3 the check boxes in column 1, row 4 a vertical spacer that takes the spare
    // height, and row 5 the help button.
    panel.setLayout(new GridLayoutManager(6, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
    JLabel label1 = new JLabel();
    setMnemonicText(label1, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[3]));
    panel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    pathField = new TextFieldWithBrowseButton();
    // The path field is the only component that wants to grow horizontally; its preferred width is
    // 150 and its height is left to the component.
    panel.add(pathField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    windowCheckBox = new JCheckBox();
    setMnemonicText(windowCheckBox, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[6]));
    panel.add(windowCheckBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    jvmpiCheckBox = new JCheckBox();
    setMnemonicText(jvmpiCheckBox, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[2]));
    jvmpiCheckBox.setSelected(false);
    panel.add(jvmpiCheckBox, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    interpretedCheckBox = new JCheckBox();
    setMnemonicText(interpretedCheckBox, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[4]));
    panel.add(interpretedCheckBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    helpButton = new JButton();
    // The icon is loaded as a classpath resource relative to this class.
    helpButton.setIcon(new ImageIcon(getClass().getResource(STRINGS[1])));
    setMnemonicText(helpButton, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[0]));
    panel.add(helpButton, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Ties the label to the path field so the label's mnemonic moves focus to the field.
    label1.setLabelFor(pathField);
  }

  /** @noinspection ALL */
  public JComponent getRootComponent() {
    return panel;
  }

  /**
   * Set the given label's text, parsing mnemonic marks "&" (only the first one is taken into account).
   *
   * @param label label to set the text to
   * @param text text that can contain mnemonic marks
   */
  private void setMnemonicText(JLabel label, String text) {
    StringBuffer b = new StringBuffer();
    boolean mnemonicSet = false;
    char mnemonic = 0;
    int mnemonicPosition = -1;

    int i = 0;
    // Each '&' is dropped and the next character copied; the first '&' followed by anything but
    // '&' marks the mnemonic, and a doubled mark yields a literal '&'. Example: "A&&B&C" gives
    // text "A&BC" with mnemonic 'C' at index 3.
    while (i < text.length()) {
      if (text.charAt(i) == '&') {
        ++i;
        // A trailing '&' is dropped with nothing after it.
        if (i == text.length()) { // mark at last
          break;
        }
        if (!mnemonicSet && text.charAt(i) != '&') {
          mnemonicSet = true;
          mnemonic = text.charAt(i);
          // Index in the output text, not the input, because earlier marks have already been
          // removed.
          mnemonicPosition = b.length();
        }
      }
      b.append(text.charAt(i));
      ++i;
    }
    label.setText(b.toString());
    // Without a mark no mnemonic is set, so the label keeps any it had before.
    if (mnemonicSet) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicPosition);
    }
  }

  /**
   * Set the given button's text, parsing mnemonic marks "&" (only the first one is taken into
   * account).
   *
   * @param button button to set the text to
   */
  private void setMnemonicText(AbstractButton button, String text) {
    // Same parsing as the label overload; a button gets setMnemonic, so the key activates it,
    // where a label only displays its mnemonic.
    StringBuffer b = new StringBuffer();
    boolean mnemonicSet = false;
    char mnemonic = 0;
    int mnemonicPosition = -1;

    int i = 0;
    while (i < text.length()) {
      if (text.charAt(i) == '&') {
        ++i;
        if (i == text.length()) { // mark at last
          break;
        }
        if (!mnemonicSet && text.charAt(i) != '&') {
          mnemonicSet = true;
          mnemonic = text.charAt(i);
          mnemonicPosition = b.length();
        }
      }
      b.append(text.charAt(i));
      ++i;
    }
    button.setText(b.toString());
    if (mnemonicSet) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicPosition);
    }
  }

  /**
   * Each character at position j is XORed with xorValue(j), a key that repeats every five
   * positions, and the result is interned so equal strings share one instance; applying the same
   * XOR again restores the input.
   */
  private static String[] decodeStrings(String[] encoded) {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ xorValue(j));
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }

  /** Value XORed with the character at the given position of an encoded string. */
  private static int xorValue(int position) {
    // Example: position 7 gives 7 % 5 = 2 and so key 66, while positions 0, 5 and 10 all use 114.
    switch (position % 5) {
      case 0:
        return 114;
      case 1:
        return 24;
      case 2:
        return 66;
      case 3:
        return 116;
      default:
        return 107;
    }
  }
}
