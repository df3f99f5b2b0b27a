/*
 * Checks two rules. The allocator must give one settings object the same positive port on every
 * call and give each other settings object a port of its own. Argument splitting must honour
 * quotes.
 */
package com.zendeno.integrations.idea;

import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runconfig2.ProfilerSettings;
import com.zendeno.integrations.idea.support.IdAllocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfilingRulesTest
{
    @Rule
    public final IdeFixture ide = new IdeFixture();

    @Test
    public void aConfigurationKeepsItsPortAndAnotherGetsItsOwn()
    {
        IdAllocator allocator = new IdAllocator();
        ProfilerSettings settings = new ProfilerSettings();
        int port = allocator.getId(settings);
        assertTrue(port > 0);
        assertEquals(port, allocator.getId(settings));
        Set<Integer> ports = new HashSet<>(Collections.singleton(port));
        // Each of the three new settings must get a port not seen before, since Set.add returns
        // false on a repeat.
        for (int i = 0; i < 3; i++) {
            assertTrue(ports.add(allocator.getId(new ProfilerSettings())));
        }
    }

    @Test
    public void splitsArgumentsAtWhiteSpaceOutsideQuotes()
    {
        List<String> arguments = new ArrayList<>();
        // Leading and doubled spaces produce nothing, quotes inside a word are dropped while the
        // space they enclose is kept, and "" still gives an empty argument.
        ConfigUtil.splitupArguments(arguments, " -agentpath:\"/opt/my lib\"=x  \"a b\" \"\" -Xint");
        assertEquals(Arrays.asList("-agentpath:/opt/my lib=x", "a b", "", "-Xint"), arguments);
    }
}
