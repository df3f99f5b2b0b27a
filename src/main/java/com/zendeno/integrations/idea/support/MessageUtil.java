/*
 * Looks up localized messages in a ResourceBundle that is loaded once when the class initializes,
 * and fills in parameters through CommonBundle.message. It also holds a public static counter that
 * other classes in the plugin increment.
 */
package com.zendeno.integrations.idea.support;

import com.intellij.CommonBundle;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

public class MessageUtil
{
    @NonNls
    private static final String bundlePath = decode("");
    @NonNls
    public static final String formatPattern = decode("");
    /**
     * If getBundle cannot find the bundle, it throws MissingResourceException, which fails class
     * initialization and every later use of this class.
     */
    private static final ResourceBundle bundle;

    /**
     * This shared counter is incremented by AttachPrecheck and LoadTemplatesTask, and a non-zero
     * value makes LoadTemplatesTask's constructor invert TemplateCache.interruptFlag.
     */
    public static int progressCount;

    public static String getMessage(@PropertyKey(resourceBundle = "com.zendeno.integrations.idea.addon.ZendeNo") String key, Object... params)
    {
        return CommonBundle.message(bundle, key, params);
    }

    private MessageUtil()
    {
    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 88;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        bundle = ResourceBundle.getBundle(bundlePath);
    }


}
