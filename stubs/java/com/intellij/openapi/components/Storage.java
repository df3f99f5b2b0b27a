// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a state file; $APP_CONFIG$ stands for the application's config folder.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage
{
    String id();

    String file();
}
