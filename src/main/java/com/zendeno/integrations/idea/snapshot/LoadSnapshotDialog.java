/*
 * Confirmation dialog for loading a snapshot file. It lays out an icon, a message label and a
 * checkbox in a grid, sets its title and names the file in the label. On show() it waits for the
 * user and passes the outcome to LoadSnapshotConfirmHandler. Label and checkbox texts are read
 * from a resource bundle and parsed for '&' mnemonic markers. The package-level static getters let
 * that handler read the project, file, panel and checkbox.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.support.MessageUtil;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class LoadSnapshotDialog extends DialogWrapper
{
    private final Project project;
    private final VirtualFile file;
    private JPanel panel;
    private JLabel label;
    private JCheckBox checkBox;
    /**
     * Filled once by the static initializer and indexed by use: 0 is the label message key, 1 the
     * icon resource path, 2 the bundle name, 3 the checkbox key and 4 the title key.
     */
    private static final String[] STRINGS;

    LoadSnapshotDialog(Project project, VirtualFile file)
    {
        super(project, false);
        int controlFlag = ProfilerService.controlFlag;
        this.project = project;
        this.file = file;
        // Must come before the label is used and before init(), since init() asks
        // createCenterPanel for the panel, and both the panel and the label are created here.
        buildUi();
        setTitle(MessageUtil.getMessage(STRINGS[4]));
        // Reuses key 0 with the file name as an argument, replacing the bundle text set in
        // buildUi; the mnemonic set there stays on the label.
        label.setText(MessageUtil.getMessage(STRINGS[0], file.getName()));
        init();

        // When the shared ProfilerService.controlFlag is nonzero, each construction raises
        // MessageUtil.progressCount by one.
        if (controlFlag != 0)
        {
            MessageUtil.progressCount++;
        }
    }

    static Project getProject(LoadSnapshotDialog dialog)
    {
        return dialog.project;
    }

    protected JComponent createCenterPanel()
    {
        return panel;
    }

    static VirtualFile getFile(LoadSnapshotDialog dialog)
    {
        return dialog.file;
    }

    @Override
    public void show()
    {
        // showAndGetOk returns an AsyncResult, and doWhenDone hands its Boolean to the confirm
        // handler, which decides whether anything is sent.
        showAndGetOk().doWhenDone(new LoadSnapshotConfirmHandler(this));
    }

    static JCheckBox getCheckBox(LoadSnapshotDialog dialog)
    {
        return dialog.checkBox;
    }

    static JPanel getPanel(LoadSnapshotDialog dialog)
    {
        return dialog.panel;
    }

    private void buildUi()
    {
        panel = new JPanel();
        // Four rows and two columns with no insets; the icon fills column 0, and column 1 holds
        // the label, checkbox and two spacers from top to bottom.
        panel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        // This horizontal spacer in row 3 takes spare width, so the label and checkbox stay
        // left-aligned.
        panel.add(
            spacer1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                         GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW |
                                                                          GridConstraints.SIZEPOLICY_WANT_GROW,
                                         GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        label = new JLabel();
        setLabelText(label, ResourceBundle.getBundle(STRINGS[2]).getString(STRINGS[0]));
        panel.add(label,
                  new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                      GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("");
        label1.setIcon(new ImageIcon(getClass().getResource(STRINGS[1])));
        // Spans rows 0 to 3 of column 0, keeping the icon beside all the text rows.
        panel.add(label1, new GridConstraints(0, 0, 4, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                              null));
        final Spacer spacer2 = new Spacer();
        // This vertical spacer in row 2 takes spare height, pushing the label and checkbox to the
        // top.
        panel.add(
            spacer2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                         GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                         GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null,
                                         null));
        checkBox = new JCheckBox();
        setButtonText(checkBox, ResourceBundle.getBundle(STRINGS[2]).getString(STRINGS[3]));
        panel.add(checkBox,
                  new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                      GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                      GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent getRootComponent()
    {
        // Returns the same panel as createCenterPanel.
        return panel;
    }

    /**
     * Strips '&' markers and sets the first marked character as the label's mnemonic: "&Open"
     * gives text "Open" with 'O' at index 0, "A&&B" gives "A&B" with no mnemonic, and "Save&"
     * gives "Save".
     */
    private void setLabelText(JLabel lbl, String s)
    {
        int controlFlag = ProfilerService.controlFlag;
        boolean hasMnemonic = false;
        StringBuffer buffer = new StringBuffer();
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < s.length(); i++)
        {
            char current = s.charAt(i);

            // When the flag is nonzero, the method returns at the first character, setting
            // mnemonic '\0' and index -1 unless that character is NUL.
            if (controlFlag != 0)
            {
                // with the control flag set the text stays unchanged
                if (current != '\0')
                {
                    lbl.setDisplayedMnemonic(mnemonic);
                    lbl.setDisplayedMnemonicIndex(mnemonicIndex);
                }

                return;
            }

            if (current == '&')
            {
                // A trailing '&' has nothing to mark, so it is dropped and the loop ends.
                if (++i == s.length())
                {
                    break;
                }

                // Only the first single '&' sets a mnemonic; a later one is removed, and "&&"
                // leaves one literal '&'.
                if (!hasMnemonic && s.charAt(i) != '&')
                {
                    hasMnemonic = true;
                    mnemonic = s.charAt(i);
                    // The index counts positions in the output text, not the input: for "Sa&ve"
                    // the mnemonic is 'v' at index 2.
                    mnemonicIndex = buffer.length();
                }
            }

            buffer.append(s.charAt(i));
        }

        // An empty input skips the loop and sets empty text with no mnemonic.
        lbl.setText(buffer.toString());

        if (hasMnemonic)
        {
            lbl.setDisplayedMnemonic(mnemonic);
            lbl.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Uses the same '&' parsing as setLabelText but applies the result through
     * AbstractButton.setMnemonic.
     */
    private void setButtonText(AbstractButton button, String s)
    {
        int controlFlag = ProfilerService.controlFlag;
        boolean hasMnemonic = false;
        StringBuffer buffer = new StringBuffer();
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int j = 0; j < s.length(); j++)
        {
            char current = s.charAt(j);

            if (controlFlag != 0)
            {
                // with the control flag set the text stays unchanged
                if (current != '\0')
                {
                    button.setMnemonic(mnemonic);
                    button.setDisplayedMnemonicIndex(mnemonicIndex);
                }

                return;
            }

            if (current == '&')
            {
                if (++j == s.length())
                {
                    break;
                }

                if (!hasMnemonic && s.charAt(j) != '&')
                {
                    hasMnemonic = true;
                    mnemonic = s.charAt(j);
                    mnemonicIndex = buffer.length();
                }
            }

            buffer.append(s.charAt(j));
        }

        button.setText(buffer.toString());

        if (hasMnemonic)
        {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;

        while (i < chars.length)
        {
            int key;

            // The key cycles with position, so characters 0, 5, 10 and so on share one key.
            switch (i % 5)
            {
                case 0:
                    key = 106;
                    break;

                case 1:
                    key = 48;
                    break;

                case 2:
                    key = 40;
                    break;

                case 3:
                    key = 125;
                    break;

                default:
                    key = 57;
                    break;
            }

            // XOR with the same key restores the original character, so this step reverses the
            // masking.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        // Interned, so equal results share a single instance.
        return new String(chars).intern();
    }

    static
    {
        // Runs once at class load, so all five entries exist before any dialog is built.
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }
}
