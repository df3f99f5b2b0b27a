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
        IdAllocator idallocator = new IdAllocator();
        defaultRunner = new ProfilerRunConfig(idallocator);
        remoteRunner = new RemoteRunHandler(idallocator);
        debugRunner = new Flags();
    }
    
    @NotNull
    public String getRunnerId() {
        return strings[0];
    }
    
    public boolean canRun(@NotNull String s, @NotNull RunProfile runprofile) {
        if (!s.equals(strings[0]))
            return false;
        return (runprofile instanceof ModuleRunProfile) && !(runprofile instanceof RemoteConfiguration);
    }

    @Override

    public RunnerConfig<?> createConfigurationData(ConfigurationInfoProvider configurationinfoprovider) {
        return resolveHandler(configurationinfoprovider.getConfiguration()).createConfigurationData();
    }
    
    public void patch(JavaParameters javaparameters, RunnerSettings runnersettings, boolean flag) throws ExecutionException {
        if (!AttachPrecheck.ensureExecutable(((RunConfiguration)runnersettings.getRunProfile()).getProject(), null))
            throw new ExecutionException(MessageUtil.getMessage(strings[3]));
        else
            resolveHandler(runnersettings.getRunProfile()).patchParameters(javaparameters, runnersettings);
    }
    
    @Override
    public void checkConfiguration(RunnerSettings runnersettings, ConfigurationPerRunnerSettings configurationperrunnersettings) throws RuntimeConfigurationException {
        resolveHandler(runnersettings.getRunProfile()).checkSettings(runnersettings);
    }
    
    @Override
    public void onProcessStarted(RunnerSettings runnersettings, ExecutionResult executionresult) {
        Project project = ((RunConfiguration)runnersettings.getRunProfile()).getProject();
        AbstractProfilingRequest abstractprofilingrequest = resolveHandler(runnersettings.getRunProfile()).createRequest(project, runnersettings);
        ProfilerService.getInstance().sendRequest(abstractprofilingrequest, new ProfilingProcessSession(project, executionresult.getProcessHandler()));
    }
    

    public AnAction[] createActions(ExecutionResult executionresult) {
        return AnAction.EMPTY_ARRAY;
    }
    
    @Override
    public SettingsEditor<RunnerConfig<?>> getSettingsEditor(Executor executor, RunConfiguration runconfiguration) {
        return (SettingsEditor<RunnerConfig<?>>) resolveHandler(runconfiguration).createSettingsEditor(runconfiguration.getProject());
    }
    
    @Nullable
    protected RunContentDescriptor doExecute(Project project, Executor executor, RunProfileState runprofilestate, RunContentDescriptor runcontentdescriptor, ExecutionEnvironment executionenvironment)
        throws ExecutionException {
        boolean flag = RunnerConfig.flag;

        ExecutionResult executionresult = null;
        FileDocumentManager.getInstance().saveAllDocuments();
        if (runprofilestate instanceof JavaCommandLine) {
            JavaCommandLine javacommandline = (JavaCommandLine)runprofilestate;
            patch(javacommandline.getJavaParameters(), runprofilestate.getRunnerSettings(), true);
            ProcessProxy proxy = ProcessProxyFactory.getInstance().createCommandLineProxy(javacommandline);
            executionresult = runprofilestate.execute(executor, this);
            if (proxy != null && executionresult != null)
                proxy.attach(executionresult.getProcessHandler());
            if (flag)
                executionresult = runprofilestate.execute(executor, this);
        } else {
            executionresult = runprofilestate.execute(executor, this);
        }
        if (executionresult == null)
            return null;
        onProcessStarted(executionenvironment.getRunnerSettings(), executionresult);
        RunContentBuilder runcontentbuilder = new RunContentBuilder(project, this, executor);
        runcontentbuilder.setExecutionResult(executionresult);
        runcontentbuilder.setEnvironment(executionenvironment);
        AnAction[] actions = createActions(runcontentbuilder.getExecutionResult());
        for (int j = 0; j < actions.length && !flag; j++) {
            AnAction action = actions[j];
            runcontentbuilder.addAction(action);
            if (flag)
                break;
        }
        
        return runcontentbuilder.showRunContent(runcontentdescriptor);
    }

    @NotNull
    private ParameterRunner<?> resolveHandler(RunProfile runprofile) {
        boolean flag = RunnerConfig.flag;
        ParameterRunner<?> handler;
        resolve: {
            if (RunProfileTypes.isDebugProfile(runprofile)) {
                handler = debugRunner;
                if (!flag)
                    break resolve;
            }
            if (RunProfileTypes.isRemoteProfile(runprofile)) {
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
