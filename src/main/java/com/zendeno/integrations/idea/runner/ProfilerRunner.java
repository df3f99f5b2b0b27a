/*
 * Runs Java module configurations under the profiling executor and starts a profiling request for
 * each launched process. Work that depends on the kind of configuration is delegated to one of
 * three ParameterRunner handlers, which resolveHandler picks from the run profile. That work
 * covers creating runner data, checking settings, patching JVM parameters, building the request
 * and supplying the settings editor. doExecute drives a launch in order: it saves documents,
 * patches the command line, starts the process, calls onProcessStarted and finally shows the run
 * content. onProcessStarted sends the request to ProfilerService together with a
 * ProfilingProcessSession for that process. A private six-entry string table, filled when the
 * class loads, holds the runner id and a message key.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ModuleRunProfile;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProcessProxy;
import com.intellij.execution.runners.ProcessProxyFactory;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runconfig.ProfilerRunConfig;
import com.zendeno.integrations.idea.runconfig2.RemoteRunHandler;
import com.zendeno.integrations.idea.settings.Flags;
import com.zendeno.integrations.idea.support.AttachPrecheck;
import com.zendeno.integrations.idea.support.IdAllocator;
import com.zendeno.integrations.idea.support.MessageUtil;
import com.zendeno.integrations.idea.support.RunProfileTypes;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ProfilerRunner extends JavaPatchableProgramRunner<RunnerConfig<?>> {
    
    ProfilerRunner() {
        // One IdAllocator instance is shared by the default and remote handlers, while the Flags
        // handler is created without one.
        IdAllocator idAllocator = new IdAllocator();
        defaultRunner = new ProfilerRunConfig(idAllocator);
        remoteRunner = new RemoteRunHandler(idAllocator);
        debugRunner = new Flags();
    }
    
    @NotNull
    public String getRunnerId() {
        return strings[0];
    }
    
    public boolean canRun(@NotNull String executorId, @NotNull RunProfile runProfile) {
        // The accepted executor id is the same table entry as the runner id, so this runner
        // answers only to an executor with that id. A module profile is still refused when it is a
        // RemoteConfiguration.
        if (!executorId.equals(strings[0]))
            return false;
        return (runProfile instanceof ModuleRunProfile) && !(runProfile instanceof RemoteConfiguration);
    }

    @Override

    public RunnerConfig<?> createConfigurationData(ConfigurationInfoProvider configurationInfoProvider) {
        // The data comes from whichever handler matches the configuration, so its concrete type
        // varies with the profile kind.
        return resolveHandler(configurationInfoProvider.getConfiguration()).createConfigurationData();
    }
    
    public void patch(JavaParameters javaParameters, RunnerSettings runnerSettings, boolean beforeExecution) throws ExecutionException {
        // If the precheck for the run profile's project fails, the parameters are left untouched.
        // The launch is then stopped with an ExecutionException whose text comes from the message
        // key in entry 3.
        if (!AttachPrecheck.ensureExecutable(((RunConfiguration)runnerSettings.getRunProfile()).getProject(), null))
            throw new ExecutionException(MessageUtil.getMessage(strings[3]));
        else
            resolveHandler(runnerSettings.getRunProfile()).patchParameters(javaParameters, runnerSettings);
    }
    
    @Override
    public void checkConfiguration(RunnerSettings runnerSettings, ConfigurationPerRunnerSettings configurationPerRunnerSettings) throws RuntimeConfigurationException {
        // Any RuntimeConfigurationException from the handler passes straight to the caller, which
        // is how an invalid setup gets reported.
        resolveHandler(runnerSettings.getRunProfile()).checkSettings(runnerSettings);
    }
    
    @Override
    public void onProcessStarted(RunnerSettings runnerSettings, ExecutionResult executionResult) {
        Project project = ((RunConfiguration)runnerSettings.getRunProfile()).getProject();
        // A new ProfilingProcessSession is created for each started process, tying the request to
        // that process's ProcessHandler.
        AbstractProfilingRequest request = resolveHandler(runnerSettings.getRunProfile()).createRequest(project, runnerSettings);
        ProfilerService.getInstance().sendRequest(request, new ProfilingProcessSession(project, executionResult.getProcessHandler()));
    }
    

    public AnAction[] createActions(ExecutionResult executionResult) {
        // No extra actions are offered, so the action loop in doExecute adds nothing.
        return AnAction.EMPTY_ARRAY;
    }
    
    @Override
    public SettingsEditor<RunnerConfig<?>> getSettingsEditor(Executor executor, RunConfiguration runConfiguration) {
        // The handler's editor is cast to the generic type this runner declares. The handler
        // chosen for the configuration is expected to edit the RunnerConfig data made by
        // createConfigurationData.
        return (SettingsEditor<RunnerConfig<?>>) resolveHandler(runConfiguration).createSettingsEditor(runConfiguration.getProject());
    }
    
    @Nullable
    protected RunContentDescriptor doExecute(Project project, Executor executor, RunProfileState runProfileState, RunContentDescriptor runContentDescriptor, ExecutionEnvironment executionEnvironment)
        throws ExecutionException {
        boolean flag = RunnerConfig.flag;

        ExecutionResult executionResult = null;
        // Unsaved editor changes are written to disk before anything is launched, so the launch
        // works from current files.
        FileDocumentManager.getInstance().saveAllDocuments();
        if (runProfileState instanceof JavaCommandLine) {
            JavaCommandLine javaCommandLine = (JavaCommandLine)runProfileState;
            // Patching runs before execute, with beforeExecution set to true, so the JVM starts
            // with the patched parameters. A failed precheck throws here, and nothing is launched.
            patch(javaCommandLine.getJavaParameters(), runProfileState.getRunnerSettings(), true);
            // The proxy is made from the command line before the process exists. It is attached to
            // the process handler only after execute returns, and only when both the proxy and the
            // result are non-null.
            ProcessProxy proxy = ProcessProxyFactory.getInstance().createCommandLineProxy(javaCommandLine);
            executionResult = runProfileState.execute(executor, this);
            if (proxy != null && executionResult != null)
                proxy.attach(executionResult.getProcessHandler());
            if (flag)
                executionResult = runProfileState.execute(executor, this);
        } else {
            // States that are not Java command lines run as they are, with no patching and no
            // proxy.
            executionResult = runProfileState.execute(executor, this);
        }
        // A null result means nothing started, so no profiling request is sent and no run content
        // is shown.
        if (executionResult == null)
            return null;
        // The settings here come from the execution environment, not from the run profile state
        // used for patching.
        onProcessStarted(executionEnvironment.getRunnerSettings(), executionResult);
        RunContentBuilder runContentBuilder = new RunContentBuilder(project, this, executor);
        runContentBuilder.setExecutionResult(executionResult);
        runContentBuilder.setEnvironment(executionEnvironment);
        AnAction[] actions = createActions(runContentBuilder.getExecutionResult());
        for (int j = 0; j < actions.length && !flag; j++) {
            AnAction action = actions[j];
            runContentBuilder.addAction(action);
            if (flag)
                break;
        }
        
        // The earlier descriptor is passed to showRunContent together with the built result and
        // environment.
        return runContentBuilder.showRunContent(runContentDescriptor);
    }

    @NotNull
    private ParameterRunner<?> resolveHandler(RunProfile runProfile) {
        // With RunnerConfig.flag false, the first match wins: a debug profile gets debugRunner,
        // otherwise a remote profile gets remoteRunner, otherwise defaultRunner. So a profile that
        // is both debug and remote gets debugRunner.
        boolean flag = RunnerConfig.flag;
        ParameterRunner<?> handler;
        resolve: {
            if (RunProfileTypes.isDebugProfile(runProfile)) {
                handler = debugRunner;
                if (!flag)
                    break resolve;
            }
            if (RunProfileTypes.isRemoteProfile(runProfile)) {
                handler = remoteRunner;
                if (!flag)
                    break resolve;
            }
            handler = defaultRunner;
        }
        return handler;
    }
    
    private final ParameterRunner<?> defaultRunner;
    private final ParameterRunner<?> remoteRunner;
    private final ParameterRunner<?> debugRunner;
    private static final String[] strings;

    static {
        // This uses the same slot-filling state machine as ProfilerExecutor. The default branch
        // writes slot 0, cases 0 to 3 write slots 1 to 4, and case 4 writes slot 5 and assigns the
        // six-entry array to the field.
        String[] decoded = new String[6];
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
                // Five keys cycle by position: position 5 wraps back to key 100, and position 8
                // uses key 25.
                switch (position % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 64;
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
                    target = decoded;
                    state = 1;
                    index = 2;
                    value = "";
                    continue decode;

                case 1:
                    target[index] = value;
                    target = decoded;
                    state = 2;
                    index = 3;
                    value = "";
                    continue decode;

                case 2:
                    target[index] = value;
                    target = decoded;
                    state = 3;
                    index = 4;
                    value = "";
                    continue decode;

                case 3:
                    target[index] = value;
                    target = decoded;
                    state = 4;
                    index = 5;
                    value = "";
                    continue decode;

                case 4:
                    target[index] = value;
                    strings = decoded;
                    break decode;
            }
        }
    }
}
