// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): the state of an editor.
package com.intellij.openapi.fileEditor;

public interface FileEditorState
{
    FileEditorState INSTANCE = new FileEditorState()
    {
    };
}
