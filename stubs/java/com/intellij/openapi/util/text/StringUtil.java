// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): string helpers.
package com.intellij.openapi.util.text;

public class StringUtil
{
    public static boolean isEmpty(String s)
    {
        return s == null || s.isEmpty();
    }
}
