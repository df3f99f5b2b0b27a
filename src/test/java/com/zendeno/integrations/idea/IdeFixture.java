package com.zendeno.integrations.idea;

import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runner.RunnerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.rules.ExternalResource;

/**
 * The IDE stand-in with the plug-in loaded, a config folder of its own, the profiler stand-in chosen, and the
 * standard output (the run console and the profiler's output) kept.
 */
public class IdeFixture extends ExternalResource
{
    /**
     * Resolved once, when the class loads, against the working directory.
     */
    public static final File PROFILER = new File("stubs/bin/zendeno").getAbsoluteFile();

    public Application application;
    public Project project;
    public Executor executor;
    public ProgramRunner<RunnerConfig<?>> runner;
    public File configFolder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream console;

    @Override
    @SuppressWarnings("unchecked")
    protected void before() throws Throwable
    {
        // Kept so that after can put it back.
        console = System.out;
        System.setOut(new PrintStream(output, true));
        // Cleared first so no earlier choice of executable remains, then set to PROFILER.
        Preferences.userNodeForPackage(ConfigUtil.class).clear();
        ConfigUtil.setExecutable(PROFILER.getPath());
        // No chooser answer is preset. A test sets one when it needs it.
        FileChooser.setTestChoice(null);
        // A fresh folder per test, created before start, which opens it.
        configFolder = Files.createTempDirectory("config").toFile();
        start();
        project = new Project("test", configFolder.getPath(), new Sdk(System.getProperty("java.home")));
        // Takes the first registered executor and program runner.
        executor = (Executor) application.getExtensions("executor").get(0);
        runner = (ProgramRunner<RunnerConfig<?>>) application.getExtensions("programRunner").get(0);
    }

    @Override
    protected void after()
    {
        try {
            application.dispose();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Standard output is put back even if disposing fails.
            System.setOut(console);
        }
    }

    /**
     * Starts the application again, after it was ended as the IDE does when it quits (pooled work done, state saved).
     */
    public void start() throws Exception
    {
        application = Application.start(configFolder);
    }

    public RunnerSettings<RunnerConfig<?>> settings(RunConfiguration configuration) throws Exception
    {
        return ProgramRunnerUtil.createSettings(runner, executor, configuration);
    }

    /**
     * @return what was shown on the standard output once the pooled work has ended
     */
    public String output() throws Exception
    {
        // Disposing lets pooled work finish, so the output is complete. The application must be
        // started again before further use.
        application.dispose();
        return output.toString();
    }
}
