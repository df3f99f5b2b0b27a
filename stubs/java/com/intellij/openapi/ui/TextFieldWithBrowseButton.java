// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a text field with a button that chooses a file for it.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel
{
    private final JTextField field = new JTextField();
    private final JButton button = new JButton("...");

    public TextFieldWithBrowseButton()
    {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public String getText()
    {
        return field.getText();
    }

    public void setText(String text)
    {
        field.setText(text);
    }

    public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor)
    {
        descriptor.setTitle(title);
        descriptor.setDescription(description);
        button.addActionListener(e -> {
            VirtualFile[] files = FileChooser.chooseFiles(descriptor, this, project,
                                                          LocalFileSystem.getInstance().findFileByIoFile(new File(getText())));
            if (files.length > 0) {
                setText(files[0].getPresentableUrl());
            }
        });
    }
}
