package com.zendeno.integrations.idea.settings;

import com.zendeno.integrations.idea.runconfig.ProfilerRunConfig;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.support.IdAllocator;

/**
 * Profiles debug run profiles on their module's SDK. A JVM that is debugged runs its code interpreted,
 * so their settings start in the interpreted mode.
 */
public class Flags extends ProfilerRunConfig
{
    public Flags()
    {
        // Each instance creates its own allocator instead of sharing one.
        super(new IdAllocator());
    }

    @Override
    public RunnerConfig<?> createConfigurationData()
    {
        RunnerConfig<?> config = super.createConfigurationData();
        // Only the default changes. The settings tab can still turn it off.
        config.INTERPRETED = true;
        return config;
    }
}
