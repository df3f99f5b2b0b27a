// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): an editor of a file.
package com.intellij.openapi.fileEditor;

import javax.swing.JComponent;

public interface FileEditor
{
    JComponent getComponent();

    void selectNotify();
}
