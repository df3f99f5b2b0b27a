/*
 * Gets a free port from the system by binding an ephemeral socket on loopback and closing it. It
 * then stores the number as the allocator's next ID under the allocator's lock and wakes the
 * threads waiting on that lock.
 */
package com.zendeno.integrations.idea.support;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Finds a free local port and hands it to the allocator as its next ID.
 */
class TaskExecutor implements Runnable
{
    private final IdAllocator allocator;

    TaskExecutor(IdAllocator allocator)
    {
        this.allocator = allocator;
    }

    @Override
    public void run()
    {
        int port;
        // Port 0 lets the system pick; the socket closes when the try ends, so the port is free
        // again but not reserved.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            System.err.println("No free local port: " + e);
            // On failure no ID is set and no waiting thread is woken.
            return;
        }

        Object lock = IdAllocator.lockOf(allocator);
        synchronized (lock) {
            IdAllocator.setNextId(allocator, port);
            lock.notifyAll();
        }
    }
}
