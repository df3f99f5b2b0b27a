/*
 * Runs as a modal progress task that asks a ParameterRunner for one parameter template per VmMode
 * of a single runner spec, and stores the resulting TemplateSet in the owning TemplateCache under
 * the spec key once it is complete. TemplateCache.queueLoad builds and queues it. run walks
 * VmMode.values() in declaration order, moving the progress fraction once per mode, and stops at
 * the first mode whose parameters come back empty. Along the way it reads and may change the
 * shared static flag in TemplateCache and the counter in MessageUtil.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;
import com.zendeno.integrations.idea.runner.ParameterRunner;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.runner.RunnerSpec;
import com.zendeno.integrations.idea.support.MessageUtil;

import org.jetbrains.annotations.NotNull;

class LoadTemplatesTask extends Task.Modal
{
    private static final String[] strings = {decode(""), decode("")};

    /**
     * The first project goes to the progress dialog, while owningProject is kept for
     * computeParameters. TemplateCache.queueLoad passes the same project for both.
     */
    LoadTemplatesTask(TemplateCache owner, Project project, String title, boolean canBeCancelled, RunnerSpec spec, ParameterRunner runner, Sdk sdk, Project owningProject, RunnerConfig config)
    {
        super(project, title, canBeCancelled);
        boolean interruptFlag = TemplateCache.interruptFlag;
        this.owner = owner;
        this.spec = spec;
        this.runner = runner;
        this.sdk = sdk;
        this.project = owningProject;
        this.config = config;

        // A non-zero shared counter inverts TemplateCache.interruptFlag, which every later reader
        // of the flag in this package sees.
        if (MessageUtil.progressCount != 0) {
            TemplateCache.interruptFlag = !interruptFlag;
        }

    }

    @Override
    public void run(@NotNull ProgressIndicator indicator)
    {
        // The flag is read once, so a change made while the task runs does not affect this loop.
        boolean interruptFlag = TemplateCache.interruptFlag;

        if (indicator == null) {
            throw new IllegalArgumentException(strings[1]);
        }

        TemplateSet templates = new TemplateSet();

        boolean complete = false;
        boolean interrupted = false;
        indicator.setText(MessageUtil.getMessage(strings[0], spec.getKey()));

        double progress = 0;
        // Each step sets progress / count plus a small offset. With four modes, the second step
        // sets 2 / 4 + 0.006 = 0.506.
        double maxProgress = VmMode.values().length;
        for (VmMode mode : VmMode.values()) {
            progress++;
            indicator.setFraction(progress / maxProgress + 0.006D);
            templates.set(mode, runner.computeParameters(sdk, project, config, mode.isJvmpi(), mode.isInterpreted()));
            // StringUtil.isEmpty treats both null and "" as empty.
            boolean empty = StringUtil.isEmpty(templates.get(mode));
            // With the flag set, the loop ends after the first mode, and that mode's emptiness
            // alone decides whether the set is stored.
            if (interruptFlag) {
                interrupted = true;
                complete = empty;
                break;
            }

            // Otherwise an empty result ends the loop, so later modes are never computed and
            // isComplete below judges the partial set.
            if (empty) {
                // stop at the first mode without parameters
                if (!interruptFlag) break;
                ++MessageUtil.progressCount;
            }
        }

        if (!interrupted) {
            complete = templates.isComplete();
        }

        // Only a complete set is stored. Otherwise resolveTemplate still finds no entry for the
        // key and queues another load on its next call.
        if (complete) {
            // entriesOf returns the cache's map as a raw Map, so this put is unchecked.
            TemplateCache.entriesOf(owner).put(spec.getKey(), templates);
        }

    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * These are set once in the constructor and read only by run.
     */
    final RunnerSpec spec;
    final ParameterRunner runner;
    final Sdk sdk;
    final Project project;
    final RunnerConfig config;
    final TemplateCache owner;

}
