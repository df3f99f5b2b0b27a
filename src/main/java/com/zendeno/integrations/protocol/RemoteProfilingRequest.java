package com.zendeno.integrations.protocol;

import java.io.File;

/**
 * Asks the profiler to attach to a JVM that was started with its agent listening on a port.
 */
public class RemoteProfilingRequest extends AbstractProfilingRequest
{
    private final boolean local;
    private final String sessionName;
    private final File[] sourcePaths;
    private final File[] classPaths;
    private final String parentKey;
    private final String agentOptions;
    private final int port;

    public RemoteProfilingRequest(boolean local, String sessionName, File[] sourcePaths, File[] classPaths,
                                  String parentKey, String agentOptions, int port)
    {
        // Arrays are kept as given, not copied, so later changes to them reach the request. Every
        // field is serialized with it.
        this.local = local;
        this.sessionName = sessionName;
        this.sourcePaths = sourcePaths;
        this.classPaths = classPaths;
        this.parentKey = parentKey;
        this.agentOptions = agentOptions;
        this.port = port;
    }
}
