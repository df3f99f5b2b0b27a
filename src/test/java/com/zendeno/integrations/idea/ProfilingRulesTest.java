package com.zendeno.integrations.idea;

import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runconfig2.ProfilerSettings;
import com.zendeno.integrations.idea.support.IdAllocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfilingRulesTest
{
    @Rule
    public final IdeFixture ide = new IdeFixture();

    @Test
    public void aConfigurationKeepsItsPort()
    {
        IdAllocator allocator = new IdAllocator();
        ProfilerSettings settings = new ProfilerSettings();
        int port = allocator.getId(settings);
        assertTrue(port > 0);
        assertEquals(port, allocator.getId(settings));
    }

    @Test
    public void splitsArgumentsAtWhiteSpaceOutsideQuotes()
    {
        List<String> arguments = new ArrayList<>();
        ConfigUtil.splitupArguments(arguments, " -agentpath:\"/opt/my lib\"=x  \"a b\" \"\" -Xint");
        assertEquals(Arrays.asList("-agentpath:/opt/my lib=x", "a b", "", "-Xint"), arguments);
    }
}
