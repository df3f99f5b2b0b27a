// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): starts a real java process from its JavaParameters and shows
// its command line and output on the standard output, the stand-in's run console.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

import java.io.IOException;
import java.util.List;

public class JavaCommandLineState implements RunProfileState, JavaCommandLine
{
    private final ExecutionEnvironment environment;
    private final JavaParameters parameters;

    public JavaCommandLineState(ExecutionEnvironment environment, JavaParameters parameters)
    {
        this.environment = environment;
        this.parameters = parameters;
    }

    public JavaParameters getJavaParameters()
    {
        return parameters;
    }

    public RunnerSettings getRunnerSettings()
    {
        return environment.getRunnerSettings();
    }

    public ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException
    {
        List<String> command = parameters.toCommandLine();
        System.out.println(String.join(" ", command));
        // Error output is merged into the same stream, so the JVM's own error messages reach
        // standard output; IntelliJ's process handlers report the two streams apart.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (parameters.getEnv() != null) {
            if (!parameters.isPassParentEnvs()) {
                builder.environment().clear();
            }
            builder.environment().putAll(parameters.getEnv());
        }
        try {
            return new ExecutionResult(new ProcessHandler(builder.start()));
        } catch (IOException e) {
            throw new ExecutionException(e.getMessage());
        }
    }
}
