// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): names where a persistent service's state is stored.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface State
{
    String name();

    Storage[] storages();
}
