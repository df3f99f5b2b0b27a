// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a dialog with OK and Cancel; its window is made when it is shown.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AsyncResult;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public abstract class DialogWrapper
{
    private String title;
    private JComponent centerPanel;

    /**
     * Project and canBeParent are ignored here; IntelliJ parents the dialog to the project's
     * frame.
     */
    protected DialogWrapper(Project project, boolean canBeParent)
    {
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    protected void init()
    {
        centerPanel = createCenterPanel();
    }

    protected abstract JComponent createCenterPanel();

    public void show()
    {
        showAndGetOk();
    }

    /**
     * Shows the dialog until it is closed; the result is done with true when it was closed with OK.
     */
    public AsyncResult<Boolean> showAndGetOk()
    {
        int answer = JOptionPane.showConfirmDialog(null, centerPanel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        AsyncResult<Boolean> result = new AsyncResult<>();
        result.setDone(answer == JOptionPane.OK_OPTION);
        return result;
    }
}
