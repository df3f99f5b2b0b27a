// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): lets the user choose a file in a JFileChooser. With no screen
// (headless) no user can choose, and the choice is the one a test set, as the IDE's test dialogs do.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser
{
    private static File testChoice;

    /**
     * Sets what a headless chooser answers; null answers nothing chosen.
     */
    public static void setTestChoice(File file)
    {
        testChoice = file;
    }

    public static VirtualFile[] chooseFiles(FileChooserDescriptor descriptor, Component parent, Project project, VirtualFile toSelect)
    {
        // This shows a Swing JFileChooser rather than IntelliJ's own dialog, and gives at most one
        // file.
        File chosen = GraphicsEnvironment.isHeadless() ? testChoice : showDialog(descriptor, parent, toSelect);
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(chosen);
        return file != null && descriptor.isFileSelectable(file) ? new VirtualFile[] {file} : VirtualFile.EMPTY_ARRAY;
    }

    private static File showDialog(FileChooserDescriptor descriptor, Component parent, VirtualFile toSelect)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(descriptor.title);
        chooser.setApproveButtonToolTipText(descriptor.description);
        if (descriptor.chooseFolders) {
            chooser.setFileSelectionMode(descriptor.chooseFiles ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
        }
        if (toSelect != null) {
            chooser.setSelectedFile(VfsUtil.virtualToIoFile(toSelect));
        }
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
