package com.zendeno.integrations.protocol;

import java.io.Serializable;

/**
 * A request that the IDE hands to the ZendeNo profiler.
 */
public abstract class AbstractProfilingRequest implements Serializable
{
}
