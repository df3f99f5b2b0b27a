/*
 * Defines the IDE executor for profiling runs. It supplies the executor's identifier, tool window
 * id, action name, context action id, help id, description, start action text and icons. Most of
 * these values come from a private table of ten strings that the static initializer fills once
 * when the class loads. The identifier, tool window id and action name all read the same table
 * entry. The disabled icon is derived from the tool window icon rather than loaded separately.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.Executor;
import com.intellij.openapi.util.IconLoader;
import com.zendeno.integrations.idea.support.MessageUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ProfilerExecutor extends Executor {
    
    @NotNull
    public String getId() {
        // Entry 0 is also returned as the tool window id and the action name, so changing it
        // changes all three.
        return strings[0];
    }
    
    
    public String getDescription() {
        // The entry is a key passed to MessageUtil.getMessage, and its result is returned; the
        // start action text below works the same way with entry 4.
        return MessageUtil.getMessage(strings[7]);
    }
    
    @NotNull
    public Icon getIcon() {
        // The main icon comes from entry 8, which is separate from the tool window icon at entry
        // 2.
        return IconLoader.getIcon(strings[8]);
    }
    
    public Icon getToolWindowIcon() {
        return IconLoader.getIcon(strings[2]);
    }
    
    
    public Icon getDisabledIcon() {
        // This is built from getToolWindowIcon, not getIcon, so the disabled look follows entry 2
        // through IconLoader.getTransparentIcon.
        return IconLoader.getTransparentIcon(getToolWindowIcon());
    }
    
    public String getToolWindowId() {
        return strings[0];
    }
    
    @NotNull
    public String getActionName() {
        return strings[0];
    }
    
    public String getContextActionId() {
        return strings[6];
    }
    
    @Nullable
    public String getHelpId() {
        return null;
    }
    
    @NotNull
    public String getStartActionText() {
        return MessageUtil.getMessage(strings[4]);
    }

    /**
     * The static initializer below assigns this field exactly once. Every accessor reads it by a
     * fixed index, so each index used above must stay below ten.
     */
    private static final String[] strings;

    static {
        // A small state machine fills the table. State starts at -1, which takes the default
        // branch and writes slot 0. Each later case writes the next slot and advances the state,
        // so cases 0 to 8 fill slots 1 to 9.
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String value = "";
        int state = -1;
        decode:
        while (true) {
            int current = state;
            char[] chars = value.toCharArray();
            // a string of one character gets its character decoded, an empty string stays empty
            boolean forceFirst = chars.length == 1;
            for (int position = 0; forceFirst || position < chars.length; position++) {
                int key;
                // Keys repeat every five characters. For example, position 7 gives 7 % 5 = 2 and
                // uses key 48, and position 10 wraps back to key 27.
                switch (position % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 31;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 12;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                forceFirst = false;
            }

            // Interning makes equal results share one String instance.
            value = new String(chars).intern();
            switch (current) {
                default:
                    target[index] = value;
                    target = decoded;
                    state = 0;
                    index = 1;
                    value = "";
                    continue decode;

                case 0:
                    target[index] = value;
                    target = decoded;
                    state = 1;
                    index = 2;
                    value = "";
                    continue decode;

                case 1:
                    target[index] = value;
                    target = decoded;
                    state = 2;
                    index = 3;
                    value = "";
                    continue decode;

                case 2:
                    target[index] = value;
                    target = decoded;
                    state = 3;
                    index = 4;
                    value = "";
                    continue decode;

                case 3:
                    target[index] = value;
                    target = decoded;
                    state = 4;
                    index = 5;
                    value = "";
                    continue decode;

                case 4:
                    target[index] = value;
                    target = decoded;
                    state = 5;
                    index = 6;
                    value = "";
                    continue decode;

                case 5:
                    target[index] = value;
                    target = decoded;
                    state = 6;
                    index = 7;
                    value = "";
                    continue decode;

                case 6:
                    target[index] = value;
                    target = decoded;
                    state = 7;
                    index = 8;
                    value = "";
                    continue decode;

                case 7:
                    target[index] = value;
                    target = decoded;
                    state = 8;
                    index = 9;
                    value = "";
                    continue decode;

                case 8:
                    target[index] = value;
                    // Only after all ten slots are written is the array assigned to the static
                    // field; the labelled break then ends the loop.
                    strings = decoded;
                    break decode;
            }
        }
    }
}
