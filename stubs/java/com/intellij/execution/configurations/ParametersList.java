// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a list of command-line parameters.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public class ParametersList
{
    private final List<String> parameters = new ArrayList<>();

    public List<String> getList()
    {
        return parameters;
    }

    public String[] getArray()
    {
        return parameters.toArray(new String[0]);
    }

    public void prepend(String parameter)
    {
        parameters.add(0, parameter);
    }

    /**
     * Replaces the parameter, or removes it when the replacement is empty; a replacement for no parameter is appended.
     */
    public void replaceOrAppend(String parameter, String replacement)
    {
        // Matches the whole parameter; IDEA's matches any parameter starting with it.
        int index = parameters.indexOf(parameter);
        if (index < 0) {
            if (!replacement.isEmpty()) {
                parameters.add(replacement);
            }
        } else if (replacement.isEmpty()) {
            parameters.remove(index);
        } else {
            parameters.set(index, replacement);
        }
    }
}
