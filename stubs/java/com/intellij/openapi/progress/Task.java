// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a task; a modal task runs at once when queued.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task
{
    private final String title;

    private Task(String title)
    {
        this.title = title;
    }

    public abstract void run(ProgressIndicator indicator);

    /**
     * Runs on the calling thread, unlike IntelliJ.
     */
    public void queue()
    {
        run(new ProgressIndicator(title));
    }

    public abstract static class Modal extends Task
    {
        public Modal(Project project, String title, boolean canBeCancelled)
        {
            super(title);
        }
    }
}
