/*
 * Keeps parameter templates per runner-spec key in memory and persists them through IntelliJ's
 * PersistentStateComponent into an application-level config file. resolveTemplate is the read
 * path: it derives a RunnerSpec from the config, queues a LoadTemplatesTask when the key is
 * missing, and returns the template for the config's VmMode if an entry is present. getState and
 * loadState tag saved entries with a checksum of the configured executable, so saved templates are
 * ignored once that executable changes. clear drops all entries, as AttachPrecheck does after a
 * new executable is chosen.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runner.ParameterRunner;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.runner.RunnerSpec;
import com.zendeno.integrations.idea.support.MessageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Caches parameter templates, persisted as long as the ZendeNo executable is unchanged.
 */
@State(name = "TemplateCache", storages = {@Storage(id = "zendeno", file = "$APP_CONFIG$/zendeno.xml")})
public class TemplateCache implements PersistentStateComponent<CacheState>
{
    /**
     * Key: runner spec key. Value: templates for each VM mode.
     */
    private final Map<String, TemplateSet> entriesByKey = new HashMap<>();

    // This shared static flag is read at the start of the loops here and in LoadTemplatesTask.
    // When it is true, those loops stop after their first iteration.
    public static boolean interruptFlag;

    private static final String[] strings = {decode(""), decode("")};

    public TemplateCache()
    {
    }

    public static TemplateCache getInstance()
    {
        return ServiceManager.getService(TemplateCache.class);
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////// persistent state management ///////////////////////
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public CacheState getState()
    {
        boolean interruptFlag = TemplateCache.interruptFlag;

        CacheState state = new CacheState();
        state.checksum = executableChecksum();

        // nothing to persist without an executable
        if (state.checksum == 0) {
            return state;
        }

        // Each set is written as a CachedEntry whose map is keyed by VmMode.name(). loadState
        // reads it back by the same names.
        for (String key : entriesByKey.keySet()) {
            CachedEntry entry = new CachedEntry();
            entry.name = key;
            for (VmMode mode : VmMode.values()) {
                entry.map.put(mode.name(), entriesByKey.get(key).get(mode));
                if (interruptFlag) break;
            }
            state.entries.add(entry);
            if (interruptFlag) break;
        }
        return state;
    }

    @Override
    public void loadState(CacheState state)
    {
        boolean interruptFlag = TemplateCache.interruptFlag;

        // A different checksum means the saved data came from another executable or another
        // timestamp, so it is skipped. State saved with checksum 0 holds no entries, because
        // getState adds none in that case.
        if (state.checksum != executableChecksum()) {
            return;
        }

        for (CachedEntry entry : state.entries) {
            TemplateSet templateSet = new TemplateSet();
            for (VmMode mode : VmMode.values()) {
                templateSet.set(mode, entry.map.get(mode.name()));
                if (interruptFlag) break;
            }
            // Sets that fail isComplete are not kept. resolveTemplate then loads them again on
            // demand.
            if (templateSet.isComplete()) {
                entriesByKey.put(entry.name, templateSet);
            }
            if (interruptFlag) break;
        }
    }

    @Nullable
    public <T extends RunnerConfig<?>> String resolveTemplate(ParameterRunner<T> runner, @Nullable Sdk sdk, @NotNull Project project, T config)
    {
        // The check keeps the @NotNull contract even when annotation instrumentation is absent.
        if (project == null)
            throw new IllegalArgumentException(strings[1]);
        RunnerSpec spec = config.createSdkConfig(sdk, project);

        // An invalid spec never triggers a load and yields null.
        if (!spec.isValid()) {
            return null;
        }

        // trigger caching if we don't have templates yet
        if (!entriesByKey.containsKey(spec.getKey())) {
            // The lookup below still returns null if no entry has been stored for the key by then.
            queueLoad(runner, sdk, project, config, spec);
        }

        TemplateSet templates = entriesByKey.get(spec.getKey());
        if (templates != null) {
            // VmMode.forFlags picks the mode from the config's JVMPI and INTERPRETED flags.
            return templates.get(VmMode.forFlags(config.JVMPI, config.INTERPRETED));
        }

        return null;
    }

    public void clear()
    {
        entriesByKey.clear();
    }

    // The checksum is the file's last-modified time plus the path string's hashCode. For example,
    // 1000 plus 42 gives 1042. It is 0 when no executable is configured or the file does not
    // exist, and getState treats 0 as nothing to persist.
    private long executableChecksum()
    {
        String executable = ConfigUtil.getExecutable();
        if (executable != null) {
            File file = new File(executable);
            if (file.exists()) {
                return file.lastModified() + executable.hashCode();
            }
        }
        return 0;
    }

    private <T extends RunnerConfig<?>> void queueLoad(ParameterRunner<T> runner, Sdk sdk, Project project, T config, RunnerSpec spec)
    {
        // The task is created with canBeCancelled set to false, and the same project serves as
        // both dialog project and owning project.
        new LoadTemplatesTask(this, project, MessageUtil.getMessage(strings[0]), false, spec, runner, sdk, project, config).queue();
    }

    // This package-private accessor lets LoadTemplatesTask write into the map without exposing it
    // publicly.
    static Map entriesOf(TemplateCache cache)
    {
        return cache.entriesByKey;

    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
