/*
 * Tests the template cache. A resolved template must survive a restart while the executable is
 * unchanged. The cache must empty when the executable changes or is chosen again, and it must
 * never keep a set with an empty mode. resolve points the shared settings at the running JVM's
 * home and asks the cache for a template through a remote run handler.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.fileChooser.FileChooser;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.IdeFixture;
import com.zendeno.integrations.idea.runconfig2.ProfilerSettings;
import com.zendeno.integrations.idea.runconfig2.RemoteRunHandler;
import com.zendeno.integrations.idea.support.AttachPrecheck;
import com.zendeno.integrations.idea.support.IdAllocator;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TemplateCacheTest
{
    @Rule
    public final IdeFixture ide = new IdeFixture();

    private final ProfilerSettings settings = new ProfilerSettings();

    @Test
    public void keepsTemplatesAcrossARestartWhileTheExecutableIsUnchanged() throws Exception
    {
        String template = resolve();
        assertNotNull(template);

        // Disposing saves state as the IDE does when it quits; the restarted application must load
        // the same single entry, holding the template under DEFAULT's name.
        ide.application.dispose();
        ide.start();
        CacheState loaded = TemplateCache.getInstance().getState();
        assertEquals(1, loaded.entries.size());
        assertEquals(template, loaded.entries.get(0).map.get(VmMode.DEFAULT.name()));

        ide.application.dispose();
        // Another executable gives another checksum, so the restarted cache is expected to drop
        // every entry.
        ConfigUtil.setExecutable("/bin/false");
        ide.start();
        assertTrue(TemplateCache.getInstance().getState().entries.isEmpty());
    }

    @Test
    public void cachesNoTemplateSetWithAnEmptyMode() throws Exception
    {
        // /bin/false exits with a non-zero status, so buildVmParameter returns null and nothing is
        // cached.
        ConfigUtil.setExecutable("/bin/false");
        assertNull(resolve());
        assertTrue(TemplateCache.getInstance().getState().entries.isEmpty());

        CacheState state = new CacheState();
        // Reusing the current checksum leaves only the blank JVMPI template wrong, so only the
        // completeness rule can reject this entry.
        state.checksum = TemplateCache.getInstance().getState().checksum;
        CachedEntry entry = new CachedEntry();
        entry.name = settings.JVM;
        for (VmMode mode : VmMode.values()) {
            entry.map.put(mode.name(), mode == VmMode.JVMPI ? "" : "-agentpath:lib");
        }
        state.entries.add(entry);
        TemplateCache.getInstance().loadState(state);
        assertTrue(TemplateCache.getInstance().getState().entries.isEmpty());
    }

    @Test
    public void choosingAnExecutableClearsTheCache() throws Exception
    {
        // Fills the cache first, so the empty check after choosing shows that choosing cleared it.
        resolve();
        FileChooser.setTestChoice(IdeFixture.PROFILER);
        AttachPrecheck.chooseExecutable(ide.project, null);
        assertEquals(IdeFixture.PROFILER.getPath(), ConfigUtil.getExecutable());
        assertTrue(TemplateCache.getInstance().getState().entries.isEmpty());
    }

    private String resolve()
    {
        // The running JVM's home passes the Java home check; the SDK argument is null, so the JVM
        // comes from settings.JVM.
        settings.JVM = System.getProperty("java.home");
        return TemplateCache.getInstance().resolveTemplate(new RemoteRunHandler(new IdAllocator()), null, ide.project, settings);
    }
}
