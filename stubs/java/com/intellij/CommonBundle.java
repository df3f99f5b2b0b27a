// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): messages from resource bundles.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CommonBundle
{
    public static String message(ResourceBundle bundle, String key, Object... params)
    {
        return MessageFormat.format(bundle.getString(key), params);
    }
}
