// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): a place in an editor.
package com.intellij.openapi.fileEditor;

public interface FileEditorLocation
{
}
