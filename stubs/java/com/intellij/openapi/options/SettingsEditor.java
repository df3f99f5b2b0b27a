// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a settings tab: reset from settings, applied back to them.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<T>
{
    private JComponent component;

    protected abstract void resetEditorFrom(T settings);

    protected abstract void applyEditorTo(T settings) throws ConfigurationException;

    protected abstract JComponent createEditor();

    public void resetFrom(T settings)
    {
        resetEditorFrom(settings);
    }

    public void applyTo(T settings) throws ConfigurationException
    {
        applyEditorTo(settings);
    }

    public JComponent getComponent()
    {
        if (component == null) {
            component = createEditor();
        }
        return component;
    }
}
