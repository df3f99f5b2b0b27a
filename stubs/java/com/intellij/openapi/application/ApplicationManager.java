// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): holds the running application.
package com.intellij.openapi.application;

public class ApplicationManager
{
    private static Application application;

    public static Application getApplication()
    {
        return application;
    }

    static void setApplication(Application application)
    {
        ApplicationManager.application = application;
    }
}
