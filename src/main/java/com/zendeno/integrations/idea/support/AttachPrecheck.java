/*
 * Makes sure the executable path is configured in ConfigUtil, and shows a file chooser when it is
 * missing or when chooseExecutable is called directly. A picked file becomes the configured
 * executable and empties TemplateCache, because cached templates belong to a specific executable.
 * The chooser opens at the current executable if that file exists, otherwise at a candidate from
 * ConfigUtil.
 */
package com.zendeno.integrations.idea.support;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.cache.TemplateCache;

import java.awt.Component;
import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AttachPrecheck
{
    /**
     * chooseExecutable reads this shared static flag and increments MessageUtil.progressCount when
     * it is true. IdAllocator.getId also reads it.
     */
    public static boolean changed;

    private static final String[] strings = {decode(""), decode(""), decode("")};

    /**
     * Make sure the ZendeNo executable is set, asking the user to choose it if it is not.
     *
     * @param project the IntelliJ project
     * @param component the parent component of the file chooser, may be null
     * @return true if the executable is set afterwards
     */
    public static boolean ensureExecutable(@NotNull Project project,
                                           @Nullable Component component)
    {
        if (project == null)
            throw new IllegalArgumentException(strings[2]);

        // An executable that is already set returns true without showing any dialog.
        if (ConfigUtil.getExecutable() != null)
            return true;

        chooseExecutable(project, component);
        // If the chooser returned no file, the executable is still unset and false is returned.
        return ConfigUtil.getExecutable() != null;
    }

    public static void chooseExecutable(@Nullable Project project, @Nullable Component component)
    {
        // The flag is read before the dialog opens, so the counter update at the end uses its
        // value from before the dialog.
        boolean wasChanged = changed;

        FileChooserDescriptor descriptor = new ExecutableChooserDescriptor(true, false, false, false, false, false);

        descriptor.setTitle(MessageUtil.getMessage(strings[1]));
        descriptor.setDescription(MessageUtil.getMessage(strings[0], ConfigUtil.getExecutableName()));

        VirtualFile[] files = FileChooser.chooseFiles(
            descriptor,
            component,
            project,
            LocalFileSystem.getInstance().findFileByIoFile(getExecutableFile())
        );

        // FileChooser.chooseFiles returns an empty array when nothing is picked, so a cancel
        // leaves the configuration and cache untouched. Only the first picked file is used.
        if (files.length > 0) {
            ConfigUtil.setExecutable(files[0].getPresentableUrl());
            // The cache is cleared so resolveTemplate loads templates again for the new
            // executable.
            TemplateCache.getInstance().clear();
        }

        if (wasChanged) {
            ++MessageUtil.progressCount;
        }

    }



    /**
     * This returns the configured file when it exists on disk, otherwise ConfigUtil's candidate.
     * The result only sets where the chooser starts.
     */
    private static File getExecutableFile()
    {
        File file;

        String executable = ConfigUtil.getExecutable();
        if (executable != null) {
            file = new File(executable);
            if (file.exists()) {
                return file;
            }
        }

        return ConfigUtil.findExecutableCandidate();
    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
