package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Talks to the ZendeNo executable: asks it for VM parameters and hands it requests.
 */
public class ProfilerService
{
    public static int controlFlag;

    public static ProfilerService getInstance()
    {
        return ServiceManager.getService(ProfilerService.class);
    }

    /**
     * @return the VM parameters that load the profiling agent into the given JVM in the given mode,
     *         or null when the executable fails to give them
     */
    @Nullable
    public String buildVmParameter(@NotNull String javaHome, boolean jvmpi, boolean interpreted)
    {
        // The Java home follows --vm-parameters directly, and the mode flags come after it.
        List<String> arguments = new ArrayList<>(Arrays.asList("--vm-parameters", javaHome));
        if (jvmpi) {
            arguments.add("--jvmpi");
        }
        if (interpreted) {
            arguments.add("--interpreted");
        }
        try {
            // Error output goes straight to this process's stderr, so only standard output needs
            // reading.
            Process process = processBuilder(arguments).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Read to the end before waitFor, so a full output pipe cannot stall the child.
            // Trimmed, so a trailing newline is not part of the parameters.
            String output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset()).trim();
            // A nonzero exit discards whatever was printed.
            return process.waitFor() == 0 ? output : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    /**
     * Starts the executable with the request on a pooled thread; the handler is called back when the profiler ends it.
     */
    public Future<?> sendRequest(@NotNull AbstractProfilingRequest request, @NotNull ProfilerResultHandler handler)
    {
        return ApplicationManager.getApplication().executeOnPooledThread(() -> {
            try {
                // Errors are merged into standard output, so the one stream drained below carries
                // both.
                Process process = processBuilder(Arrays.asList("--request", handler.getId())).redirectErrorStream(true).start();
                // Closed before the output is read, so the executable sees its input end after the
                // one object.
                try (ObjectOutputStream out = new ObjectOutputStream(process.getOutputStream())) {
                    out.writeObject(request);
                }
                process.getInputStream().transferTo(System.out);
                process.waitFor();
            } catch (IOException | InterruptedException e) {
                System.err.println("The profiler could not take the request: " + e);
            }
            // Reached after failures too, so the handler is always called back.
            handler.requestEnded();
        });
    }

    private static ProcessBuilder processBuilder(List<String> arguments)
    {
        List<String> command = new ArrayList<>();
        // Needs an executable set. It is always the first element of the command.
        command.add(ConfigUtil.getExecutable());
        command.addAll(arguments);
        return new ProcessBuilder(command);
    }
}
