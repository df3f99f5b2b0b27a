// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a service whose state the application persists.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T>
{
    T getState();

    void loadState(T state);
}
