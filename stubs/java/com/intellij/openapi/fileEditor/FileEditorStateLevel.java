// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): how much of an editor's state is asked for.
package com.intellij.openapi.fileEditor;

public enum FileEditorStateLevel
{
    FULL, UNDO, NAVIGATION
}
