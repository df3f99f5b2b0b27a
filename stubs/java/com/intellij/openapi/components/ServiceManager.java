// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): finds application services.
package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;

public class ServiceManager
{
    public static <T> T getService(Class<T> serviceClass)
    {
        return ApplicationManager.getApplication().getService(serviceClass);
    }
}
