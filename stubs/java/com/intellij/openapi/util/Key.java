// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a key of user data.
package com.intellij.openapi.util;

public class Key<T>
{
}
