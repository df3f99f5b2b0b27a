/*
 * Connects one launched process to the profiler's result handling. ProfilerRunner creates one
 * instance for each started process. The two hooks overridden here, stopping the process and
 * reporting whether it has ended, both forward to the ProcessHandler given at construction.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilerResultHandler;

import org.jetbrains.annotations.NotNull;

class ProfilingProcessSession extends ProfilerResultHandler {
    
    ProfilingProcessSession(@NotNull Project project, @NotNull ProcessHandler processHandler) {
        // The first argument is the current time in milliseconds as text, so two sessions created
        // in the same millisecond receive the same value.
        super(String.valueOf(System.currentTimeMillis()), project);
        this.processHandler = processHandler;
    }
    
    @Override
    protected void killProcess() {
        // destroyProcess ends the process, whereas detaching would leave it running unwatched.
        processHandler.destroyProcess();
    }
    
    @Override
    protected boolean isTerminated() {
        return processHandler.isProcessTerminated();
    }
    
    private final ProcessHandler processHandler;
    private static final String[] strings;

    static {
        // A two-slot table filled by the same state machine as in the runner: the default branch
        // writes slot 0, and case 0 writes slot 1 and assigns the array to the field.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String value = "";
        int state = -1;
        decode:
        while (true) {
            int current = state;
            char[] chars = value.toCharArray();
            // a string of one character gets its character decoded, an empty string stays empty
            boolean forceFirst = chars.length == 1;
            for (int position = 0; forceFirst || position < chars.length; position++) {
                int key;
                // Each character's key depends only on position % 5; for example, position 3 uses
                // key 74 and position 8 does too.
                switch (position % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                forceFirst = false;
            }

            value = new String(chars).intern();
            switch (current) {
                default:
                    target[index] = value;
                    target = decoded;
                    state = 0;
                    index = 1;
                    value = "";
                    continue decode;

                case 0:
                    target[index] = value;
                    strings = decoded;
                    break decode;
            }
        }
    }
}
