// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): shows a task's progress, on the standard output.
package com.intellij.openapi.progress;

public class ProgressIndicator
{
    private final String title;

    ProgressIndicator(String title)
    {
        this.title = title;
    }

    public void setText(String text)
    {
        System.out.println("[" + title + "] " + text);
    }

    /**
     * Ignored here, unlike IntelliJ.
     */
    public void setFraction(double fraction)
    {
    }
}
