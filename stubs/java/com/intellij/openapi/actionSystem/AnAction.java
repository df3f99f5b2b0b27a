// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): an action of a run's tool window.
package com.intellij.openapi.actionSystem;

public abstract class AnAction
{
    public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
}
