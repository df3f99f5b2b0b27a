// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a result that handlers wait for.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class AsyncResult<T>
{
    private final List<Handler<T>> handlers = new ArrayList<>();
    private boolean done;
    private T result;

    public synchronized void setDone(T result)
    {
        this.result = result;
        done = true;
        for (Handler<T> handler : handlers) {
            handler.run(result);
        }
        handlers.clear();
    }

    public synchronized AsyncResult<T> doWhenDone(Handler<T> handler)
    {
        if (done) {
            handler.run(result);
        } else {
            handlers.add(handler);
        }
        return this;
    }

    public interface Handler<T>
    {
        void run(T result);
    }
}
