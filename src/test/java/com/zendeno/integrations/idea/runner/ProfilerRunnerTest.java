/*
 * Tests the profiler runner from start to end through the IdeFixture. Each profiling test builds
 * an application configuration of one of three kinds. profile() adds a class path entry and a VM
 * option, sets a JVM in the ProfilerSettings when one is named, runs the configuration through
 * ProgramRunnerUtil.execute, waits for the process and returns the fixture's output.
 * assertProfiled then checks that output and the template cache. The other tests check that a bad
 * JVM or a missing executable stops the run before any process starts, and that the profiler
 * ending its request kills the profiled process.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.application.ApplicationConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.IdeFixture;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.cache.CachedEntry;
import com.zendeno.integrations.idea.cache.TemplateCache;
import com.zendeno.integrations.idea.runconfig2.ProfilerSettings;
import com.zendeno.integrations.protocol.LoadSnapshotRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ProfilerRunnerTest
{
    /**
     * The home of the JVM running the tests, which is the JVM name the cache is expected to hold
     * when no JVM is named.
     */
    private static final String JAVA_HOME = System.getProperty("java.home");

    @Rule
    public final IdeFixture ide = new IdeFixture();

    @Test
    public void profilesAnApplicationOnItsModuleSdk() throws Exception
    {
        String output = profile(new ApplicationConfiguration("Hello", ide.project, "Hello"), null);
        assertProfiled(output, JAVA_HOME, "DEFAULT");
    }

    @Test
    public void profilesARemoteProfileWithTheTemplatesOfTheNamedJvm() throws Exception
    {
        File jvm = Files.createTempDirectory("jvm").toFile();
        new File(jvm, "bin").mkdir();
        new File(jvm, "bin/java").createNewFile();
        // The folder holds an empty bin/java, which is enough for the runner to take it as a Java
        // home; the folder at the refusal test has no bin/java and is refused.
        String output = profile(new ApplicationConfiguration.Remote("Hello", ide.project, "Hello"), jvm.getPath());
        assertProfiled(output, jvm.getPath(), "DEFAULT");
    }

    @Test
    public void profilesADebugProfileInterpreted() throws Exception
    {
        // A Debug configuration is expected to be profiled with the INTERPRETED template rather
        // than DEFAULT.
        String output = profile(new ApplicationConfiguration.Debug("Hello", ide.project, "Hello"), null);
        assertProfiled(output, JAVA_HOME, "INTERPRETED");
    }

    @Test
    public void refusesANamedJvmThatIsNotAJavaHome() throws Exception
    {
        try {
            profile(new ApplicationConfiguration.Remote("Hello", ide.project, "Hello"), Files.createTempDirectory("jvm").toString());
            fail();
        } catch (RuntimeConfigurationException expected) {
        }
        // ProgramRunnerUtil.execute checks the configuration before executing it, so a refused
        // configuration starts no process and leaves no output.
        assertEquals("", ide.output());
    }

    @Test
    public void stopsWhenNoExecutableIsChosen() throws Exception
    {
        // Clearing the preferences node of ConfigUtil's package removes any stored choice, so the
        // run is expected to stop with an ExecutionException.
        Preferences.userNodeForPackage(ConfigUtil.class).clear();
        try {
            profile(new ApplicationConfiguration("Hello", ide.project, "Hello"), null);
            fail();
        } catch (ExecutionException expected) {
        }
        assertEquals("", ide.output());
    }

    @Test
    public void killsTheProcessWhenTheProfilerEndsItsRequestFirst() throws Exception
    {
        // A process that sleeps for 30 seconds is profiled; ending normally, it would give exit
        // code 0.
        ProcessHandler process = new ProcessHandler(new ProcessBuilder("sleep", "30").start());
        // get() waits until the request has been handled, so the process has been dealt with
        // before waitFor.
        ProfilerService.getInstance().sendRequest(new LoadSnapshotRequest(new File("snapshot"), false),
                                                  new ProfilingProcessSession(ide.project, process)).get();
        // A non-zero exit code shows that the process was ended before its 30 seconds ran out.
        assertNotEquals(0, process.waitFor());
    }

    private String profile(ApplicationConfiguration configuration, String jvm) throws Exception
    {
        // assertProfiled expects this entry back in the request as classPaths=[classes].
        ide.project.getClassPath().add("classes");
        // assertProfiled checks that this option is gone from the output, which shows the runner
        // drops the run's own VM options.
        configuration.VM_PARAMETERS.add("-Dkept=false");
        RunnerSettings<RunnerConfig<?>> settings = ide.settings(configuration);
        // The cast is needed only when a JVM is named; without a JVM the settings keep the module
        // SDK.
        if (jvm != null) {
            ((ProfilerSettings) settings.getData()).JVM = jvm;
        }
        // waitFor also joins the thread that copies the process output, so the whole output is in
        // before it is read.
        ProgramRunnerUtil.execute(ide.runner, ide.executor, settings).getProcessHandler().waitFor();
        return ide.output();
    }

    /**
     * The templates of the JVM are cached for every mode; the run's options go and the port is put before the
     * template of its mode, so that the profiled JVM takes it as its main class; the profiler receives the request.
     */
    private static void assertProfiled(String output, String jvm, String mode)
    {
        // The check expects the run's JVM to be the first entry in the cache.
        CachedEntry templates = TemplateCache.getInstance().getState().entries.get(0);
        assertEquals(jvm, templates.name);
        assertEquals(4, templates.map.size());
        // Group 1 captures the port of the profiling request that the profiler received.
        Matcher request = Pattern.compile("received request \\S+: RemoteProfilingRequest .*sessionName=Hello .*classPaths=\\[classes\\] .*port=(\\d+)").matcher(output);
        assertTrue(output, request.find());
        String port = request.group(1);
        // With port 40123, the command must contain the separator, then "java 40123", then the
        // template text of the mode, then " -classpath", with nothing else in between.
        assertTrue(output, output.contains(File.separator + "java " + port + templates.map.get(mode) + " -classpath"));
        // The JVM prints this error on the merged error stream because it takes the port as its
        // main class.
        assertTrue(output, output.contains("Could not find or load main class " + port));
        assertFalse(output, output.contains("-Dkept"));
    }
}
