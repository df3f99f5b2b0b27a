// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a started process, whose output goes to the standard output.
package com.intellij.execution.process;

import java.io.IOException;

public class ProcessHandler
{
    private final Process process;
    private final Thread output;

    public ProcessHandler(Process process)
    {
        this.process = process;
        output = new Thread(() -> {
            try {
                process.getInputStream().transferTo(System.out);
            } catch (IOException ignored) {
                // the output ends with the process
            }
        });
        output.start();
    }

    public void destroyProcess()
    {
        process.destroy();
    }

    public boolean isProcessTerminated()
    {
        return !process.isAlive();
    }

    /**
     * @return the exit code, once the process has ended and its output is shown
     */
    public int waitFor() throws InterruptedException
    {
        // IDEA's ProcessHandler.waitFor gives no exit code; this one does.
        int exitCode = process.waitFor();
        output.join();
        return exitCode;
    }
}
