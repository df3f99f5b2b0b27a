/*
 * Hands out one integer ID per RunnerConfig, with a TaskExecutor on a pooled thread fetching each
 * next ID in the background. getId reuses a config's stored ID. Otherwise it waits under the lock
 * until nextId becomes non-zero, takes it, resets nextId to 0 and schedules the next fetch. lockOf
 * and setNextId let package code reach the lock and publish a value.
 */
package com.zendeno.integrations.idea.support;

import com.intellij.openapi.application.ApplicationManager;
import com.zendeno.integrations.idea.runner.RunnerConfig;

import java.util.Map;
import java.util.WeakHashMap;

public class IdAllocator
{
    public IdAllocator()
    {
        scheduleIdFetch();
    }

    public int getId(RunnerConfig<?> forConfig)
    {
        boolean flag = AttachPrecheck.changed;

        synchronized (lock) {
            // reuse the ID already assigned to this config
            Integer id = idsByConfig.get(forConfig);
            if (id != null) {
                return id;
            }

            // wait on ID reply
            while (nextId == 0) {
                if (flag) {
                    break;
                }

                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // If the loop ended early, 0 is taken here and stored as that config's ID.
            id = nextId;
            nextId = 0;
            scheduleIdFetch();

            idsByConfig.put(forConfig, id);
            return id;
        }
    }

    private void scheduleIdFetch()
    {
        ApplicationManager.getApplication().executeOnPooledThread(new TaskExecutor(this));
    }

    static Object lockOf(IdAllocator allocator)
    {
        return allocator.lock;
    }

    static int setNextId(IdAllocator allocator, int id)
    {
        allocator.nextId = id;
        return id;
    }

    private final Object lock = new Object();
    /**
     * The WeakHashMap lets an entry disappear once its config is garbage-collected. Lookups use
     * RunnerConfig's equals and hashCode.
     */
    private final Map<RunnerConfig<?>, Integer> idsByConfig = new WeakHashMap<>();

    /**
     * volatile because setNextId writes it from the fetching thread.
     */
    private volatile int nextId;

}
